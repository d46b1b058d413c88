/* Stand-in for RuStore's OnCompletionListener. */
package ru.rustore.sdk.core.tasks;

public interface OnCompletionListener {
    void onComplete(Throwable cause);
}
