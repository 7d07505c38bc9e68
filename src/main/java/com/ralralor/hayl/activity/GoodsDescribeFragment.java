/*
 * Fragment page that only inflates the goods description layout; GoodsDetailSampleActivity uses it
 * as the second page of its vertical pager.
 */
package com.ralralor.hayl.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ralralor.haylandroidclient.R;

public class GoodsDescribeFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with a null root, so the view is not attached here; the host attaches the
        // returned view.
        View describeView = inflater.inflate(R.layout.fragment_goods_describe, null);

        return describeView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
