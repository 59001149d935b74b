/*
 * Pull-to-refresh callbacks that wait one second and then tell the layout the refresh or load has
 * finished. After a load-more, it also sends message code 9 to the handler given to the
 * constructor.
 */
package test.pinnedheaderlistview.demo;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.os.Message;

import com.my.pullandload.refresh.PullToRefreshLayout;

@SuppressLint("HandlerLeak")
public class MyListener implements PullToRefreshLayout.OnRefreshListener {

    /**
     * Caller's handler; it receives only the what=9 message sent after each load-more completes.
     */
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

    /**
     * The anonymous Handler binds to the Looper of the thread that calls onLoadMore, so the
     * delayed callback runs on that thread one second later.
     */
    @Override
    public void onLoadMore(final PullToRefreshLayout pullToRefreshLayout) {
        // 加载操作
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // 千万别忘了告诉控件加载完毕了哦！
                pullToRefreshLayout.loadmoreFinish(0);
                // Sent after loadmoreFinish, so the caller is notified only once the layout has
                // been told the load ended; mHandler must be non-null here.
                mHandler.sendEmptyMessage(9);
            }
        }.sendEmptyMessageDelayed(0, 1000);

    }



}
