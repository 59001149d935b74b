/*
 * Groups a list of friends by the first letter of each name's pinyin and shows one row per group:
 * a letter heading above a nested, non-scrolling list of that group's friends. The constructor
 * does all the grouping once through getDataList, so the adapter shows the list as it was at
 * construction. getView then binds each PanDuan group to a recycled row and builds a fresh
 * FriendLastAdapter for the nested list.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.tab2_framg.PanDuan;
import com.yy.utils.NoScrollListView;
import com.yy.utils.PinYin;

import java.util.ArrayList;
import java.util.List;

public class ShouZiMuAdapter extends BaseAdapter {

	/**
	 * Groups appear in the order their first letter first shows up in the input, not in
	 * alphabetical order. Only the constructor fills this list.
	 */
	private List<PanDuan> CharList = new ArrayList<PanDuan>();
	private String[] array = { "#", "A", "B", "C", "D", "E", "F", "G", "H",
			"I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U",
			"V", "W", "X", "Y", "Z" };

	private LayoutInflater li;
	private Context context;

	public ShouZiMuAdapter(Context context, List<Friends> list) {
		this.li = LayoutInflater.from(context);
		this.context = context;
		// 比对取出最终的集合
		this.CharList = getDataList(list);
	}

	/**
	 * 创建一个新的集合，遍历传过来的集合按首字母比较，首字母相同的加入已有分组，不同的新建分组
	 * 
	 * @param list
	 * @return 返回PanDuan类型的集合
	 */
	private List<PanDuan> getDataList(List<Friends> list) {
		List<PanDuan> ListData = new ArrayList<PanDuan>();
		// 进行遍历集合和筛选
		for (int i = 0; i < list.size(); i++) {
			// 创建1个布尔值来判断
			boolean addornot = false;
			PinYin.getInstance();
			// Takes the first character of the trimmed pinyin. If the pinyin is empty, substring
			// throws StringIndexOutOfBoundsException, so every FriendName must yield at least one
			// pinyin character.
			String szm = PinYin.getPinYin(list.get(i).FriendName)
					.trim().substring(0, 1);

			for (int j = 0; j < ListData.size(); j++) {
				// 取出集合里面的分组 比较 首字母相同
				PanDuan panduan = ListData.get(j);
				// The match is exact and case-sensitive, so each letter owns at most one group and
				// this loop matches at most once. For example, pinyin Wang, Li, Wu gives group W
				// [Wang, Wu] and then group L [Li].
				if (panduan.getShouZiMu().equals(szm)) {
					panduan.getFsList().add(list.get(i));
					addornot = true;
				}
			}

			if (!addornot) {
				PanDuan panduan = new PanDuan();
				panduan.setShouZiMu(szm);
				List<Friends> pan = new ArrayList<Friends>();
				pan.add(list.get(i));
				panduan.setFsList(pan);
				ListData.add(panduan);
			}
		}
		return ListData;
	}

	@Override
	public int getCount() {
		return CharList.size();
	}

	@Override
	public Object getItem(int position) {
		return CharList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MyHolder mh;
		if (convertView == null) {
			mh = new MyHolder();
			// Inflating with a null parent drops the root LayoutParams of the layout. The holder
			// is stored in the tag so recycled rows skip the findViewById lookups.
			convertView = li.inflate(R.layout.listview_haoyou_shouzimu, null);
			mh.tv = (TextView) convertView.findViewById(R.id.shouzimu_text);
			mh.lv = (NoScrollListView) convertView
					.findViewById(R.id.shouzimu_lv);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}

		mh.tv.setText(CharList.get(position).getShouZiMu());
		// A new adapter is built on every bind because a recycled row may have shown another
		// group's friends.
		FriendLastAdapter adapter = new FriendLastAdapter(context,
				CharList.get(position).getFsList());
		mh.lv.setAdapter(adapter);
		return convertView;
	}

	private class MyHolder {
		private TextView tv;
		private NoScrollListView lv;
	}
}
