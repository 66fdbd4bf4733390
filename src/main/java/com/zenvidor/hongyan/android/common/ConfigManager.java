/*
 * Fetches the config from the backend and compares its text with the last one this manager saw,
 * then tells the callback whether it changed. getInstance replaces the manager when the
 * application object differs, which clears that memory.
 */
package com.zenvidor.hongyan.android.common;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import org.json.JSONObject;

/**
 * The remote config. loadConfig fetches it and tells whether it differs from the one loaded
 * before; the first load in an application always counts as changed.
 */
public class ConfigManager {

    public interface ConfigCallback {
        void onConfigChanged(JSONObject response);

        void onConfigUnchanged();
    }

    private static ConfigManager instance;

    private final sfApplication application = sfApplication.getInstance();
    private String lastConfig;

    public static ConfigManager getInstance() {
        // Rebuilds the manager when the application object has changed, so a new application
        // starts with lastConfig null and its first non-null config counts as changed.
        if (instance == null || instance.application != sfApplication.getInstance()) {
            instance = new ConfigManager();
        }
        return instance;
    }

    public void loadConfig(final ConfigCallback callback) {
        new ApiCallbacks(ApiUrls.getUrl("config"), new ApiCallbacks.ResultCallback<JSONObject>() {
            @Override
            public void onSuccess(JSONObject config) {
                // A null config reports unchanged and leaves lastConfig as it was.
                if (config == null || config.toString().equals(lastConfig)) {
                    callback.onConfigUnchanged();
                } else {
                    lastConfig = config.toString();
                    callback.onConfigChanged(config);
                }
            }
        }) {
        }.execute();
    }
}
