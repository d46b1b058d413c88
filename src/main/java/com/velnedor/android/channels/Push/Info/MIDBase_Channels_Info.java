/*
 * Exposes a fixed package name and class name through two getters, plus a public version string
 * constant that other code can read directly.
 */
package com.velnedor.android.channels.Push.Info;

public class MIDBase_Channels_Info {

    private static final String ClassName = "MIDPushBaseManage";
    private static final String PackageName = "com.velnedor.android.channels.Push";
    public static final String PUSHBASE_VER = "50004.001";

    public String getPackageName() {
        return PackageName;
    }

    public String getClassName() {
        return ClassName;
    }
}
