package com.melrevo.ptindru;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.loopj.android.http.AsyncHttpResponseHandler;
import com.sun.net.httpserver.HttpServer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

/** Test helper: answers on 127.0.0.1:8080 by the path's last part and records every request. */
public class TestServer implements AutoCloseable {
    /**
     * The HTTP library posts its answers through a weak reference to the response handler, which
     * a garbage collection may clear before the main looper runs them: tests keep every handler.
     * Use with instrumentedPackages = "com.loopj.android.http".
     */
    @Implements(AsyncHttpResponseHandler.class)
    public static class KeepResponders {
        static final List<Object> kept = new CopyOnWriteArrayList<>();
        @RealObject
        AsyncHttpResponseHandler real;

        @Implementation
        protected void __constructor__() {
            kept.add(real);
            Shadow.invokeConstructor(AsyncHttpResponseHandler.class, real);
        }
    }

    public final Map<String, String> answers = new ConcurrentHashMap<>();
    private final Map<String, Integer> calls = new ConcurrentHashMap<>();
    /** Each request as "path?query" followed, for a body, by " " and the body. */
    public final List<String> requests = new CopyOnWriteArrayList<>();
    private final HttpServer server;

    public TestServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", ex -> {
            String path = ex.getRequestURI().getPath();
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            String query = ex.getRequestURI().getRawQuery();
            requests.add(path + (query == null ? "" : "?" + query) + (body.isEmpty() ? "" : " " + body));
            String name = path.substring(path.lastIndexOf('/') + 1), answer = answers.get(name);
            if (answer != null) { // answers split by new lines are given in turn, the last one again and again
                String[] turns = answer.split("\n");
                answer = turns[Math.min(calls.merge(name, 1, Integer::sum) - 1, turns.length - 1)];
            }
            if ("404".equals(answer))
                answer = null;
            byte[] bytes = (answer == null ? "" : answer).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    @Override
    public void close() {
        server.stop(0);
    }

    /** Runs the main looper until the condition holds, or fails after ten seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > deadline)
                throw new AssertionError("condition not met in time");
            Thread.sleep(10);
        }
    }
}
