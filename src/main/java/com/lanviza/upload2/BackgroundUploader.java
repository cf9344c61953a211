/*
 * Drains a disk-backed queue of event files to the server, oldest first, on a dedicated handler
 * thread. The constructor loads pendingFiles from the app's files directory and starts the thread.
 * scheduleUpload then posts uploadTask, which takes the head of the queue and routes it by the
 * token embedded in the file name. Anonymous files first get a session token and are renamed to
 * it; persistent files first resolve and cache an endpoint. Each of these steps puts the file back
 * at the head and reposts uploadTask, while an HTTP failure or unusable response posts nothing
 * more, so the queue halts. pendingFiles is changed by both uploadTask and the callbacks, always
 * under lock.
 */
package com.lanviza.upload2;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.lanviza.library.http.HttpResponseHandler;
import com.lanviza.library.http.RequestParams;
import com.lanviza.network.api.NetworkStatus;
import com.lanviza.network.api.UploadClient;
import com.lanviza.server.ServerInfo;
import com.lanviza.session.Session;
import com.lanviza.utils.Utils;
import com.lanviza.utils.Utils.ParamKeys;
import com.lanviza.utils.filters.FeedbackFileFilter;
import com.lanviza.utils.io.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Uploads event files that were stored on disk to the LanviZa server from a background thread.
 */
public class BackgroundUploader {

    /**
     * Supplies the metadata sent with anonymous sessions and the ServerInfo that gives endpoint
     * addresses and app id parts.
     */
    public Session session;

    /**
     * Files pending to be uploaded to server
     */
    public Vector<File> pendingFiles = new Vector<>();

    /**
     * Bytes pending to be uploaded to server
     */
    public long pendingBytes = 0;

    /**
     * Bytes  uploaded to server
     */
    public long uploadedBytes = 0;

    /**
     * Lock synchronizing access to pendingFiles
     */
    public final Object lock = new Object();
    public File            storageDir;
    public JSONObject      metadata;
    public Handler         handler;
    /**
     * Set by the session callbacks when a request fails or the response cannot be used; nothing
     * here resets it.
     */
    public boolean         failed        = false;
    /**
     * Endpoint addresses keyed by session token, filled by SessionResumeCallback, so each token is
     * resolved by the server only once per instance.
     */
    public HashMap<String, String> endpoints     = new HashMap<String, String>();

    /**
     * Sort by modification date, min to max
     */
    public Comparator<File> modifiedComparator = new Comparator<File>() {
        @Override
        public int compare(File o1, File o2) {
            long first = o1.lastModified();
            long second = o2.lastModified();
            // Returns -1, 0 or 1, so that after sorting index 0 holds the least recently modified
            // file, which uploadTask removes first.
            return first < second ? -1 : (first == second ? 0 : 1);
        }
    };

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long getPendingBytes() {
        return pendingBytes;
    }

    public int getPendingCount() {
        return pendingFiles.size();
    }

    public boolean isQueueEmpty() {
        return pendingFiles.size() == 0;
    }

    public boolean isFailed() {
        return failed;
    }

    public void scheduleUpload() {
        // The first run starts after 2000 ms; later runs are posted by the callbacks themselves.
        handler.postDelayed(uploadTask, 2000);
    }

    public BackgroundUploader(Context context, Session session) {
        metadata = session.getMetadata();
        this.session = session;

        storageDir = context.getFilesDir();

        // Returning here leaves handler null and pendingFiles empty, so scheduleUpload must not be
        // called on such an instance.
        if (storageDir == null) {
            return;
        }

        scanStorageDir();

        // thread priority given as a nice value, one step below the default
        HandlerThread handlerThread = new HandlerThread("lanviza-background-uploader", 1);
        handlerThread.start();

        handler = new Handler(handlerThread.getLooper());
    }

    private void scanStorageDir() {
        File[] pendingFilesInFolder = storageDir.listFiles(new FeedbackFileFilter("lanviza-events"));

        if (null == pendingFilesInFolder) {
            // This happens when the storage dir does not exist
            return;
        }

        // order by last modified
        pendingFilesInFolder = sortByModified(pendingFilesInFolder);

        // Replaces the whole queue and resets uploadedBytes, so pendingBytes is the total length
        // of the files found by this scan.
        long totalBytes = 0;
        pendingFiles = new Vector<File>();
        for (File file : pendingFilesInFolder) {
            totalBytes += file.length();
            pendingFiles.add(file);
        }

        uploadedBytes = 0;
        pendingBytes = totalBytes;
    }

