// Stand-in for Volley's string request (shrunk name com.android.a.a.i): a GET of the url whose
// body, as a String, goes to the listener, or whose failure goes to the error listener.
package com.android.a.a;

import com.android.a.m;

public class i {
    final String url;
    final m.b listener;
    final m.a_2 errorListener;

    public i(String url, m.b listener, m.a_2 errorListener, byte unused) {
        this.url = url;
        this.listener = listener;
        this.errorListener = errorListener;
    }
}
