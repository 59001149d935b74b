/*
 * Lets the user fill in a vehicle form and keep a list of frequent routes, then posts the form to
 * the car-add endpoint. onCreate registers a user-id receiver and wires the back, finish and
 * "other" buttons. It then loads the stored routes, binds the form and the route panel, and
 * attaches handlers to the ten route radio buttons. Routes live in listItem, and currItemContent
 * marks the selected one. setItem redraws the buttons from that list, and saveItemData writes the
 * list to preferences as one "###"-joined string. The car type picked from a list fetched from the
 * server is held in mh until the finish button validates and submits.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.AddCar;
import com.cyrelor.javabean.CarJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class My_vehicleActivity extends Activity implements OnClickListener {
	private ImageView ivComback;
	private EditText tvName, tvShowNum;
	private EditText tvShowLoad;
	private TextView CarType;
	private EditText tvShowLength;
	private EditText tvShowYear;
	private EditText editTel;
	private EditText tvShowType;
	/**
	 * Both the "other vehicle" toggle and the route panel toggle read and flip this one flag, so
	 * each click starts from whatever state the other toggle left.
	 */
	private boolean isHide = true;
	/**
	 * saveBtn reads the user id from this receiver when it builds the request.
	 */
	private MyReceiver mr;
	private TextView tvFinish;
	private String[] typeNames;
	private List<CarJavaBean> carList;
	private Context sContext;
	/**
	 * Selected route. It is stored as the first piece of the saved string and sent as Route.
	 */
	private String currItemContent = "";// 当前地址
	private String saveName = "vehicleRoutes";// 保存地址名称
	/**
	 * Matches the ten ids in rbID and lineID. setItem and initItemListDel index those arrays up to
	 * this count.
	 */
	private final int mListCount = 10;// 地址列表最大个数
	/**
	 * Passed to String.split, which reads it as a regex. "###" has no special characters, so it
	 * matches literally. A route typed with "###" inside comes back as several entries after a
	 * reload.
	 */
	private final String splitStr = "###";
	private View viewItem;
	private View lineTop, lineBottom;
	private TextView tvAddButton;// 添加地址按钮
	private TextView tvTitle;
	private TextView tvContent;
	/**
	 * CartypeId stays 0 until a type is chosen in the dialog, so saveBtn sends 0 if none was
	 * picked.
	 */
	private MyHolder mh = new MyHolder();
	private RadioGroup groups;
	private ImageView ivArrowIcon;
	private LinearLayout llItem;
	private LinearLayout otherItem,llAddOther;//展开其他
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vehicle_information);
		CaocaoApplication.mList.add(this);
		sContext = this;
		getBroadcast();
		// getItemData must run before initView, which shows currItemContent in tvContent.
		// initItemListDel must run after initView, because it needs viewItem.
		getItemData();
		initView();
		initItemListDel();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerReceiver in getBroadcast.
		unregisterReceiver(mr);
	}

	/**
	 * Besides registering the receiver, this binds the back and finish buttons and the toggle for
	 * the extra vehicle fields.
	 */
	private void getBroadcast() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter);
		ivComback = (ImageView) findViewById(R.id.iv_back_vehicle);
		ivComback.setOnClickListener(this);
		tvFinish = (TextView) findViewById(R.id.id_carry_out);
		tvFinish.setOnClickListener(this);
		otherItem=(LinearLayout)findViewById(R.id.other_item);
		llAddOther=(LinearLayout)findViewById(R.id.id_other_vehicle);
		llAddOther.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int visibility;
				// The first click (isHide true) shows otherItem, and the next click hides it
				// again.
				if(isHide){
					visibility = View.VISIBLE;
				}else{
					visibility = View.GONE;
				}
				otherItem.setVisibility(visibility);
				isHide = !isHide;
			}
		});
	}

	/**
	 * Fetches the car types on every click of the type field and shows their names in a pick-list
	 * dialog. onFailure is empty, so a failed fetch opens no dialog.
	 */
	private void getData() {
		HttpUtils.getInstance().get(Constant.GETCARTYPE,
				new AsyncHttpResponseHandler() {

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {

					}

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							carList = GsonUtils.getInstance().fromJson(json,
									new TypeToken<List<CarJavaBean>>() {
									}.getType());
							// typeNames keeps the order of carList, so the dialog index "which"
							// selects the matching TypeId.
							typeNames = new String[carList.size()];
							for (int i = 0; i < typeNames.length; i++) {
								typeNames[i] = carList.get(i).CarTypeName;
							}
							new AlertDialog.Builder(My_vehicleActivity.this)
									.setTitle("请选择")
									.setIcon(
											android.R.drawable.ic_dialog_info)
									.setItems(
											typeNames,
											new DialogInterface.OnClickListener() {

												@Override
												public void onClick(
														DialogInterface dialog,
														int which) {
													dialog.dismiss();
													// A fresh holder replaces any earlier choice,
													// keeping the type name and TypeId from the same
													// list entry.
													mh = new MyHolder();
													mh.carTypeName = typeNames[which];
													mh.CartypeId = carList
															.get(which).TypeId;
													CarType.setText(mh.carTypeName);
												}
											}).show();
						}
					}
				});
	}

	/**
	 * Builds the form parameters and posts them. Load and length go through Double.parseDouble,
	 * which throws on text that is not a number, so volidate must pass first. Fields the form does
	 * not collect are sent as a single space.
	 */
	private void saveBtn() {
		RequestParams params = new RequestParams();
		params.put("CarOwner", tvName.getText().toString());// 名称
		params.put("CarNum", tvShowNum.getText().toString());// 数量
		// Sent unless the text is exactly one space. After volidate, "12.5" parses to 12.5 and
		// ".5" to 0.5.
		if (!tvShowLength.getText().toString().equals(" ")) {
			params.put("CarLength", Double.parseDouble(tvShowLength.getText()
					.toString()));// 车长
		}
		if (!tvShowLoad.getText().toString().equals(" ")) {
			params.put("Loads", Double
					.parseDouble(tvShowLoad.getText().toString()));// 载重
		}
		params.put("CarTypeId", mh.CartypeId);// 车类型
		params.put("Year", tvShowYear.getText().toString());// 年份
		// Route is whatever tvContent shows, which is the current route.
		params.put("Route", tvContent.getText().toString());// 地址
		params.put("UserId", mr.getUserId());// 用户id
		params.put("LinkTel", editTel.getText().toString());// 电话
		params.put("CarBrand", " ");
		params.put("CarStateId",
				" ");
		params.put("LinkMan", " ");// 负责人
		params.put("CarArea", " ");// 车辆所属地
		params.put("Sfzh", " ");// 身份证号
		params.put("EngineNum", " ");// 发动机号
		params.put("Expressions", " ");// 备注
		// The post is asynchronous, and onClick finishes the activity right after calling saveBtn.
		// The Msg of the parsed AddCar response is therefore toasted after the screen has closed.
		HttpUtils.getInstance().post(Constant.CarAdd, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							System.out
									.println("==================" + json);
							AddCar car = GsonUtils.getInstance().fromJson(json,
									AddCar.class);
							ToastUtil.showToast(My_vehicleActivity.this, car.Msg);
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						System.out
								.println("==================" + statusCode);
						System.out
								.println("==================" + headers);
						System.out
								.println("==================" + responseBody);
						System.out
								.println("==================" + error);
						ToastUtil.showToast(My_vehicleActivity.this, "获取数据失败");
					}
				});
	}

	/**
	 * Restores the route list saved by saveItemData. Piece 0 becomes the current route and the
	 * rest fill listItem. For example, "A###A###B" gives current "A" and list [A, B]. "###A" gives
	 * current "" and list [A].
	 */
	private void getItemData() {
		String str = SPUtils.getString(sContext, saveName, "");
		if (str.equals("") || str == null)
			return;
		String[] split = str.split(splitStr);
		currItemContent = split[0];
		for (int i = 1; i < split.length; i++) {
			listItem.add(split[i]);
		}
	}

	/**
	 * Binds the form fields and the route panel inside view_address, and shows the restored
	 * current route.
	 */
	private void initView() {
		tvName = (EditText) findViewById(R.id.id_name);
		CarType = (TextView) findViewById(R.id.id_type);
		CarType.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				getData();
			}
		});
		tvShowNum = (EditText) findViewById(R.id.id_number);
		tvShowLoad = (EditText) findViewById(R.id.id_load);
		tvShowLength = (EditText) findViewById(R.id.id_length);
		tvShowYear = (EditText) findViewById(R.id.id_year);
		editTel = (EditText) findViewById(R.id.id_tel);
		/** 地址填写 */
		viewItem = findViewById(R.id.view_address);
		lineTop = viewItem.findViewById(R.id.divide_person);
		lineBottom = viewItem.findViewById(R.id.line_person_2);
		tvAddButton = (TextView) viewItem.findViewById(R.id.tv_add_person);
		tvTitle = (TextView) viewItem.findViewById(R.id.tv_pay_title);
		tvContent = (TextView) viewItem.findViewById(R.id.tv_pay_content);
		groups = (RadioGroup) viewItem.findViewById(R.id.group_person);
		ivArrowIcon = (ImageView) viewItem
				.findViewById(R.id.iv_right_arrow_person);
		llItem = (LinearLayout) viewItem.findViewById(R.id.ll_item);
		// 监听
		tvAddButton.setOnClickListener(new myAddBtnListener());
		llItem.setOnClickListener(new myItemClickListener());
		tvTitle.setText("常跑路线: ");
		tvContent.setText(currItemContent);
	}

	/*** 自定义显示的内容 */
	private void setItem() {
		for (int i = 0; i < mListCount; i++) {
			RadioButton rb = (RadioButton) viewItem.findViewById(rbID[i]);
			View line = viewItem.findViewById(lineID[i]);
			if (i < listItem.size()) {
				rb.setVisibility(View.VISIBLE);
				rb.setText(listItem.get(i));
				line.setVisibility(View.VISIBLE);
				if (listItem.get(i).equals(currItemContent))
					rb.setChecked(true);
				else
					rb.setChecked(false);
			} else {
				rb.setVisibility(View.GONE);
				line.setVisibility(View.GONE);
			}
		}
		saveItemData();
	}

	/*** 设置隐藏的AddButton */
	private void setAddButton(int id) {
		if (listItem.size() >= mListCount) {
			tvAddButton.setVisibility(View.GONE);
			lineTop.setVisibility(View.GONE);
		}
	}

	/*** 添加地址列表 */
	private void addInfo(final int id) {
		final EditText info = new EditText(this);
		info.setFocusable(true);
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("请输入路线").setIcon(android.R.drawable.ic_dialog_info)
				.setView(info).setNegativeButton("取消", null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				String str = info.getText().toString();
				if (!str.equals("")) {
					tvContent.setText(str);
					listItem.add(str);
					currItemContent = str;
					setItem();
					// Called after the add so that reaching the tenth route hides the add button
					// at once.
					setAddButton(id);
				} else {
					ToastUtil.showToastLong(sContext, "请输入路线");
					addInfo(id);
				}
			}
		});
		builder.show();
	}

	class myAddBtnListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			addInfo(v.getId());
		}
	}

	/**
	 * Toggles the route panel. When it opens, this shows the lines, add button and radio group,
	 * points the arrow up and redraws the list. When it closes, it hides them.
	 */
	class myItemClickListener implements OnClickListener {

		@Override
		public void onClick(View v) {
			int id = v.getId();
			int visibility;
			if (isHide)
				visibility = View.VISIBLE;
			else
				visibility = View.GONE;
			lineTop.setVisibility(visibility);
			lineBottom.setVisibility(visibility);
			tvAddButton.setVisibility(visibility);
			groups.setVisibility(visibility);
			ivArrowIcon
					.setImageResource(isHide ? R.drawable.arrow_top_black
							: R.drawable.arrow_bottom_black);
			// Runs after the visibility change, so a full list keeps the add button hidden even
			// while the panel opens.
			setAddButton(id);
			if (isHide)
				setItem();
			isHide = !isHide;
		}
	}

	/*** listItem集合 */
	private List<String> listItem = new ArrayList<String>();
	/** 地址列表id */
	private int rbID[] = { R.id.rb0, R.id.rb1, R.id.rb2, R.id.rb3, R.id.rb4,
			R.id.rb5, R.id.rb6, R.id.rb7, R.id.rb8, R.id.rb9 };
	/**
	 * Divider views, paired by index with the rbID radio buttons.
	 */
	private int lineID[] = { R.id.rb_line_0, R.id.rb_line_1, R.id.rb_line_2,
			R.id.rb_line_3, R.id.rb_line_4, R.id.rb_line_5, R.id.rb_line_6,
			R.id.rb_line_7, R.id.rb_line_8, R.id.rb_line_9 };

	/**
	 * For each of the ten buttons, a click makes its text the current route and saves it. A long
	 * click offers to delete the entry at that index.
	 */
	private void initItemListDel() {
		for (int i = 0; i < mListCount; i++) {
			RadioButton rb = (RadioButton) viewItem.findViewById(rbID[i]);
			// Inside the listeners this hides the rbID array and holds the button's index. That
			// index equals the entry's position in listItem, because setItem fills button i from
			// entry i.
			final int rbID = i;
			rb.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					RadioButton rb = (RadioButton) viewItem.findViewById(v
							.getId());
					// Both branches make this route current. When the button reports unchecked,
					// setItem also redraws so the check follows currItemContent.
					if (rb.isChecked()) {
						tvContent.setText(rb.getText().toString());
						currItemContent = rb.getText().toString();
						rb.setChecked(true);
					} else {
						tvContent.setText(rb.getText().toString());
						currItemContent = rb.getText().toString();
						rb.setChecked(true);
						setItem();
					}
					saveItemData();
				}
			});

			rb.setOnLongClickListener(new OnLongClickListener() {

				@Override
				public boolean onLongClick(View v) {
					RadioButton rb = (RadioButton) viewItem.findViewById(v
							.getId());
					delItemList(rb.getText().toString(), rbID, rb.isChecked());
					// Consumed, so the long press does not also click the button.
					return true;
				}
			});
		}
	}

	/*** 删除地址 */
	private void delItemList(String str, final int rbID,
			final boolean isChecked) {
		// On OK, removes the entry by position, clears the current route if the deleted button was
		// checked, then redraws and saves via setItem. For example, [A, B, C] with a long press on
		// button 1 leaves [A, C] on buttons 0 and 1.
		AlertDialog.Builder dialog = new AlertDialog.Builder(this);
		dialog.setTitle("是否选择删除 " + str + " ?")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setNegativeButton("取消", null);
		dialog.setPositiveButton("确定",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						listItem.remove(rbID);
						if (isChecked) {
							currItemContent = "";
							tvContent.setText("");
							groups.clearCheck();
						}
						setItem();
					}
				});
		dialog.show();
	}

	/*** 保存地址 */
	private void saveItemData() {
		// Joins the current route and every list entry. Current "B" with list [A, B] gives
		// "B###A###B".
		String data = currItemContent;
		for (int i = 0; i < listItem.size(); i++) {
			data += splitStr + listItem.get(i);
		}
		SPUtils.putString(sContext, saveName, data);
	}

	/**
	 * Shows a toast for the first empty field, or a load or length that is no number, and returns
	 * false. Name and number are not trimmed, so they accept text made only of spaces.
	 */
	private boolean volidate() {
		boolean vid=false;
		String name = tvName.getText().toString();
		String number = tvShowNum.getText().toString();
		String load = tvShowLoad.getText().toString();
		String length = tvShowLength.getText().toString();
		// Year and phone are trimmed, so text made only of spaces counts as empty for these two.
		String year = tvShowYear.getText().toString().trim();
		String tel = editTel.getText().toString().trim();
		if (name.equals("")) {
			ToastUtil.showToast(sContext, "输入内容");
		}else if (number.equals(""))
			ToastUtil.showToast(sContext, "输入内容");
		else if (!load.trim().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+"))
			ToastUtil.showToast(sContext, "输入内容");
		else if (!length.trim().matches("[0-9]+\\.?[0-9]*|\\.[0-9]+"))
			ToastUtil.showToast(sContext, "输入内容");
		else if (year.equals(""))
			ToastUtil.showToast(sContext, "输入内容");
		else if (tel.equals(""))
			ToastUtil.showToast(sContext, "输入内容");
		else{
			vid=true;
		}
		return vid;
		
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.iv_back_vehicle:
			this.finish();
			break;
		// The screen closes right after the post is sent, without waiting for its response.
		case R.id.id_carry_out:
			if(volidate()){
				saveBtn();
				this.finish();
			}
			break;
		}
	}

	/**
	 * Only CartypeId and carTypeName are set in this class; both come from the type dialog.
	 */
	private class MyHolder {
		private String statusStr;
		private int CarStateId;
		private int CartypeId;
		private String carTypeName;
	}
}
