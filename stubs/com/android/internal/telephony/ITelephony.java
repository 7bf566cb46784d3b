// Stand-in for the platform's hidden telephony interface, compile-only: the build removes its class,
// so at run time the platform's own ITelephony (which on API 28+ has no endCall) is the one loaded.
package com.android.internal.telephony;

public interface ITelephony {
    void endCall();
}
