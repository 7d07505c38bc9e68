/*
 * Supplies pages of ad pictures. With a non-empty URL list it loads each name from a fixed server
 * path through ImageLoader; otherwise it shows the bundled drawables. getCount, getItem and
 * getView each repeat the same non-empty check, so all three switch between the two sources
 * together.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class ImageAdapter extends BaseAdapter{


	private Context mContext;



	private LayoutInflater mInflater;


	/**
	 * Three bundled drawables, used when the URL list is null or empty.
	 */
	private static final int[] ids = {R.drawable.ylads1, R.drawable.ylads2,R.drawable.ylads3};
	private List<String> mPicsUrl;
	
	public ImageAdapter(Context context,List<String> mPicsUrl) {
		this.mContext = context;
		mInflater =(LayoutInflater)context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.mPicsUrl = mPicsUrl;
	}
	@Override
	public int getCount() {
		return mPicsUrl != null && mPicsUrl.size() > 0? mPicsUrl.size() :  ids.length;
	}

	@Override
	public Object getItem(int position) {
		// In fallback mode the item is the position itself, autoboxed to an Integer.
		return mPicsUrl != null && mPicsUrl.size() > 0 ? mPicsUrl.get(position) : position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.image_item, null);
		}
		ImageView adsImageView = (ImageView) convertView.findViewById(R.id.imgView);
		adsImageView.setScaleType(ImageView.ScaleType.FIT_XY);

		WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
		// Screen width in pixels is read on every bind and passed to the display options.
		int width = wm.getDefaultDisplay().getWidth();
		if(mPicsUrl != null && mPicsUrl.size() > 0){
			String picUrl = null;
			// A null or empty name leaves picUrl null, so ImageLoader gets no address for that
			// page.
			if(mPicsUrl.get(position) != null && !mPicsUrl.get(position).equals("")){
				picUrl = "http://portal.example/up/" + mPicsUrl.get(position);
			}

			ImageLoader.getInstance().displayImage(picUrl,adsImageView,ImageLoaderConfig.initDisplayOptions(width , true),ImageLoaderConfig.getAnimateInstance());
		}else{
			// no urls: fall back to the bundled ad pictures
			((ImageView) convertView.findViewById(R.id.imgView)).setImageResource(ids[position % ids.length]);
		}

		return convertView;
	}

}
