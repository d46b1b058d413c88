package com.meltatec.sdk.bean;

import java.io.Serializable;

/**
 * The logged-in SDK user as the server sends it; kept by the SDK state between launches.
 */
public class OMUserBean implements Serializable {

    private String user_id;
    private String user_token;
    private String nick_name;
    /** 1 when the user has passed real-name verification. */
    private int authentication_status;
    /** true when the verified user is an adult. */
    private boolean age_status;
    /** true when this login created the account. */
    private boolean register;
    /** true for a visitor (guest) account. */
    private boolean yk;
    /** true when the user has an email account with a password. */
    private boolean account;

    public String getUser_id() {
        return user_id;
    }

    public String getUser_token() {
        return user_token;
    }

    public String getNick_name() {
        return nick_name;
    }

    public int getAuthentication_status() {
        return authentication_status;
    }

    public void setAuthentication_status(int authentication_status) {
        this.authentication_status = authentication_status;
    }

    public boolean isAge_status() {
        return age_status;
    }

    public void setAge_status(boolean age_status) {
        this.age_status = age_status;
    }

    public boolean isRegister() {
        return register;
    }

    public boolean isYk() {
        return yk;
    }

    public boolean isAccount() {
        return account;
    }
}
