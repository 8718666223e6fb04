/*
 * Base for request listeners: only onResponse must be overridden, since onFailure does nothing by
 * default.
 */
package com.c3733.sdk.core.net;

/**
 * Result of a server request, delivered on the main thread: onResponse with the server's answer,
 * or onFailure when the server could not be reached or did not answer with JSON.
 */
public abstract class ResponseCallback {

    public abstract void onResponse(ApiResponse response);

    /**
     * The code is the HTTP status, -1 when none was read, or the server's code for a failed init.
     */
    public void onFailure(int code, String message) {
    }
}
