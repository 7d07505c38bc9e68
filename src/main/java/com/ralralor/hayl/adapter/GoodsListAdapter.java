/*
 * Binds product items to rows with picture, name, sale price, struck-through market price and
 * sales count. The list and the inflater both come from the caller, and setProductDatas swaps the
 * list reference without notifying the view. Each bind rewrites every text field and handles null
 * values explicitly, so recycled rows carry nothing over from earlier products.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralralor.hayl.entity.ProductItem;
import com.ralralor.hayl.image.ImageLoaderConfig;
import com.ralralor.haylandroidclient.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class GoodsListAdapter extends BaseAdapter {

    List<ProductItem> productDatas;
    Context context;
    LayoutInflater layoutContainer;


    /**
     * The inflater is supplied rather than built from the context, so rows are inflated with
     * whichever inflater the caller holds.
     */
    public GoodsListAdapter(Context context, List<ProductItem> productDatas, LayoutInflater layoutContainer) {

        this.context = context;
        this.productDatas = productDatas;
        this.layoutContainer = layoutContainer;
    }

    public List<ProductItem> getProductDatas() {

        return productDatas;
    }

    /**
     * Replaces the reference only; getCount and getView read the new list once the view next
     * refreshes.
     */
    public void setProductDatas(List<ProductItem> productDatas) {

        this.productDatas = productDatas;
    }

    @Override
    public int getCount() {

        return productDatas.size();
    }

    @Override
    public Object getItem(int position) {

        return productDatas.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    private ImageView getGoodsIv(int position) {

        return null;
    }

    public void changeImageUrlToReal(int firstShowPicPosition, int lastShowPicPosition) {
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Views are looked up once per inflated row and kept in the holder tag, so a recycled row
        // skips findViewById.
        GoodsViewHolder viewHolder;
        if (convertView == null) {
            convertView = layoutContainer.inflate(R.layout.goods_list_item, null);
            viewHolder = new GoodsViewHolder();

            viewHolder.goodsImageView = (ImageView) convertView.findViewById(R.id.goodsintroiv);
            viewHolder.goodsNameTv = (TextView) convertView.findViewById(R.id.goodsnametv);
            viewHolder.goodsPriceTv = (TextView) convertView.findViewById(R.id.salepricetv);
            viewHolder.goodsMarketPriceTv = (TextView) convertView.findViewById(R.id.marketpricetv);
            viewHolder.goodsSaleNumTv = (TextView) convertView.findViewById(R.id.salenumtv);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (GoodsViewHolder) convertView.getTag();
        }

        // Reads the item by position, so position must be below getCount.
        ProductItem productItem = productDatas.get(position);
        String imgRealUrl = null;
        ImageLoader.getInstance().displayImage(imgRealUrl, viewHolder.goodsImageView, ImageLoaderConfig.initDisplayOptions(150, true), ImageLoaderConfig.getAnimateInstance());
        viewHolder.goodsNameTv.setText(productItem.getProductName());
        // Logs the sale price under the tag "sale price" on every bind, and again inside the
        // non-null branch below.
        Log.i("sale price", "" + productItem.getSalePrice());
        // When the price is null the text view is cleared, so a recycled row does not keep the
        // previous product's price.
        if (productItem.getSalePrice() != null) {
            Log.i("sale price", "" + productItem.getSalePrice());
            viewHolder.goodsPriceTv.setText("￥" + productItem.getSalePrice());
        } else {
            viewHolder.goodsPriceTv.setText("");
        }
        // Market price gets the same currency prefix. The strike-through flag is set on the view's
        // paint and is not cleared in the else branch, which shows nothing there because the text
        // is empty.
        if (productItem.getMarketPrice() != null) {
            viewHolder.goodsMarketPriceTv.setText("￥" + productItem.getMarketPrice().toString());
            //设置画笔中间的横线
            viewHolder.goodsMarketPriceTv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        } else {
            viewHolder.goodsMarketPriceTv.setText("");
        }
        // A missing sale count shows "0", so this field is rewritten on every
        // bind.
        if (productItem.getSaleNum() != null) {
            viewHolder.goodsSaleNumTv.setText(productItem.getSaleNum().toString());
        } else {
            viewHolder.goodsSaleNumTv.setText("0");
        }


        return convertView;
    }

    /**
     * Holder kept in each row's tag, one per inflated row.
     */
    class GoodsViewHolder {
        private ImageView goodsImageView;
        private TextView goodsNameTv;
        private TextView goodsPriceTv;
        private TextView goodsMarketPriceTv;
        private TextView goodsSaleNumTv;
    }
}
