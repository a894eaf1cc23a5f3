/*
 * Holds one state's numeric id and name. The id reads 0 until set, and the name reads as an empty
 * string.
 */
package com.norvalia.BeansLib;

/**
 * A state of the local StateInfo table.
 */
public class StateData {
    private int stateID;
    private String stateName = "";

    public int getStateID() {
        return stateID;
    }

    public void setStateID(int stateID) {
        this.stateID = stateID;
    }

    public String getStateName() {
        return stateName;
    }

    public void setStateName(String stateName) {
        this.stateName = stateName;
    }
}
