/* Stand-in for RuStore pay's DeveloperPayload: the developer's payload as text. */
package ru.rustore.sdk.pay.model;

public final class DeveloperPayload {

    private final String value;

    public DeveloperPayload(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "DeveloperPayload(value=" + value + ")";
    }
}
