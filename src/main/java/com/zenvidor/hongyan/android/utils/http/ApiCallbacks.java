/*
 * Each request runs in two hops. execute, on the caller's thread, copies the params and adds the
 * uid. A shared cached pool then does the HTTP POST and JSON decoding, and deliver posts the
 * outcome to the main looper. RequestManager holds the request from initRequest until that
 * main-thread step, so cancelAll there sets cancelled and the callback is then skipped. running is
 * true from execute until the same step.
 */
package com.zenvidor.hongyan.android.utils.http;

import android.os.Handler;
import android.os.Looper;

import com.zenvidor.hongyan.android.R;
import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.account.AccountManager;
import com.zenvidor.hongyan.android.request.RequestManager;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Base of the app's requests. execute() posts getParams() (and the signed-in uid) to the url off
 * the main thread. The backend answers {"code":0,"msg":"","data":{...}}: code 0 hands data to
 * parse() and its result to onSuccess, any other code reaches the error path as ApiError(code,
 * msg). The callback runs on the main thread.
 */
public abstract class ApiCallbacks {

    /**
     * The cached pool starts a thread for each concurrent request and reuses idle ones. It is
     * shared by every request.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * A handler on the main looper, so callbacks run on the UI thread whichever pool thread
     * finished the work.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private final String url;
    private final ResultCallback callback;
    /**
     * Both flags are volatile, so a write made on one thread, such as cancel called from
     * elsewhere, is seen by the main-thread delivery step.
     */
    private volatile boolean running;
    private volatile boolean cancelled;

    public ApiCallbacks(String url, ResultCallback<?> callback) {
        this.url = url;
        this.callback = callback;
    }

    /**
     * Subclasses override this to supply form fields. The default sends only the uid, and only
     * when the user is signed in.
     */
    public Map<String, String> getParams() {
        return new HashMap<>();
    }

    /**
     * Turns the answer's data into the callback's result. The default hands on the data itself.
     */
    public Object parse(JSONObject response) throws JSONException, IllegalStateException {
        return response;
    }

    /**
     * Readies the request to be sent: it may be cancelled again, and RequestManager holds it.
     */
    protected void initRequest() {
        cancelled = false;
        RequestManager.getInstance().add(this);
    }

    public boolean isRunning() {
        return running;
    }

    public void cancel() {
        cancelled = true;
    }

    public void execute() {
        running = true;
        initRequest();
        // Copying keeps the map from getParams free of the uid added next.
        final Map<String, String> params = new HashMap<>(getParams());
        if (AccountManager.getInstance().isLoggedIn()) {
            // A signed-in user's uid replaces any "uid" the subclass supplied.
            params.put("uid", AccountManager.getInstance().getUser().getUid());
        }
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                Object result = null;
                ApiError error = null;
                try {
                    JSONObject answer = new JSONObject(post(params));
                    // A missing code reads as -1, so the answer takes the error path.
                    int code = answer.optInt("code", -1);
                    if (code != 0) {
                        error = new ApiError(code, answer.optString("msg"));
                    } else {
                        // optJSONObject gives null when data is absent or not an object, so parse
                        // must accept null. The default parse then hands null to onSuccess.
                        result = parse(answer.optJSONObject("data"));
                    }
                } catch (IOException e) {
                    // Connection failures, timeouts and HTTP error statuses all arrive as
                    // IOException and are shown with the app's generic network message.
                    error = new ApiError(ApiError.NETWORK, sfApplication.getAppContext().getString(R.string.network_unknow_error));
                } catch (JSONException | RuntimeException e) {
                    // Malformed JSON and any runtime failure in parse also become a NETWORK error,
                    // carrying the exception text. String.valueOf turns a null message into
                    // "null".
                    error = new ApiError(ApiError.NETWORK, String.valueOf(e.getMessage()));
                }
                // Reached after success and after either caught failure, so the main-thread
                // cleanup runs in those cases.
                deliver(result, error);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void deliver(final Object result, final ApiError error) {
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                // Cleanup comes before the cancel check, so even a cancelled request leaves
                // RequestManager and stops counting as running.
                running = false;
                RequestManager.getInstance().remove(ApiCallbacks.this);
                // A null callback is accepted and simply receives nothing.
                if (cancelled || callback == null) {
                    return;
                }
                if (error != null) {
                    callback.onError(error);
                } else {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Builds a form-encoded body, writes it and reads the whole reply as UTF-8. For example, {a=1,
     * b=x y} gives a=1&b=x+y, in HashMap iteration order.
     */
    private String post(Map<String, String> params) throws IOException {
        StringBuilder body = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (body.length() > 0) {
                body.append('&');
            }
            body.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            // The limits are 10 s to connect and 10 s per read. Exceeding either throws an
            // IOException, which is handled as a network error.
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            // setDoOutput makes the connection send a body, which turns the request into a POST.
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(body.toString().getBytes("UTF-8"));
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // read blocks until at least one byte arrives and returns -1 at end of stream, so
                // the > 0 test ends the loop only at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    bytes.write(buffer, 0, n);
                }
                return bytes.toString("UTF-8");
            }
        } finally {
            // Runs on success and failure alike, releasing the connection.
            connection.disconnect();
        }
    }

    /**
     * A request's result. Callers handle errors in onError or in onFailure; onError hands on to
     * onFailure unless it is overridden.
     */
    public abstract static class ResultCallback<T> {

        public abstract void onSuccess(T data);

        /**
         * Because of this default routing, a subclass that overrides only onFailure still sees
         * every error.
         */
        public void onError(ApiError error) {
            onFailure(error);
        }

        /**
         * Empty by default, so errors are dropped unless one of the two methods is overridden.
         */
        public void onFailure(ApiError error) {
        }
    }
}
