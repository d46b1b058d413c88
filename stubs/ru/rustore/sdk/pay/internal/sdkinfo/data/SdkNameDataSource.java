/* Stand-in for RuStore pay's internal SdkNameDataSource: a constructor argument of SdkInfoProvider.kt, not read by it. */
package ru.rustore.sdk.pay.internal.sdkinfo.data;

public class SdkNameDataSource {
}
