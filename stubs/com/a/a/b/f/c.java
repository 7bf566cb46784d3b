// Stand-in for the image loader's loading listener (shrunk name com.a.a.b.f.c): the callers
// override none of its callbacks, so it has none.
package com.a.a.b.f;

public class c {
}
