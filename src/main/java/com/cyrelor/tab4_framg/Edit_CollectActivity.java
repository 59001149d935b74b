/*
 * Lets the user edit an existing goods listing: it loads the listing for the goods ID passed in
 * the launching intent, shows it in the form, lets the user change it, and posts the whole form
 * back to the server. onCreate calls initView, which wires every widget and reads goodsId, and
 * then getData, which fills the fields from the GOODSDETAIL response. The type, transport-mode and
 * unit pickers fetch their option lists from the server when tapped; each picker stores the chosen
 * numeric ID as the view's own id, and upload later reads it back with getId. Submitting runs
 * isAviable first, and upload runs only if every field is non-empty.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.AddCar;
import com.cyrelor.javabean.GoodsType;
import com.cyrelor.javabean.ModeOfTransportJavaBean;
import com.cyrelor.javabean.UnitJavaBean;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab1_framg.SetOutActivity;
import com.cyrelor.wedit.DateSelector;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.LogUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Edit_CollectActivity extends Activity implements View.OnClickListener{
	private Context sContext;
	private TextView start, end,goodsType,modeTrans,uniTextView,tiJiao;
	private EditText explanation,quantity,volume,weight,goosName,linkMan;
	private ImageView imgBack;
	private TextView phraseBook;
	/**
	 * Replaced with a fresh server list each time the matching picker is tapped, and used only to
	 * build that picker's dialog.
	 */
	private List<ModeOfTransportJavaBean> mDataList=new ArrayList<ModeOfTransportJavaBean>();
	private List<GoodsType> mGoodsTypesList=new ArrayList<GoodsType>();
	private List<UnitJavaBean> mUnitList=new ArrayList<UnitJavaBean>();
	private DateSelector deadLine=null;
	private MyReceiver  mr;
	/**
	 * Set once in initView from the intent; getData uses it to load the listing and upload sends
	 * it so the server edits this listing.
	 */
	private  String goodsId;
	private RadioButton generalCargoId,heavyCargoId;
	private ToggleButton upId,moistureproofId,frangibleId,dangerousgoodsId;
	private String nameStr,startStr,endStr,shuoMi,lianXr,changYy;//说明,联系人,常用语,名称，起止起止
	private String nqQx,tiJi,shuLiang,zhongLiang;
	/**
	 * One slot per handling toggle (up, moisture-proof, fragile, dangerous); each slot holds
	 * either its label followed by ";" or a single space, and upload joins them into one string.
	 */
	private String[] attentions=new String[4];
	private int[] ii=new int[3];
	/**
	 * Rebuilt from attentions on every upload, so toggles changed after an earlier failed submit
	 * are still picked up.
	 */
	private String attention = " ";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.source_of_goodsfabu);
		// Adds this activity to the application's shared activity list.
		CaocaoApplication.mList.add(this);
		initView();
		getData();
	}
	private void initView(){
		// The receiver is registered before anything else so it can collect the user ID that
		// upload later reads from mr.getUserId().
		getBroadcast();
		sContext=this;
		goodsId= getIntent().getStringExtra("goodsId");//得到传来的货物ID；
		start=(TextView) findViewById(R.id.Release_start);
		start.setOnClickListener(startListener);
		end=(TextView) findViewById(R.id.Release_end);
		end.setOnClickListener(endListener);
		goodsType=(TextView) findViewById(R.id.id_goods_type);//选择货物类型
		goodsType.setOnClickListener(goodsTypeListener);
		imgBack=(ImageView) findViewById(R.id.back);
		imgBack.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				finish();
			}
		});
		goosName=(EditText) findViewById(R.id.id_goods_name);
		//货物名称
		deadLine =(DateSelector) findViewById(R.id.release_time);
		//截止时间
		linkMan=(EditText) findViewById(R.id.id_linkman);//联系人
		quantity=(EditText) findViewById(R.id.id_quantity);//数量
		volume=(EditText) findViewById(R.id.id_volume);//体积
		weight=(EditText) findViewById(R.id.id_weight);//重量
		explanation=(EditText) findViewById(R.id.id_explanation);//说明
		uniTextView=(TextView) findViewById(R.id.id_xuanzhe);
		uniTextView.setOnClickListener(XuanZhe);
		modeTrans=(TextView) findViewById(R.id.yunshu_fangshi);//运输方式
		modeTrans.setOnClickListener(YunShuType);
		phraseBook=(TextView) findViewById(R.id.id_phrasebook);
		phraseBook.setOnClickListener(this);
		generalCargoId=(RadioButton) findViewById(R.id.check_id0);
		generalCargoId.setOnClickListener(this);
		heavyCargoId=(RadioButton) findViewById(R.id.check_id1);
		heavyCargoId.setOnClickListener(this);
		upId=(ToggleButton) findViewById(R.id.check_id_0);
		moistureproofId=(ToggleButton) findViewById(R.id.check_id_1);
		frangibleId=(ToggleButton) findViewById(R.id.check_id_2);
		dangerousgoodsId=(ToggleButton) findViewById(R.id.check_id_3);
		upId.setOnClickListener(this);
		moistureproofId.setOnClickListener(this);
		frangibleId.setOnClickListener(this);
		dangerousgoodsId.setOnClickListener(this);
		// Every slot starts as a single space so the join in upload never meets null, even if no
		// toggle is touched.
		for(int i=0;i<4;i++){
			attentions[i]=" ";
		}
		tiJiao=(TextView) findViewById(R.id.tijiao);
		// The layout is shared with the publish form, so the submit button is relabelled to say
		// modify.
		tiJiao.setText("修改");
		tiJiao.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				// upload runs only when every field passes; otherwise isAviable has already shown
				// a toast naming the first empty field.
				if(isAviable()){
					upload();
					
				}
			}
		});
		
	}
	
	@Override
	public void onClick(View v) {
		// The two radio buttons also route here but have no case; upload reads their checked state
		// directly instead.
		switch(v.getId()){
			case R.id.id_phrasebook:{
					// Picking a phrase only replaces the phraseBook text, which upload sends as
					// Expressions and isAviable requires to be non-empty.
					final String[] phrases={"求货源","有货速联系","低价急走","运价好商量","装车付款","司机在等","回程车","装车就走","求零担"};
				AlertDialog.Builder builder= new AlertDialog.Builder(sContext);
				builder.setItems(phrases,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						
						 phraseBook.setText(phrases[which]);
					}
				});
				builder.setTitle("选择常用语");
				builder.create().show();
			break;
			}
				// Each toggle case keeps its attentions slot in step with the checked state at the
				// moment of the click.
				case R.id.check_id_0:{
				if(upId.isChecked()){
					attentions[0] = "向上;";
				}else{
					attentions[0] = " ";
				}
				break;
			}
				case R.id.check_id_1:
				{
				if(moistureproofId.isChecked()){
					attentions[1] = "防潮;";
				}else{
					attentions[1] = " ";
				}
				break;
			}
			case R.id.check_id_2:{
				if(frangibleId.isChecked()){
					attentions[2] = "易碎;";
				}else{
					attentions[2] = " ";
				}
				break;
			}
			case R.id.check_id_3: {
				if (dangerousgoodsId.isChecked()) {
					attentions[3] = "危险品;";
				} else {
					attentions[3] = " ";
				}
				break;
			}
		}
		
	}
	/**
	 * Request code 0 marks the result as the start address in onActivityResult; endListener uses 2
	 * for the destination.
	 */
	View.OnClickListener startListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(sContext,SetOutActivity.class);
			startActivityForResult(intent, 0);
		}
	};
	View.OnClickListener endListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			
			Intent intent = new Intent(sContext,SetOutActivity.class);
			startActivityForResult(intent, 2);
		}
	};
	/**
	 * The receiver is unregistered in onDestroy, so each registration here is matched by exactly
	 * one unregister.
	 */
	private void getBroadcast(){
		mr=new MyReceiver();
		IntentFilter filter=new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		this.registerReceiver(mr, filter);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	//得到地址选择返回结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A null result leaves both addresses unchanged, and resultCode is not checked. The text
		// is joined as province-city-area; for example provice "A", city "B" and area "C" become
		// "A-B-C".
		if(data!=null){
			if(requestCode==0){
				start.setText(data.getStringExtra("provice")+"-"+data.getStringExtra("city")+"-"+data.getStringExtra("area"));//取得地址
				
				  
			}else if(requestCode==2){
				
				
				end.setText(data.getStringExtra("provice")+"-"+data.getStringExtra("city")+"-"+data.getStringExtra("area"));//取得地址
			
			
			}
		}
	}
	
	public void getData (){//填入已有货物信息
		RequestParams params = new RequestParams();
		params.put("goodsId", goodsId);
		// Posts the goods ID and, only when result is "success", copies each Data field into its
		// widget. A failure is only printed to standard output, so the form stays empty.
		HttpUtils.getInstance().post(Constant.GOODSDETAIL, params, new JsonHttpResponseHandler()
		{
			@Override
			public void onFailure(int statusCode, Header[] headers,Throwable throwable, JSONObject errorResponse) {
				super.onFailure(statusCode, headers, throwable, errorResponse);
				System.out.println("==========="+statusCode);
				System.out.println("==========="+headers);
				System.out.println("==========="+throwable);
				System.out.println("==========="+errorResponse);
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers,JSONObject response) {
				super.onSuccess(statusCode, headers, response);
				System.out.println("==========="+response);
				if(JsonUtils.getString(response, "result").equals("success")){
					start.setText(JsonUtils.getSecondJsonString(response, "Data", "FromArea"));
					end.setText(JsonUtils.getSecondJsonString(response, "Data", "ToArea"));
					goosName.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsName"));
					deadLine.setText(JsonUtils.getSecondJsonString(response, "Data", "DeadLine"));
					weight.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsWeight"));
					quantity.setText(JsonUtils.getSecondJsonString(response, "Data", "Number"));
					volume.setText(JsonUtils.getSecondJsonString(response, "Data", "Volume"));
					linkMan.setText(JsonUtils.getSecondJsonString(response, "Data", "LinkMan"));
					explanation.setText(JsonUtils.getSecondJsonString(response, "Data", "Explain"));
					goodsType.setText(JsonUtils.getSecondJsonString(response, "Data", "GoodsTypeName"));
					// The type, transport and unit IDs are kept as the views' ids so upload can
					// send them unchanged if the user doesn't pick again. Integer.valueOf throws
					// NumberFormatException if the server value isn't numeric.
					goodsType.setId(Integer.valueOf(JsonUtils.getSecondJsonString(response, "Data", "GoodsTypeId")));
					modeTrans.setText(JsonUtils.getSecondJsonString(response, "Data", "TransportationTypeName"));
					modeTrans.setId(Integer.valueOf(JsonUtils.getSecondJsonString(response, "Data", "TransportationTypeId")));
					// The unit name is shown in parentheses, the same format the unit picker uses,
					// so a loaded value looks the same as a newly picked one.
					uniTextView.setText("("+JsonUtils.getSecondJsonString(response, "Data", "UnitName")+")");
					uniTextView.setId(Integer.valueOf(JsonUtils.getSecondJsonString(response, "Data", "UnitId")));
				}
				
			}
		});
	}
	public void upload(){
		
		lianXr=linkMan.getText().toString().trim();
		changYy=phraseBook.getText().toString().trim();
		// The join starts from a space and adds all four slots. With only "up" and "fragile" on,
		// the slots are "向上;", " ", "易碎;", " ", so the result is " 向上; 易碎; ".
		attention=" ";
		for(int i=0;i<4;i++){
			attention=attention+attentions[i];
		}
 		RequestParams params=new RequestParams();
 		params.put("FromArea", start.getText().toString().trim());
		params.put("ToArea", end.getText().toString().trim());
		params.put("GoodsName", goosName.getText().toString().trim());
		params.put("GoodsTypeId", goodsType.getId());
		params.put("TransportationTypeId", modeTrans.getId());
		params.put("DeadLine", deadLine.getText().toString().trim());
		// All three values must be whole numbers. An input such as "12.5" makes parseInt throw,
		// which shows a toast and returns before any request is sent.
		try {
			params.put("GoodsWeight", Integer.parseInt(weight.getText().toString().trim()));
			params.put("Number", Integer.parseInt(quantity.getText().toString().trim()));
			params.put("Volume", Integer.parseInt(volume.getText().toString().trim()));
		} catch (NumberFormatException e) {
			ToastUtil.showToast(this, "请输入内容");
			return;
		}
		params.put("UnitId", uniTextView.getId());
		params.put("Attention", attention);
		
		// If neither radio button is checked, IsLongTerm is left out of the request entirely.
		if(generalCargoId.isChecked()){
			params.put("IsLongTerm", 0);
		}
		if(heavyCargoId.isChecked()){
			params.put("IsLongTerm", 1);
		}
		
		params.put("LinkMan", lianXr);
		params.put("Expressions", changYy);
		params.put("Explain", explanation.getText().toString().trim());
		// The user ID is whatever the receiver registered in getBroadcast has received so far.
		params.put("UserId",mr.getUserId());
		params.put("goodsId", goodsId);
		// The edit is posted to the same ADDGOODS endpoint as a new listing; sending goodsId is
		// what marks it as an edit. The activity closes only when the parsed Result is "success".
		// A null body does nothing, and an HTTP failure shows a toast.
		HttpUtils.getInstance().post(Constant.ADDGOODS, params, new AsyncHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
				ToastUtil.showToast(sContext, "获取数据失败");
			}
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) 
			{
				if(responseBody != null){
					String json = new String(responseBody);
					AddCar result = GsonUtils.getInstance().fromJson(json, AddCar.class);
					 if(result.Result.equals("success")){
						 ToastUtil.showToast(sContext, "修改成功！");
						 Edit_CollectActivity.this.finish();
					 }else {
						ToastUtil.showToast(sContext, "修改失败");
					}
				}
			}
		});
	}
