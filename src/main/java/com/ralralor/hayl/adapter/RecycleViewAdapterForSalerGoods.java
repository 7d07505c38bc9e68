/*
 * Lists a seller's goods in a RecyclerView, each row showing name, service count, price and image
 * from a GoodsListBean. A price of zero shows a fixed free label; any other price shows a currency
 * sign plus text from CommonUtil.formatStrTwoPosAfterPoint. Images load through Glide from the
 * server path joined with the item's image field, sized 100 by 60 dp, with a placeholder while
 * loading and on failure. Taps on a row's container go, by position, to an optional
 * GoodsItemClickListener that can be set at any time.
 */
package com.ralralor.hayl.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralralor.hayl.bean.GoodsListBean;
import com.ralralor.hayl.util.CommonUtil;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.haylandroidclient.R;

import java.util.List;

public class RecycleViewAdapterForSalerGoods extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    List<GoodsListBean> mDataList;

    Context mContext;

    public GoodsItemClickListener getGoodsItemClickListener() {
        return mGoodsItemClickListener;
    }

    public void setGoodsItemClickListener(GoodsItemClickListener goodsItemClickListener) {
        this.mGoodsItemClickListener = goodsItemClickListener;
    }

    GoodsItemClickListener mGoodsItemClickListener;

    public RecycleViewAdapterForSalerGoods(List<GoodsListBean> dataList, Context context) {
        this.mDataList = dataList;
        mContext = context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The parent is passed with attachToRoot false so the row gets layout params from the
        // RecyclerView without being attached here.
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_saler_goods, parent, false);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        ViewHolder viewHolder = (ViewHolder) holder;
        GoodsListBean goodsListBean = mDataList.get(position);
        viewHolder.tvGoodsName.setText(goodsListBean.getProductName());
        // A fixed label prefix followed by the item's sale count.
        viewHolder.tvSalersNum.setText("服务人次:" + goodsListBean.getSaleNum());
        // Only an exact zero selects the free text; any other value, including a negative one, is
        // formatted with a currency sign.
        if (goodsListBean.getMarketPrice() != 0) {
            viewHolder.tvSalersPrice.setText("¥" + CommonUtil.formatStrTwoPosAfterPoint(goodsListBean.getMarketPrice()));
        } else {
            viewHolder.tvSalersPrice.setText("免费");
        }
        // The URL is the server root joined with getImg1 without a check, so an empty or null
        // field still starts a request and shows the error drawable if loading fails.
        Glide.with(mContext).load("http://203.0.113.10:12202/" + goodsListBean.getImg1())
                .override(DensityUtils.dp2px(mContext, 100), DensityUtils.dp2px(mContext, 60)).placeholder(R.drawable.no_pic).error(R.drawable.no_pic)
                .into(viewHolder.ivGoods);
        // A new handler is installed on each bind; it reads mGoodsItemClickListener when clicked
        // and passes the position fixed at bind time.
        viewHolder.rlGoodsContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mGoodsItemClickListener != null) {
                    mGoodsItemClickListener.onGoodsItemClick(position);
                }
            }
        });

    }

    @Override
    public int getItemCount() {
        return mDataList.size();
    }

    /**
     * 商品项点击事件
     */
    public interface GoodsItemClickListener {
        void onGoodsItemClick(int position);
    }

    /**
     * Looks up each row's views once when the row is created, so each bind only sets data.
     */
    private class ViewHolder extends RecyclerView.ViewHolder {

        public ViewHolder(View itemView) {
            super(itemView);
            ivGoods = (ImageView) itemView.findViewById(R.id.iv_goods);
            tvGoodsName = (TextView) itemView.findViewById(R.id.tv_goods_name);
            tvSalersNum = (TextView) itemView.findViewById(R.id.tv_salers_num);
            tvSalersPrice = (TextView) itemView.findViewById(R.id.tv_salers_price);
            rlGoodsContainer = (RelativeLayout) itemView.findViewById(R.id.rl_goods_container);
        }

        private TextView tvGoodsName;
        private TextView tvSalersNum;
        private TextView tvSalersPrice;
        private ImageView ivGoods;
        private RelativeLayout rlGoodsContainer;
    }
}