    /**
     * A task to upload the event files to the server
     */
    public Runnable uploadTask = new Runnable() {
        @Override
        public void run() {
            File file = null;
            synchronized (lock) {
                if (pendingFiles.size() > 0) {
                    // get oldest
                    file = pendingFiles.remove(0);
                }
            }

            if (file != null) {
                dispatchFile(file);
            }
        }
    };

    private File[] sortByModified(File[] files) {
        try {
            Arrays.sort(files, modifiedComparator);
        } catch (Exception e) {
            // sort fail, continue
        }

        return files;
    }

    private void dispatchFile(File file) {
        try {
            // extractToken returns null for an unparsable name; startsWith then throws, and the
            // catch below skips that file.
            String token = extractToken(file);
            if (token.startsWith("anonymous-")) {
                uploadAnonymousFile(file);
            } else {
                uploadPersistentFile(file);
            }
        } catch (Throwable t) {
            // the file is skipped, and the queue goes on with the next one
            handler.post(uploadTask);
        }
    }

    /**
     * Extract the token from the file name
     *
     * @param file event file, named like .../lanviza-events.&lt;token&gt;.&lt;suffix&gt;
     * @return the extracted token, or null if the name could not be parsed
     */
    private String extractToken(File file) {
        String path = file.getAbsolutePath();
        // For ".../lanviza-events.abc.log" pos lands on 'a', the next '.' is found after "abc",
        // and "abc" is returned.
        int pos = path.lastIndexOf("/lanviza-events.");
        if (pos >= 0) {
            // Skips the 16 characters of "/lanviza-events." so pos points at the first character
            // of the token.
            pos += 16;
            int posEnd = path.indexOf('.', pos);
            // A name with no further '.' after the token gives -1 here, so the token cannot be
            // bounded and null is returned.
            if (posEnd > 0) {
                return path.substring(pos, posEnd);
            }
        }

        return null;
    }

    private void uploadPersistentFile(File file) throws IOException {
        String token = extractToken(file);
        // With a cached endpoint the file body is sent straight away; otherwise the session is
        // resumed first to learn the endpoint.
        if (endpoints.containsKey(token)) {
            String endpoint = endpoints.get(token);
            String data = FileUtils.readAsString(file);
            new UploadClient(endpoint).sendEvents("20201015-ae355ec", token, data,
                    new SendFileCallback(file));
        } else {
            RequestParams requestParams = new RequestParams();
            requestParams.put(ParamKeys.SESSION_TOKEN, token);

            ServerInfo serverInfo = session.getServerInfo();
            UploadClient uploadClient = new UploadClient(serverInfo.getEndpointAddress());
            // The file is not back in pendingFiles at this point; SessionResumeCallback requeues
            // it once the endpoint is known.
            uploadClient.resumeSession(requestParams, new SessionResumeCallback(token, file));
        }
    }

    private void uploadAnonymousFile(File file) {
        String token = extractToken(file);
        // Drops the ten characters of "anonymous-", so token "anonymous-5000" gives start time
        // "5000".
        String timestamp = token.substring(10);

        long duration = computeSessionDuration(Long.valueOf(timestamp), file, token);

        ServerInfo serverInfo = session.getServerInfo();
        // The four app id parts are joined with '-' into one APP_ID value.
        String appId = serverInfo.getAppIdFirstPart() + "-" + serverInfo.getAppIdSecondPart() + "-" + serverInfo.getAppIdThirdPart() + "-" + serverInfo.getAppIdFourthPart();

        RequestParams requestParams = new RequestParams();
        requestParams.put(ParamKeys.APP_ID, appId);
        requestParams.put(ParamKeys.START_TIME, timestamp);
        requestParams.put("duration", String.valueOf(duration));
        requestParams.put(ParamKeys.METADATA, metadata.toString());

        requestParams.put(ParamKeys.FLAGS, String.valueOf(2));
        requestParams.put("isOffline", "1");
        requestParams.put("wifi", NetworkStatus.isWifiConnected() ? "on" : "off");
        requestParams.put(ParamKeys.SDK_VERSION, "20201015-ae355ec");

        synchronized (lock) {
            // add the file to the pending list (can be deleted or renamed in callback)
            pendingFiles.add(0, file);
        }

        UploadClient uploadClient = new UploadClient(serverInfo.getEndpointAddress());
        // AnonymousTokenCallback only holds the token; the file requeued above is found again by
        // its name when it is renamed.
        uploadClient.startAnonymousSession(requestParams, new AnonymousTokenCallback(token));
    }


    private long computeSessionDuration(long startTime, File file, String token) {

        // try to find a more accurate end session
        File lastFile = findFileByToken(token);
        // Falls back to the file itself when no other queued file shares the token.
        if (lastFile == null) lastFile = file;
        long lastModified = lastFile.lastModified();
        if (lastModified <= 0) {
            // probably invalid
            return 0;
        } else {
            // With start 5000 and a last modified value of 9000, the duration sent is 4000.
            return lastModified - startTime;
        }
    }

