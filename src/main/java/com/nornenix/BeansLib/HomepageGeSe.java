package com.nornenix.BeansLib;

/**
 * Title and icon of one NP home tile.
 */
public class HomepageGeSe {
    private String name = "";
    /**
     * Drawable resource id: AdapterHomeIcon passes it straight to setImageResource.
     */
    private int id;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
