package com.meltatec.sdk.bean;

import java.io.Serializable;

/**
 * One H5 pay way of the web pay screen (type h5_wx or h5_zfb), with its label and icon address.
 */
public class OMPayItemBean implements Serializable {

    private String type;
    private String name;
    private String icon;

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    public String getIcon() {
        return icon;
    }
}
