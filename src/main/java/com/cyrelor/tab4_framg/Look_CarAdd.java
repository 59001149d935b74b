/*
 * Edits an existing vehicle record. onCreate takes CarLineId from the launching intent, initView
 * wires the form, and getCar fills it from the server. The area is picked in SetOutActivity and
 * comes back through onActivityResult. Type and status are chosen from server lists in dialogs,
 * and each chosen id is stored as the id of the CarType or CarStatus view. AddCarButton checks
 * that every field has text, then shareCarAdd posts the form with the CarId from getCar and, on
 * success, finishes with RESULT_OK carrying CarCode and CarId.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.javabean.Base;
import com.cyrelor.javabean.CarJavaBean;
import com.cyrelor.javabean.MangerFabu;
import com.cyrelor.javabean.statu;
import com.cyrelor.net.GsonUtils;
import com.cyrelor.net.HttpUtils;
import com.cyrelor.tab1_framg.SetOutActivity;
import com.constant.Constant;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.ToastUtil;

import java.util.List;

import org.apache.http.Header;
import org.json.JSONObject;

public class Look_CarAdd extends Activity{
    private ImageView iv;
    private EditText PersonName;   //车主姓名
    private EditText CarCode;	   //车牌号
    private EditText CarLength;
    private EditText CarLoad;
    private TextView CarAddr;
    private TextView CarType;       //车辆类型和ID
    private EditText CarBand;
    private TextView CarStatus;     //车辆状态和ID
    private EditText ContactPerson;	//联系人
    private EditText ContactPhone; 	//联系电话
    private EditText PersonCode;
    private EditText EngineCode;	//发动机编号
    /**
     * Set only in getCar when the response result is success; it is sent back as CarId and
     * returned to the caller in the result intent.
     */
    private String CarId;		//车辆Id，上传的时候带上
    private String CarLineId;     //查询车辆信息的条件
    /**
     * Holds the latest dialog choices. getData replaces it with a new instance on each type pick,
     * while getStatus writes into whichever instance is current.
     */
    private MyHolder mh=new MyHolder();    //内部类
    /**
     * Registered by getBroadcast on each submit and unregistered in onDestroy only if registered
     * is true; shareCarAdd reads the UserId it sends from here.
     */
    private MyReceiver mr=new MyReceiver();
    private boolean registered;
    /**
     * Rebuilt on each successful fetch in getData, and entry i is the CarTypeName of carList entry
     * i.
     */
    private String[] typeNames; 		//车辆车型
    /**
     * Rebuilt on each successful fetch in getStatus, and entry i is the StateName of statusList
     * entry i.
     */
    private String[] statusArray;   //车辆状态
    private List<CarJavaBean> carList;	//存储车型类型
    private List<statu> statusList; //存储车辆状态
    private Button btn;
    private MangerFabu Datas;
    private TextView tv;
    /**
     * Read from the launching intent's Common extra in initView and sent unchanged as Expressions.
     */
    private String Common;
    private Bundle mBundle=new Bundle();
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_cars);
        // Adds this activity to the application-wide mList kept by CaocaoApplication.
        CaocaoApplication.mList.add(this);
        // CarLineId is the only lookup key for getCar(). Without this extra, the request carries a
        // null CarLineId.
        CarLineId = getIntent().getStringExtra("CarLineId");
        initView();
    }
    /**
     * Registers mr for the com.cyrelor.getUserId action and sets registered so that onDestroy
     * unregisters it. Only shareCarAdd calls this, so the receiver is first registered by a
     * submit.
     */
    private void getBroadcast(){
        IntentFilter mf=new IntentFilter();
        mf.addAction("com.cyrelor.getUserId");
        registerReceiver(mr, mf);
        registered=true;
    }
    protected void onDestroy() {
        super.onDestroy();
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered, which is the case when the user leaves without submitting.
        if(registered){
            unregisterReceiver(mr);
        }
    }
    private void initView(){
        iv=(ImageView)findViewById(R.id.addcars_register);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                Look_CarAdd.this.finish();
            }
        });                  //返回上一级
        // Common is taken here rather than in onCreate, before any view lookup.
        Common = getIntent().getStringExtra("Common");
        PersonName=(EditText)findViewById(R.id.addcars_personname);
        CarCode=(EditText)findViewById(R.id.addcars_phonenumbers);
        CarLength=(EditText)findViewById(R.id.addcars_carLength);
        CarLoad=(EditText)findViewById(R.id.addcars_carcode);
        CarAddr=(TextView)findViewById(R.id.addcars_carAddr);
        CarType=(TextView)findViewById(R.id.addcars_cartype);
        CarBand=(EditText)findViewById(R.id.addcars_carBrand);
        CarStatus=(TextView)findViewById(R.id.addcars_carStatus);
        ContactPerson=(EditText)findViewById(R.id.addcars_carContact);
        ContactPhone=(EditText)findViewById(R.id.addcars_contactPhone);
        PersonCode=(EditText)findViewById(R.id.addcars_personCode);
        EngineCode=(EditText)findViewById(R.id.addcars_engineCode);
        tv=(TextView)findViewById(R.id.addcars_text);
        tv.setVisibility(View.INVISIBLE);
        // getCar is asynchronous, so the form stays empty until the response arrives, and anything
        // typed before then is overwritten by the server values.
        getCar();
        CarAddr.setOnClickListener(addrListener);
        CarType.setOnClickListener(typtListener);
        CarStatus.setOnClickListener(statusOnClickListener); 
        btn=(Button)findViewById(R.id.addcars_button);
        // Only the label changes here; this class attaches no click listener to the button.
        btn.setText("修改");
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 100 counts as an address pick, so any other code, a cancel included,
        // leaves CarAddr unchanged. The parts are joined with dashes, so extras A, B and C give
        // "A-B-C".
        if(resultCode== 100){
            String provice=data.getStringExtra("provice");
            String city=data.getStringExtra("city");
            String area=data.getStringExtra("area");
            CarAddr.setText(provice+"-"+city+"-"+area);
        }
    }
    View.OnClickListener addrListener=new View.OnClickListener() {
        public void onClick(View v) {
            Intent intent=new Intent(Look_CarAdd.this,SetOutActivity.class);
            // Request code 0 is never checked; onActivityResult keys only on the result code.
            startActivityForResult(intent,0);
        }
    };
    View.OnClickListener typtListener=new View.OnClickListener() {
        // Every click fetches the type list again instead of reusing carList, so the dialog shows
        // the server's current list.
        public void onClick(View v) {
            getData();
        }
    };
    View.OnClickListener statusOnClickListener=new View.OnClickListener() {
        public void onClick(View v) {
            getStatus();
        }
    };
    /**
     * 根据CarLineId查询车辆信息
     */
    private void getCar(){
        RequestParams params = new RequestParams();
        params.put("CarLineId", CarLineId);
        // Each field is read from the Data object of the response. Any result other than success
        // leaves the fields empty and CarId null.
        HttpUtils.getInstance().post(Constant.CarsMessage,params,new JsonHttpResponseHandler(){
            public void onSuccess(int statusCode,Header[] headers,JSONObject response){
                super.onSuccess(statusCode, headers, response);
                System.out.println("=============="+response);
                if(JsonUtils.getString(response,"result").equals("success")){
                    PersonName.setText(JsonUtils.getSecondJsonString(response,"Data","CarOwner"));
                    CarCode.setText(JsonUtils.getSecondJsonString(response,"Data","CarNum"));
                    CarLength.setText(JsonUtils.getSecondJsonString(response,"Data","CarLength"));
                    CarLoad.setText(JsonUtils.getSecondJsonString(response,"Data","Loads"));
                    CarAddr.setText(JsonUtils.getSecondJsonString(response,"Data","CarArea"));
                    CarType.setText(JsonUtils.getSecondJsonString(response,"Data","CarTypeName"));
                    // CarTypeId must be a decimal integer string. Otherwise Integer.valueOf throws
                    // inside the callback.
                    // The type id is stored as the view's own id. shareCarAdd reads it back with
                    // CarType.getId(), so it must stay in step with the text set above.
                    CarType.setId(Integer.valueOf(JsonUtils.getSecondJsonString(response,"Data","CarTypeId")));   //车辆类型ID
                    CarBand.setText(JsonUtils.getSecondJsonString(response,"Data","CarBrand"));
                    CarStatus.setText(JsonUtils.getSecondJsonString(response,"Data","CarStateName"));
                    // Same scheme as the type: CarStateId becomes the CarStatus view id, and
                    // shareCarAdd reads it back as CarStateId.
                    CarStatus.setId(Integer.valueOf(JsonUtils.getSecondJsonString(response,"Data","CarStateId")));   //车辆状态ID
                    ContactPerson.setText(JsonUtils.getSecondJsonString(response,"Data","LinkMan"));
                    ContactPhone.setText(JsonUtils.getSecondJsonString(response,"Data","LinkTel"));
                    PersonCode.setText(JsonUtils.getSecondJsonString(response,"Data","Sfzh"));
                    EngineCode.setText(JsonUtils.getSecondJsonString(response,"Data","EngineNum"));
                    // The only place CarId is assigned.
                    CarId=JsonUtils.getSecondJsonString(response,"Data","CarId");
                }
            }
        });

    }
    /**
     * 获得当前车辆类型
     */
    private void getData(){
        HttpUtils.getInstance().get(Constant.GETCARTYPE, new AsyncHttpResponseHandler(){
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody){
                // A null or empty body shows a toast and no dialog.
                if(responseBody!=null&&responseBody.length>0){
                    String json=new String(responseBody);//拿到数据信息
                    // The body is parsed as a JSON array of CarJavaBean, where CarTypeName labels
                    // each row and TypeId is the id that gets submitted.
                    carList=GsonUtils.getInstance().fromJson(json, new TypeToken<List<CarJavaBean>>() {}.getType());
                    // typeNames indexes match carList, so which from the dialog also indexes carList.
                    // An empty list shows an empty dialog.
                    typeNames=new String[carList.size()];
                    for(int i=0;i<typeNames.length;i++){
                        typeNames[i]=carList.get(i).CarTypeName;
                    }
                    new AlertDialog.Builder(Look_CarAdd.this).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).setItems(
                            typeNames,new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // A fresh holder per pick drops the status fields of the
                                    // earlier holder from mh, but the CarStatus view keeps its
                                    // text and id, and those are what gets submitted.
                                    mh=new MyHolder();
                                    mh.carTypeName=typeNames[which];    //获得了车辆类型
                                    // The submitted CarTypeId comes from CarType.getId().
                                    mh.carTypeId=carList.get(which).TypeId;  //车辆类型ID
                                    CarType.setId(mh.carTypeId);
                                    CarType.setText(mh.carTypeName);
                                }
                            }
                    ).show();
                }else {
                    ToastUtil.showToast(Look_CarAdd.this,"服务器数据为空");
                }
            }
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error){

            }
        });
    }
    /**
     * 获得车辆状态
     */
    private void getStatus(){
        HttpUtils.getInstance().get(Constant.GetCarState,new AsyncHttpResponseHandler(){
            public void onSuccess(int statusCode, Header[] headers,byte[] responseBody){
                if(responseBody!=null&&responseBody.length>0){
                    String json=new String(responseBody);
                    // The body is parsed as a JSON array of statu, where StateName labels each row
                    // and StateId is the id that gets submitted.
                    statusList=GsonUtils.getInstance().fromJson(json,new TypeToken<List<statu>>(){}.getType());
                    statusArray=new String[statusList.size()];
                    for(int i=0;i<statusArray.length;i++){
                        statusArray[i]=statusList.get(i).StateName;
                    }
                    new AlertDialog.Builder(Look_CarAdd.this).setTitle("请选择").setIcon(android.R.drawable.ic_dialog_info).setItems(
                            statusArray, new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                    // Unlike the type pick, this writes into the existing holder
                                    // instead of creating a new one.
                                    mh.statusStr=statusArray[which];
                                    CarStatus.setText(mh.statusStr);
                                    // The submitted CarStateId comes from CarStatus.getId().
                                    mh.carStateId=statusList.get(which).StateId;
                                    CarStatus.setId(mh.carStateId);
                                }
                            }
                    ).show();
                }else {
                    ToastUtil.showToast(Look_CarAdd.this,"服务器数据为空");
                }
            }
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error){

            }
        });
    }
    /**
     *
     * 校验输入并提交车辆信息
     */
    public void AddCarButton(View v){
        // Fields are checked in form order and only the first empty one is reported; shareCarAdd
        // runs only when all twelve have text. Text of only spaces counts as filled, because
        // isEmpty is false for it.
        if(PersonName.getText().toString().isEmpty()||PersonName.getText().toString()==null){
            ToastUtil.showToast(this,"请添加车主姓名");
        }else if(CarCode.getText().toString().isEmpty()||CarCode.getText().toString()==null){
            ToastUtil.showToast(this,"请添加车牌号");
        }else if(CarLength.getText().toString().isEmpty()||CarLength.getText().toString()==null){
            ToastUtil.showToast(this,"请添加车长");
        }else if(CarLoad.getText().toString().isEmpty()||CarLoad.getText().toString()==null){
            ToastUtil.showToast(this,"请添加载重");
        }else if(CarAddr.getText().toString().isEmpty()||CarAddr.getText().toString()==null){
            ToastUtil.showToast(this,"请添加行车证地");
        }else if(CarType.getText().toString().isEmpty()||CarType.getText().toString()==null){
            ToastUtil.showToast(this,"请添加车辆类型");
        }else if(CarBand.getText().toString().isEmpty()||CarBand.getText().toString()==null){
            ToastUtil.showToast(this,"请添加品牌型号");
        }else if(CarStatus.getText().toString().isEmpty()||CarStatus.getText().toString()==null){
            ToastUtil.showToast(this,"请添加车体状况");
        }else if(ContactPerson.getText().toString().isEmpty()||ContactPerson.getText().toString()==null){
            ToastUtil.showToast(this,"请添加联系人");
        }else if(ContactPhone.getText().toString().isEmpty()||ContactPhone.getText().toString()==null){
            ToastUtil.showToast(this,"请添加联系电话");
        }else if(PersonCode.getText().toString().isEmpty()||PersonCode.getText().toString()==null){
            ToastUtil.showToast(this,"请添加身份证号");
        }else if(EngineCode.getText().toString().isEmpty()||EngineCode.getText().toString()==null){
            ToastUtil.showToast(this,"请添加发动机号");
        }else {
            shareCarAdd();
        }
    }
    public void shareCarAdd(){
        // Registers the receiver on each call, before the request is built, and UserId is read
        // from mr a few lines further on.
        getBroadcast();
        RequestParams params=new RequestParams();
        // CarId is null unless getCar() succeeded.
        params.put("CarId",CarId);
        params.put("CarNum", CarCode.getText().toString());
        params.put("CarOwner", PersonName.getText().toString());
        // Length and load must parse as decimals. For example, "9.6" is sent as 9.6, while text
        // such as "9米" is refused with a toast before any request.
        try {
            params.put("CarLength", Double.parseDouble(CarLength.getText().toString()));
            params.put("Loads", Double.parseDouble(CarLoad.getText().toString()));
        } catch (NumberFormatException e) {
            ToastUtil.showToast(this,"车长和载重请填数字");
            return;
        }
        params.put("CarArea",CarAddr.getText().toString());
        // Sends the id that getCar or the type dialog gave the view. If neither ran, getId still
        // returns the layout id R.id.addcars_cartype, and that value is sent.
        params.put("CarTypeId",CarType.getId());
        params.put("CarBrand",CarBand.getText().toString());
        params.put("CarStateId",CarStatus.getId());
        params.put("LinkMan",ContactPerson.getText().toString());
        params.put("LinkTel",ContactPhone.getText().toString());
        params.put("Sfzh",PersonCode.getText().toString());
        // UserId is whatever mr.getUserId() returns at the moment the params are built.
        params.put("UserId",mr.getUserId());
        params.put("EngineNum",EngineCode.getText().toString());
        params.put("Expressions",Common);
        // A non-null body is parsed as Base, and only a Result of success closes the screen; any
        // other result shows the server's Msg and keeps the form open for another try.
        HttpUtils.getInstance().post(Constant.UPDATECAR, params,new AsyncHttpResponseHandler(){
            public void onSuccess(int statusCode,Header[] headers,byte[] responseBody){
                // A null body ends here with no toast and the screen stays open.
                if(responseBody!=null){
                    String json=new String(responseBody);
                    Base car=GsonUtils.getInstance().fromJson(json,Base.class);
                    if(car.Result.equals("success")){
                        ToastUtil.showToast(Look_CarAdd.this,car.Msg);
                        // Returns the edited plate number and the CarId loaded by getCar to the
                        // activity that started this one.
                        setResult(RESULT_OK,new Intent().putExtra("CarCode",CarCode.getText().toString()).putExtra("CarId",CarId));
                        Look_CarAdd.this.finish();
                    }else {
                        ToastUtil.showToast(Look_CarAdd.this,car.Msg);
                    }
                }
            }
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error){
                // Failure of the update request shows a toast and leaves the form as it is, so the
                // user can submit again.
                ToastUtil.showToast(Look_CarAdd.this,"获取数据失败");
            }
        });
    }
    /**
     * Keeps the label and id of the latest type and status picks next to the views that display
     * them.
     */
    private class MyHolder{
        private String carTypeName;
        private int carTypeId;
        private String statusStr;   	//车体状况string
        private int carStateId;			//车体状况ID
    }
}
