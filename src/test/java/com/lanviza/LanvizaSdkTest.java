/*
 * Checks the LanviZa SDK's calls against the backend rule's server, with each test getting a fresh
 * Session for APP_ID and the app's files folder. startedSession asks the server for an anonymous
 * session and returns its token, which the upload test sets on the session config. The tests cover
 * feedback saving and sending, and the distribution status for a known and an unknown key. They
 * also cover file upload with a name cleanup and a size limit, and background upload of recorded
 * events, both from an anonymous session and from an unknown app.
 */
package com.lanviza;

import static com.melrivio.carshare.Phone.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.lanviza.distribution.HttpDistributionService;
import com.lanviza.events.MetaEvent;
import com.lanviza.feedback.FeedbackManager;
import com.lanviza.library.http.HttpResponseHandler;
import com.lanviza.library.http.RequestParams;
import com.lanviza.network.api.UploadClient;
import com.lanviza.server.ServerInfo;
import com.lanviza.session.Session;
import com.lanviza.upload.FileUploader;
import com.lanviza.upload2.BackgroundUploader;
import com.lanviza.utils.io.FileUtils;
import com.melrivio.carshare.BackendRule;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import stubs.backend.BackendServer;

/** The LanviZa SDK's public calls against the LanviZa server's stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LanvizaSdkTest {
    @Rule
    public final BackendRule backend = new BackendRule();
    /**
     * Shared by each session's server info and by the anonymous session request.
     */
    private static final String APP_ID = "a1b2-c3d4-e5f6-a7b8";
    private Session session;
    private File dir;

    @Before
    public void startServer() throws Exception {
        // Rebuilt before each test, so no test sees another's token or event queue.
        session = new Session("lvz-carshare-key", "device-1", new ServerInfo(backend.server.url("lanviza/"), APP_ID));
        dir = RuntimeEnvironment.getApplication().getFilesDir();
    }


    /** A session started on the server, as an anonymous one is. */
    private String startedSession() throws Exception {
        CompletableFuture<String> token = new CompletableFuture<>();
        RequestParams params = new RequestParams();
        params.put("appId", APP_ID);
        // Only onSuccess completes the future; if the server refuses, get ends in a
        // TimeoutException after 5 seconds.
        session.getConfig().getUploadClient().startAnonymousSession(params, new HttpResponseHandler() {
            @Override
            public void onSuccess(String content) {
                token.complete(content);
            }
        });
        return new JSONObject(token.get(5, TimeUnit.SECONDS)).getString("sessionToken");
    }

    @Test
    public void aFeedbackIsSavedCountedAndSentWithItsScreenshotThenDeleted() throws Exception {
        FeedbackManager.saveFeedback(Map.of("sessionToken", "t-1", "message", "The map froze"), new byte[]{1, 2, 3}, dir.getPath());
        // One feedback is counted but two files are listed: its data and its screenshot.
        assertEquals(1, FeedbackManager.countFeedbackFiles(dir.getPath()));
        assertEquals(2, FeedbackManager.listFeedbackFiles(dir.getPath()).length);

        FeedbackManager.sendFeedback(dir.getPath(), session.getConfig().getUploadClient());
        // The wait ends once sending has deleted both files; the server then holds the message and
        // the screenshot as separate byte parts.
        waitFor(() -> FeedbackManager.listFeedbackFiles(dir.getPath()) == null);
        Map<String, byte[]> received = backend.server.lanviza().feedback().get(0);
        assertEquals("The map froze", new String(received.get("message"), StandardCharsets.UTF_8));
        assertArrayEquals(new byte[]{1, 2, 3}, received.get("screenshot"));
    }

    @Test
    public void theUpdateCheckTellsADistributedAppItsNewBuildAndAnUnknownOneNothing() throws Exception {
        CompletableFuture<DistributionStatus> known = new CompletableFuture<>();
        new HttpDistributionService(session, session.getConfig().getUploadClient()).checkStatus("t-1", known::complete);
        DistributionStatus status = known.get(5, TimeUnit.SECONDS);
        assertTrue(status.isEnabled());
        assertTrue(status.isAutoUpdateAvailable());
        // A known key is distributed and is offered the server's web/download address as the new
        // build.
        assertEquals(backend.server.url("web/download"), status.getAutoUpdateDownloadUrl());

        Session unknown = new Session("other-key", "device-1", new ServerInfo(backend.server.url("lanviza/"), APP_ID));
        CompletableFuture<DistributionStatus> refused = new CompletableFuture<>();
        // The same server with another key reports the app as not distributed.
        new HttpDistributionService(unknown, unknown.getConfig().getUploadClient()).checkStatus("t-1", refused::complete);
        assertFalse(refused.get(5, TimeUnit.SECONDS).isEnabled());
    }

    @Test
    public void aFileIsUploadedForTheSessionAndOneOverItsSizeLimitIsNot() throws Exception {
        String token = startedSession();
        session.getConfig().setSessionToken(token);
        // The colon is dropped from the uploaded name, so the server stores the file as
        // triplog.txt.
        File log = new File(dir, "trip:log.txt");
        FileUtils.writeBytes(log, "started".getBytes(StandardCharsets.UTF_8));
        File video = new File(dir, "video.mp4");
        try (RandomAccessFile big = new RandomAccessFile(video, "rw")) {
            // Sets the length to 16 × 1024 × 1024 = 16777216 bytes without writing data. The video
            // is uploaded first so that, had it gone through, its event would head the queue.
            big.setLength(16L * 1024 * 1024);
        }
        FileUploader uploader = new FileUploader(session);
        uploader.onStart(RuntimeEnvironment.getApplication(), session.getMetadata());
        uploader.onResume();
        uploader.upload(video);
        uploader.upload(log);

        waitFor(() -> !session.getEventQueue().isEmpty());
        MetaEvent uploaded = session.getEventQueue().peek();
        assertEquals(backend.server.url("lanviza/files/" + token + "/triplog.txt"), uploaded.args.get("url"));
        assertArrayEquals("started".getBytes(StandardCharsets.UTF_8), backend.server.lanviza().file(token, "triplog.txt"));
        assertNull(backend.server.lanviza().file(token, "video.mp4"));
        // Only the log's upload produced an event; the oversized video left neither a file on the
        // server nor an event.
        assertEquals(1, session.getEventQueue().size());
    }

    @Test
    public void anAnonymousSessionsEventsAreSentUnderItsNewTokenAndAnUnknownAppsAreDropped() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Named as an anonymous session's events from 60000 ms, one minute, before now.
        File events = new File(dir, "lanviza-events.anonymous-" + (System.currentTimeMillis() - 60000) + ".1");
        FileUtils.writeBytes(events, "[{\"screen\":\"map\"}]".getBytes(StandardCharsets.UTF_8));
        BackgroundUploader uploader = new BackgroundUploader(context, session);
        uploader.scheduleUpload();
        waitFor(() -> dir.list((d, name) -> name.startsWith("lanviza-events")).length == 0);
        // Events are keyed by the generated session token, so only the values are compared: one
        // session holding the one JSON batch.
        assertEquals(List.of(List.of("[{\"screen\":\"map\"}]")), List.copyOf(backend.server.lanviza().events().values()));

        FileUtils.writeBytes(events, "[{\"screen\":\"menu\"}]".getBytes(StandardCharsets.UTF_8));
        // The same key, but under an app id the server does not know.
        Session unknown = new Session("lvz-carshare-key", "device-1", new ServerInfo(backend.server.url("lanviza/"), "ffff-ffff-ffff-ffff"));
        BackgroundUploader dropped = new BackgroundUploader(context, unknown);
        dropped.scheduleUpload();
        waitFor(dropped::isFailed);
        // The file is deleted even though the upload failed, and the server still holds only the
        // first session's events.
        assertFalse(events.exists());
        assertEquals(1, backend.server.lanviza().events().size());
    }
}
