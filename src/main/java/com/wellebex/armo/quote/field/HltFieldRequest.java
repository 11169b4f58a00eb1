package com.wellebex.armo.quote.field;

/**
 * Shanghai-London Connect field query (function 5023): the field query with a sorted page
 * (start position, count, sort flag / direction / field); the reply is read with IndexedFieldList.
 */
public class HltFieldRequest extends IndexedFieldList {
    public static final int FUNCTION_ID = 5023;

    public HltFieldRequest() {
        super(FUNCTION_ID);
    }

    public void setStartPosition(short startPosition) {
        request.startPosition = startPosition;
    }

    public void setCount(short count) {
        request.count = count;
    }

    public void setSortFlag(byte sortFlag) {
        request.sortFlag = sortFlag;
    }

    public void setSortDirection(byte sortDirection) {
        request.sortDirection = sortDirection;
    }

    public void setSortField(byte sortField) {
        request.sortField = sortField;
    }
}
