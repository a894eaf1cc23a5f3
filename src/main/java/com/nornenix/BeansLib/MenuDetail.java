/*
 * A plain holder for one menu entry: its name, empty until set, and an int image id, 0 until set,
 * each read and written through a get/set pair.
 */
package com.nornenix.BeansLib;

/**
 * Title and icon of one NP menu code.
 */
public class MenuDetail {
    private String menuName = "";
    private int imageId;

    public String getMenuName() {
        return menuName;
    }

    public void setMenuName(String menuName) {
        this.menuName = menuName;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
