/* Stand-in for AppLovin's AppLovinSdkInitializationConfiguration: the SDK key. */
package com.applovin.sdk;

public class AppLovinSdkInitializationConfiguration {

    private final String sdkKey;

    private AppLovinSdkInitializationConfiguration(String sdkKey) {
        this.sdkKey = sdkKey;
    }

    String getSdkKey() {
        return sdkKey;
    }

    public static Builder builder(String sdkKey) {
        return new Builder(sdkKey);
    }

    public static class Builder {
        private final String sdkKey;

        private Builder(String sdkKey) {
            this.sdkKey = sdkKey;
        }

        /** Only MAX mediation exists in the stand-in. */
        public Builder setMediationProvider(String mediationProvider) {
            // The provider name is dropped and the built configuration cannot report it, unlike
            // AppLovin's builder, which keeps it.
            return this;
        }

        public AppLovinSdkInitializationConfiguration build() {
            return new AppLovinSdkInitializationConfiguration(sdkKey);
        }
    }
}
