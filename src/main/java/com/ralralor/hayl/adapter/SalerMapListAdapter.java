/*
 * Lists sellers with name, address and logo from a list of SalerAddressAboutBean held by
 * reference. Rows are inflated from the context when needed and recycled through the ViewHolder
 * tag. The distance view is always made invisible but keeps its space in the layout. Logos are
 * loaded through the Universal Image Loader singleton, which that library requires to be
 * initialized before use.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.bean.SalerAddressAboutBean;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 加载商家列表，做了一个item缓存
 */
public class SalerMapListAdapter extends BaseAdapter {
    private List<SalerAddressAboutBean> mSalerList;
    private Context context;

    public SalerMapListAdapter(Context context, List<SalerAddressAboutBean> list) {
        this.context = context;
        this.mSalerList = list;
    }


    @Override
    public int getCount() {
        return mSalerList.size();
    }

    @Override
    public Object getItem(int i) {
        return mSalerList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder;
        if (view == null) {
            // Inflated with a null parent, so the layout params on the item's root in XML are not
            // applied from a parent.
            view = LayoutInflater.from(context).inflate(R.layout.item_park_shop, null);
            viewHolder = new ViewHolder();
            viewHolder.name = (TextView) view.findViewById(R.id.tv_shop_name);//摊位名
            viewHolder.address = (TextView) view.findViewById(R.id.tv_shop_address);//摊位地址
            viewHolder.distance = (TextView) view.findViewById(R.id.tv_shop_disrtance);//距离
            viewHolder.pic = (ImageView) view.findViewById(R.id.iv_shop_pic);//摊位照片
            view.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) view.getTag();
        }
        SalerAddressAboutBean bean = mSalerList.get(i);
        viewHolder.name.setText(bean.getUserName());
        viewHolder.address.setText(bean.getAddress());
        // INVISIBLE rather than GONE keeps the distance view's space, so every row keeps the same
        // layout.
        viewHolder.distance.setVisibility(View.INVISIBLE);
        // The logo URL is the server root plus getLogo with no check for an empty or null value.
        ImageLoader.getInstance().displayImage("http://203.0.113.10:12202/" + bean.getLogo(), viewHolder.pic );
        return view;
    }

    /**
     * view缓存类
     */
    class ViewHolder {
        TextView name;
        ImageView pic;
        TextView address;
        TextView distance;

    }
}
