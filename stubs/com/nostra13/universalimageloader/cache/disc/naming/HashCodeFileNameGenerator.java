// Stand-in for the image loader's file-name generator: names a cached file by the hash code of
// its url.
package com.nostra13.universalimageloader.cache.disc.naming;

public final class HashCodeFileNameGenerator {
    public String generate(String uri) {
        return String.valueOf(uri.hashCode());
    }
}
