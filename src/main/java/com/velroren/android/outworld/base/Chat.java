package com.velroren.android.outworld.base;

import java.util.Date;

/**
 * One chat message as stored on the chat server. The server client maps it through its no-arg
 * constructor and the getters, so the field names match the getter names.
 */
public class Chat {
    private String message;
    private String author;
    private Date date;
    private String stamp;

    /**
     * Needed by the server client's mapping.
     */
    public Chat() {
    }

    /**
     * stamp is the sender's id string and may be null.
     */
    public Chat(String message, String author, Date date, String stamp) {
        this.message = message;
        this.author = author;
        this.date = date;
        this.stamp = stamp;
    }

    public String getMessage() {
        return message;
    }

    public String getAuthor() {
        return author;
    }

    public Date getDate() {
        return date;
    }

    public String getStamp() {
        return stamp;
    }
}
