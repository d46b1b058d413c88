/*
 * Mutable holder for a player's login result. Every field has a plain getter and setter pair with
 * no checks, except ext, which has only a getter. Unset strings and the array read as null,
 * firstLoginStatus as false and firstLoginTime as 0.
 */
package com.velnedor.sdk.base.Interface;

/**
 * Login result handed to the game on login or switch-login success.
 */
public class MIDGameUserData {
    private String uid;
    private String uidV1;
    private String token;
    private String channelid;
    private String ext;
    private String username;
    private String nickname;
    /**
     * The login type is kept as text, and nothing here limits its values.
     */
    private String logintype;
    /**
     * Raw JSON text is stored as given; it is not parsed or checked here.
     */
    private String returnJson;
    private String userServiceCode;
    private boolean firstLoginStatus;
    /**
     * Stored as given; no unit is applied or converted here.
     */
    private long firstLoginTime;
    private String[] bindChannelIds;

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getUidV1() {
        return uidV1;
    }

    public void setUidV1(String uidV1) {
        this.uidV1 = uidV1;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getChannelid() {
        return channelid;
    }

    public void setChannelid(String channelid) {
        this.channelid = channelid;
    }

    /**
     * Nothing sets this yet, so it stays null.
     */
    public String getExt() {
        return ext;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getLogintype() {
        return logintype;
    }

    public void setLogintype(String logintype) {
        this.logintype = logintype;
    }

    public String getReturnJson() {
        return returnJson;
    }

    public void setReturnJson(String returnJson) {
        this.returnJson = returnJson;
    }

    public String getUserServiceCode() {
        return userServiceCode;
    }

    public void setUserServiceCode(String userServiceCode) {
        this.userServiceCode = userServiceCode;
    }

    public boolean isFirstLoginStatus() {
        return firstLoginStatus;
    }

    public void setFirstLoginStatus(boolean firstLoginStatus) {
        this.firstLoginStatus = firstLoginStatus;
    }

    public long getFirstLoginTime() {
        return firstLoginTime;
    }

    public void setFirstLoginTime(long firstLoginTime) {
        this.firstLoginTime = firstLoginTime;
    }

    public String[] getBindChannelIds() {
        return bindChannelIds;
    }

    /**
     * Keeps the caller's array itself, and getBindChannelIds returns that same array, so changes
     * made to it by either side show up in this object.
     */
    public void setBindChannelIds(String[] bindChannelIds) {
        this.bindChannelIds = bindChannelIds;
    }
}
