package com.cyrelor.tab3_framg;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.lib.BaseFragment;

public class Tab3_ToolboxFrg extends BaseFragment {

	private int[] imgs = {R.drawable.magnifying_glass,
			R.drawable.id_easyicon, R.drawable.bitcoin_mobile,
			R.drawable.compass, R.drawable.magnifying_glass,
			R.drawable.telephone_2, R.drawable.wenti };
	private int ID[] = { R.id.item0, R.id.item1, R.id.item2, R.id.item3,
			R.id.item4,R.id.item5,R.id.item6 };
	private String[] names;
	private TextView text;
	private View view;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab3_toolbox, container, false);
		initView();
		initItem();
		return view;
	}

	private void initView() {
		names = this.getResources().getStringArray(R.array.toolbox_item_names);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	private void initItem() {
		for (int i = 0; i < imgs.length; i++) {
			View v = view.findViewById(ID[i]);
			ImageView img = (ImageView) v.findViewById(R.id.iv_left_img);
			img.setImageResource(imgs[i]);
			text = (TextView) v.findViewById(R.id.tv_item);
			text.setText(names[i]);
			text.setId(i);
			text.setOnClickListener(new TextClickListener());
		}
	}

	class TextClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case 0:
				Intent intent0 = new Intent(Tab3_ToolboxFrg.this.getActivity(),
						Mileage_inquiry.class);
				intent0.putExtra("url", 2);
				startActivity(intent0);
				break;
			case 1:
				Intent intent1 = new Intent(Tab3_ToolboxFrg.this.getActivity(),
						Mileage_inquiry.class);
				intent1.putExtra("url", 12);
				startActivity(intent1);
				break;
			case 2:
				Intent intent2 = new Intent(Tab3_ToolboxFrg.this.getActivity(),
						Mileage_inquiry.class);
				intent2.putExtra("url", 6);
				startActivity(intent2);
				break;
			case 3:
				Intent intent3 = new Intent(Tab3_ToolboxFrg.this.getActivity(),
						Mileage_inquiry.class);
				intent3.putExtra("url", 8);
				startActivity(intent3);
				break;
			case 4:
				Intent intent4 = new Intent(Tab3_ToolboxFrg.this.getActivity(),
						Mileage_inquiry.class);
				intent4.putExtra("url", 3);
				startActivity(intent4);
				break;
			case 5:
				Intent intent5 = new Intent(Tab3_ToolboxFrg.this.getActivity(),
						Mileage_inquiry.class);
				intent5.putExtra("url", 13);
				startActivity(intent5);
				break;
			case 6:
				Intent intent6 = new Intent(Tab3_ToolboxFrg.this.getActivity(),
						Mileage_inquiry.class);
				intent6.putExtra("url", 14);
				startActivity(intent6);
				break;
			}
		}
	}
	
}
