/*
 * Shows a truck listing with sort, brand, price, type, parity and keyword filters. onCreate wires
 * the views, fills the sort and price spinners locally, then requests the brand list and an
 * unfiltered truck list from the server. Each spinner selection, the 筛选 button in the expandable
 * panel and the search text view all lead to OldSearch, which reads the current state of every
 * filter, posts it to Constant.TRUCT and replaces the adapter's items with the reply. Tapping the
 * type or parity label fetches its options again and shows them in a dialog. Every response is
 * parsed twice: first into an envelope with result and Data, then Data into a typed list.
 */
package com.cyrelor.shangcheng;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.adapter.Shop_Adapter;
import com.cyrelor.javabean.Brand;
import com.cyrelor.javabean.GetInit;
import com.cyrelor.javabean.TruckItem;
import com.cyrelor.javabean.TurckType;
import com.cyrelor.javabean.TurcksBrannd;
import com.cyrelor.javabean.TurcksParity;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.SimpleSpinner;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class ShangChengShouYeActivity extends FragmentActivity implements
		SimpleSpinner.OnItemSelectListener {
	/**
	 * Set to this in initView; the network callbacks use it for dialogs and toasts.
	 */
	private static Context sContext;
	private Button saiXuan;
	private SimpleSpinner mSeque, mBrand, mMore, mSpnPrice;
	private LinearLayout ll_gone;
	private ListView listTruck;
	/**
	 * initSeque puts the title 筛选 in front of these, so spinner index 2 is 价格低到高 and index 3 is
	 * 价格高到低.
	 */
	private String[] Sequence = { "默认排序", "价格低到高", "价格高到低" };
	/**
	 * After initPrice prepends 价格, 不限 sits at spinner index 1 and 5万以下 at index 2.
	 */
	private String[] priceRange = { "不限", "5万以下", "5-10万", "10-15万", "15-20万",
			"20-30万", "30-60万", "60万以上" };
	/**
	 * Only mPriceRange is created here; mSequenceList stays null until initSeque builds it.
	 */
	private ArrayList<String> mSequenceList, mPriceRange = new ArrayList<String>();
	private ArrayList<TurcksBrannd> listBrand = new ArrayList<TurcksBrannd>();
	private ArrayList<TurckType> listType = new ArrayList<TurckType>();
	private ArrayList<TurcksParity> listPar = new ArrayList<TurcksParity>();
	/**
	 * Filled in getBrand with 品牌 and 不限品牌 first and the server's brand names after them; OldSearch
	 * compares against those two labels.
	 */
	private ArrayList<String> mBrandNameList = new ArrayList<String>();
	private static EditText mEditText;
	private TextView tvType, tvParity, tvSo;

	private List<TruckItem> itemData = new ArrayList<TruckItem>();
	Shop_Adapter adapter;
	/**
	 * True while the ll_gone panel is hidden; the mMore click flips it.
	 */
	private boolean isHide=true;
	/**
	 * Stays 0 until a type is picked in the getType dialog; OldSearch sends it as type.
	 */
	private int typeId;
	private static String contentSo;  

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shang_cheng_shou_ye);
		CaocaoApplication.mList.add(this);
		// initView has to run first, because initSeque, initPrice and the getBrand callback call
		// methods on the spinners it looks up.
		initView();
		initSeque();
		getBrand();
		initPrice();
		getInit();

	}

	private void initView() {
		sContext = this;
		mSeque = (SimpleSpinner) findViewById(R.id.shangcheng_spinner1);
		mBrand = (SimpleSpinner) findViewById(R.id.shangcheng_spinner2);
		mSpnPrice = (SimpleSpinner) findViewById(R.id.shangcheng_spinner3);
		mMore = (SimpleSpinner) findViewById(R.id.shangcheng_spinner4);
		ll_gone = (LinearLayout) findViewById(R.id.id_liner);
		mMore.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opening the panel disables the other three spinners (flag false), and closing it
				// enables them again.
				ll_gone.setVisibility(isHide?View.VISIBLE:View.GONE);
				boolean flag = isHide?false:true;
				mSeque.setClickable(flag);
				mBrand.setClickable(flag);
				mSpnPrice.setClickable(flag);
				isHide =  isHide?false:true;
			}
		});
		tvType = (TextView) findViewById(R.id.type);
		tvType.setOnClickListener(typeOnClick);
		tvParity = (TextView) findViewById(R.id.parity);
		tvParity.setOnClickListener(parityOnClick);
		saiXuan = (Button) findViewById(R.id.btn_sai_xuan);
		saiXuan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Runs the search, then closes the panel and enables the spinners again.
				getTypePari();
				ll_gone.setVisibility(View.GONE);
				mSeque.setClickable(true);
				mBrand.setClickable(true);
				mSpnPrice.setClickable(true);
			}
		});
		listTruck = (ListView) findViewById(R.id.list);
		// Uses sContext, which must already be set a few lines above.
		adapter = new Shop_Adapter(sContext);
		listTruck.setAdapter(adapter);
		mEditText = (EditText) findViewById(R.id.shangcheng_search);
		tvSo = (TextView) findViewById(R.id.car_soso);
		tvSo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				getSo();
			}
		});
		// All three spinners report to onItemSelected, so any selection starts a new search.
		mSeque.setOnItemSelectListener(this);
		mBrand.setOnItemSelectListener(this);
		mSpnPrice.setOnItemSelectListener(this);
	}

	private void initSeque() {
		// The title goes in at index 0, so the options fill indices 1 to 3.
		mSequenceList = new ArrayList<String>();
		mSequenceList.add("筛选");
		for (int i = 0; i < Sequence.length; i++) {
			mSequenceList.add(Sequence[i]);
		}
		mSeque.setData(mSequenceList);
	}

	private void initPrice() {
		// mPriceRange is created at its declaration, so a second call would append the nine
		// entries again; after one call the indices run 0 to 8.
		mPriceRange.add("价格");
		for (int i = 0; i < priceRange.length; i++) {
			mPriceRange.add(priceRange[i]);
		}
		mSpnPrice.setData(mPriceRange);

	}

	private void getBrand() {
		// Sends no parameters; a success reply fills the brand spinner, and a failure leaves it
		// without data.
		HttpUtils.getInstance().post(Constant.TRUCTBRAND, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						// new String(byte[]) decodes with the platform's default charset.
						String json = new String(responseBody);
						Brand brand = GsonUtils.getInstance().fromJson(json,
								Brand.class);
						if (brand.result.equals("success")) {
							listBrand = GsonUtils.getInstance().fromJson(
									brand.Data,
									new TypeToken<List<TurcksBrannd>>() {
									}.getType());
							// The labels come before the names, so the first brand from the server
							// appears at spinner index 2.
							mBrandNameList.add("品牌");
							mBrandNameList.add("不限品牌");
							for (int i = 0; i < listBrand.size(); i++) {
								mBrandNameList.add(listBrand.get(i).BrandName);
							}
							mBrand.setData(mBrandNameList);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				});
	}

	/**
	 * Called on every tap of the type label, so the options are fetched again each time.
	 */
	private void getType() {
		HttpUtils.getInstance().post(Constant.TRUCTTYPE, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						GetInit init = GsonUtils.getInstance().fromJson(json,
								GetInit.class);
						if (init.result.equals("success")) {
							listType = GsonUtils.getInstance().fromJson(
									init.Data,
									new TypeToken<List<TurckType>>() {
									}.getType());
							// strs and Typeid are parallel arrays: dialog position which picks
							// both, so which=2 shows strs[2] and stores Typeid[2] in typeId.
							final String[] strs = new String[listType.size()];
							final int[] Typeid = new int[listType.size()];
							for (int i = 0; i < listType.size(); i++) {
								strs[i] = listType.get(i).TypeName;
								Typeid[i] = listType.get(i).Typeid;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									sContext);
							builder.setItems(strs,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											tvType.setText(strs[which]);
											typeId = Typeid[which];
										}
									});
							builder.setTitle("请选择车型");
							builder.create().show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showToast(sContext, "检查网络");
					}

				});
	}

	View.OnClickListener typeOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getType();
		}
	};

	/**
	 * Works like getType but keeps only the names; the chosen name becomes tvParity's text, which
	 * OldSearch later sends as parity.
	 */
	private void getParity() {
		HttpUtils.getInstance().post(Constant.TRUCTPARITY, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						GetInit init = GsonUtils.getInstance().fromJson(json,
								GetInit.class);
						if (init.result.equals("success")) {
							listPar = GsonUtils.getInstance().fromJson(
									init.Data,
									new TypeToken<List<TurcksParity>>() {
									}.getType());
							final String[] strs = new String[listPar.size()];
							for (int i = 0; i < listPar.size(); i++) {
								strs[i] = listPar.get(i).ParityName;
							}
							AlertDialog.Builder builder = new AlertDialog.Builder(
									sContext);
							builder.setItems(strs,
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											tvParity.setText(strs[which]);
										}
									});
							builder.setTitle("请选择汽配");
							builder.create().show();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showToast(sContext, "检查网络");
					}

				});
	}

	View.OnClickListener parityOnClick = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			getParity();
		}

	};

	private void getSo() {
		OldSearch();
	}

	/**
	 * Loads the list with no filters when the screen opens; a network failure only shows a toast
	 * and leaves the list as it was.
	 */
	private void getInit() {
		HttpUtils.getInstance().post(Constant.TRUCTLIST, null,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showToast(sContext, "检查网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						GetInit init = GsonUtils.getInstance().fromJson(json,
								GetInit.class);

						if (init.result.equals("success")) {
							itemData = GsonUtils.getInstance().fromJson(
									init.Data,
									new TypeToken<List<TruckItem>>() {
									}.getType());
							// If the parse yields null, the adapter keeps whatever items it
							// already has.
							if (itemData != null) {
								adapter.setItem(itemData);
							}
						} else {
							// Any result other than success empties the list shown.
							adapter.removeAllView();
						}
					}
				});
	}

	@Override
	public void onItemSelected(SimpleSpinner spinner, int index) {
		OldSearch();
	}

	private void getTypePari() {
		OldSearch();
	}
	/**
	 * Builds the filter request from the current UI state; filters left at their title or
	 * unlimited entry are not sent, but type, parity and keyWords are always sent.
	 */
	private void OldSearch(){
		RequestParams params = new RequestParams();
		int sortIndex = mSeque.getSelection();
		String brand = mBrand.getText().toString();
		int priceIndex = mSpnPrice.getSelection();
		String parity = tvParity.getText().toString();
		contentSo = mEditText.getText().toString();
		// Empties the previous result before the new request goes out.
		if (itemData != null) {
			itemData.clear();
		}

		// Skips the title (0) and the default order (1): sortIndex=2 sends guideprice 1, sortIndex=3 sends 2.
		if((sortIndex-1)>=1){
			params.put("guideprice", sortIndex-1);
		}
		// The brand filter is left out while the spinner shows its title or 不限品牌.
		if(!brand.equals("品牌") && !brand.equals("不限品牌")){
			params.put("brand", brand);
		}
		// Skips the title (0) and 不限 (1): priceIndex=2 (5万以下) sends priceextent "1", and 60万以上 (index
		// 8) sends "7".
		if((priceIndex-1)>=1){
			params.put("priceextent", String.valueOf(priceIndex-1));
		}
		// Sent even when no type was chosen; the value is then 0.
		params.put("type", typeId);
		// Sends the parity label exactly as shown, whatever text it holds.
		params.put("parity", parity);
		if((contentSo.equals(null) | contentSo.equals(""))){
			params.put("keyWords", "");
		}else{
			params.put("keyWords", contentSo);
		}
		// On success the parsed list replaces itemData and goes to the adapter; any other result
		// empties the adapter, and a network failure shows a toast.
		HttpUtils.getInstance().post(Constant.TRUCT, params,new AsyncHttpResponseHandler() {
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				String json = new String(responseBody);
				Log.e("搜索", json);
				GetInit init = GsonUtils.getInstance().fromJson(json,
						GetInit.class);
				if (init.result.equals("success")) {
					itemData = GsonUtils.getInstance().fromJson(
							init.Data,
							new TypeToken<List<TruckItem>>() {
							}.getType());
					adapter.setItem(itemData);
				}else{
					adapter.removeAllView();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				ToastUtil.showToast(sContext, "检查网络");
			}
		});
	}
	/**
	 * Builds another form of the request for Constant.TRUCTSEARCH: sort becomes asc, desc or 0,
	 * brand becomes 0 when unfiltered, carType and parity become 0 when they show 不限, and keyWords
	 * becomes 0 when the search box is empty.
	 */
	private void SearchOrInit() {
		RequestParams params = new RequestParams();
		contentSo = mEditText.getText().toString();
		int sortIndex = mSeque.getSelection();
		String brand = mBrand.getText().toString();
		int priceIndex = mSpnPrice.getSelection();
		String parity = tvParity.getText().toString();
		String type = tvType.getText().toString();

		// Index 2 (价格低到高) sends asc and 3 sends desc; the title at 0 and 默认排序 at 1 both send 0.
		if (sortIndex == 2) {
			params.put("priceSort", "asc");
		} else if (sortIndex == 3) {
			params.put("priceSort", "desc");
		} else {
			params.put("priceSort", 0);
		}

		if (brand.equals("品牌") | brand.equals("不限品牌")) {
			params.put("brand", 0);
		} else {
			params.put("brand", brand);
		}

		// Unlike OldSearch, this sends the raw spinner index, so 5-10万 at index 3 sends price 3.
		if (priceIndex == 1 | priceIndex == 0) {
			params.put("price", 0);
		} else {
			params.put("price", priceIndex);
		}

		if (type.equals("不限")) {
			params.put("carType", 0);
		} else {
			params.put("carType", type);
		}

		if (parity.equals("不限")) {
			params.put("parity", 0);
		} else {
			params.put("parity", parity);
		}

		if (contentSo.equals(null) | contentSo.equals("")) {
			params.put("keyWords", 0);
		} else {
			params.put("keyWords", contentSo);
		}
		HttpUtils.getInstance().post(Constant.TRUCTSEARCH, params,
				new AsyncHttpResponseHandler() {
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showToast(sContext, "检查网络");
					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						String json = new String(responseBody);
						Log.e("搜索", json);
						GetInit init = GsonUtils.getInstance().fromJson(json,
								GetInit.class);
						if (init.result.equals("success")) {
							itemData = GsonUtils.getInstance().fromJson(
									init.Data,
									new TypeToken<List<TruckItem>>() {
									}.getType());
							adapter.setItem(itemData);
						}else{
							adapter.removeAllView();
						}
					}
				});
	}

	/**
	 * Public with a single View parameter, the form an android:onClick handler takes; it closes
	 * the screen.
	 */
	public void OnBack(View v) {
		finish();
	}
}
