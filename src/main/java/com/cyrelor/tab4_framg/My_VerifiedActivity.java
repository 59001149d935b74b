/*
 * Collects real-name verification details with an avatar photo and posts them to the server.
 * Tapping the header opens a DialogForHead that starts either a camera capture, which writes
 * test.jpg (request 333), or a gallery pick (request 111). Both results go to a crop activity
 * (request 222) that returns a 150x150 bitmap; it is saved as ts.jpg, shown in ivHead, and sets
 * hasPhoto. Submitting runs volidate and then subData, which uploads ts.jpg with the form fields
 * and the user id from MyReceiver. A successful reply shows the server's Msg and closes the
 * activity.
 */
package com.cyrelor.tab4_framg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.cyrelor.CaocaoApplication;
import com.cyrelor.R;
import com.cyrelor.net.HttpUtils;
import com.constant.Constant;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.yy.utils.DialogForHead;
import com.yy.utils.JsonUtils;
import com.yy.utils.MyReceiver;
import com.yy.utils.SPUtils;
import com.yy.utils.ToastUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

import org.apache.http.Header;
import org.json.JSONObject;

public class My_VerifiedActivity extends Activity {

	private Spinner spinnerCardSex;// 性别选择
	private String sex;
	/**
	 * Backs the sex spinner. Both options are non-empty, so getSelectedItem always returns one of
	 * them once the adapter is set.
	 */
	private static final String[] m_Sex = { "男", "女" };
	private ArrayAdapter<String> adapter;

	private ImageView ivHead, ivBack;
	private EditText realName, idNumber, companyName;

	private LinearLayout realHead;

	private DialogForHead dialog;

	private Button subMit;
	private Context context;

