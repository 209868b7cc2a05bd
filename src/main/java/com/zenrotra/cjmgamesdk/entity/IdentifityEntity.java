/*
 * Serializable holder of two real-name state codes; only myState can be changed after creation.
 */
package com.zenrotra.cjmgamesdk.entity;

import java.io.Serializable;

/**
 * The player's real-name state from the maker's server.
 * myState: 0 not verified, 1 verified, 2 minor. nameUpState 1: verifying is required to play.
 */
public class IdentifityEntity implements Serializable {
    /**
     * Starts at 0, the not-verified code, until it is set.
     */
    private int myState;
    private int nameUpState;

    public int getMyState() {
        return myState;
    }

    public void setMyState(int myState) {
        this.myState = myState;
    }

    public int getNameUpState() {
        return nameUpState;
    }
}
