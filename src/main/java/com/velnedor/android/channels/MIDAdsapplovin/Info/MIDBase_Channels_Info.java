/*
 * Holds a fixed version constant and exposes a package name and class name through getters; each
 * getter returns its own copy of the matching private literal.
 */
package com.velnedor.android.channels.MIDAdsapplovin.Info;

public class MIDBase_Channels_Info {
    public static final String PUSHBASE_VER = "50004.005";
    private static final String PackageName = "com.velnedor.android.channels.MIDAds.MIDAppLovin";
    private static final String ClassName = "MIDAdsAppLovin";

    public MIDBase_Channels_Info() {
    }

    public String getPackageName() {
        return "com.velnedor.android.channels.MIDAds.MIDAppLovin";
    }

    public String getClassName() {
        return "MIDAdsAppLovin";
    }
}
