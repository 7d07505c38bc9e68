/*
 * Keeps one overlay of waypoint markers and rebuilds it from parallel coordinate and index arrays.
 * Each point goes through a Bundle to a marker whose icon is a layout drawn off screen into a
 * bitmap, so the Context must be an Activity.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.wnplatform.a_2;
import com.karumi.dexter.R;

/**
 * 途径点图层
 */
public class b extends ItemizedOverlay{
	
	private View b_3 = null;
	private TextView c = null;
	private ImageView d = null;
	private Context e = null;
	
	/**
	 * Private constructor; holder class a creates the only instance lazily on the first b() call.
	 */
	private b() {
		super(null, b_2.a().B().a());
	}

	private static class a {
		static final b a = new b();
	}

	public static b b() {
		return a.a;
	}
	
	/**
	 * 添加Marker
	 */
	public void a(Context ctx, int[] x, int[] y, int[] seraize){
		this.e = ctx;
		Bundle b = new Bundle();
		// Removes all earlier markers, so a call replaces the set. y and seraize need at least
		// x.length entries.
		removeAll();
		for (int i = 0; i < x.length; i++) {
			// x becomes longitude and y latitude in the Bundle method. The same Bundle is reused,
			// with each key overwritten per point.
			b.putDouble("x", x[i]);
			b.putDouble("y", y[i]);
			b.putInt("index", seraize[i]);
			a(ctx, b);
		}
	}
	
	private void a(Context context, Bundle data) {
		double lon =  data.getDouble("x");
		double lat =  data.getDouble("y");
		int index = data.getInt("index");

		com.baidu.platform.comapi.wnplatform.c.a.a("tag", "addItem:lng:" + lon + "lat:"+ lat + "index:" + index);

		new GeoPoint(lat, lon);
		
		LatLng point = new LatLng(lat, lon);
		MarkerOptions marker = new MarkerOptions();
		BitmapDescriptor icon = a(context, index);
		// A failed icon build leaves this point without a marker.
		if (icon != null) {
			marker.icon(icon);
			marker.position(point);
			addItem(marker);
		}
	}
	
	/**
	 * 创建Icon
	 */
	private BitmapDescriptor a(Context context, int index) {

		BitmapDescriptor icon = null;

		// Errors such as a non-Activity Context are caught and reported, and null is returned.
		try {
			b_3 = ((Activity) context).getLayoutInflater().inflate(2130903050, null);
			c = (TextView) b_3.findViewById(R.dimen.design_navigation_separator_vertical_padding);
			d = (ImageView) b_3.findViewById(R.dimen.design_navigation_padding_bottom);
			
			// When a_2.a().c() returns 2 the label shows the index, so index 3 shows "3". Any
			// other value shows a fixed character instead.
			if( a_2.a().c() == 2){
				c.setText(""+index);
			}else{
				c.setText("途");
			}
			
			
			// The view is measured at its natural size and laid out before the drawing cache is
			// built; without layout the cache holds no drawn content.
			b_3.setDrawingCacheEnabled(true);
			b_3.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			b_3.layout(0, 0, b_3.getMeasuredWidth(),
					b_3.getMeasuredHeight());
			b_3.buildDrawingCache();
			Bitmap bitmap = b_3.getDrawingCache();
			
			icon = BitmapDescriptorFactory.fromBitmap(bitmap);
		} catch (Exception e) {
			com.baidu.platform.comapi.wnplatform.c.a.a("tag", "createIcon failed:" + e);
		}
		return icon;
	}
	
}