    private File findFileByToken(String token) {
        // Searches from the end because the queue is sorted oldest first, so the first match is
        // the newest file for the token.
        for (int i = pendingFiles.size() - 1; i >= 0; --i) {
            if (extractToken(pendingFiles.get(i)).equals(token)) {
                return pendingFiles.get(i);
            }
        }
        return null;
    }

    public class SendFileCallback extends HttpResponseHandler {

        public File file;

        public SendFileCallback(File file) {
            this.file = file;
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);
            // pendingBytes is not lowered here, so getPendingBytes keeps the total from the last
            // scan.
            uploadedBytes += file.length();
            file.delete();
            // Chains the next upload almost immediately, so the queue drains one file after
            // another without calling scheduleUpload.
            handler.postDelayed(uploadTask, 1);
        }

        @Override
        public void onFailure(Throwable error, String content) {
            // The file is neither deleted nor requeued, so it stays on disk and is found again
            // only by a later scan.
            super.onFailure(error, content);
        }
    }

    public class SessionResumeCallback extends HttpResponseHandler {

        public File file;
        public String token;

        public SessionResumeCallback(String token, File file) {
            this.file = file;
            this.token = token;
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            try {
                JSONObject response = new JSONObject(content);
                // A response without "endpointAddress" throws JSONException, which lands in the
                // catch and sets failed without requeuing the file.
                String endPoint = response.getString("endpointAddress");
                endpoints.put(token, endPoint);
                synchronized (lock) {
                    // add the file back to the pending list
                    pendingFiles.add(0, file);
                }

                // launch task again
                handler.post(uploadTask);
            } catch (Exception ex) {
                failed = true;
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            failed = true;
        }

    }

    public class AnonymousTokenCallback extends HttpResponseHandler {

        public String token;

        public AnonymousTokenCallback(String token) {
            this.token = token;
        }

        @Override
        public void onSuccess(String content) {
            super.onSuccess(content);

            try {
                JSONObject response = new JSONObject(content);
                String status = response.getString("status");

                // On "ok" the queued files are renamed to the real token before the task runs, so
                // the next run sends them through uploadPersistentFile.
                if (status != null && status.equals("ok")) {
                    String sessionToken = response.getString("sessionToken");
                    associateToken(sessionToken);

                    // schedule upload task
                    handler.post(uploadTask);
                } else if (status != null && status.equals("fail")) {
                    int code = response.getInt("code");
                    // Only code 101 discards the queued anonymous files; any "fail" status still
                    // sets failed.
                    if (code == 101) {
                        deleteAnonymousFiles();
                    }
                    failed = true;
                } else {
                    failed = true;
                }
            } catch (JSONException ex) {
                failed = true;
            }
        }

        @Override
        public void onFailure(Throwable error, String content) {
            super.onFailure(error, content);
            failed = true;
        }

        /**
         * Associate anonymous file with the new session token
         *
         * @param sessionToken the session token returned by the server
         */
        private void associateToken(String sessionToken) {
            synchronized (lock) {
                // The trailing dot keeps token "anonymous-5" from matching files of
                // "anonymous-50".
                String prefix = "lanviza-events." + token + ".";
                for (int i = 0; i < pendingFiles.size(); ++i) {
                    File file = pendingFiles.elementAt(i);
                    String fileName = file.getName();

                    if (fileName.startsWith(prefix)) {
                        String newFileName = Utils.normalize(file.getParent() + "/lanviza-events." + sessionToken + "." + fileName.substring(prefix.length()));
                        // The result of renameTo is not checked, so the list entry is replaced
                        // with the new path even if the rename did not happen.
                        file.renameTo(new File(newFileName));

                        // renaming the file does not update the File in the list, so it is replaced
                        pendingFiles.remove(i);
                        pendingFiles.add(i, new File(newFileName));
                    }
                }
            }
        }


        /**
         * Deletes all pending anonymous event files.
         */
        private void deleteAnonymousFiles() {
            int deletedBytes = 0;
            synchronized (lock) {

                Iterator<File> iterator = pendingFiles.iterator();
                while (iterator.hasNext()) {
                    File file = iterator.next();
                    String fileName = file.getName();

                    // Matches any file name containing "anonymous", so files of every anonymous
                    // token are removed, not only this callback's token.
                    if (fileName.contains("anonymous")) {
                        deletedBytes += file.length();
                        file.delete();
                        iterator.remove();
                    }
                }
            }

            // Adjusted outside the lock, since pendingBytes is a plain field that the lock does
            // not guard.
            pendingBytes -= deletedBytes;
        }
    }
}