	/**
	 * Set to true only after a crop result has been saved and shown; volidate refuses to submit
	 * until then.
	 */
	private boolean hasPhoto = false;
	/**
	 * Registered in getBroadcast during onCreate and unregistered in onDestroy; subData reads the
	 * user id from it.
	 */
	private  MyReceiver mr;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		unregisterReceiver(mr);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_verified);
		CaocaoApplication.mList.add(this);

		context = this;
		//广播
		getBroadcast();
		realHead = (LinearLayout) findViewById(R.id.verified_head);
		realHead.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A new dialog is built on every tap and dismissed from inside its own click
				// handler once the chosen intent has been started.
				dialog = new DialogForHead(context, new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// paizhao starts a camera capture and xiangce starts a gallery pick; any
						// other click leaves the dialog open.
						switch (v.getId()) {
						case R.id.paizhao:
							getPicFromCamera();
							dialog.dismiss();
							break;
						case R.id.xiangce:
							sethead();
							dialog.dismiss();
							break;
						default:
							break;
						}
					}
				});
				dialog.show();
			}
		});

		ivHead = (ImageView) findViewById(R.id.id_photo);// 头像
		ivBack = (ImageView) findViewById(R.id.iv_back_verified);// 返回

		ivBack.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});

		realName = (EditText) findViewById(R.id.real_name);// 真实姓名
		// Saves the field's text as it is right after inflation, not anything the user types
		// later.
		SPUtils.putString(this, "myselfName",realName.getText().toString() );

		spinnerCardSex = (Spinner) findViewById(R.id.real_sex);// 性别
		adapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_spinner_item, m_Sex);
		spinnerCardSex.setAdapter(adapter);
		// Holds the spinner's default selection at this point; subData reads the selection again
		// at submit time.
		sex = spinnerCardSex.getSelectedItem().toString();
		idNumber = (EditText) findViewById(R.id.id_idnumber);// 身份证号
		companyName = (EditText) findViewById(R.id.company_name);// 公司名称

		subMit = (Button) findViewById(R.id.btn_ti_jiao);// 提交
		subMit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (volidate()) {
					subData();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Gallery pick result: only a null data is rejected, since resultCode is not checked here.
		// The picked Uri is passed on to the crop activity.
		if (requestCode == 111 && data != null) {
			photoClip(data.getData());
		}
		// Camera result: the data intent is not used, because EXTRA_OUTPUT makes the camera write
		// test.jpg. The image is cropped only if the capture succeeded and that file exists.
		if (requestCode == 333 && resultCode == RESULT_OK) {
			File file = new File(Environment.getExternalStorageDirectory()
					+ "/test.jpg");
			if (file.exists()) {
				photoClip(Uri.fromFile(file));
			}
		}
		// Crop result: the bitmap comes back in the "data" extra because photoClip sets
		// return-data to true.
		if (requestCode == 222 && data != null) {
			Bundle extras = data.getExtras();
			if (extras != null) {
				Bitmap photo = extras.getParcelable("data");
				try {
					// Writes the bitmap as a quality-100 JPEG to ts.jpg, the path subData uploads.
					// If the file cannot be opened, only a stack trace is printed; the preview and
					// hasPhoto are still set.
					photo.compress(Bitmap.CompressFormat.JPEG, 100,
							new FileOutputStream(Environment
									.getExternalStorageDirectory()
									+ "/ts.jpg"));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				ivHead.setImageBitmap(photo);
				hasPhoto = true;
			}
		}
	}
	//获取广播
	private void getBroadcast() {
		mr = new MyReceiver();
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.cyrelor.getUserId");
		registerReceiver(mr, filter );
	}

	protected void getPicFromCamera() {
		// This path must match the test.jpg file that onActivityResult looks for under request
		// 333.
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		intent.putExtra(
				MediaStore.EXTRA_OUTPUT,
				Uri.fromFile(new File(Environment.getExternalStorageDirectory(),
						"test.jpg")));
		startActivityForResult(intent, 333);
	}

	private void sethead() {
		Intent intent = new Intent(Intent.ACTION_PICK, null);
		intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				"image/*");
		startActivityForResult(intent, 111);
	}

	private void photoClip(Uri data) {
		// Asks for a 1:1 crop scaled to 150x150 pixels, returned inline as a bitmap under request
		// 222.
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(data, "image/*");

		intent.putExtra("crop", "true");

		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);

		intent.putExtra("outputX", 150);
		intent.putExtra("outputY", 150);

		intent.putExtra("return-data", true);

		startActivityForResult(intent, 222);
	}

	private void subData() {
		RequestParams params = new RequestParams();
		try {
			// Adding a File makes the request multipart. Any exception is only printed, so the
			// form is still sent, without an avatar.
			params.put("Avatar", new File(Environment
					.getExternalStorageDirectory() + "/ts.jpg"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Read again here so the upload carries the user's current choice rather than the default
		// captured in onCreate.
		sex = spinnerCardSex.getSelectedItem().toString();
		params.put("RegName", realName.getText().toString());
		params.put("Sex", sex);
		params.put("IdNumber", idNumber.getText().toString());
		params.put("CompanyName", companyName.getText().toString());
		params.put("UserId", mr.getUserId());
		HttpUtils.getInstance().post(Constant.VERIFIED, params,
				new JsonHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						ToastUtil.showToast(context,
								JsonUtils.getString(response, "Msg"));
						// Any successful HTTP reply closes the screen, whatever the Msg says.
						finish();
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseString, Throwable throwable) {
						super.onFailure(statusCode, headers, responseString,
								throwable);
						ToastUtil.showToast(context, "检查网络");
					}
				});
	}

	/**
	 * Checks run in a fixed order and only the first failure is reported. For example, with no
	 * photo and an empty name, the user sees only the avatar prompt.
	 */
	private boolean volidate() {

		String name = realName.getText().toString();
		String idNum = idNumber.getText().toString();
		String sx = spinnerCardSex.getSelectedItem().toString();
		String comName = companyName.getText().toString();
		if (hasPhoto == false) {
			ToastUtil.showToast(context, "请选择头像");
			return false;
		} else if (name.equals("")) {
			ToastUtil.showToast(context, "请输入姓名");
			return false;
		} else if (idNum.equals("")) {
			ToastUtil.showToast(context, "请输入身份证号");
			return false;
		} else if (sx.equals("")) {
			ToastUtil.showToast(context, "请选择性别");
			return false;
		} else if (comName.equals("")) {
			ToastUtil.showToast(context, "请输入内容");
			return false;
		}

		return true;
	}

}
