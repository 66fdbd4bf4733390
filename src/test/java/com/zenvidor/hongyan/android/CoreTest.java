/*
 * Checks how ApiCallbacks reports back from the test server, through one helper that records a
 * failure and flags any answer in instance fields. One test waits for the answer to an unknown
 * path and checks the error's code and message. The other cancels every request through
 * RequestManager right after executing, then checks that no failure was reported.
 */
package com.zenvidor.hongyan.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.request.RequestManager;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiError;

import org.junit.Test;

public class CoreTest extends RobolectricBase {

    private ApiError failure;
    private boolean answered;

    /**
     * Both callbacks set answered, so waitFor ends on success and failure alike; the trailing
     * braces make an anonymous subclass of ApiCallbacks.
     */
    private ApiCallbacks request(String path) {
        return new ApiCallbacks(ApiUrls.getUrl(path), new ApiCallbacks.ResultCallback<Object>() {
            @Override
            public void onSuccess(Object data) {
                answered = true;
            }

            @Override
            public void onFailure(ApiError error) {
                failure = error;
                answered = true;
            }
        }) {
        };
    }

    @Test
    public void answerWithCodeReachesTheErrorPath() throws Exception {
        request("no/such/path").execute();
        waitFor(() -> answered);
        assertEquals(404, failure.getCode());
        assertEquals("no such endpoint: no/such/path", failure.getMessage());
    }

    @Test
    public void cancelledRequestCallsNothingBack() throws Exception {
        ApiCallbacks request = request("no/such/path");
        request.execute();
        // The cancel comes straight after execute, before any looper idling, so the answer can't
        // have been delivered yet.
        RequestManager.getInstance().cancelAll();
        // waitFor idles the main looper while it polls, so failure is read only after the request
        // has stopped running.
        waitFor(() -> !request.isRunning());
        assertNull(failure);
    }
}
