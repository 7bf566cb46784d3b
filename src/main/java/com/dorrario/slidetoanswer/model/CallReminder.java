/*
 * Serializable holder for a reminder with public title, priority, date and note and a private tag;
 * the constructor stores each argument and always starts state at 1.
 */
package com.dorrario.slidetoanswer.model;

import java.io.Serializable;
import java.util.Date;

public final class CallReminder implements Serializable {

    public String title;
    public int priority;
    public int state;
    public Date date;
    public String note;
    private String tag;

    public CallReminder(String title, int priority, Date date, String note, String tag) {
        this.title = title;
        this.priority = priority;
        this.state = 1;
        this.date = date;
        this.note = note;
        this.tag = tag;
    }
}
