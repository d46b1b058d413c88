/* Stand-in for the AWS SDK's AsyncHandler (com.amazonaws.handlers): the outcome of an async call. */
package com.amazonaws.handlers;

public interface AsyncHandler<REQUEST, RESULT> {
    void onError(Exception exception);

    void onSuccess(REQUEST request, RESULT result);
}
