// Stand-in for the image loader's file-name generator (shrunk name com.a.a.a.a.b.b): names a
// cached file by the hash code of its url.
package com.a.a.a.a.b;

public final class b {
    public String generate(String uri) {
        return String.valueOf(uri.hashCode());
    }
}
