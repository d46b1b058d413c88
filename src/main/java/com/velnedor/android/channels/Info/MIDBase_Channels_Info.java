/*
 * Supplies fixed identifiers: a channel version, plus a package name and class name that other
 * code reads through getters.
 */
package com.velnedor.android.channels.Info;

public class MIDBase_Channels_Info {
    public static final String CHANNELS_VER = "10507.011";
    public static final String Other_VER = "v1.0.0";
    private static final String PackageName = "com.velnedor.android.channels.OverseaGlobal";
    private static final String ClassName = "MIDBase_OverseaGlobal_Charging";

    public MIDBase_Channels_Info() {
    }

    /**
     * Returns its own literal rather than PackageName, so the two must be edited together.
     */
    public String getPackageName() {
        return "com.velnedor.android.channels.OverseaGlobal";
    }

    public String getClassName() {
        return "MIDBase_OverseaGlobal_Charging";
    }

    public String getChannelsVer() {
        return "10507.011";
    }
}
