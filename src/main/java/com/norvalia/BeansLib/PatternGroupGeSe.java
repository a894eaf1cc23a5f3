/*
 * Holds one synced pattern or group record as four text fields. Each field starts as an empty
 * string, so a getter returns null only after a setter was given null.
 */
package com.norvalia.BeansLib;

/**
 * A pattern or group entry as synced from the server.
 */
public class PatternGroupGeSe {
    /**
     * The group fields and pattern fields are set independently; nothing here requires both pairs
     * to be filled.
     */
    private String groupId = "";
    private String groupName = "";
    private String patternId = "";
    private String patternName = "";

    public String getGroupId() {
        return groupId;
    }

    public void setGroupId(String groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public String getPatternId() {
        return patternId;
    }

    public void setPatternId(String patternId) {
        this.patternId = patternId;
    }

    public String getPatternName() {
        return patternName;
    }

    public void setPatternName(String patternName) {
        this.patternName = patternName;
    }
}
