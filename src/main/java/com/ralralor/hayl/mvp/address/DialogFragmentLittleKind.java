/*
 * Shows a list of SerType entries under a caller-given title in a centered dialog and reports the
 * user's choice through the default EventBus. getInstance stores the list and title in the
 * fragment arguments, onCreate reads them back into fields, and onViewCreated binds the views and
 * wires the list once the layout exists. Tapping a row posts a KindEvent tagged "little" and
 * closes the dialog; the back icon only closes it.
 */
package com.ralralor.hayl.mvp.address;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralralor.hayl.adapter.CommonAdapter;
import com.ralralor.hayl.adapter.ViewHolder;
import com.ralralor.hayl.bean.SerType;
import com.ralralor.hayl.mvp.base.BaseDialogFragment;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.haylandroidclient.R;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * Description: 小类
 */
public class DialogFragmentLittleKind extends BaseDialogFragment {
    /**
     * Filled from the arguments in onCreate; the click handler indexes this same list, so it must
     * stay the list the adapter was given.
     */
    List<SerType> serTypeList;
    String mTitle;

    private TextView titletv;
    private ListView lv;
    private CommonAdapter<SerType> mAdapter;
    private ImageView ivBack;

    /**
     * The list is cast to Serializable to fit the Bundle, so a List implementation that isn't
     * Serializable fails here with ClassCastException. The keys must match the ones read back in
     * onCreate.
     */
    public static DialogFragmentLittleKind getInstance(List<SerType> serTypeList, String title) {
        DialogFragmentLittleKind dialogFragmentStringList = new DialogFragmentLittleKind();
        Bundle bundle = new Bundle();
        bundle.putSerializable("serTypeList", (Serializable)serTypeList);
        bundle.putString("title", title);
        dialogFragmentStringList.setArguments(bundle);
        return dialogFragmentStringList;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if(bundle != null) {
            serTypeList = (List<SerType>) bundle.getSerializable("serTypeList");
            mTitle = bundle.getString("title");
        }
        // Set in onCreate so the no-title style is in place before the dialog is built.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Window win = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_fragment_string_list, (ViewGroup) win.findViewById(android.R.id.content), false);
        // Colour 0x00000000 has alpha 0, so only the inflated layout's own background shows.
        win.setBackgroundDrawable(new ColorDrawable(0x00000000));
        WindowManager.LayoutParams params = win.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        // The dialog spans the full width, gets a fixed height from 400 through
        // DensityUtils.dp2px, and sits centered.
        params.height = DensityUtils.dp2px(getActivity(), 400);
        params.gravity = Gravity.CENTER;
        win.setAttributes(params);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initData();
        // assignView has to run before initView, because initView uses titletv, lv and ivBack,
        // which assignView sets.
        assignView(view);
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void assignView(View view) {
        titletv = (TextView) view.findViewById(R.id.titletv);
        lv = (ListView) view.findViewById(R.id.lv);
        ivBack = (ImageView) view.findViewById(R.id.iv_back);
    }

    @Override
    public void initView() {
        mAdapter = new CommonAdapter<SerType>(getActivity(), serTypeList, R.layout.item_string) {
            @Override
            public void convert(ViewHolder holder, SerType item, int position) {
                holder.setText(R.id.tv_string, item.getTypeName());
            }
        };
        lv.setAdapter(mAdapter);
        titletv.setText(mTitle);

        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes serTypeList directly, the same list the adapter shows, so
                // tapping the fourth row (position 3) yields serTypeList.get(3).
                SerType serType = serTypeList.get(position);
                // The event carries the whole SerType rather than only its name; dismiss then
                // closes the dialog, so each tap posts once.
                EventBus.getDefault().post(new KindEvent(serType, "little"));
                dismiss();
            }
        });

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

    }
}
