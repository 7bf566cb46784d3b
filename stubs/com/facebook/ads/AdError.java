// Stand-in for Audience Network's ad error: getErrorMessage() is its message.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    /**
     * Always null: nothing here sets the message.
     */
    public String getErrorMessage() {
        return errorMessage;
    }
}
