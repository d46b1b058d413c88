/* Stand-in for RuStore's OnFailureListener. */
package ru.rustore.sdk.core.tasks;

public interface OnFailureListener {
    void onFailure(Throwable throwable);
}
