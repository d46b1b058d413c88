package com.meltatec.omgbase.bean;

/**
 * An account from a third-party login (Google, Facebook, ...): the token the SDK server checks,
 * and the account's id, name and email there.
 */
public class OMAccountBean {
    private final String userToken;
    private final String id;
    private final String name;
    private final String email;

    public OMAccountBean(String userToken, String id, String name, String email) {
        this.userToken = userToken;
        this.id = id;
        this.name = name;
        this.email = email;
    }

    public String getUserToken() {
        return userToken;
    }
}
