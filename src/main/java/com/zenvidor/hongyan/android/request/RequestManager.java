package com.zenvidor.hongyan.android.request;

import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.HashSet;
import java.util.Set;

/**
 * The requests in flight, so that a closing screen can drop their results.
 */
public class RequestManager {

    private static RequestManager instance;
    private final Set<ApiCallbacks> requests = new HashSet<>();

    public static RequestManager getInstance() {
        if (instance == null) {
            instance = new RequestManager();
        }
        return instance;
    }

    public synchronized void add(ApiCallbacks request) {
        requests.add(request);
    }

    public synchronized void remove(ApiCallbacks request) {
        requests.remove(request);
    }

    /**
     * Every request in flight is cancelled: its callback is not called.
     */
    public synchronized void cancelAll() {
        for (ApiCallbacks request : requests) {
            request.cancel();
        }
        requests.clear();
    }
}
