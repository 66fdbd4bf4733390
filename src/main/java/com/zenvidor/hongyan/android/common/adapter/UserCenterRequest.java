package com.zenvidor.hongyan.android.common.adapter;

import java.util.List;

/**
 * An adapter of a user's page that is handed the live shows to list.
 */
public interface UserCenterRequest<T> {

    void setLiveBeans(List<T> liveBeans);
}
