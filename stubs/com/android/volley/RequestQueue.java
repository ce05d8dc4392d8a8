// Stand-in for Volley, written for the members this app calls.
package com.android.volley;

import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ConnectException;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

/** Runs each request with HttpURLConnection on a background thread and answers on the main thread. */
public class RequestQueue {

    private static final AtomicInteger IN_FLIGHT = new AtomicInteger();

    private static final Executor EXECUTOR = Executors.newFixedThreadPool(4, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread thread = new Thread(r, "volley-stand-in");
            thread.setDaemon(true);
            return thread;
        }
    });

    /** Requests added and not yet answered on the main thread. */
    public static int inFlight() {
        return IN_FLIGHT.get();
    }

    private volatile boolean stopped;

    /** Stops the queue: requests added after this, and answers not yet handed on, are dropped. */
    public void stop() {
        stopped = true;
    }

    /**
     * Volley's add returns the request. This one returns nothing, and it has no cache, retries or
     * merging of duplicate requests.
     */
    public <T> void add(final Request<T> request) {
        if (stopped) {
            return;
        }
        IN_FLIGHT.incrementAndGet();
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                T result = null;
                VolleyError error = null;
                try {
                    result = perform(request);
                } catch (VolleyError e) {
                    error = e;
                } catch (SocketTimeoutException e) {
                    error = new TimeoutError(e);
                } catch (UnknownHostException | ConnectException e) {
                    error = new NoConnectionError(e);
                } catch (IOException e) {
                    error = new NetworkError(e);
                } catch (RuntimeException e) {
                    e.printStackTrace();
                    error = new VolleyError(null, e);
                }
                deliver(request, result, error);
            }
        });
    }

    private static <T> T perform(Request<T> request) throws IOException, VolleyError {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // The timeouts are a fixed 10 seconds with a single try, whereas Volley takes both the
        // timeout and the retries from each request's RetryPolicy.
        connection.setConnectTimeout(10000);
        connection.setReadTimeout(10000);
        for (Map.Entry<String, String> header : request.getHeaders().entrySet()) {
            connection.setRequestProperty(header.getKey(), header.getValue());
        }
        if (request.method == Request.Method.POST) {
            StringBuilder body = new StringBuilder();
            for (Map.Entry<String, String> param : request.getParams().entrySet()) {
                if (body.length() > 0) {
                    body.append('&');
                }
                body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                        .append(URLEncoder.encode(param.getValue(), "UTF-8"));
            }
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            OutputStream out = connection.getOutputStream();
            out.write(body.toString().getBytes("UTF-8"));
            out.close();
        }
        int status = connection.getResponseCode();
        byte[] data = read(status >= 400 ? connection.getErrorStream() : connection.getInputStream());
        // Every status outside 2xx becomes ServerError here, while Volley raises AuthFailureError
        // for 401 and 403.
        if (status < 200 || status > 299) {
            throw new ServerError(new NetworkResponse(status, data));
        }
        return request.parse(data, connection.getContentType());
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        if (in != null) {
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) != -1; ) {
                bytes.write(buffer, 0, n);
            }
            in.close();
        }
        return bytes.toByteArray();
    }

    private <T> void deliver(final Request<T> request, final T result, final VolleyError error) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (stopped) {
                        return;
                    } else if (error == null) {
                        request.listener.onResponse(false, result);
                    } else if (request.errorListener != null) {
                        request.errorListener.onErrorResponse(error);
                    }
                } finally {
                    IN_FLIGHT.decrementAndGet();
                }
            }
        });
    }
}
