package com.zenvidor.hongyan.android.function.recommend;

import com.zenvidor.hongyan.android.application.sfApplication;
import com.zenvidor.hongyan.android.function.recommend.girl.bean.BeautyItemBean;
import com.zenvidor.hongyan.android.function.recommend.girl.request.RecommendListRequest;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks.ResultCallback;
import com.zenvidor.hongyan.android.utils.http.ApiError;

import java.util.ArrayList;
import java.util.List;

/**
 * The recommended girls loaded so far, a page at a time. Listeners get every item loaded so far
 * after each page, or the error of a page that failed.
 */
public class RecommendDataManager {

    public interface RecommendDataListener {
        void onDataLoaded(List<BeautyItemBean> output);

        void onDataError(ApiError error);
    }

    private static RecommendDataManager instance;

    private final sfApplication application = sfApplication.getInstance();
    private final List<RecommendDataListener> listeners = new ArrayList<>();
    private final List<BeautyItemBean> items = new ArrayList<>();
    private RecommendListRequest request;
    private int loadedPage;
    private boolean hasMore;

    /**
     * One per application: a new application starts with nothing loaded and no listeners.
     */
    public static RecommendDataManager getInstance() {
        if (instance == null || instance.application != sfApplication.getInstance()) {
            instance = new RecommendDataManager();
        }
        return instance;
    }

    public void addListener(RecommendDataListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(RecommendDataListener listener) {
        listeners.remove(listener);
    }

    /**
     * Loads the first page again; its items replace all loaded before.
     */
    public void refresh() {
        load(1);
    }

    /**
     * Starts loading the next page, unless the last one is loaded or a page is loading.
     *
     * @return whether it started
     */
    public boolean loadMore() {
        if (!hasMore || request.isRunning()) {
            return false;
        }
        load(loadedPage + 1);
        return true;
    }

    public boolean hasMore() {
        return hasMore;
    }

    private void load(final int page) {
        if (request != null) {
            // A page still loading would land on the wrong list.
            request.cancel();
        }
        request = new RecommendListRequest(page, new ResultCallback<List<BeautyItemBean>>() {
            @Override
            public void onSuccess(List<BeautyItemBean> data) {
                if (page == 1) {
                    items.clear();
                }
                items.addAll(data);
                loadedPage = page;
                hasMore = !request.isLastPage();
                for (RecommendDataListener listener : new ArrayList<>(listeners)) {
                    listener.onDataLoaded(items);
                }
            }

            @Override
            public void onError(ApiError error) {
                for (RecommendDataListener listener : new ArrayList<>(listeners)) {
                    listener.onDataError(error);
                }
            }
        });
        request.execute();
    }
}
