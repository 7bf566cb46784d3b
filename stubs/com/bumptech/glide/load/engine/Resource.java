// Stand-in for Glide's resource interface: get() gives what it holds.
package com.bumptech.glide.load.engine;

/**
 * Glide's also has getSize() and recycle().
 */
public interface Resource<T> {
    T get();
}
