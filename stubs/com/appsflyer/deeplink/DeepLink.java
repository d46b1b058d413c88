/* Stand-in for the AppsFlyer SDK's DeepLink: the click event's parameters as JSON. */
package com.appsflyer.deeplink;

import org.json.JSONObject;

public class DeepLink {

    private final JSONObject clickEvent;

    public DeepLink(JSONObject clickEvent) {
        this.clickEvent = clickEvent;
    }

    public JSONObject getClickEvent() {
        return clickEvent;
    }

    public String getStringValue(String key) {
        return clickEvent.optString(key, null);
    }

    @Override
    public String toString() {
        return clickEvent.toString();
    }
}
