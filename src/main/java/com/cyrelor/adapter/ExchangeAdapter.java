/*
 * Shows gift items, each with an image loaded by Universal Image Loader, a name, and a price
 * followed by a fixed currency label. Each row's exchange button opens HarshActivity with the
 * gift's id under "giftid". Every bind creates a new MyListener that holds the current position,
 * so a recycled button opens the gift now shown in its row.
 */
package com.cyrelor.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.R;
import com.cyrelor.tab4_framg.HarshActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

public class ExchangeAdapter extends BaseAdapter {
	private LayoutInflater li;
	private ArrayList<GiftClass> list = new ArrayList<GiftClass>();
	private Context mContext;

	public ExchangeAdapter(Context context, ArrayList<GiftClass> listgift) {
		this.mContext = context;
		li = LayoutInflater.from(context);
		// The given list is kept by reference, not copied, so the caller's later changes show
		// after a notifyDataSetChanged.
		this.list = listgift;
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
			convertView = li.inflate(R.layout.logisticsexchange_item, null);
			mh = new MyHolder();
			mh.image = (ImageView) convertView.findViewById(R.id.image);
			mh.title = (TextView) convertView.findViewById(R.id.tv_vouchers);
			mh.money = (TextView) convertView.findViewById(R.id.tv_coin);
			mh.exchaneBtn = (Button) convertView.findViewById(R.id.exchange);
			convertView.setTag(mh);
		} else {
			mh = (MyHolder) convertView.getTag();
		}

		// The listener stores the position now, rather than reading the button tag when clicked.
		MyListener myListener = new MyListener(position);

		// The image is loaded asynchronously into the row's ImageView, which may be a recycled
		// view.
		ImageLoader.getInstance().displayImage(list.get(position).getPic(),
				mh.image);
		mh.title.setText(list.get(position).getName());
		mh.money.setText(list.get(position).getLogisticsCurrency() + "物流币");
		// The position tag is set for other readers; MyListener itself uses its stored mPosition.
		mh.exchaneBtn.setTag(position);
		mh.exchaneBtn.setOnClickListener(myListener);
		return convertView;
	}

	private class MyHolder {
		private ImageView image;
		private TextView title;
		private TextView money;
		private Button exchaneBtn;
	}

	private class MyListener implements View.OnClickListener {
		/**
		 * Fixed when the listener is created and compared with nothing later, so it is valid only
		 * while the list keeps the same order.
		 */
		int mPosition;

		public MyListener(int inPosition) {
			mPosition = inPosition;
		}

		@Override
		public void onClick(View v) {
			Intent i = new Intent(mContext, HarshActivity.class);
			// The gift id is read from the list at click time, using the position captured at bind
			// time.
			i.putExtra("giftid", list.get(mPosition).getId());
			mContext.startActivity(i);
		}

	}

}
