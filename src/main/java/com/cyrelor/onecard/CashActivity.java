/*
 * Withdrawal screen: creating it registers the receiver that supplies the user id, then requests
 * the withdrawable balance and the user's bound cards. The card list callback sends one type
 * lookup per card, and each successful lookup fills MessageList and CardIndex. The card dialog
 * reads those lists together with CardedList and lastFour, and stores the picked card's ID in mh.
 * NextButton needs a non-empty amount and a picked card (mh.ID not -1), then asks for confirmation
 * before posting the withdrawal and finishing on success.
 */
package com.cyrelor.onecard;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.Base;
import com.cyrelor.javabean.BaseJavaBean;
import com.cyrelor.javabean.CardMessage;
import com.cyrelor.javabean.Carded;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public class CashActivity extends Activity {
	private Context context;
	private TextView bankName;
	private TextView lastCode;
	private TextView time;
	private TextView money;
	private LinearLayout CardType;
	
	private EditText Amount;
	private Button button;
	/**
	 * Starts true and stays true while the trimmed amount text is empty; NextButton does nothing
	 * while it is true.
	 */
	private boolean amountEmpty = true;
	private String AmountStr;
	
	
	/**
	 * Supplies the user id sent with every request here; registered in initView and unregistered
	 * in onDestroy.
	 */
	private MyReceiver mr;
	private ImageView bankIcon;
	
	//获取商标信息接口返回数据
	private List<Carded> CardedList;
	//商标ID 商标名集合
	private List<CardMessage> MessageList=new ArrayList<CardMessage>();
	//MessageList中每项所属银行卡在CardedList中的位置
	private List<Integer> CardIndex=new ArrayList<Integer>();
	//弹出框数据
	private String[] DetailsArray;
	/**
	 * Last four characters of each card number, indexed like CardedList; for example,
	 * "6222020200001234" gives "1234".
	 */
	private String[] lastFour;
	/**
	 * Holds the ID of the card picked in the dialog; -1 means no card has been picked and blocks
	 * the withdrawal.
	 */
	private MyHolder mh=new MyHolder();
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_cash);
		CaocaoApplication.mList.add(this);
		// initView must run first, because both requests below read mr, which initView creates.
		initView();
		//获取银行卡信息
		getCardType();
		//获取可提现信息
		getData();
	}
	private void initView() {
		mr=new MyReceiver();
		IntentFilter mFilter=new IntentFilter();
		mFilter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, mFilter);
		
		context =this;
		bankIcon=(ImageView) findViewById(R.id.cash_image);
		bankName=(TextView) findViewById(R.id.cash_name);
		lastCode=(TextView) findViewById(R.id.cash_lastcode);
		time=(TextView) findViewById(R.id.cash_time);
		money=(TextView) findViewById(R.id.cash_num);
		button =(Button) findViewById(R.id.cash_button);
		
		//选择银行卡
		CardType=(LinearLayout) findViewById(R.id.cash_ll);
		CardType.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				getAlertDialog();
			}
		});
		Amount=(EditText) findViewById(R.id.cash_money);
		// Both callbacks repeat the same check, so the button background and amountEmpty follow
		// every edit; text made only of spaces counts as empty.
		Amount.addTextChangedListener(new TextWatcher() {
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				AmountStr = Amount.getText().toString().trim();
				if (AmountStr.isEmpty()||AmountStr==null) {
					button.setBackgroundResource(R.drawable.shape_loginbutton2);
					amountEmpty=true;
				}else {
					button.setBackgroundResource(R.drawable.shape_loginbutton);
					amountEmpty=false;
				}
			}
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {}
			public void afterTextChanged(Editable s) {
				AmountStr = Amount.getText().toString().trim();
				if (AmountStr.isEmpty()||AmountStr==null) {
					button.setBackgroundResource(R.drawable.shape_loginbutton2);
					amountEmpty=true;
				}else {
					button.setBackgroundResource(R.drawable.shape_loginbutton);
					amountEmpty=false;
				}
			}
		});
	}

	/**
	 *获取可提现余额 
	 **/
	private void getData() {
		RequestParams params =new RequestParams();
		params.put("UserId", String.valueOf(mr.getUserId()));
		HttpUtils.getInstance().post(Constant.GetBalance, params, new AsyncHttpResponseHandler() {
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				String json =new String(responseBody);
				Base b=GsonUtils.getInstance().fromJson(json, Base.class);
				// On "success" the balance arrives in the Date field and is shown as is; any other
				// Result shows the server's Msg instead.
				if (b.Result.equals("success")) {
					money.setText(b.Date);
				}else {
					ToastUtil.showToast(CashActivity.this, b.Msg);
				}
			}
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				ToastUtil.showToast(CashActivity.this, "数据错误");
			}
		});
	}
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with the registerReceiver call in initView.
		unregisterReceiver(mr);
	}
	public void OnBack(View view ){
		finish();
	}
	public void NextButton(View view ){
		if(!amountEmpty){
			// The amount is not empty here, but a card must still be picked from the dialog, which
			// sets mh.ID.
			if(mh.ID==-1){

				ToastUtil.showToast(this, "请填写银行卡类型");
			}else {
				// Read again without trimming; this exact text goes into both the confirmation
				// message and the Money parameter.
				AmountStr = Amount.getText().toString();
					AlertDialog.Builder builder=new AlertDialog.Builder(context);
					builder.setTitle("提示").setMessage("确定提现"+AmountStr+"元吗?").setPositiveButton("确定",new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// Runs only when the user confirms; "取消" just closes the dialog and
							// sends nothing.
							RequestParams params=new RequestParams();
							params.put("Money", AmountStr);
							params.put("UserId", String.valueOf(mr.getUserId()));
							// This is the ID of the card chosen in getAlertDialog.
							params.put("Cartoonid", mh.ID);
							HttpUtils.getInstance().post(Constant.GetWithdraw, params,new AsyncHttpResponseHandler() {
								public void onSuccess(int statusCode, Header[] headers,
										byte[] responseBody) {
									String json=new String(responseBody);
									Base b=GsonUtils.getInstance().fromJson(json, Base.class);
									// On success the server message is shown and the screen
									// closes; on any other result it stays open so the user can
									// retry.
									if (b.Result.equals("success")) {
										ToastUtil.showToast(CashActivity.this, b.Msg);
										finish();
									}else {
										ToastUtil.showToast(CashActivity.this, b.Msg);
									}
								}
								public void onFailure(int statusCode, Header[] headers,
										byte[] responseBody, Throwable error) {
									ToastUtil.showToast(CashActivity.this, "数据错误");
								}
							});
						}
					}).setNegativeButton("取消", null).show();
			}
		}
		
	}
	/**
	 * Fetches the bound cards, then sends a separate type lookup for each card. Each successful
	 * lookup appends one CardMessage to MessageList in the order the responses arrive, and the
	 * position of its card to CardIndex.
	 */
	private void getCardType() {
		RequestParams params =new RequestParams();
		// Passed as returned by getUserId, whereas getData converts the id to a String first.
		params.put("uid", mr.getUserId());
		HttpUtils.getInstance().post(Constant.GetCartoon, params, new AsyncHttpResponseHandler() {			
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				if (responseBody!=null) {
					String json =new String(responseBody);
					BaseJavaBean b=GsonUtils.getInstance().fromJson(json, BaseJavaBean.class);
					if (b.result.equals("success")) {
						
						// A non-null Msg on a success result is shown instead of parsing cards, so
						// CardedList stays unset and the dialog stays empty.
						if (b.Msg!=null) {
							ToastUtil.showToast(CashActivity.this, b.Msg);
						}else {
							CardedList=GsonUtils.getInstance().fromJson(b.Data, new TypeToken<List<Carded>>(){}.getType());
							lastFour =new String[CardedList.size()];
							for (int i = 0; i < CardedList.size(); i++) {
								String cardnumber=CardedList.get(i).CardNumber;
								lastFour[i]=cardnumber.substring(cardnumber.length()-4);
								// Captured per iteration so each lookup callback records its own
								// card's position, whatever order the responses come back in.
								final int index=i;
								RequestParams params =new RequestParams();
								// The card's Cardtype string is converted to an Integer id for the
								// lookup.
								params.put("id", Integer.valueOf(CardedList.get(i).Cardtype));
								HttpUtils.getInstance().post(Constant.GetCardTypeById, params, new AsyncHttpResponseHandler() {
									public void onFinish() {
										super.onFinish();
									}
									public void onProgress(int bytesWritten, int totalSize) {
										super.onProgress(bytesWritten, totalSize);
									}
									public void onSuccess(int statusCode, Header[] headers,
											byte[] responseBody) {
										if (responseBody!=null) {
											String json =new String(responseBody);
											BaseJavaBean b=GsonUtils.getInstance().fromJson(json, BaseJavaBean.class);
											// A failed or unsuccessful lookup adds nothing, so
											// that card never shows up in the dialog.
											if (b.result.equals("success")) {
												CardMessage c=GsonUtils.getInstance().fromJson(b.Data, CardMessage.class);
												MessageList.add(c);
												CardIndex.add(index);
											}
										}
									}
									public void onFailure(int statusCode, Header[] headers,
											byte[] responseBody, Throwable error) {
										ToastUtil.showToast(CashActivity.this, "获取银行卡详情链接错误");
									}
								});
							}
						}
					}
				}
			}
			// A failed card list request is ignored without a message, which leaves the dialog
			// empty.
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {
				
			}
		});
	}
	private void getAlertDialog() {
		// The dialog lists only cards whose type lookup has succeeded, so it is empty until
		// responses arrive. CardIndex gives each entry's card.
		DetailsArray=	new String[MessageList.size()];
		for (int i = 0; i < DetailsArray.length; i++) {
			// Each entry is the type name followed by the card's last four digits in brackets, for
			// example "CardName(1234)".
			DetailsArray[i]=MessageList.get(i).CardName+"("+lastFour[CardIndex.get(i)]+")";
		}
		new AlertDialog.Builder(this).setTitle("请选择银行卡").setIcon(android.R.drawable.ic_dialog_info)
		.setItems(DetailsArray, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog,int which) {
				dialog.dismiss();
				//商标图片
				ImageLoader.getInstance().displayImage(MessageList.get(which).IconPath, bankIcon);
				//商标名
				bankName.setText(MessageList.get(which).CardName);
				//尾号
				lastCode.setText("尾号"+lastFour[CardIndex.get(which)]);
				//商标类型ID
				mh.ID=CardedList.get(CardIndex.get(which)).ID;
			}}).show();
			
	}
	/**
	 * Holds the picked card's ID; the -1 default stands for "nothing picked".
	 */
	private class MyHolder{
		private int ID=-1;
	}
	
	
}
