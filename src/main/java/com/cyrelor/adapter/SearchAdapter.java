/*
 * Lists users found by a friend search. Tapping a row posts a friend request from myuserid to that
 * row's UserId at FriendNoticAdd, then toasts the server's Msg. Rows reuse views through a holder,
 * and the click listener is replaced on every bind, so a recycled row always sends its request for
 * the user it now shows. The request runs on the shared HttpUtils client and does not change the
 * list.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.BaseJavaBean;
import com.cyrelor.javabean.SearchJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 搜索好友结果：点击一行向该用户发送好友申请。
 */
public class SearchAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<SearchJavaBean> list;
	private Context context;
	private int myuserid;

	public SearchAdapter(Context context, List<SearchJavaBean> list, int myuserid) {
		li = LayoutInflater.from(context);
		this.context = context;
		this.list = list;
		this.myuserid = myuserid;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		MyHolder mh;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.haoyou_search, parent, false);
			mh.iv = (ImageView) convertView.findViewById(R.id.search_lv_image);
			mh.tv = (TextView) convertView.findViewById(R.id.search_lv_text);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		mh.tv.setText(list.get(position).UserName);
		// An empty Picture falls back to the bundled head image; otherwise the relative path is
		// joined to Constant.mURL.
		if (list.get(position).Picture.equals("")) {
			mh.iv.setImageResource(R.drawable.my_head);
		} else {
			ImageLoader.getInstance().displayImage(
					Constant.mURL + list.get(position).Picture, mh.iv);
		}
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				RequestParams params = new RequestParams();
				// sqid carries this user's id and jsid the tapped user's. Every tap posts again,
				// so repeated taps send repeated requests.
				params.put("sqid", myuserid);
				params.put("jsid", list.get(position).UserId);
				HttpUtils.getInstance().post(Constant.FriendNoticAdd, params,
						new AsyncHttpResponseHandler() {

							@Override
							public void onSuccess(int statusCode, Header[] headers,
									byte[] responseBody) {
								// A success with no body shows nothing; otherwise the reply is
								// read as BaseJavaBean and its Msg is toasted as it is.
								if (responseBody != null) {
									BaseJavaBean base = GsonUtils.getInstance()
											.fromJson(new String(responseBody),
													BaseJavaBean.class);
									ToastUtil.showToast(context, base.Msg);
								}
							}

							@Override
							public void onFailure(int statusCode, Header[] headers,
									byte[] responseBody, Throwable error) {
								// Every failure, whatever its status code, shows the same network
								// hint.
								ToastUtil.showToast(context, "检查网络");
							}
						});
			}
		});
		return convertView;
	}

	private class MyHolder {
		private ImageView iv;
		private TextView tv;
	}
}
