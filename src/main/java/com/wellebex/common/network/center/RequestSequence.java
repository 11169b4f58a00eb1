package com.wellebex.common.network.center;

public class RequestSequence {
    private static int nextId = 100;

    private int id;

    private int code;

    public RequestSequence() {
        // Ids run from 100 to 499. Drawing 500 resets the counter, so this instance gets 100 and
        // nextId moves on to 101.
        id = nextId++;

        if(id >= 500) {
            nextId = 100;
            id = nextId++;
        }
    }

    public int getId() {
        return id;
    }

    public int getCode() {
        return code;
    }
}
