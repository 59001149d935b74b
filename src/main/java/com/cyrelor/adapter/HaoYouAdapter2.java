/*
 * Lists friend groups, choosing each row's icon by exact match on the group name. Tapping a row
 * starts GroupActivity2 and hands it that group's U_Friend data as the "json" extra, together with
 * the ID given to the constructor.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.tab2_framg.GroupActivity2;

import java.util.List;

/**
 * 货源二级目录
 *
 */
public class HaoYouAdapter2 extends BaseAdapter {
	private Context context;
	private LayoutInflater li;
	private List<GetHaoYou> GroupList;
	private String[] array = new String[] { "添加分组", "删除分组" };
	private int UserId;
	private EditText editText;
	private int ID;
	public HaoYouAdapter2(Context context, List<GetHaoYou> GroupList,int UserId,int ID) {
		super();
		this.context = context;
		this.GroupList = GroupList;
		li = LayoutInflater.from(context);
		this.UserId=UserId;
		this.ID=ID;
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
	public View getView(final int position, View convertView, ViewGroup parent) {

		MyHolder mh = null;
		if (convertView == null) {
			mh = new MyHolder();
			convertView = li.inflate(R.layout.listview_haoyou_title, null);
			mh.iv = (ImageView) convertView
					.findViewById(R.id.Group_groupImage);
			mh.tv = (TextView) convertView.findViewById(R.id.Group_groupText);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}
		// Two exact names get their own icons and any other name gets the default head; GroupName
		// must be non-null here because equals is called on it.
		if (GroupList.get(position).GroupName.equals("我的车源")) {
			mh.iv.setBackgroundResource(R.drawable.index_car);
		} else if (GroupList.get(position).GroupName.equals("我的货源")) {
			mh.iv.setBackgroundResource(R.drawable.index_goods);
		} else {
			mh.iv.setBackgroundResource(R.drawable.my_head);
		}

		mh.tv.setText(GroupList.get(position).GroupName);
		
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent();
				intent.setClass(context, GroupActivity2.class);
				// U_Friend must be non-null, since toString is called on it; the child activity
				// receives it as the "json" string.
				intent.putExtra("json", GroupList.get(position).U_Friend.toString());
				// Every row sends the same ID, the value given to the constructor.
				intent.putExtra("ID", ID);
				context.startActivity(intent);
		}
		});

	return convertView;
}

	private class MyHolder {
		private ImageView iv;
		private TextView tv;

	}
}
