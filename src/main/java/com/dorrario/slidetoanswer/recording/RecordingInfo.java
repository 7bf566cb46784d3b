package com.dorrario.slidetoanswer.recording;

import java.io.Serializable;
import java.util.Calendar;

/**
 * Recording entry whose date and time fields are parsed from the file name that CallRecorder
 * writes.
 */
public final class RecordingInfo implements Serializable {

    public String filePath;
    public String contactName;

    public String year;
    public String month;
    public String day;
    public String hour;
    public String minute;

    private String fileName;

    private long durationMs;
    private String second;

    private Calendar calendar = Calendar.getInstance();

    public RecordingInfo(String fileName, String filePath, long durationMs) {
        this.fileName = fileName;
        this.filePath = filePath;
        this.durationMs = durationMs;

        // file name format: name_year-month-day_hour-minute-second.mp3
        String name = fileName;
        // Split at the last two "_" only, so a contact name may contain "_". A name without the
        // date and time parts throws ArrayIndexOutOfBoundsException.
        String[] strArr = name.split("_(?=[^_]*_[^_]*$)|_(?=[^_]*$)");
        this.contactName = strArr[0];

        // Example: "Ann_2024-3-7_9-5-12.mp3" gives year "2024", month "3", day "7".
        this.year = strArr[1].split("-")[0];
        this.month = strArr[1].split("-")[1];
        this.day = strArr[1].split("-")[2];

        this.hour = strArr[2].split("-")[0];
        this.minute = strArr[2].split("-")[1];
        // The seconds part keeps the extension, so the example above gives "12.mp3".
        this.second = strArr[2].split("-")[2];
    }
}