//逐项检查输入内容，为空时给出提示
	private boolean isAviable() {
		// Checks the fields one by one in this order: start, end, name, goods type, transport
		// mode, weight, deadline, quantity, volume, unit, contact, phrase, explanation. Only the
		// first empty field gets a toast, and flag becomes true only after all of them pass. Most
		// fields are also rewritten with their trimmed text, so what is sent matches what was
		// checked.
		boolean flag= false;
		lianXr=linkMan.getText().toString().trim();
		changYy=phraseBook.getText().toString().trim();
		String inputString = start.getText().toString().trim();
		start.setText(inputString);//取得用户输入内容
		if (inputString.equals("")) {//判断用户输入内容是否为空
			ToastUtil.showToast(this, "请选择出发地");
		}else {
			inputString = end.getText().toString().trim();
			end.setText(inputString);
			if (inputString.equals("")) {
				ToastUtil.showToast(this, "请选择目的地");
			} else {
				inputString = goosName.getText().toString().trim();
				goosName.setText(inputString);
				if (inputString.equals("")) {
					ToastUtil.showToast(this, "请输入内容");
				} else {
					inputString = goodsType.getText().toString().trim();
					goodsType.setText(inputString);
					if (inputString.equals("")) {
						ToastUtil.showToast(this, "选择货物类型");
					} else {
						// The transport-mode text is checked but not written back trimmed, unlike
						// the fields around it.
						inputString = modeTrans.getText().toString().trim();if(inputString.equals("")){
							ToastUtil.showToast(this, "请选择运输类型");}else {
						
						inputString = weight.getText().toString().trim();
						weight.setText(inputString);
						if (inputString.equals("")) {
							ToastUtil.showToast(this, "请输入内容");
						} else {
							inputString = deadLine.getText().toString().trim();
							deadLine.setText(inputString);
							if (inputString.equals("")) {
								ToastUtil.showToast(this, "请输入内容");
							} else {
								inputString = quantity.getText().toString().trim();
								quantity.setText(inputString);
								if (inputString.equals("")) {
									ToastUtil.showToast(this, "请输入数量");
								} else {
									inputString = volume.getText().toString().trim();
									volume.setText(inputString);
									if (inputString.equals("")) {
										ToastUtil.showToast(this, "请输入体积");
									} else {
										// Once the unit has been picked or loaded its text
										// includes the parentheses, so this check passes from then
										// on.
										inputString = uniTextView.getText().toString().trim();
										uniTextView.setText(inputString);
										if (inputString.equals("")) {
											ToastUtil.showToast(this, "请选择单位");
										} else {
											if (lianXr.equals("")) {
												ToastUtil.showToast(this, "请添加联系人");
											} else {
												if (changYy.equals("")) {
													ToastUtil.showToast(this, "请输入内容");
												} else {
													inputString = explanation.getText().toString().trim();
													explanation.setText(inputString);
													if (inputString.equals("")) {
														ToastUtil.showToast(this, "请输入内容");
													} else {
														flag = true;
															}

												}
											}
										}
									}
															}
								}
						}
											}
										}
		}
		}
		}

		return flag;
	}
	
	View.OnClickListener goodsTypeListener = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// Downloads the goods-type list on every tap, so the dialog always shows the server's
			// current types. A failed request shows a toast and leaves the current choice
			// unchanged.
			HttpUtils.getInstance().get(Constant.GOODSTYPE, new AsyncHttpResponseHandler(){
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtil.showToast(sContext, "数据解析错误");
				}
			
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					
					LogUtils.e("================="+responseBody);
					if(responseBody != null){
						
						String json = new String(responseBody);
						mGoodsTypesList=GsonUtils.getInstance().fromJson(json, new TypeToken<List<GoodsType>>(){}.getType());
						//弹出选择货物类型的对话框
						final String[] strs = new String[mGoodsTypesList.size()];
						// The name and ID arrays are filled from the same index, so the position
						// tapped in the dialog picks a matching name and ID; an empty list gives a
						// dialog with no items.
						final int[] ids=new  int[mGoodsTypesList.size()];
						for(int i = 0; i < mGoodsTypesList.size(); i++){
							strs[i] = mGoodsTypesList.get(i).GoodsTypeName;
							ids[i]=mGoodsTypesList.get(i).GoodsTypeId;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
						builder.setItems(strs, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								goodsType.setText(strs[which]);
								// Storing the ID as the view id is what makes upload send this
								// type instead of the one loaded by getData.
								goodsType.setId(ids[which]);
								
							}
						});
						builder.setTitle("选择货物类型");
						builder.create().show();
					}
				}
			});
		}
	};
	View.OnClickListener YunShuType=new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// Works the same way as the goods-type picker, but uses the transport-mode endpoint
			// and the modeTrans view.
			HttpUtils.getInstance().get(Constant.MODEOFTRANSPORT, new AsyncHttpResponseHandler(){
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtil.showToast(sContext, "数据解析错误");
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					
					LogUtils.e("================="+responseBody);
					if(responseBody != null){
						
						String json = new String(responseBody);
						mDataList=GsonUtils.getInstance().fromJson(json, new TypeToken<List<ModeOfTransportJavaBean>>(){}.getType());
						//弹出选择运输方式的对话框
						final String[] strs = new String[mDataList.size()];
						final int[] intId=new int[mDataList.size()];
						for(int i = 0; i < mDataList.size(); i++){
							strs[i] = mDataList.get(i).TransportationTypeName;
							intId[i]=mDataList.get(i).TransportationTypeId;
						}
						AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
						builder.setItems(strs, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The chosen transport ID replaces the view id, and upload sends
								// it as TransportationTypeId.
								modeTrans.setId(intId[which]);
								modeTrans.setText(strs[which]);
							}
						});
						builder.setTitle("选择运输方式");
						builder.create().show();
					}
				}
			});
			
		}
		
	};
	View.OnClickListener XuanZhe =new View.OnClickListener(){
		
		@Override
		public void onClick(View v) {
			// Works the same way as the other pickers, using the unit endpoint; the chosen unit ID
			// is sent as UnitId.
			HttpUtils.getInstance().get(Constant.UNIT, new AsyncHttpResponseHandler(){
				
				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					ToastUtil.showToast(sContext, "数据解析错误");
				}
				
				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					
					LogUtils.e("================="+responseBody);
					if(responseBody != null){
						
						String json = new String(responseBody);
						mUnitList=GsonUtils.getInstance().fromJson(json, new TypeToken<List<UnitJavaBean>>(){}.getType());
						
						final String[] strs = new String[mUnitList.size()];
						final int[] unit=new int[mUnitList.size()];
						for(int i = 0; i < mUnitList.size(); i++){
							strs[i] = mUnitList.get(i).UnitName;
							unit[i]=mUnitList.get(i).UnitId;
						}
						
						
						AlertDialog.Builder builder = new AlertDialog.Builder(sContext);
						builder.setItems(strs, new DialogInterface.OnClickListener() {
							
							@Override
							public void onClick(DialogInterface dialog, int which) {
								// Shown in parentheses to match the format getData uses for a
								// loaded unit.
								uniTextView.setText("("+strs[which]+")");
								uniTextView.setId(unit[which]);
							}
						});
						builder.setTitle("选择数量单位");
						builder.create().show();
					}
				}
			});
			
		}
		
	};
}
