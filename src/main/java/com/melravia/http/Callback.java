/*
 * Four notifications: start, success carrying a response object, cancellation, failure.
 */
package com.melravia.http;

public interface Callback {
    void onStart();

    void onSuccess(Object response);

    void onCancel();

    void onFailure();
}
