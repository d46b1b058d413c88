package ru.rustore.sdk.pay.internal.sdkinfo.data

import ru.rustore.sdk.core.config.RuStoreInternalConfig
import ru.rustore.sdk.pay.internal.sdkinfo.domain.SdkInfo

internal class SdkInfoProvider(
    private val sdkNameDataSource: SdkNameDataSource,
    private val sdkTypeDataSource: SdkTypeDataSource,
    private val sdkVersionDataSource: SdkVersionDataSource,
) {

    /**
     * Each call builds a fresh config from the context and takes only the SDK type from it.
     */
    fun createSdkInfo(): SdkInfo {
        val config = RuStoreInternalConfig.create(sdkTypeDataSource.context)
        // Name and version are fixed for this SDK; only the type comes from the config.
        return SdkInfo(
            type = config.sdkType.value
        )
    }
}
