/*
 * Stand-in for RuStore's internal RuStoreInternalConfig, read by the project's in-tree
 * SdkInfoProvider.kt. The SDK type is the host engine: "unity" when the Unity player is present,
 * otherwise "native".
 */
package ru.rustore.sdk.core.config;

import android.content.Context;

public final class RuStoreInternalConfig {

    private final SdkType sdkType;

    private RuStoreInternalConfig(SdkType sdkType) {
        this.sdkType = sdkType;
    }

    public static RuStoreInternalConfig create(Context context) {
        String type;
        try {
            Class.forName("com.unity3d.player.UnityPlayer", false, context.getClassLoader());
            type = "unity";
        } catch (ClassNotFoundException e) {
            type = "native";
        }
        return new RuStoreInternalConfig(new SdkType(type));
    }

    public SdkType getSdkType() {
        return sdkType;
    }
}
