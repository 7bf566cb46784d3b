// Stand-in for the image loader's disk cache, a type the callers never name (they only pass
// what DefaultConfigurationFactory makes): one file per url in a folder, trimmed oldest first to a
// byte and file limit (0: no limit).
package com.nostra13.universalimageloader.cache.disc;

import com.nostra13.universalimageloader.cache.disc.naming.HashCodeFileNameGenerator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Comparator;

public final class DiskCache {
    private final File dir;
    private final HashCodeFileNameGenerator names;
    private final long maxBytes;
    private final int maxFiles;

    public DiskCache(File dir, HashCodeFileNameGenerator names, long maxBytes, int maxFiles) {
        this.dir = dir;
        this.names = names;
        this.maxBytes = maxBytes;
        this.maxFiles = maxFiles;
    }

    /** The url's file; it exists only when the url has been saved. */
    public File get(String uri) {
        return new File(dir, names.generate(uri));
    }

    public void save(String uri, InputStream in) throws IOException {
        dir.mkdirs();
        File file = get(uri);
        File tmp = new File(dir, file.getName() + ".tmp");
        try (OutputStream out = new FileOutputStream(tmp)) {
            byte[] buffer = new byte[32 * 1024];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        }
        if (!tmp.renameTo(file)) {
            tmp.delete();
            throw new IOException("Can't save " + uri + " to " + file);
        }
        trim();
    }

    private synchronized void trim() {
        File[] files = dir.listFiles();
        if (files == null || (maxBytes <= 0 && maxFiles <= 0)) {
            return;
        }
        // Oldest by modification time, so reading a file never spares it, unlike the library's LRU
        // cache.
        Arrays.sort(files, Comparator.comparingLong(File::lastModified));
        long bytes = 0;
        for (File f : files) {
            bytes += f.length();
        }
        int count = files.length;
        for (File f : files) {
            if ((maxBytes <= 0 || bytes <= maxBytes) && (maxFiles <= 0 || count <= maxFiles)) {
                break;
            }
            bytes -= f.length();
            count--;
            f.delete();
        }
    }
}
