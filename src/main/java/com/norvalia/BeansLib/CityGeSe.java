/*
 * Holds one city's id, name and favourite value for the local city tables.
 */
package com.norvalia.BeansLib;

/**
 * A city of the local city tables.
 */
public class CityGeSe {
    /**
     * cityid and favourite stay 0 until set; cityname starts as an empty string.
     */
    private int cityid;
    private String cityname = "";
    private int favourite;

    public int getCityid() {
        return cityid;
    }

    public void setCityid(int cityid) {
        this.cityid = cityid;
    }

    public String getCityname() {
        return cityname;
    }

    public void setCityname(String cityname) {
        this.cityname = cityname;
    }

    public int getFavourite() {
        return favourite;
    }

    public void setFavourite(int favourite) {
        this.favourite = favourite;
    }
}
