/*
 * Runs the LanviZa SDK's main calls in sequence against a BackendServer and prints each outcome.
 * One Session supplies the upload client for every call. The token from the anonymous session
 * start is used by the update check, is set on the session config before the file upload, and
 * forms part of the events file name, so the steps must stay in this order. The server starts on
 * port 0 and is stopped in finally.
 */
package com.lanviza;

import static com.melrivio.carshare.Phone.waitFor;

import android.content.Context;

import com.lanviza.distribution.HttpDistributionService;
import com.lanviza.feedback.FeedbackManager;
import com.lanviza.library.http.HttpResponseHandler;
import com.lanviza.library.http.RequestParams;
import com.lanviza.network.api.UploadClient;
import com.lanviza.server.ServerInfo;
import com.lanviza.session.Session;
import com.lanviza.upload.FileUploader;
import com.lanviza.upload2.BackgroundUploader;
import com.lanviza.utils.io.FileUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

/**
 * The README's LanviZa example as a program: a host app that starts the SDK against the LanviZa
 * server's stand-in, sends a feedback, checks for an update, uploads a file and its recorded events,
 * and prints what the server answered each time. It is not a test and asserts nothing.
 */
@RunWith(RobolectricTestRunner.class)
public class LanvizaExample {

    @Test
    public void run() throws Exception {
        // Port 0 lets the system choose a free port; backend.url builds addresses on it.
        BackendServer backend = BackendServer.start(0);
        try {
            Context context = RuntimeEnvironment.getApplication();
            File folder = context.getFilesDir();
            Session session = new Session("lvz-carshare-key", "device-1",
                    new ServerInfo(backend.url("lanviza/"), "a1b2-c3d4-e5f6-a7b8"));
            UploadClient client = session.getConfig().getUploadClient();

            FeedbackManager.saveFeedback(Map.of("message", "The map froze"), new byte[]{1, 2, 3}, folder.getPath());
            FeedbackManager.sendFeedback(folder.getPath(), client);
            // Sending deletes the saved files, so listFeedbackFiles returning null marks the
            // feedback as done.
            waitFor(() -> FeedbackManager.listFeedbackFiles(folder.getPath()) == null);
            System.out.println("feedback: sent and deleted; the server keeps "
                    + backend.lanviza().feedback().size() + " feedback");

            CompletableFuture<String> started = new CompletableFuture<>();
            RequestParams params = new RequestParams();
            params.put("appId", "a1b2-c3d4-e5f6-a7b8");
            // Both handlers complete the future, so get returns the body, success or failure,
            // within 10 seconds.
            client.startAnonymousSession(params, new HttpResponseHandler() {
                @Override
                public void onSuccess(String content) {
                    started.complete(content);
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    started.complete(content);
                }
            });
            String answer = started.get(10, TimeUnit.SECONDS);
            System.out.println("session: " + answer);
            String token = new JSONObject(answer).getString("sessionToken");

            CompletableFuture<DistributionStatus> update = new CompletableFuture<>();
            new HttpDistributionService(session, client).checkStatus(token, update::complete);
            DistributionStatus status = update.get(10, TimeUnit.SECONDS);
            // Prints one of three outcomes: a new build with its download URL, none, or the app
            // not distributed.
            System.out.println("update: " + (status.isAutoUpdateAvailable() ? "a new build at " + status.getAutoUpdateDownloadUrl()
                    : status.isEnabled() ? "none" : "not distributed"));

            session.getConfig().setSessionToken(token);
            File log = new File(folder, "trip-log.txt");
            FileUtils.writeBytes(log, "trip started".getBytes(StandardCharsets.UTF_8));
            FileUploader files = new FileUploader(session);
            // The uploader is started and resumed before upload, as an activity's lifecycle would
            // do.
            files.onStart(context, session.getMetadata());
            files.onResume();
            files.upload(log);
            // A finished upload puts an event on the session queue whose url argument tells where
            // the file went.
            waitFor(() -> !session.getEventQueue().isEmpty());
            System.out.println("file: uploaded at " + session.getEventQueue().peek().args.get("url"));

            // Named lanviza-events, then the token and a part number, so the background uploader
            // sends it for this session. The wait ends when no such file is left or the uploader
            // has failed.
            FileUtils.writeBytes(new File(folder, "lanviza-events." + token + ".1"),
                    "[{\"screen\":\"map\"}]".getBytes(StandardCharsets.UTF_8));
            BackgroundUploader events = new BackgroundUploader(context, session);
            events.scheduleUpload();
            waitFor(() -> events.isFailed() || folder.list((dir, name) -> name.startsWith("lanviza-events")).length == 0);
            System.out.println("events: " + (events.isFailed() ? "refused" : "sent; the server keeps "
                    + backend.lanviza().events().get(token) + " for the session"));
        } finally {
            backend.stop();
        }
    }
}
