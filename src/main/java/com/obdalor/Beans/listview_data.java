package com.obdalor.Beans;

/**
 * One row of the report and settings lists: a title, an icon (a drawable id, or a drawable name
 * in SERVICEID) and the service id.
 */
public class listview_data {
    private int image;
    private String name;
    /**
     * SERVICEID starts as "", but name is whatever the constructor got, null included. image has
     * no setter and is fixed at construction.
     */
    private String SERVICEID = "";

    public listview_data(int image, String name) {
        this.image = image;
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSERVICEID() {
        return SERVICEID;
    }

    public void setSERVICEID(String SERVICEID) {
        this.SERVICEID = SERVICEID;
    }
}
