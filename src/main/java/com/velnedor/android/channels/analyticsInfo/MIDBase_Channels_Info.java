/*
 * Holds two fixed strings, a package name and a class name, which its getters return unchanged.
 */
package com.velnedor.android.channels.analyticsInfo;

/** 用于获取自身信息
 * * */
public class MIDBase_Channels_Info {
    private final static String PackageName = "com.velnedor.android.channels.analytics";
    private final static String ClassName = "MIDBase_Analytics";
    public  String getPackageName(){
        return  PackageName;
    }
    public  String getClassName(){
        return  ClassName;
    }
}
