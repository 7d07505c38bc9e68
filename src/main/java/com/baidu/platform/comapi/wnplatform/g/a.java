/*
 * Keeps one overlay of route-guide markers and rebuilds it from parallel coordinate and type
 * arrays. Each point and its pair of icon resource ids go through a Bundle to a marker. The
 * marker's icon is a layout drawn off screen into a bitmap, so the Context given must be an
 * Activity.
 */
package com.baidu.platform.comapi.wnplatform.g;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.baidu.mapapi.bikenavi.model.RouteGuideKind;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.model.inner.GeoPoint;
import com.baidu.platform.comapi.walknavi.b_2;
import com.baidu.platform.comapi.walknavi.f.a.c;
import com.karumi.dexter.R;

public class a extends ItemizedOverlay{
	
	private View b = null;
	private ImageView c_3 = null;
	private ImageView d = null;
	private Context e = null;
	
	/**
	 * Private, so the holder class below makes the only instance. The second super argument is
	 * evaluated once, when that instance is built.
	 */
	private a() {
		super(null, b_2.a().B().a());
	}

	/**
	 * Holder idiom: the instance is created on the first call to b(), and class initialization
	 * makes that creation happen once even across threads.
	 */
	private static class a_2 {
		static final a a = new a();
	}

	public static a b() {
		return a_2.a;
	}
	
	/**
	 * 添加Marker
	 */
	public void a(Context ctx, int[] x, int[] y, int[] type){
		this.e = ctx;
		Bundle b = new Bundle();
		// Clears earlier markers first, so each call replaces the whole set. y and type need at
		// least x.length entries.
		removeAll();
		for (int i = 0; i < x.length; i++) {
			// x is read back as longitude and y as latitude, with the int values widened to
			// double. The same Bundle is reused, and every key is rewritten before each call.
			b.putDouble("x", x[i]);
			b.putDouble("y", y[i]);
			// Types with no matching RouteGuideKind are skipped. For example, with 10 kinds, type
			// 10 adds no marker while type 9 does.
			if (type[i] < RouteGuideKind.values().length) {
				int[] resID = c.a(RouteGuideKind.values()[type[i]]);
				b.putInt("upResId", resID[0]);
				b.putInt("downResId", resID[1]);
				a(ctx, b);
			}
		}
	}
	
	public void a(Context context, Bundle data) {
		double lon =  data.getDouble("x");
		double lat =  data.getDouble("y");
		int upResId = data.getInt("upResId");
		int downResId = data.getInt("downResId");

		new GeoPoint(lat, lon);
		
		LatLng point = new LatLng(lat, lon);
		MarkerOptions marker = new MarkerOptions();
		BitmapDescriptor icon = a(context, upResId, downResId);
		// No marker is added for a point whose icon could not be built.
		if (icon != null) {
			marker.icon(icon);
			marker.position(point);
			addItem(marker);
		}
	}
	
	/**
	 * 创建Icon
	 */
	private BitmapDescriptor a(Context context, int upResId, int downResId) {

		BitmapDescriptor icon = null;

		// A non-Activity Context or a missing view throws here. The exception is logged and null
		// is returned.
		try {
			b = ((Activity) context).getLayoutInflater().inflate(2130903051, null);
			c_3 = (ImageView) b.findViewById(R.dimen.design_snackbar_action_inline_max_width);
			c_3.setImageResource(upResId);
			
			d = (ImageView) b.findViewById(R.dimen.design_snackbar_background_corner_radius);
			d.setImageResource(downResId);
			
			b.setDrawingCacheEnabled(true);
			// Unspecified specs let the view take its natural size, and layout must run before the
			// drawing cache can hold a drawn bitmap.
			b.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
					View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
			b.layout(0, 0, b.getMeasuredWidth(),
					b.getMeasuredHeight());
			b.buildDrawingCache();
			Bitmap bitmap = b.getDrawingCache();
			icon = BitmapDescriptorFactory.fromBitmap(bitmap);
		} catch (Exception e) {
			Log.e("RouteGuideOverlay", "failed to build route-guide marker icon", e);
		}
		return icon;
	}
	
}
