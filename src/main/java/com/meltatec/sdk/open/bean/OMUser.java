package com.meltatec.sdk.open.bean;

/**
 * The logged-in user as the game receives it: the SDK user id and token (for the game server's
 * check), the nick name, whether it is a visitor account, and the real-name state.
 */
public class OMUser {

    private final String userId;
    private final String token;
    private final String nickName;
    private final boolean visitor;
    private final int authenticationStatus;
    private final boolean adult;

    public OMUser(String userId, String token, String nickName, boolean visitor,
                  int authenticationStatus, boolean adult) {
        this.userId = userId;
        this.token = token;
        this.nickName = nickName;
        this.visitor = visitor;
        this.authenticationStatus = authenticationStatus;
        this.adult = adult;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getNickName() {
        return nickName;
    }

    /** true for a visitor (guest) account. */
    public boolean isVisitor() {
        return visitor;
    }

    /** 1 when the user has passed real-name verification. */
    public int getAuthenticationStatus() {
        return authenticationStatus;
    }

    /** true when the verified user is an adult. */
    public boolean isAdult() {
        return adult;
    }

    @Override
    public String toString() {
        return "OMUser{userId='" + userId + "', nickName='" + nickName + "', visitor=" + visitor
                + ", authenticationStatus=" + authenticationStatus + ", adult=" + adult + "}";
    }
}
