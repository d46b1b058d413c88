/* Stand-in for AppLovin's AppLovinSdkSettings: keeps the user identifier. */
package com.applovin.sdk;

public class AppLovinSdkSettings {

    private volatile String userIdentifier;

    public void setUserIdentifier(String userIdentifier) {
        this.userIdentifier = userIdentifier;
    }
}
