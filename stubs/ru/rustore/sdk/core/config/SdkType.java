/* Stand-in for RuStore's SdkType: the host SDK type as text. */
package ru.rustore.sdk.core.config;

public final class SdkType {

    private final String value;

    public SdkType(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }
}
