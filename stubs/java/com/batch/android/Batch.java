package com.batch.android;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the Batch push SDK, which no registry serves: it keeps what the app gives it (the
 * do-not-disturb switch, the user's identifier, the last landing message shown) and shows a
 * landing message as a plain dialog.
 */
public final class Batch {
    private Batch() {
    }

    /** Copies the push data of the intent that started the app to the next screen's intent. */
    public static void copyBatchExtras(Intent from, Intent to) {
        if (from != null && from.hasExtra(BatchPushPayload.EXTRA)) {
            to.putExtra(BatchPushPayload.EXTRA, from.getStringExtra(BatchPushPayload.EXTRA));
        }
    }

    public static final class Messaging {
        public static boolean doNotDisturb;
        public static BatchMessage lastShown;

        private Messaging() {
        }

        public static void setDoNotDisturbEnabled(boolean enabled) {
            doNotDisturb = enabled;
        }

        public static void show(Context context, BatchMessage message) {
            lastShown = message;
            new AlertDialog.Builder(context).setTitle(message.title).setMessage(message.body)
                    .setPositiveButton(android.R.string.ok, null).show();
        }
    }

    public static final class User {
        public static String identifier;

        private User() {
        }

        public static Editor editor() {
            return new Editor();
        }

        public static final class Editor {
            private String pendingIdentifier;

            public Editor setIdentifier(String id) {
                pendingIdentifier = id;
                return this;
            }

            public void save() {
                identifier = pendingIdentifier;
            }
        }
    }
}
