// Stand-in for Volley's Response, holder of the two listener types: Listener gets the response,
// ErrorListener the error (callers override nothing there, so it ignores it by default).
package com.android.volley;

public final class Response {
    private Response() {
    }

    public interface Listener<T> {
        void onResponse(T response);
    }

    public interface ErrorListener {
        /**
         * Volley's takes a VolleyError and must be overridden; this one ignores the error.
         */
        default void onErrorResponse(Exception error) {
        }
    }
}
