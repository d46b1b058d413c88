/*
 * Holds the game's version strings and a game type of "1" (online, the default) or "2" (console).
 * deepclone copies the object by serializing it to bytes and reading it back.
 */
package com.velnedor.sdk.base.bean;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class MIDGameInfo implements Serializable{

    public static final String GameType_Console = "2";
    public static final String GameType_Online = "1";

    private String gameVersion;
    private String gameResVersion;
    private String gameVersionCode;

    /**
     * This field is static, so setGameType on any instance changes it for all of them. Static
     * fields are not serialized, so deepclone never copies it.
     */
    public static String GameType = GameType_Online;

    public String getGameType() {
        return GameType;
    }

    public void setGameType(String gameType) {
        GameType = gameType;
    }

    public String getGameVersion() {
        return gameVersion;
    }

    public void setGameVersion(String gameVersion) {
        this.gameVersion = gameVersion;
    }

    public String getGameResVersion() {
        return gameResVersion;
    }

    public void setGameResVersion(String gameResVersion) {
        this.gameResVersion = gameResVersion;
    }

    public String getGameVersionCode() {
        return gameVersionCode;
    }

    public void setGameVersionCode(String gameVersionCode) {
        this.gameVersionCode = gameVersionCode;
    }

    /**
     * Writes the object to an in-memory byte stream and reads back a new, independent copy of the
     * three version strings. It returns null if either step throws.
     */
    public MIDGameInfo deepclone() {
        MIDGameInfo info = null;
        try {
            // copy by stream
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(this);

            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            info =  (MIDGameInfo) in.readObject();
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
        }

        return info;
    }
}
