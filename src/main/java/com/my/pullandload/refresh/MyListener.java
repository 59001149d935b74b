/*
 * Stands in for real refresh and load work: each callback posts a delayed message, and one second
 * later its handler tells the layout the refresh or load finished with status 0. A finished load
 * also sends message 1 to the handler given to the constructor.
 */
package com.my.pullandload.refresh;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

@SuppressLint("HandlerLeak")
public class MyListener implements PullToRefreshLayout.OnRefreshListener {
    private Handler mHandler;
    public MyListener(Handler handler){
        mHandler = handler;
    }
    @Override
    public void onRefresh(final PullToRefreshLayout pullToRefreshLayout) {
        // 下拉刷新操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件刷新完毕了哦！
                pullToRefreshLayout.refreshFinish(0);
            }
        }.sendEmptyMessageDelayed(0, 1000);
    }

    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
                // The owner's handler gets message 1 only after loadmoreFinish has been called on
                // the layout.
                mHandler.sendEmptyMessage(1);
            }
        }.sendEmptyMessageDelayed(0, 1000);

    }

}
