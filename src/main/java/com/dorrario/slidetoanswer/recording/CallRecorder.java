/*
 * Records from the microphone into the RecorderContact folder on external storage. startRecording
 * has to run before stopRecording does anything: it builds a file name of contact, date and time
 * joined by underscores and dashes, which RecordingInfo splits apart again. stopRecording frees
 * the recorder and cancels notification 0. The same Calendar and recorder fields are reused for
 * each recording.
 */
package com.dorrario.slidetoanswer.recording;

import android.app.NotificationManager;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import java.util.Calendar;
import java.util.Date;

public final class CallRecorder {

    /**
     * Current recorder; startRecording releases any previous one before replacing it.
     */
    MediaRecorder recorder;
    Context context;

    private String fileName = null;
    private String filePath = null;

    /**
     * A single Calendar, set to each recording's start time before its fields are read for the
     * file name.
     */
    private Calendar calendar = Calendar.getInstance();
    private Date recordStart;


    public CallRecorder(Context context) {
        this.context = context;
    }

    /**
     * Releases any earlier recorder, names the file contact_Y-M-D_H-M-S.mp3, then starts recording
     * from the microphone; returns whether recording started.
     */
    public final boolean startRecording(String contactName) {
        if (this.recorder != null) {
            this.recorder.release();
        }
        this.recordStart = new Date(System.currentTimeMillis());
        this.calendar.setTime(this.recordStart);
        // The contact name leads the file name unchanged.
        StringBuilder stringBuilder = new StringBuilder(contactName);
        stringBuilder.append("_");
        // Calendar fields 1, 2 and 5 are year, month and day of month; the month adds 1 because
        // Calendar counts months from 0, and no part is zero-padded.
        stringBuilder.append(this.calendar.get(1));
        stringBuilder.append("-");
        stringBuilder.append(this.calendar.get(2) + 1);
        stringBuilder.append("-");
        stringBuilder.append(this.calendar.get(5));
        stringBuilder.append("_");
        // Fields 11, 12 and 13 are hour of day, minute and second, joined by "-" after a "_", the
        // layout RecordingInfo parses.
        stringBuilder.append(this.calendar.get(11));
        stringBuilder.append("-");
        stringBuilder.append(this.calendar.get(12));
        stringBuilder.append("-");
        stringBuilder.append(this.calendar.get(13));
        stringBuilder.append(".mp3");

        this.fileName = stringBuilder.toString();
        StringBuilder stringBuilder2 = new StringBuilder();
        stringBuilder2.append(Environment.getExternalStorageDirectory().getAbsolutePath());
        stringBuilder2.append("/RecorderContact/");
        stringBuilder2.append(this.fileName);
        this.filePath = stringBuilder2.toString();
        // Creates the RecorderContact folder if needed before the recorder opens the file; the
        // result of mkdirs is not checked.
        new java.io.File(this.filePath).getParentFile().mkdirs();

        // The setters run in the order MediaRecorder requires: audio source, output format,
        // encoder, then output file, all before prepare.
        this.recorder = new MediaRecorder();
        this.recorder.setAudioSource(1);
        this.recorder.setOutputFormat(1);
        this.recorder.setAudioEncoder(1);
        this.recorder.setOutputFile(this.filePath);
        try {
            // A failure in prepare or start is printed and returned as false.
            this.recorder.prepare();
            this.recorder.start();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    public final void stopRecording() {
        if (this.recorder != null) {
            StringBuilder stringBuilder = new StringBuilder("myAudioRecorder");
            stringBuilder.append(this.recorder);


            StringBuilder stringBuilder2 = new StringBuilder("myAudioRecorder-----1111111");
            stringBuilder2.append(this.recorder);

            // reset returns the recorder to its initial state before release frees it; the field
            // still refers to the released object afterwards.
            this.recorder.reset();
            this.recorder.release();
            // The services post their "Recorder Running" notification under id 0.
            ((NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(0);
        }
    }
}
