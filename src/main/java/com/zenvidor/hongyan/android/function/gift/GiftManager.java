/*
 * Keeps the gift catalog in one lazily made instance. loadGifts answers from the cached list when
 * one is held; otherwise it fetches gift/list, caches a successful answer and hands it on. getGift
 * searches only what is already cached.
 */
package com.zenvidor.hongyan.android.function.gift;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.zenvidor.hongyan.android.common.ApiUrls;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;
import com.zenvidor.hongyan.android.utils.http.ApiError;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The gift catalog, loaded from the server once and then answered from memory.
 */
public class GiftManager {

    private static GiftManager instance;
    private List<GiftBean> gifts;

    public interface GiftListCallback {
        void onGiftList(List<GiftBean> gifts);
    }

    public static GiftManager getInstance() {
        if (instance == null) {
            instance = new GiftManager();
        }
        return instance;
    }

    /**
     * Hands the catalog to callback; while it can't be loaded, an empty one.
     */
    public void loadGifts(final GiftListCallback callback) {
        // A non-null list, even an empty one from a successful load, counts as loaded, and the
        // server is not asked again.
        if (gifts != null) {
            callback.onGiftList(gifts);
            return;
        }
        new ApiCallbacks(ApiUrls.getUrl("gift/list"), new ApiCallbacks.ResultCallback<List<GiftBean>>() {
            @Override
            public void onSuccess(List<GiftBean> data) {
                // Cached before the callback runs, so calls made from inside it are answered from
                // memory.
                gifts = data;
                callback.onGiftList(data);
            }

            @Override
            public void onFailure(ApiError error) {
                // The failure gives the caller a fresh empty list but leaves gifts null, so the
                // next loadGifts asks the server again.
                callback.onGiftList(new ArrayList<GiftBean>());
            }
        }) {
            @Override
            public Object parse(JSONObject data) {
                // Only the answer's gifts array is mapped, into a list of GiftBean.
                return new Gson().fromJson(data.optJSONArray("gifts").toString(),
                        new TypeToken<List<GiftBean>>() {
                        }.getType());
            }
        }.execute();
    }

    /**
     * The loaded catalog's gift of that id, or null.
     */
    public GiftBean getGift(int id) {
        if (gifts != null) {
            // Scans in order and returns the first gift with that id; before any successful load
            // the result is always null.
            for (GiftBean gift : gifts) {
                if (gift.getId() == id) {
                    return gift;
                }
            }
        }
        return null;
    }
}
