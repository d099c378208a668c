// Stand-in for Android-PullToRefresh's PullToRefreshBase: only its nested OnRefreshListener is used
// (FragHomePage implements it); no pull-to-refresh view is created by the app.
package com.handmark.pulltorefresh.library;

import android.view.View;

public abstract class PullToRefreshBase<T extends View> {

    public interface OnRefreshListener<V extends View> {
        void onRefresh(PullToRefreshBase<V> refreshView);
    }
}
