/*
 * Android service that takes a list of files from its start intent and PUTs each file's bytes, as
 * a JPEG, to that file's upload URL. The uploads run one after another on a new thread, which then
 * stops the service for that start request.
 */
package com.melrivio.carshare.services;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;

import app.map.UploadFile;

/** Uploads the files that it is given (extra "file_to_upload") to their addresses, in the background. */
public class FileUploadService extends Service {
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent, or one without the extra, leaves the list null; the thread then uploads
        // nothing but still calls stopSelf.
        @SuppressWarnings("unchecked")
        ArrayList<UploadFile> files = intent == null ? null : (ArrayList<UploadFile>) intent.getSerializableExtra("file_to_upload");
        new Thread(() -> {
            if (files != null) {
                for (UploadFile file : files) upload(file);
            }
            // stopSelf with this startId stops the service only if no later start request has
            // arrived, so overlapping starts don't cut each other's uploads short.
            stopSelf(startId);
        }).start();
        // START_NOT_STICKY: if the process is killed, the system does not restart the service to
        // redo the uploads.
        return START_NOT_STICKY;
    }

    /**
     * Reads the whole file into memory before writing it. An IOException, whether from reading the
     * file or from the connection, ends only this file's upload, and the loop moves on to the next
     * file.
     */
    static void upload(UploadFile file) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(file.uploadUrl).openConnection();
            connection.setRequestMethod("PUT");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "image/jpeg");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(Files.readAllBytes(Paths.get(file.path)));
            }
            // Asking for the response code makes the request complete before the connection is
            // closed; the code's value itself is not used.
            connection.getResponseCode();
            connection.disconnect();
        } catch (IOException e) {
            // the photo stays on the phone; the damage is reported without it
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
