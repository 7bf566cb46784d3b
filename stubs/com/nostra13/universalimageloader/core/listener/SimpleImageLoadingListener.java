// Stand-in for the image loader's loading listener: the callers override none of its callbacks, so
// it has none.
package com.nostra13.universalimageloader.core.listener;

public class SimpleImageLoadingListener {
}
