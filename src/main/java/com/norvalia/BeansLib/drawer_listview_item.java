/*
 * Holds one drawer menu row: a title string that starts empty and an int icon value.
 */
package com.norvalia.BeansLib;

/**
 * Title and icon of one drawer menu row.
 */
public class drawer_listview_item {
    private String drawerMenuTitle = "";
    /**
     * An int that reads 0 until setDrawerMenuIcon is called.
     */
    private int drawerMenuIcon;

    public String getDrawerMenuTitle() {
        return drawerMenuTitle;
    }

    public void setDrawerMenuTitle(String drawerMenuTitle) {
        this.drawerMenuTitle = drawerMenuTitle;
    }

    public int getDrawerMenuIcon() {
        return drawerMenuIcon;
    }

    public void setDrawerMenuIcon(int drawerMenuIcon) {
        this.drawerMenuIcon = drawerMenuIcon;
    }
}
