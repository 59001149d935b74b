/*
 * Lists friend groups, each row showing the same delete icon and the group's name. A tap on any
 * row at once posts the fixed UserId and that row's GroupID to the delete-friend-group endpoint.
 * The row is removed from the shared list and the rows redrawn only when the reply's result is
 * "success" and its Msg matches one exact text; every other reply just shows its Msg.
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
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;

/**
 * 好友列表底层适配器
 *
 */
public class HaoYouAdapter extends BaseAdapter{
	private Context context;
	private LayoutInflater li;
	private List<GetHaoYou> GroupList;
	/**
	 * This is fixed at construction and sent, turned into a String, with every delete request.
	 */
	private int UserId;
	public HaoYouAdapter(Context context, List<GetHaoYou> GroupList,int UserId) {
		super();
		this.context = context;
		// This is the caller's own list object, so a successful delete removes the group from it
		// as well.
		this.GroupList = GroupList;
		li= LayoutInflater.from(context);
		this.UserId=UserId;
	}
	
	@Override
	public int getCount() {
		return GroupList.size();
	}

	@Override
	public Object getItem(int position) {
		return GroupList.get(position);
	}
	
	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView,
			ViewGroup parent) {
		
		MyHolder mh=null;
		if (convertView==null) {
			mh=new MyHolder();
			convertView=li.inflate(R.layout.listview_haoyou_title, null);
			mh.iv=(ImageView) convertView.findViewById(R.id.Group_groupImage);
			mh.tv=(TextView) convertView.findViewById(R.id.Group_groupText);
			convertView.setTag(mh);
		}else{
			mh= (MyHolder) convertView.getTag();
		}
		// Every row gets the same delete drawable, whatever the group.
		mh.iv.setBackgroundResource(R.drawable.haoyou_shanchu);

		mh.tv.setText(GroupList.get(position).GroupName);
		// The whole row acts as the delete button, and there is no confirmation step before the
		// request goes out.
		convertView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The group is captured before the asynchronous post, so the handler removes this
				// object even if positions have changed by then.
				final GetHaoYou group = GroupList.get(position);
				RequestParams params=new RequestParams();
				params.put("UserId", String.valueOf(UserId));
				params.put("GroupID", GroupList.get(position).GroupID);
				HttpUtils.getInstance().post(Constant.deleteFriendGroup, params, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody!=null) {
							String str=new String(responseBody);
							BaseJavaBean bjb=GsonUtils.getInstance().fromJson(str,BaseJavaBean.class);
							if (bjb.result.equals("success")) {
								// Removal needs both the success result and this exact message
								// text; a success reply with any other wording only shows a toast
								// and keeps the row.
								if (bjb.Msg.equals("删除好友分组成功！")) {
									ToastUtil.showToast(context, bjb.Msg);
									GroupList.remove(group);
									HaoYouAdapter.this.notifyDataSetChanged();
								}else{
									ToastUtil.showToast(context, bjb.Msg);
								}
							}else{
								ToastUtil.showToast(context, bjb.Msg);
							}
						}
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
							Throwable error) {
				// On a network failure a toast is shown and the list is left untouched.
				ToastUtil.showToast(context, "链接错误");
					}
				});
			}
		});
		
		return convertView;
	}
	
	private class MyHolder{
		private ImageView iv;
		private TextView tv;
	
	}
}
