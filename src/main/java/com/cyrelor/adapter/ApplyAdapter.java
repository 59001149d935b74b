/*
 * Binds a list of Apply records to rows that show each record's ShenQingText beside two buttons,
 * reusing inflated rows through a MyHolder kept as the row view's tag. Button clicks go to the
 * CallBack given at construction: the first button calls OnClick and the second calls OnClicks.
 * Each button carries its row position as its tag, so the receiver can find the record.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.javabean.Apply;

import java.util.List;

public class ApplyAdapter extends BaseAdapter {
	private LayoutInflater li;
	private List<Apply> list;
	private Context context;
	/**
	 * Receives every button click from every row; the adapter keeps no click state of its own.
	 */
	private CallBack mCallBack;
	
	public ApplyAdapter(Context context,List<Apply> list,CallBack callBack) {
		li = LayoutInflater.from(context);
		this.list = list;
		this.context=context;
		mCallBack=callBack;
	}
	
	/**
	 * Swaps the backing list without calling notifyDataSetChanged, so the caller must trigger the
	 * refresh itself.
	 */
	public void setData(List<Apply> itemsList){
		list=itemsList;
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
		if(convertView == null){
			mh = new MyHolder();
			// Passing the parent with attachToRoot false gives the row the parent's layout params
			// without adding it; the ListView adds it.
			convertView = li.inflate(R.layout.apply, parent, false);
			mh.tv = (TextView)convertView.findViewById(R.id.apply_text);
			mh.bt1 = (Button)convertView.findViewById(R.id.apply_button1);
			mh.bt2 = (Button)convertView.findViewById(R.id.apply_button2);
			convertView.setTag(mh);
		}else{
			mh = (MyHolder)convertView.getTag();
		}
		
		mh.tv.setText(list.get(position).ShenQingText);
		mh.bt1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.OnClick(v);
			}
		});
		// The position is tagged again on every bind because a recycled button still holds the tag
		// of the row it showed before. A callback reads v.getTag() and gets, for example, 3 for
		// the fourth row.
		mh.bt1.setTag(position);
		mh.bt2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				mCallBack.OnClicks(v);
			}
		});
		mh.bt2.setTag(position);
		return convertView;
	}

	private class MyHolder {
		private TextView tv;
		private Button bt1;
		private Button bt2;
	}
	/**
	 * Both methods get the clicked Button, whose tag is the Integer row position.
	 */
	public interface CallBack{
		public void OnClick(View v);
		public void OnClicks(View v);
	}
}
