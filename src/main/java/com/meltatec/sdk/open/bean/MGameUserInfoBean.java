/*
 * Holds the fields of a reported game role. Every field is a String, including level, VIP and the
 * spend figures, so numbers arrive as text and nothing here parses or checks them. The class
 * implements Serializable, so any field added must also be serializable.
 */
package com.meltatec.sdk.open.bean;

import java.io.Serializable;

/**
 * The game role last reported (create, level up, enter game); kept by the SDK state for
 * analytics and web pages.
 */
public class MGameUserInfoBean implements Serializable {

    private String serverId;
    private String playerId;
    private String playerLevel;
    private String playerVip;
    private String playerName;
    private String accountId;
    /**
     * Total spend as text, stored as given; no unit or format is enforced.
     */
    private String allSpend;
    /**
     * Spend over the last thirty days as text, likewise stored unchecked.
     */
    private String last30Spend;

    public String getServerId() {
        return serverId;
    }

    /**
     * The setters accept null and overwrite the field without validation.
     */
    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getPlayerId() {
        return playerId;
    }

    public void setPlayerId(String playerId) {
        this.playerId = playerId;
    }

    public String getPlayerLevel() {
        return playerLevel;
    }

    public void setPlayerLevel(String playerLevel) {
        this.playerLevel = playerLevel;
    }

    public String getPlayerVip() {
        return playerVip;
    }

    public void setPlayerVip(String playerVip) {
        this.playerVip = playerVip;
    }

    public String getPlayerName() {
        return playerName;
    }

    public void setPlayerName(String playerName) {
        this.playerName = playerName;
    }

    public String getAccountId() {
        return accountId;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAllSpend() {
        return allSpend;
    }

    public void setAllSpend(String allSpend) {
        this.allSpend = allSpend;
    }

    public String getLast30Spend() {
        return last30Spend;
    }

    public void setLast30Spend(String last30Spend) {
        this.last30Spend = last30Spend;
    }
}
