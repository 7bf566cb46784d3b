// Stand-in for Volley's Response (shrunk name com.android.a.m), holder of the two listener types:
// b gets the response, a_2 the error (callers override nothing there, so it ignores it by default).
package com.android.a;

public final class m {
    private m() {
    }

    public interface b {
        void a(Object response);
    }

    public interface a_2 {
        default void a(Exception error) {
        }
    }
}
