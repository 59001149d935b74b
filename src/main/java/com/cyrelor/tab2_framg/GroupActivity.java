/*
 * Shows a friend list passed in as the JSON string extra "json", parsed into List<Friends> and
 * shown through ShouZiMuAdapter, with no network request.
 */
package com.cyrelor.tab2_framg;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.Friends;
import com.cyrelor.adapter.ShouZiMuAdapter;
import com.cyrelor.net.GsonUtils;
import com.google.gson.reflect.TypeToken;

import java.util.List;

public class GroupActivity extends Activity{
	private ListView lv;
	private String json;
	private List<Friends> list;
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_group);
		CaocaoApplication.mList.add(this);
		lv=(ListView)findViewById(R.id.Group_lv);
		json=getIntent().getStringExtra("json");
		// If the extra is missing, Gson returns null for null input, and the list is left without
		// an adapter.
		list=GsonUtils.getInstance().fromJson(json,new TypeToken<List<Friends>>(){}.getType());
		if(list!=null){
			ShouZiMuAdapter adapter=new ShouZiMuAdapter(GroupActivity.this, list);
			lv.setAdapter(adapter);
		}
	}
	
	public void OnBack(View v){
		finish();
	}
}
