/*
 * Like GroupActivity, shows a friend list parsed from the JSON extra "json", but builds a
 * ShouZiMuAdapter2 that also receives the int extra "ID".
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.Friends;
import com.cyrelor.adapter.ShouZiMuAdapter2;
import com.cyrelor.net.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GroupActivity2 extends Activity {
	private ListView lv;
	private String json;
	private List<Friends> list;
	private int ID;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group_activity2);
		CaocaoApplication.mList.add(this);
		lv = (ListView) findViewById(R.id.Group2_lv);
		// The launching intent must carry extras; otherwise getExtras() is null and this line
		// throws.
		ID=getIntent().getExtras().getInt("ID");
		json = getIntent().getStringExtra("json");
		list = GsonUtils.getInstance().fromJson(json,new TypeToken<List<Friends>>() {}.getType());
		// A null parse result, for example when "json" is absent, leaves the list empty.
		if (list != null) {
			ShouZiMuAdapter2 adapter = new ShouZiMuAdapter2(GroupActivity2.this, list, ID);
			lv.setAdapter(adapter);
		}
	}

	public void OnBack(View v) {
		finish();
	}
}
