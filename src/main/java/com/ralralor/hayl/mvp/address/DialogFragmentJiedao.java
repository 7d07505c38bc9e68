/*
 * Shows a list of CountryBean entries in a centered, full-width dialog and reports the tapped
 * entry over EventBus. getInstance packs the list and title into the fragment arguments and
 * onCreate unpacks them. onCreateView sizes the window, and onViewCreated binds the views and then
 * builds the adapter. A tap posts an AddressEvent tagged "jiedao" with the entry's text and id,
 * then closes the dialog; the back icon closes it without posting.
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
import com.ralralor.hayl.bean.CountryBean;
import com.ralralor.hayl.mvp.base.BaseDialogFragment;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.haylandroidclient.R;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DialogFragmentJiedao extends BaseDialogFragment {
    private TextView titletv;
    private ListView lv;
    List<CountryBean> countryBeans;
    private CommonAdapter<CountryBean> mAdapter;
    String mTitle;
    private ImageView ivBack;

    public static DialogFragmentJiedao getInstance(List<CountryBean> commodityBeans, String title) {
        DialogFragmentJiedao dialogFragmentStringList = new DialogFragmentJiedao();
        Bundle bundle = new Bundle();
        // Passing the list through the arguments lets it survive fragment recreation. The cast
        // requires the list's runtime class to be Serializable, otherwise it throws
        // ClassCastException.
        bundle.putSerializable("countryBeans", (Serializable) commodityBeans);
        bundle.putString("title", title);
        dialogFragmentStringList.setArguments(bundle);
        return dialogFragmentStringList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Without arguments, both the list and the title stay null.
        if (bundle != null) {
            countryBeans = (List<CountryBean>) bundle.getSerializable("countryBeans");
            mTitle = bundle.getString("title");
        }
        // STYLE_NO_TITLE removes the dialog's own title bar; the layout's titletv shows the title
        // instead.
        setStyle(STYLE_NO_TITLE, 0);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_fragment_string_list, (ViewGroup) window.findViewById(android.R.id.content), false);
        // The transparent window background leaves only the layout's own background visible.
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        //不加这个dialog不能充满
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The height is fixed at 400dp, converted to pixels for the current screen density.
        params.height = DensityUtils.dp2px(getActivity(), 400);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // assignView must run before initView, because initView uses titletv, lv and ivBack.
        initData();
        assignView(view);
        initView();
    }

    @Override
    public void initData() {

    }

    @Override
    public void assignView(View rootView) {
        titletv = (TextView) rootView.findViewById(R.id.titletv);
        lv = (ListView) rootView.findViewById(R.id.lv);
        ivBack = (ImageView) rootView.findViewById(R.id.iv_back);
    }

    @Override
    public void initView() {
        mAdapter = new CommonAdapter<CountryBean>(getActivity(), countryBeans, R.layout.item_string) {
            @Override
            public void convert(ViewHolder holder, CountryBean item, int position) {
                holder.setText(R.id.tv_string, item.getMyTexts());
            }
        };
        lv.setAdapter(mAdapter);
        titletv.setText(mTitle);
        //设置ListView的条目点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes countryBeans directly, since the adapter is built on that
                // same list and no header rows are added.
                CountryBean countryBean = countryBeans.get(position);
                // The "jiedao" tag is the one ActivityChooseAddress's Event subscriber matches to
                // store cid and cName.
                EventBus.getDefault().post(new AddressEvent(countryBean.getMyTexts(), countryBean.getId(),"jiedao"));
                dismiss();
            }
        });
        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing through the back icon posts nothing, so the previous selection stays as
                // it was.
                dismiss();
            }
        });
    }
}
