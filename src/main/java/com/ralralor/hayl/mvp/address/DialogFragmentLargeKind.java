/*
 * Shows a list of SerType entries in a centered, full-width dialog and broadcasts the tapped entry
 * over EventBus. It follows the same lifecycle as DialogFragmentJiedao: arguments in getInstance,
 * unpacking in onCreate, window sizing in onCreateView, then view binding and adapter setup in
 * onViewCreated. Here each row shows getTypeName, and a tap posts a KindEvent holding the whole
 * SerType, tagged "large". The back icon closes the dialog without posting anything.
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

public class DialogFragmentLargeKind extends BaseDialogFragment {
    private TextView titletv;
    private ListView lv;
    List<SerType> serTypeList;
    private CommonAdapter<SerType> mAdapter;
    String mTitle;
    private ImageView ivBack;

    public static DialogFragmentLargeKind getInstance(List<SerType> serTypeList, String title) {
        DialogFragmentLargeKind dialogFragmentStringList=new DialogFragmentLargeKind();
        Bundle bundle = new Bundle();
        // The cast requires the passed list's runtime class to be Serializable. Stored this way,
        // the list survives recreation of the fragment through its arguments.
        bundle.putSerializable("serTypeList", (Serializable) serTypeList);
        bundle.putString("title",title);
        dialogFragmentStringList.setArguments(bundle);
        return dialogFragmentStringList;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // If no arguments were set, serTypeList stays null and the adapter is built on a null
        // list.
        if (bundle != null) {
            serTypeList= (List<SerType>) bundle.getSerializable("serTypeList");
            mTitle=bundle.getString("title");
        }
        setStyle(STYLE_NO_TITLE, 0);
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        Window window = getDialog().getWindow();
        View view = inflater.inflate(R.layout.dialog_fragment_string_list, (ViewGroup)window.findViewById(android.R.id.content), false);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        WindowManager.LayoutParams params = window.getAttributes();
        //不加这个dialog不能充满
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // The width fills the screen only because MATCH_PARENT is set here; the height is 400dp
        // converted to pixels for the screen density.
        params.height=DensityUtils.dp2px(getActivity(), 400);
        params.gravity = Gravity.CENTER;
        window.setAttributes(params);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: assignView looks up the views that initView then fills.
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
        mAdapter =new CommonAdapter<SerType>(getActivity(),serTypeList,R.layout.item_string) {
            @Override
            public void convert(ViewHolder holder, SerType item, int position) {
                holder.setText(R.id.tv_string,item.getTypeName());
            }
        };
        lv.setAdapter(mAdapter);
        titletv.setText(mTitle);
        //设置ListView的条目点击事件
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
               // The position indexes serTypeList directly, the same list the adapter displays.
               SerType serType=serTypeList.get(position);
                // The whole SerType is sent, not just its name, with "large" as the tag a
                // subscriber can tell this dialog's events apart by.
                EventBus.getDefault().post(new KindEvent(serType,"large"));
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
