/*
 * Runs the app's async tasks against a local com.sun HttpServer on a free port. The first test
 * answers every request with an empty body and counts the requests: PostAsyncTask must keep asking
 * until its progress dialog is cancelled, then stop. The second test serves an HTML page instead
 * of JSON, and ViewAllInvitationsAsyncTask must pass null to its handler.
 */
package com.k2b.smartshare.asynctasks;

import static com.k2b.smartshare.TestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import org.json.JSONStringer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.k2b.smartshare.AppTestRunner;
import com.k2b.smartshare.model.PostRequestParameters;
import com.sun.net.httpserver.HttpServer;

/**
 * The tasks' request loop: a body that parses to nothing is asked for again, until the user cancels;
 * a body that is not the expected JSON ends the task with null for the handler.
 */
@RunWith(AppTestRunner.class)
public class PostAsyncTaskTest {

    @Test
    public void cancellingTheDialogEndsTheRequestsForAnEmptyBody() throws Exception {
        AtomicInteger requests = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back through getAddress to build
        // the task's URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            // A length of -1 sends a 200 with no body at all, the empty answer the task repeats
            // its request on.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            PostRequestParameters body = new PostRequestParameters();
            body.jsonStringer = new JSONStringer().object().key("consumerId").value(1).endObject();
            new PostAsyncTask(activity, new Handler(), body,
                    "http://localhost:" + server.getAddress().getPort() + "/services/consumer/status").execute();
            // Waits up to ten seconds for at least three requests. Reaching three shows the task
            // repeats rather than stopping after one empty answer.
            long end = System.currentTimeMillis() + 10000;
            while (requests.get() < 3 && System.currentTimeMillis() < end) {
                Thread.sleep(10);
            }
            assertTrue(requests.get() >= 3);

            // Cancelling the latest dialog and idling the main looper delivers the cancel. The
            // first 500 ms pause lets any request already under way finish.
            ShadowDialog.getLatestDialog().cancel();
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(500);
            // The count taken after that pause must not grow over the next 500 ms, so no request
            // starts after the cancel.
            int afterCancel = requests.get();
            Thread.sleep(500);
            assertEquals(afterCancel, requests.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void aPageThatIsNotJsonEndsTheInvitationsWithNull() throws Exception {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // A 200 reply whose body is an HTML sign-in page, text that does not parse as the
            // expected JSON.
            byte[] page = "<html><body>Sign in to this network</body></html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, page.length);
            exchange.getResponseBody().write(page);
            exchange.close();
        });
        server.start();
        try {
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            List<Object> answers = new ArrayList<>();
            // The anonymous Handler records message.obj from each message the task sends.
            new ViewAllInvitationsAsyncTask(activity, new Handler() {
                @Override
                public void handleMessage(Message message) {
                    answers.add(message.obj);
                }
            }, "http://localhost:" + server.getAddress().getPort() + "/services/invitations").execute();
            // waitUntil polls until the handler has run; the first answer recorded must then be
            // null.
            waitUntil("the handler's answer", () -> !answers.isEmpty());
            assertNull(answers.get(0));
        } finally {
            server.stop(0);
        }
    }
}
