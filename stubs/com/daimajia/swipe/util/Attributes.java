// Stand-in for the swipe list's Attributes: Mode, how many rows may be open (callers ask for Single).
package com.daimajia.swipe.util;

public final class Attributes {
    private Attributes() {
    }

    public enum Mode {
        /**
         * The library's Mode also has Multiple.
         */
        Single
    }
}
