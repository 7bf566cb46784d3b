// Stand-in for the image loader's task queue order: the order waiting tasks run in, first asked
// first.
package com.nostra13.universalimageloader.core.assist;

/**
 * Only FIFO; the library also has LIFO.
 */
public enum QueueProcessingType { FIFO }
