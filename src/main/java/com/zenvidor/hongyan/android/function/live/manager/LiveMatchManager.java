package com.zenvidor.hongyan.android.function.live.manager;

import com.zenvidor.hongyan.android.function.live.bean.LiveMatchBean;
import com.zenvidor.hongyan.android.function.live.request.LiveMatchRequest;
import com.zenvidor.hongyan.android.function.live.view.LiveContentView;
import com.zenvidor.hongyan.android.utils.http.ApiCallbacks;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * Hands the live slots their matches, each match to one slot, in the backend's order. It pages
 * through livematch/page PAGE_SIZE at a time and, once the next skip reaches the count that
 * LiveMatchCounter holds, starts again from the first match.
 */
public class LiveMatchManager {

    private static final int PAGE_SIZE = 3;
    private static final LiveMatchManager INSTANCE = new LiveMatchManager();

    private final LinkedList<LiveMatchBean> matches = new LinkedList<>();
    private final List<LiveContentView> waiting = new ArrayList<>();
    private LiveMatchRequest request;
    private int skip;

    public static LiveMatchManager getInstance() {
        return INSTANCE;
    }

    /**
     * A screen of slots showing matches of type begins (the live tab's is 2, the only one the
     * backend pages): the paging starts again from the first match.
     */
    public void setType(int type) {
        if (request != null) {
            request.cancel();
        }
        matches.clear();
        waiting.clear();
        skip = 0;
        request = new LiveMatchRequest("0", String.valueOf(PAGE_SIZE),
                new ApiCallbacks.ResultCallback<List<LiveMatchBean>>() {
                    @Override
                    public void onSuccess(List<LiveMatchBean> page) {
                        skip += PAGE_SIZE;
                        if (skip >= LiveMatchCounter.getInstance().getCount()) {
                            skip = 0;
                        }
                        matches.addAll(page);
                        while (!waiting.isEmpty() && !matches.isEmpty()) {
                            waiting.remove(0).setMatch(matches.poll());
                        }
                        if (!waiting.isEmpty() && LiveMatchCounter.getInstance().getCount() > 0) {
                            load();
                        }
                    }
                });
    }

    /**
     * Gives slot the next match: at once when one is at hand, else when the next page arrives.
     */
    public void take(LiveContentView slot) {
        if (!matches.isEmpty()) {
            slot.setMatch(matches.poll());
            return;
        }
        if (!waiting.contains(slot)) {
            waiting.add(slot);
        }
        if (!request.isRunning()) {
            load();
        }
    }

    public void cancel(LiveContentView slot) {
        waiting.remove(slot);
    }

    private void load() {
        request.setSkip(String.valueOf(skip));
        request.execute();
    }
}
