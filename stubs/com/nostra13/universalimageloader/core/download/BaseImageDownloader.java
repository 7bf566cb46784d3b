// Stand-in for the image loader's downloader: opens an http(s) url with HttpURLConnection, any
// other uri through the ContentResolver.
package com.nostra13.universalimageloader.core.download;

import android.content.Context;
import android.net.Uri;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class BaseImageDownloader {
    private final Context context;

    public BaseImageDownloader(Context context) {
        this.context = context;
    }

    public InputStream getStream(String uri) throws IOException {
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
