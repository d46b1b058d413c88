/* Stand-in for the AppsFlyer SDK's DeepLinkResult: a status and, when found, the deep link. */
package com.appsflyer.deeplink;

public class DeepLinkResult {

    public enum Status {
        FOUND, NOT_FOUND, ERROR
    }

    private final DeepLink deepLink;
    private final Status status;

    public DeepLinkResult(DeepLink deepLink, Status status) {
        this.deepLink = deepLink;
        this.status = status;
    }

    public Status getStatus() {
        return status;
    }

    public DeepLink getDeepLink() {
        return deepLink;
    }

    @Override
    public String toString() {
        return "DeepLinkResult{status=" + status + ", deepLink=" + deepLink + "}";
    }
}
