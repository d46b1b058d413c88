package com.meltatec.sdk.open.bean;

/**
 * The login screen's look: the usual login ways, or the invite-code entry only.
 */
public enum MLoginUIType {
    DEFAULT,
    INVITECODE
}
