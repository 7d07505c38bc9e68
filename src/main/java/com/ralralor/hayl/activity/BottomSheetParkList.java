/*
 * Bottom-sheet dialog fragment for a list of parks. The factory stores the given list in the
 * fragment arguments, and view creation inflates the sheet layout and binds its list view.
 */
package com.ralralor.hayl.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.ralralor.hayl.bean.ParkBean;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

public class BottomSheetParkList extends BottomSheetDialogFragment{
    private List<ParkBean> parkBeanList;
    private ListView lvParks;

    public static BottomSheetParkList newInstance(ArrayList<ParkBean> parkBeanList) {
        // The list goes under the key "list" in the arguments, which the framework keeps when it
        // recreates the fragment.
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("list", parkBeanList);

        BottomSheetParkList fragment = new BottomSheetParkList();
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View inflate = inflater.inflate(R.layout.bottom_sheet_park_list, container);

        initView(inflate);

        return inflate;
    }

    /**
     * Called from onCreateView after inflation, so the list view exists when it is looked up.
     */
    private void initView(View inflate) {
        lvParks = (ListView) inflate.findViewById(R.id.lv_parks);
    }
}
