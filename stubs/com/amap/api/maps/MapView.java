/*
 * Stand-in for the map SDK's map view (com.amap.api.maps), which no registry serves here: a View
 * usable from a layout that draws its AMap's markers around the camera's point on a plain ground
 * (no map tiles). The lifecycle calls are taken; it holds nothing that needs them.
 */
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.amap.api.maps.model.Marker;

public class MapView extends View {

	/** Pixels per degree. */
	private static final float SCALE = 20000f;

	private final AMap map = new AMap(this);
	private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MapView(Context context) {
		super(context);
	}

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public AMap getMap() {
		return map;
	}

	/**
	 * Does nothing here, while the SDK's MapView needs this call before it can show a map.
	 */
	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawColor(map.traffic ? Color.rgb(0xE4, 0xEE, 0xDC) : Color.rgb(0xEE, 0xEA, 0xE0));
		for (Marker m : map.markers) {
			float x = getWidth() / 2f + (float) (m.getPosition().longitude - map.target.longitude) * SCALE;
			float y = getHeight() / 2f - (float) (m.getPosition().latitude - map.target.latitude) * SCALE;
			paint.setColor(Color.HSVToColor(new float[] { m.getHue(), 1f, 1f }));
			canvas.drawCircle(x, y, 12, paint);
		}
	}
}
