/* Stand-in for the AppsFlyer SDK's MediationNetwork. */
package com.appsflyer;

public enum MediationNetwork {
    APPLOVIN_MAX
}
