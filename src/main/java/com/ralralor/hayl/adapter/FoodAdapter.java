/*
 * Binds a list of food items to rows showing name, sales count, price and picture, and relays a
 * tap on each row's add icon to an optional callback. The item list is held by reference. The
 * callback can be set at any time, because the click listener reads the field when tapped, not
 * when bound. Pictures load through the shared ImageLoader instance.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.bean.FoodBean;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class FoodAdapter extends BaseAdapter {
    private Context context;
    private List<FoodBean> foodBeen;

    /**
     * May be called before or after rows are bound; while the callback is null, taps on the add
     * icon do nothing.
     */
    public void setCartCallBack(AddToCartCallBack cartCallBack) {
        this.cartCallBack = cartCallBack;
    }

    private AddToCartCallBack cartCallBack;
    public FoodAdapter(Context context, List<FoodBean> foodBeen) {
        this.context = context;
        this.foodBeen = foodBeen;

    }

    @Override
    public int getCount() {
        return foodBeen.size();
    }

    @Override
    public Object getItem(int i) {
        return foodBeen.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (convertView == null) {
            // The inflater is fetched from the context for each new row rather than kept in a
            // field.
            convertView = LayoutInflater.from(context).inflate(R.layout.item_food, null);
            viewHolder = new ViewHolder();
            viewHolder.foodName = (TextView) convertView.findViewById(R.id.tv_food_name);
            viewHolder.foodSaleNum = (TextView) convertView.findViewById(R.id.tv_food_sale_num);
            viewHolder.foodPrice = (TextView) convertView.findViewById(R.id.tv_food_price);
            viewHolder.foodPic = (ImageView) convertView.findViewById(R.id.iv_food_pic);
            viewHolder.addShoucang = (ImageView) convertView.findViewById(R.id.iv_add_shoucang);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // The item is final so the click listener below can capture it; the listener is replaced
        // on every bind, so a recycled row reports its current item, not the one it first showed.
        final FoodBean foodBean = foodBeen.get(i);
        viewHolder.foodName.setText(foodBean.getProductName());
        viewHolder.foodSaleNum.setText("销量" + foodBean.getSaleNum());
        viewHolder.foodPrice.setText("￥" + foodBean.getSalePrice());
        ImageLoader.getInstance().displayImage(foodBean.getImg1(), viewHolder.foodPic);
        viewHolder.addShoucang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (cartCallBack != null) {
                    cartCallBack.onAddToCart(foodBean);
                }
            }
        });
        return convertView;
    }
    class ViewHolder {
        TextView foodName;
        TextView foodSaleNum;
        TextView foodPrice;
        ImageView foodPic;
        ImageView addShoucang;
    }

    /**
     * Receives the FoodBean bound to the row whose add icon was tapped.
     */
    public interface AddToCartCallBack{
        public void onAddToCart(FoodBean foodBean);
    }
}
