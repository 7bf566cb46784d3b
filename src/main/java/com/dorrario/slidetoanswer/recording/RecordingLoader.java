package com.dorrario.slidetoanswer.recording;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

public final class RecordingLoader {

    private Context context;

    public RecordingLoader(Context context) {
        this.context = context;
    }

    /**
     * Lists the .mp3 files in the RecorderContact folder of external storage, newest first, and
     * returns null when the folder cannot be listed.
     */
    public static ArrayList<RecordingInfo> loadRecordings() {
        ArrayList<RecordingInfo> files;
        RecordingInfo recording;
        ArrayList<RecordingInfo> loadedRecordings = new ArrayList<>();
        // The folder CallRecorder writes to.
        File[] listFiles = new File(android.os.Environment.getExternalStorageDirectory(), "RecorderContact").listFiles();
        if (listFiles == null) {
            files = null;
        } else {
            // Oldest first by modification time, so the reversal below gives newest first.
            Arrays.sort(listFiles, (a, b) -> Long.compare(a.lastModified(), b.lastModified()));
            for (File file : listFiles) {
                if (!file.isDirectory()) {
                    MediaPlayer mediaPlayer = new MediaPlayer();
                    MediaMetadataRetriever mediaMetadataRetriever = new MediaMetadataRetriever();
                    try {
                        // Metadata is read before the extension check; a file whose duration or
                        // name cannot be read is skipped, and the rest are still listed.
                        mediaMetadataRetriever.setDataSource(file.getPath());
                        // Metadata key 9 is the duration in milliseconds; a missing value makes
                        // parseLong throw.
                        long parseLong = Long.parseLong(mediaMetadataRetriever.extractMetadata(9));
                        // The match is on ".mp3" anywhere in the lowercased name, so "a.MP3.bak"
                        // also passes.
                        if (file.getName().toLowerCase().contains(".mp3")) {
                            recording = new RecordingInfo(file.getName(), file.getPath(), parseLong);
                            loadedRecordings.add(recording);
                        }
                    } catch (RuntimeException e) {
                        // not a readable recording: skipped
                    } finally {
                        mediaPlayer.release();
                        try {
                            mediaMetadataRetriever.release();
                        } catch (Exception e) {
                            // nothing left to free
                        }
                    }
                }
            }
            files = new ArrayList<>();

            // newest recordings first
            for (int i = loadedRecordings.size() - 1; i >= 0; i--) {
                files.add(loadedRecordings.get(i));
            }
        }
        return files;
    }
}
