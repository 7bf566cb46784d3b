// Stand-in for Volley's string request: a GET of the url whose body, as a String, goes to the
// listener, or whose failure goes to the error listener.
package com.android.volley.toolbox;

import com.android.volley.Response;

/**
 * Unlike Volley's, this is no Request subclass and only holds its arguments.
 */
public class StringRequest {
    public final String url;
    public final Response.Listener<String> listener;
    public final Response.ErrorListener errorListener;

    public StringRequest(String url, Response.Listener<String> listener, Response.ErrorListener errorListener) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }
}
