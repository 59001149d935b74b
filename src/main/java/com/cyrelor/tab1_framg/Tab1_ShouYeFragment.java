/*
 * Builds the home tab: a grid of nine service tiles that each open a screen, a city label filled
 * by a location fix or by a picker screen, and an auto-scrolling banner loaded from the server.
 * onCreateView inflates the layout, binds the views and starts a high-accuracy location request,
 * and onActivityCreated then fills the grid and requests the banner data. A successful banner
 * response replaces mList, installs a pager adapter over it and starts the handler loop that turns
 * pages every 3 seconds; onDestroyView stops that loop. The city, latitude and longitude go to
 * shared preferences under "city", "weidu" and "jingdu", so whichever of the location callback or
 * the picker result arrives last wins.
 */
package com.cyrelor.tab1_framg;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.cyrelor.R;
import com.cyrelor.baoxian.BaoXianActivity;
import com.cyrelor.etc.ETCActivity;
import com.cyrelor.javabean.BaseDataBean;
import com.cyrelor.lib.BaseFragment;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.shangcheng.ShangChengShouYeActivity;
import com.cyrelor.xinlianjiayouka.XinLianJiaYouKaActivity;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.JsonUtils;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONObject;

public class Tab1_ShouYeFragment extends BaseFragment implements AMapLocationListener {
	private View view;
	private Button tel_center;
	Integer[] img;
	String[] titles;
	private TextView tvCity;
	/**
	 * Banner entries from the last successful response, in response order. This stays null until
	 * then, and both the pager adapter and the handler read it, so the page loop is started only
	 * after it is filled.
	 */
	private List<BaseDataBean> mList;
	private Context mContext;
	public int tipsLength = 0;
	/**
	 * Holds the pages the pager currently keeps alive: instantiateItem adds each one and
	 * destroyItem removes it.
	 */
	private List<ImageView> imageViews = new ArrayList<ImageView>();
	private RadioGroup mRadioGroup;
	private ViewPager mViewPager;
	/**
	 * Created in onCreateView and released and nulled after the first successful fix or on pause;
	 * the null checks keep onDestroy from being called twice on the same client.
	 */
	private AMapLocationClient locationClient = null;
	private AMapLocationClientOption locationOption = null;
	/**
	 * Message 0 advances the banner one page every 3 seconds and wraps to the first page after the
	 * last, so with 4 banners the order is 0, 1, 2, 3, 0. Each message schedules the next one, so
	 * once started the loop keeps running until the view is destroyed.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				if (mViewPager.getCurrentItem() == mList.size() - 1) {
					mViewPager.setCurrentItem(0);
					handler.sendEmptyMessageDelayed(0, 3 * 1000);
				} else {
					mViewPager.setCurrentItem(mViewPager.getCurrentItem() + 1);
					handler.sendEmptyMessageDelayed(0, 3 * 1000);
				}
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab1_shou_ye, container, false);
		initView();
		// Built on the application context rather than the activity, so the client keeps no
		// reference to the activity.
		locationClient = new AMapLocationClient(getActivity()
				.getApplicationContext());
		// Every option is set before setLocationOption passes them to the client, and
		// startLocation runs last, so the first fix already uses high accuracy with address
		// lookup; the address is what fills getCity() in onLocationChanged.
		locationOption = new AMapLocationClientOption();
		// 设置定位模式为高精度模式
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		// 设置定位监听
		locationClient.setLocationListener(this);
		// 是否需要显示地址信息
		locationOption.setNeedAddress(true);
		// 给定位客户端对象设置定位参数
		locationClient.setLocationOption(locationOption);
		// 启动定位
		locationClient.startLocation();
		return view;
	}

	private void initView() {
		mContext = getActivity();
		tel_center = (Button) view.findViewById(R.id.tel_center);
		tel_center.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// ACTION_CALL places the call straight away instead of opening the dialer, which
				// needs the CALL_PHONE permission.
				Intent intent = new Intent(Intent.ACTION_CALL,
						Uri.parse("tel:05550100000"));
				startActivity(intent);
			}
		});
		gridView = (GridView) view.findViewById(R.id.gridview1);
		tvCity = (TextView) view.findViewById(R.id.shop_area_province);
		tvCity.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(getActivity(),
						SetOutActivity.class);
				// Request code 0 is the only code onActivityResult handles, and the picker has to
				// return the chosen name in a "city" extra.
				startActivityForResult(intent, 0);
			}
		});
		mRadioGroup = (RadioGroup) view.findViewById(R.id.tab1_radioGroup);
		mViewPager = (ViewPager) view.findViewById(R.id.viewpager);
	}

	/**
	 * Assigned in initView, which runs from onCreateView, so it is set before onActivityCreated
	 * gives it an adapter.
	 */
	public GridView gridView;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// img and titles are parallel arrays. The grid size comes from img.length, so titles needs at
		// least as many entries.
		img = new Integer[] { R.drawable.index_car, R.drawable.index_goods,
				R.drawable.index_card, R.drawable.index_baoxian,
				R.drawable.index_shangcheng, R.drawable.index_oil,
				R.drawable.index_danbao, R.drawable.index_jiuyuan,
				R.drawable.index_gps };
		titles = new String[] { "车源信息", "货源信息", "曹操一卡通", "保险销售", "曹操商城", "加油卡",
				"曹操担保", "直升机救援", "北斗GPS" };
		galleryAdapter adapter = new galleryAdapter();
		gridView.setAdapter(adapter);
		// Grid positions follow the array order. Reordering img and titles means reordering these
		// branches too, or a tile opens the wrong screen.
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent();
				if (position == 0) {
					intent.setClass(getActivity(),
							CarsSourceInformationActivity.class);
					startActivity(intent);
				} else if (position == 1) {
					intent.setClass(getActivity(),
							Zhao_Huo_yuanActivity.class);
					startActivity(intent);
				} else if (position == 2) {
					intent.setClass(getActivity(),
							ETCActivity.class);
					startActivity(intent);
				} else if (position == 3) {
					intent.setClass(getActivity(), BaoXianActivity.class);
					startActivity(intent);
				} else if (position == 4) {
					intent.setClass(getActivity(),
							ShangChengShouYeActivity.class);
					startActivity(intent);
				} else if (position == 5) {
					intent.setClass(getActivity(),
							XinLianJiaYouKaActivity.class);
					startActivity(intent);
				} else if (position == 6) {
					intent.setClass(getActivity(), DanBaoMainActivity.class);
					startActivity(intent);
				} else if (position == 7) {
					intent.setClass(getActivity(), ThePlaneActivity.class);
					startActivity(intent);
				} else if (position == 8) {
					intent.setClass(getActivity(), GPSActivity.class);
					startActivity(intent);
				}
			}
		});
		getHeadBannerPicData();
	}

	private class galleryAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return img.length;
		}

		@Override
		public Object getItem(int position) {
			return titles[position];
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			MyHolder mh;
			// A tile is inflated only when there is no recycled view; otherwise its holder comes
			// back from the tag. The image and text are set in both cases, because a recycled tile
			// still shows the position it last held.
			if (convertView == null) {
				mh = new MyHolder();
				convertView = View.inflate(mContext, R.layout.gredview, null);
				mh.pic = (ImageView) convertView
						.findViewById(R.id.gredviewimageView1);
				mh.text = (TextView) convertView
						.findViewById(R.id.gredviewtextView1);
				convertView.setTag(mh);
			} else {
				mh = (MyHolder) convertView.getTag();
			}
			mh.pic.setImageResource(img[position]);
			mh.text.setText(titles[position]);
			return convertView;
		}

		private class MyHolder {
			private ImageView pic;
			private TextView text;
		}

	}

	// 轮播图
	private void getHeadBannerPicData() {
		// Posts with no parameters. A failure only shows a network toast, and a reply whose
		// "result" is not "success" shows the server's "msg" instead.
		HttpUtils.getInstance().post(Constant.getlunboimg, null,
				new JsonHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastUtil.showToast(mContext, "检查网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							final JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						Log.e("轮播图", response.toString());
						if (JsonUtils.getString(response, "result").equals(
								"success")) {
							JSONArray array = JsonUtils.getJSONArray(response,
									"data");
							// A new list replaces the old one on each success, so the banner
							// always reflects the latest reply and never appends to an earlier
							// one.
							mList = new ArrayList<BaseDataBean>();
							// Each element of "data" becomes one bean, and the array order is the
							// page order; Sort is stored but not used here to reorder.
							for (int i = 0; i < array.length(); i++) {
								BaseDataBean base = new BaseDataBean();
								base.Name = JsonUtils.getJsonArrayString(array,
										i, "Name");
								base.Sort = JsonUtils.getInt(
										JsonUtils.getJSONObject(array, i),
										"Sort");
								base.Id = JsonUtils.getInt(
										JsonUtils.getJSONObject(array, i), "Id");
								base.LinkUrl = JsonUtils.getJsonArrayString(
										array, i, "LinkUrl");
								base.ImgPaths = JsonUtils.getJsonArrayString(
										array, i, "ImgPaths");
								base.LType = JsonUtils.getInt(
										JsonUtils.getJSONObject(array, i),
										"LType");
								mList.add(base);
							}
							setViewPager();
						} else {
							Toast.makeText(mContext,
									JsonUtils.getString(response, "msg"),
									Toast.LENGTH_LONG).show();
						}
					}
				});
	}

	private void setViewPager() {
		// A fresh adapter is installed on each call, so the pager rebuilds its pages from the new
		// mList.
		mViewPager.setAdapter(new PagerAdapter() {

			@Override
			public int getCount() {
				return mList.size();
			}

			@Override
			public boolean isViewFromObject(View arg0, Object arg1) {
				// Each page's key object is the ImageView itself, which is what instantiateItem
				// returns.
				return arg0 == arg1;
			}

			@Override
			public Object instantiateItem(ViewGroup container, final int position) {
				// FIT_XY stretches the image to fill the page, and ImageLoader fills the view from
				// the ImgPaths URL after the page is already attached.
				ImageView mImageView = new ImageView(getActivity());
				mImageView.setScaleType(ImageView.ScaleType.FIT_XY);
				ImageLoader.getInstance().displayImage(
						mList.get(position).ImgPaths, mImageView);
				container.addView(mImageView);
				imageViews.add(mImageView);

				mImageView.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The value "#" means the banner has no link, so only a toast appears; any
						// other value opens through ACTION_VIEW, so an http address opens in a
						// browser.
						if (mList.get(position).LinkUrl.equals("#")) {
							ToastUtil.showToast(mContext, "链接不存在");
						} else {
							Intent intent = new Intent(Intent.ACTION_VIEW,
									Uri.parse(mList.get(position).LinkUrl));
							startActivity(intent);
						}
					}
				});
				return mImageView;
			}

			@Override
			public void destroyItem(ViewGroup container, int position,
					Object object) {
				container.removeView((View) object);
				imageViews.remove(object);
			}
		});
		handler.sendEmptyMessageDelayed(0, 3 * 1000);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Data is null when the picker closes without returning an Intent, and then the label is
		// left as it was. resultCode is not checked, so any returned Intent with request code 0
		// sets the city.
		if (data != null) {
			if (requestCode == 0) {
				tvCity.setText(data.getStringExtra("city"));
				SPUtils.putString(mContext, "city", data.getStringExtra("city"));
			}
		}
	}

	@Override
	public void onLocationChanged(AMapLocation amapLocation) {
		// An error code of 0 marks a good fix. The client is then destroyed, so only one fix is
		// used; after an error the client keeps running and may report again.
		if (amapLocation != null && amapLocation.getErrorCode() == 0) {
			String city = amapLocation.getCity();
			tvCity.setText(city);
			SPUtils.putString(mContext, "city", city);
			Log.e("city", city);
			// Coordinates are stored as strings by concatenation, for example 31.86 + "" becomes
			// "31.86".
			SPUtils.putString(mContext, "weidu", amapLocation.getLatitude()
					+ "");
			Log.e("weidu", amapLocation.getLatitude() + "");
			SPUtils.putString(mContext, "jingdu", amapLocation
					.getLongitude() + "");
			Log.e("jingdu", amapLocation.getLongitude() + "");
			if (null != locationClient) {
				locationClient.onDestroy();
				locationClient = null;
				locationOption = null;
			}
		} else {
			ToastUtil.showToast(mContext, "定位错误："
					+ amapLocation.getErrorCode() + "，错误原因："
					+ amapLocation.getErrorInfo());
		}
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the pending message 0 so the loop stops scheduling itself against a pager whose
		// view is gone.
		handler.removeMessages(0);
	}

	@Override
	public void onPause() {
		super.onPause();
		// startLocation is called only in onCreateView, so once the client is released here no
		// further fixes arrive until the view is created again.
		if (null != locationClient) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}
}
