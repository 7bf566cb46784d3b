/*
 * Links one contact id to one email address for ContactLookup's in-memory email list.
 */
package com.dorrario.slidetoanswer.contacts;

public final class EmailEntry {
    int contactId;
    String email;

    public EmailEntry(int contactId, String email) {
        this.contactId = contactId;
        this.email = email;
    }
}
