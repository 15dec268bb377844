package com.pelnenix.android.teamcalendar.repository.api.service;

/**
 * Receives the outcome of a server request, always on the main thread.
 */
public interface NetworkCallback<T> {

    void onSuccess(T result);

    void onError(Throwable e);

    void onNetworkError();
}
