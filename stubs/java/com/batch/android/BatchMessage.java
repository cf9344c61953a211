package com.batch.android;

/** Stand-in for a Batch landing message: the title and body that a push opens with. */
public class BatchMessage {
    public final String title;
    public final String body;

    public BatchMessage(String title, String body) {
        this.title = title;
        this.body = body;
    }
}
