/* Stand-in for RuStore pay's ProductType. */
package ru.rustore.sdk.pay.model;

public enum ProductType {
    APPLICATION
}
