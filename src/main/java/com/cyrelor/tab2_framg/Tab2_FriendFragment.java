package com.cyrelor.tab2_framg;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.android.common.logging.Log;
import com.cyrelor.CaocaoApplication;
import com.cyrelor.ManagerGroupActivity;
import com.cyrelor.R;
import com.cyrelor.adapter.HaoYouAdapter;
import com.cyrelor.adapter.HaoYouExpandableAdapter;
import com.cyrelor.javabean.Base;
import com.cyrelor.javabean.BaseInfo;
import com.cyrelor.javabean.GetHaoYou;
import com.cyrelor.lib.BaseFragment;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import io.rong.imkit.RongIM;
import io.rong.imlib.model.Conversation;

import java.util.List;

import org.apache.http.Header;

public class Tab2_FriendFragment extends BaseFragment implements
		OnClickListener {
	private View view;
	private RelativeLayout rl;
	private RelativeLayout rl1;
	private RelativeLayout rl2;
	private RelativeLayout rl3;
	private RelativeLayout sousuo;
	private ExpandableListView listview;
	private PopupWindow popupWindow;
	private EditText editText;
	private TextView action;
	public static HaoYouAdapter adapter;
	private ImageView shenqingTip;
	private ImageView groupTip;
	private ImageView privateTip;

	private ImageView onBack;
	private MyReceiver mr;
	private List<GetHaoYou> GroupList;

	@Override
	public void onResume() {
		super.onResume();
		getData();

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab2_friend, container, false);

		initView();

		return view;
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		getActivity().unregisterReceiver(mr);
		if (listview.getExpandableListAdapter() != null) {
			((HaoYouExpandableAdapter) listview.getExpandableListAdapter()).unregister();
		}
	}

	private void initView() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		getActivity().registerReceiver(mr, filter);

		onBack = (ImageView) view.findViewById(R.id.haoyou_back);
		onBack.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				getActivity().finish();
			}
		});

		rl = (RelativeLayout) view.findViewById(R.id.haoyou_rl);

		rl1 = (RelativeLayout) view.findViewById(R.id.haoyou_rl1);
		rl2 = (RelativeLayout) view.findViewById(R.id.haoyou_rl2);
		rl2.setOnClickListener(this);
		rl3 = (RelativeLayout) view.findViewById(R.id.haoyou_rl3);
		sousuo = (RelativeLayout) view.findViewById(R.id.haoyou_sousuo);
		sousuo.setOnClickListener(this);
		rl1.setOnClickListener(this);
		rl3.setOnClickListener(this);

		listview = (ExpandableListView) view
				.findViewById(R.id.haoyou_group_listview);

		action = (TextView) view.findViewById(R.id.haoyou_addaction);
		action.setOnClickListener(this);

		shenqingTip = (ImageView) view.findViewById(R.id.shengqing_tip);
		groupTip = (ImageView) view.findViewById(R.id.group_tip);
		privateTip = (ImageView) view.findViewById(R.id.private_tip);
		// 注册消息监听
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {

			@Override
			public void run() {
				RongIM.getInstance()
						.setOnReceiveUnreadCountChangedListener(
								mPrivateCountListener, Conversation.ConversationType.PRIVATE);
				RongIM.getInstance()
						.setOnReceiveUnreadCountChangedListener(
								mGroupCountListener, Conversation.ConversationType.GROUP);
			}
		}, 500);

	}

	public RongIM.OnReceiveUnreadCountChangedListener mPrivateCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
		@Override
		public void onMessageIncreased(int count) {
			if (count == 0) {
				privateTip.setVisibility(View.GONE);
			} else if (count > 0) {
				privateTip.setVisibility(View.VISIBLE);
			}
		}
	};
	public RongIM.OnReceiveUnreadCountChangedListener mGroupCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
		@Override
		public void onMessageIncreased(int count) {
			if (count == 0) {
				groupTip.setVisibility(View.GONE);
			} else if (count > 0) {
				groupTip.setVisibility(View.VISIBLE);
			}
		}
	};
	public RongIM.OnReceiveUnreadCountChangedListener mApplyCountListener = new RongIM.OnReceiveUnreadCountChangedListener() {
		@Override
		public void onMessageIncreased(int count) {
			if (count == 0) {
				shenqingTip.setVisibility(View.GONE);
			} else if (count > 0) {
				shenqingTip.setVisibility(View.VISIBLE);
			}
		}
	};

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		Intent intent = new Intent();

		switch (id) {
		case R.id.haoyou_rl1:
			intent.setClass(getActivity(), ApplyActivity.class);
			startActivity(intent);
			break;
		case R.id.haoyou_rl2:
			intent.setClass(getActivity(), QunLiaoActivity.class);
			startActivity(intent);
			break;
		case R.id.haoyou_addaction:
			showPopupWindow(v);
			break;
		case R.id.haoyou_sousuo:
			intent.setClass(getActivity(), SearchActivity.class);
			intent.putExtra("myuserid", mr.getUserId());
			startActivity(intent);
			break;
		case R.id.haoyou_rl3:
			if (!CaocaoApplication.isToken) {
				ToastUtil.showToast(getActivity(), "没有获取token");
				break;
			}
			if (RongIM.getInstance() != null) {
				RongIM.getInstance().startConversationList(getActivity());
			}
			break;
		}

	}

	private void getData() {
		RequestParams params = new RequestParams();
		params.put("UserId", mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetUFriend, params,
				new AsyncHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						if (responseBody != null) {
							String json = new String(responseBody);
							Log.e("获取好友", json);
							BaseInfo base = GsonUtils.getInstance().fromJson(json,
									BaseInfo.class);
							if (base.result.equals("success")) {
								GroupList = GsonUtils.getInstance().fromJson(
										base.Data,
										new TypeToken<List<GetHaoYou>>() {
										}.getType());
								if (GroupList != null) {
									if (listview.getExpandableListAdapter() != null) {
										((HaoYouExpandableAdapter) listview.getExpandableListAdapter()).unregister();
									}
									HaoYouExpandableAdapter adapter = new HaoYouExpandableAdapter(
											getActivity(), GroupList);
									listview.setAdapter(adapter);
								}

								if ("没有数据！".equals(base.Msg)) {
									ToastUtil
											.showToast(getActivity(), base.Msg);

								}

							} else {
								ToastUtil.showToast(getActivity(), base.Msg);

							}
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
						ToastUtil.showToast(getActivity(), "链接错误");
					}
				});
	}

	/**
	 * 显示popwindow
	 */
	@SuppressWarnings("deprecation")
	private void showPopupWindow(View v) {
		View convertView = LayoutInflater.from(getActivity()).inflate(
				R.layout.pop_window, null);

		popupWindow = new PopupWindow(convertView, 200, 200);

		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new BitmapDrawable());

		popupWindow.showAsDropDown(rl, rl.getWidth(), 0);

		TextView tv1 = (TextView) convertView.findViewById(R.id.pop_addgroup);
		tv1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addgroup();
			}
		});
		TextView tv2 = (TextView) convertView.findViewById(R.id.pop_addfriends);
		tv2.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				addfriends();
			}
		});
		TextView tv3 = (TextView) convertView
				.findViewById(R.id.pop_managergroup);
		tv3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				managergroup();
			}
		});
	}

	private void addgroup() {
		// 此方法是新建分组哦~
		editText = new EditText(getActivity());
		new AlertDialog.Builder(getActivity())
				.setTitle("请输入分组名称")
				.setIcon(android.R.drawable.ic_dialog_info)
				.setView(editText)
				.setNegativeButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						RequestParams params = new RequestParams();
						params.put("UserId", String.valueOf(mr.getUserId()));
						params.put("GroupName", editText.getText().toString());
						HttpUtils.getInstance().post(Constant.AddFriendGroup,
								params, new AsyncHttpResponseHandler() {

									@Override
									public void onSuccess(int statusCode,
											Header[] headers, byte[] responseBody) {
										String json = new String(responseBody);
										Base base = GsonUtils.getInstance()
												.fromJson(json, Base.class);
										if (base.Result.equals("success")) {
											ToastUtil.showToast(getActivity(),
													base.Msg);
											onResume();
										} else {
											ToastUtil.showToast(getActivity(),
													base.Msg);
										}
									}

									@Override
									public void onFailure(int statusCode,
											Header[] headers,
											byte[] responseBody,
											Throwable error) {
										ToastUtil.showToast(getActivity(),
												"检查网络");
									}
								});
					}
				}).setPositiveButton("取消", null).show();

	}

	private void addfriends() {
		Intent intent = new Intent(getActivity(), SearchActivity.class);
		intent.putExtra("myuserid", mr.getUserId());
		startActivity(intent);
	}

	private void managergroup() {
		Intent intent = new Intent(getActivity(), ManagerGroupActivity.class);
		intent.putExtra("myuserid", mr.getUserId());
		startActivity(intent);
	}
}
