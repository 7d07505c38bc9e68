/*
 * Inflates market_fragment_goods_detail as the first page of the goods-detail sample's vertical
 * pager; the fragment keeps no state.
 */
package com.ralralor.hayl.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralralor.haylandroidclient.R;

/**
 * 商品详情示例页中竖向翻页的第一页（商品信息），第二页是 GoodsDescribeFragment
 */
public class GoodsDetailFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        return inflater.inflate(R.layout.market_fragment_goods_detail, container, false);
    }
}
