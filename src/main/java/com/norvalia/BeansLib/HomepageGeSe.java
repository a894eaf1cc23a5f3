/*
 * Pairs a home tile's title with its drawable resource id.
 */
package com.norvalia.BeansLib;

/**
 * Title and icon of one home-screen tile.
 */
public class HomepageGeSe {
    private String name = "";
    /**
     * Stays 0 until set, and 0 is not a valid Android resource id.
     */
    private int drawableId;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getDrawableId() {
        return drawableId;
    }

    public void setDrawableId(int drawableId) {
        this.drawableId = drawableId;
    }
}
