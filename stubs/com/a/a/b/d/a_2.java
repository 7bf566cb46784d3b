// Stand-in for the image loader's downloader (shrunk name com.a.a.b.d.a_2): opens an http(s) url
// with HttpURLConnection, any other uri through the ContentResolver.
package com.a.a.b.d;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class a_2 {
    private final Context context;

    public a_2(Context context) {
        this.context = context;
    }

    public InputStream open(String uri) throws IOException {
        if (uri.startsWith("http://") || uri.startsWith("https://")) {
            HttpURLConnection connection = (HttpURLConnection) new URL(uri).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(20000);
            int code = connection.getResponseCode();
            if (code != HttpURLConnection.HTTP_OK) {
                connection.disconnect();
                throw new IOException("HTTP " + code + " for " + uri);
            }
            return connection.getInputStream();
        }
        InputStream in = context.getContentResolver().openInputStream(Uri.parse(uri));
        if (in == null) {
            throw new FileNotFoundException(uri);
        }
        return in;
    }
}
