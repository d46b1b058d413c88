/* Stand-in for RuStore pay's internal SdkVersionDataSource: a constructor argument of SdkInfoProvider.kt, not read by it. */
package ru.rustore.sdk.pay.internal.sdkinfo.data;

public class SdkVersionDataSource {
}
