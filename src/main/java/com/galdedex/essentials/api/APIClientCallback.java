package com.galdedex.essentials.api;

/**
 * Result of an ApiClient request, delivered on the main thread.
 */
public interface APIClientCallback<T> {

    void onSuccess(T object);

    void onFailure(Exception e);
}
