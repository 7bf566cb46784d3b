/*
 * Serializable data holder with public label, author, address, members and index and private body,
 * timestamp and read flag. The no-argument constructor leaves every field at its Java default, and
 * the full constructor stores each argument and always starts read as false.
 */
package com.dorrario.slidetoanswer.model;

import java.io.Serializable;
import java.util.ArrayList;

public final class ContactItem implements Serializable {

    public String label;
    public String author;
    public String address;
    public ArrayList<String> members;
    public int index;
    private String body;
    private long timestamp;
    private boolean read;

    public ContactItem() {
    }

    public ContactItem(int index, String author, String address, ArrayList<String> members, String label,
                       long timestamp, String body) {
        this.label = label;
        this.index = index;
        this.author = author;
        this.address = address;
        this.members = members;
        this.read = false;
        this.timestamp = timestamp;
        this.body = body;
    }
}
