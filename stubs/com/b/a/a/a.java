package com.b.a.a;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

/**
 * Stand-in for the async HTTP client under its shortened name: hands on to android-async-http's
 * AsyncHttpClient.
 */
public class a {
    private final AsyncHttpClient client = new AsyncHttpClient();

    /** GET url with params (may be null); the handler hears the result on the caller's looper. */
    public void a(String url, RequestParams params, c handler) {
        client.get(url, params, handler);
    }
}
