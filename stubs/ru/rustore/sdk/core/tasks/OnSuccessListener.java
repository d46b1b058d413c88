/* Stand-in for RuStore's OnSuccessListener. */
package ru.rustore.sdk.core.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
