package com.b.a.a;

import com.loopj.android.http.TextHttpResponseHandler;

import cz.msebera.android.httpclient.Header;

/**
 * Stand-in for the async HTTP text response handler under its shortened name: hands on to
 * android-async-http's TextHttpResponseHandler.
 */
public abstract class c extends TextHttpResponseHandler {
    /** Success, with the body. */
    public abstract void a(String content);

    /** Failure, with the status (0 without a response), the error and the body. */
    public abstract void a(int statusCode, Throwable error, String content);

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        a(responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
        a(statusCode, throwable, responseString);
    }
}
