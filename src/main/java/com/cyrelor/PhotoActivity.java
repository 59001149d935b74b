/*
 * Displays the intent's "photo" Uri, or the "thumbnail" Uri when photo is absent, by passing it as
 * a string to the shared ImageLoader; with neither, the ImageView stays blank. On creation the
 * activity adds itself to CaocaoApplication.mList, and tapping PhotoActivity_register only
 * finishes it.
 */
package com.cyrelor;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 查看聊天中的图片：显示原图，没有原图时显示缩略图
 */
public class PhotoActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_photo);
		CaocaoApplication.mList.add(this);
		findViewById(R.id.PhotoActivity_register).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		ImageView image = (ImageView) findViewById(R.id.PhotoActivity_image);
		Uri photo = getIntent().getParcelableExtra("photo");
		if (photo == null) {
			photo = getIntent().getParcelableExtra("thumbnail");
		}
		if (photo != null) {
			ImageLoader.getInstance().displayImage(photo.toString(), image);
		}
	}
}
