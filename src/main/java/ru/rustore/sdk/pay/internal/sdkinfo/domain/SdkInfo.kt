/*
 * Carries the SDK's reported type together with a fixed name and version, and gives value
 * equality, hashing and a labelled string form over all three fields.
 */
package ru.rustore.sdk.pay.internal.sdkinfo.domain

internal class SdkInfo(
    val type: String
) {
    val name: String = "ru.rustore.sdk:pay"
    val version: String = "9.0.2"

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is SdkInfo) return false
        if (name != other.name) return false
        if (type != other.type) return false
        if (version != other.version) return false
        return true
    }

    /**
     * Folds name, then type, by multiplying by 31, then multiplies once more and adds the version
     * hash, so instances that are equal under equals share a hash.
     */
    override fun hashCode(): Int {
        var result = name.hashCode()
        result = result * 31 + type.hashCode()
        result = result * 31
        return version.hashCode() + result
    }

    override fun toString(): String =
        "SdkInfo(name=SdkName(value=$name), type=SdkType(value=$type), version=SdkVersion(value=$version))"
}
