/*
 * Pairs an int tag with any value. Two instances are equal when their tags match and their values
 * are both null or equal, and hashCode combines the same two parts so equal instances hash alike.
 */
package com.syteria.views;

/**
 * A value which also holds a tag number.
 */
public class TaggedValue {
    public int tag;
    public Object value;

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TaggedValue)) {
            return false;
        }
        TaggedValue taggedValue = (TaggedValue) obj;
        if (tag != taggedValue.tag) {
            return false;
        }
        if (value == null) {
            if (taggedValue.value != null) {
                return false;
            }
        } else if (!value.equals(taggedValue.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int hash = value == null ? 0 : value.hashCode();
        // For example, a null value with tag 3 hashes to 0 * 31 + 3 = 3.
        return hash * 31 + tag;
    }
}
