/*
 * Package-private static holders for a stream, JSON and text; no methods.
 */
package com.dorrario.slidetoanswer.Commonclasses;

import java.io.InputStream;

import org.json.JSONObject;

public final class CommonHelper {
    static InputStream stream = null;
    static JSONObject json = null;
    static String text = "";

}
