/* Stand-in for RuStore pay's AppUserId: the app's user id as text. */
package ru.rustore.sdk.pay.model;

public final class AppUserId {

    private final String value;

    public AppUserId(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return "AppUserId(value=" + value + ")";
    }
}
