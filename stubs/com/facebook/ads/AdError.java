// Stand-in for Audience Network's ad error (shrunk name com.facebook.ads.a_2): j is its message.
package com.facebook.ads;

public class a_2 {
    public String j;
}
