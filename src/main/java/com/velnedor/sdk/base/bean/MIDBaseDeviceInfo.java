/*
 * Plain data holder for device details: brand, model, screen size in pixels, OS release, and a
 * screen-cutout type with its display name. It has only getters, setters and toString, and nothing
 * here fills or checks the values.
 */
package com.velnedor.sdk.base.bean;

public class MIDBaseDeviceInfo {
    //屏幕类型
     public final int MIDBASE_DEVICE_SCREEN_TYPE_UNKNOWN=-1;
     /**
      * These type codes are instance fields, not static, so reading them needs an object. Their
      * values run from -1 (unknown) to 3.
      */
     public final int MIDBASE_DEVICE_SCREEN_TYPE_FRINGE=0;//刘海屏
     public final int MIDBASE_DEVICE_SCREEN_TYPE_DIGGINGHOLES=1;//挖孔屏
     public final int MIDBASE_DEVICE_SCREEN_TYPE_WATERDROP=2;//水滴屏
     public final int MIDBASE_DEVICE_SCREEN_TYPE_DOUBLEHOLE=3;;//双孔屏


    private String deviceBrand;

    private String  deviceModel;

    private int widthPixels;

    private int heightPixels;

    private String deviceRelease;

    /**
     * Starts as the unknown code (-1) until setDeviceScreenType is called. The setter accepts any
     * int, not only the codes above.
     */
    private int deviceScreenType = MIDBASE_DEVICE_SCREEN_TYPE_UNKNOWN;

    private String deviceScreenName;


    public MIDBaseDeviceInfo() {

    }


    public String getDeviceBrand() {
        return deviceBrand;
    }

    public void setDeviceBrand(String deviceBrand) {
        this.deviceBrand = deviceBrand;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    public void setDeviceModel(String deviceModel) {
        this.deviceModel = deviceModel;
    }

    public int getWidthPixels() {
        return widthPixels;
    }

    public void setWidthPixels(int widthPixels) {
        this.widthPixels = widthPixels;
    }

    public int getHeightPixels() {
        return heightPixels;
    }

    public void setHeightPixels(int heightPixels) {
        this.heightPixels = heightPixels;
    }

    public String getDeviceRelease() {
        return deviceRelease;
    }

    public void setDeviceRelease(String deviceRelease) {
        this.deviceRelease = deviceRelease;
    }

    public int getDeviceScreenType() {
        return deviceScreenType;
    }

    public void setDeviceScreenType(int deviceScreenType) {
        this.deviceScreenType = deviceScreenType;
    }

    public String getDeviceScreenName() {
        return deviceScreenName;
    }

    public void setDeviceScreenName(String deviceScreenName) {
        this.deviceScreenName = deviceScreenName;
    }

    /**
     * The label reads BaseDeviceInfo and puts the screen name before the type code. Unset strings
     * print as null.
     */
    @Override
    public String toString() {
        return "BaseDeviceInfo{" +
                "  "+
                "deviceBrand='" + deviceBrand + '\'' +
                ", deviceModel='" + deviceModel + '\'' +
                ", widthPixels=" + widthPixels +
                ", heightPixels=" + heightPixels +
                ", deviceRelease='" + deviceRelease + '\'' +
                ", deviceScreenName=" + deviceScreenName +
                ", deviceScreenType=" + deviceScreenType +
                '}';
    }
}
