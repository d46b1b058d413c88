/* Stand-in for RuStore pay's internal SdkTypeDataSource: the context SdkInfoProvider.kt reads the config from. */
package ru.rustore.sdk.pay.internal.sdkinfo.data;

import android.content.Context;

public class SdkTypeDataSource {

    private final Context context;

    public SdkTypeDataSource(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
