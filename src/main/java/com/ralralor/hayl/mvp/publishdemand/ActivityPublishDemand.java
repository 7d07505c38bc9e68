/*
 * Lets the user submit a service demand. The user enters a contact number, picks a large and a
 * small service kind from dialogs, picks an area through ActivityChooseAddress, and types a
 * detailed address and a description. Kind picks arrive as KindEvent over EventBus and the area
 * arrives through onActivityResult; both fill id fields that are later sent with the demand. A
 * throttled submit click is checked field by field and then passed to PublishDemandPresenter,
 * whose callbacks show toasts or close the screen.
 */
package com.ralralor.hayl.mvp.publishdemand;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.SerType;
import com.ralralor.hayl.mvp.address.ActivityChooseAddress;
import com.ralralor.hayl.mvp.address.DialogFragmentLargeKind;
import com.ralralor.hayl.mvp.address.DialogFragmentLittleKind;
import com.ralralor.hayl.mvp.address.KindEvent;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Predicate;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityPublishDemand extends BaseActivity implements PublishDemandContract.View, View.OnClickListener {
    private EditText etContactTel, etDemandDesc;
    private TextView tvSubmit;
    private TextView mTvLargeKind;
    private TextView mTvLittleKind;
    private TextView mTvAddressChoose;
    private EditText mEtAddressDetail;
    PublishDemandContract.Presenter mPresenter;
    /**
     * Id of the chosen large kind, taken from a "large" KindEvent; getSmallSerType also sends it
     * to fetch the matching small kinds.
     */
    private String typeid;
    private String typeid2;//服务类型id
    /**
     * Display names of the area parts, read first from shared values and replaced when an address
     * result comes back.
     */
    private String county;
    private String street;
    private String community;
    /**
     * The area ids cid, qid and sid are set only in onActivityResult.
     */
    private String cid;
    private String qid;
    private String sid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_demand);
        initTitle(null, null, "发布需求", true, null);
        // EventBus is registered before the views are found. assignView must run before initView,
        // because initView writes into etContactTel and binds tvSubmit. The presenter is created
        // last; nothing calls it until a click happens.
        initData();
        assignView();
        initView();
        mPresenter = new PublishDemandPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
    }

    @Override
    public void assignView() {
        etContactTel = ((EditText) findViewById(R.id.et_contact_tel));
        etDemandDesc = ((EditText) findViewById(R.id.et_demand_desc));
        tvSubmit = ((TextView) findViewById(R.id.tv_submit));
        mTvLargeKind = ((TextView) findViewById(R.id.tv_large_kind));
        mTvLittleKind = ((TextView) findViewById(R.id.tv_little_kind));

        mTvAddressChoose = ((TextView) findViewById(R.id.tv_address_choose));
        mEtAddressDetail = ((EditText) findViewById(R.id.et_address_detail));

        mTvLargeKind.setOnClickListener(this);
        mTvLittleKind.setOnClickListener(this);
        mTvAddressChoose.setOnClickListener(this);
    }

    @Override
    public void initView() {
        // The value stored under the key "country" is kept in the county field.
        county = getShareValue("country");
        street = getShareValue("street");
        community = getShareValue("community");
        getShareValue("liveadd");
        String tel = getShareValue("phone");
        // The contact number is prefilled only when a stored phone value exists and is non-empty.
        if (!TextUtils.isEmpty(tel)) {
            etContactTel.setText(tel);
        }

        // throttleFirst lets the first click through and drops further clicks for 1000 ms. For
        // example, taps at 0 ms and 400 ms send one request, and a tap at 1200 ms passes again.
        RxView.clicks(tvSubmit).throttleFirst(1000, TimeUnit.MILLISECONDS).filter(new Predicate<Object>() {
            @Override
            public boolean test(Object o) throws Exception {
                // Fields are checked in a fixed order, and only the first empty one is reported.
                // For example, with a phone number entered but no large kind chosen, the
                // large-kind toast shows, the filter returns false and nothing is sent.
                boolean flag = false;
                if (TextUtils.isEmpty(etContactTel.getText().toString())) {
                    ToastUtil.showShort(ActivityPublishDemand.this, "请输入联系号码");
                } else if (TextUtils.isEmpty(mTvLargeKind.getText().toString())) {
                    ToastUtil.showShort(ActivityPublishDemand.this, "请选择服务大类");
                } else if (TextUtils.isEmpty(mTvLittleKind.getText().toString())) {
                    ToastUtil.showShort(ActivityPublishDemand.this, "请选择服务小类");
                } else if (TextUtils.isEmpty(mTvAddressChoose.getText().toString())) {
                    ToastUtil.showShort(ActivityPublishDemand.this, "请选择地址");
                } else if (TextUtils.isEmpty(mEtAddressDetail.getText().toString())) {
                    ToastUtil.showShort(ActivityPublishDemand.this, "请输入详细地址");
                } else if (TextUtils.isEmpty(etDemandDesc.getText().toString())) {
                    ToastUtil.showShort(ActivityPublishDemand.this, "请输入您的需求");
                } else {
                    flag = true;
                }
                return flag;
            }
        }).subscribe(new Consumer<Object>() {
            @Override
            public void accept(Object o) throws Exception {
                publishDemand();
            }
        });
    }

    @Override
    public void publishDemand() {
        // The user id comes from the "hayl_prefs" preferences and defaults to "" when absent; it
        // is passed as the fourth argument of publish.
        SharedPreferences sp = getSharedPreferences("hayl_prefs", MODE_PRIVATE);
        String userid = sp.getString("userid", "");
        String moredt = mEtAddressDetail.getText().toString();
        // typeid, typeid2, qid, sid and cid come from the kind events and the address result. The
        // submit filter checks only the displayed texts, not these fields.
        mPresenter.publish(this, typeid, typeid2, userid, etContactTel.getText().toString(), etDemandDesc.getText().toString(), qid, sid, cid, moredt);
    }

    @Override
    public void onPublishDemandSuccess() {
        ToastUtil.showShort(this, "需求发布成功");
        // After a successful publish the screen closes.
        finish();
    }

    @Override
    public void onPublishDemandError(String tip) {
        ToastUtil.showShort(this, tip);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_large_kind:
                getBigSerType();
                break;
            case R.id.tv_little_kind:
                // A small kind can be chosen only after a large one, because getSmallSerType sends
                // typeid to the presenter.
                if (!TextUtils.isEmpty(mTvLargeKind.getText().toString())) {
                    getSmallSerType();
                } else {
                    ToastUtil.showShort(this, "请先选择服务大类");
                }
                break;
            case R.id.tv_address_choose:
                Intent toAddaddress = new Intent(this, ActivityChooseAddress.class);
                // Request code 17 must match the check in onActivityResult, or the chosen address
                // is ignored.
                startActivityForResult(toAddaddress, 17);
                break;
        }
    }

    @Override
    public void setPresenter(PublishDemandContract.Presenter presenter) {
    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    @Override
    public void getBigSerType() {
        mPresenter.getBigSerType();
    }

    @Override
    public void getBigSerTypesSucces(List<SerType> serTypes) {
        DialogFragmentLargeKind dialogFragmentLargeKind = DialogFragmentLargeKind.getInstance(serTypes, "服务大类");
        // The tag string names this fragment in the fragment manager.
        dialogFragmentLargeKind.show(getSupportFragmentManager(), "DialogFragmentLargeKind");

    }

    @Override
    public void getBigSerTypesFail(String tip) {
        ToastUtil.showShort(this, tip);
    }

    @Override
    public void getSmallSerType() {
        mPresenter.getSmallSerType(typeid);
    }

    @Override
    public void getSmallSerTypesSucces(List<SerType> serType2s) {
        DialogFragmentLittleKind dialogFragmentLittleKind = DialogFragmentLittleKind.getInstance(serType2s, "服务小类");
        dialogFragmentLittleKind.show(getSupportFragmentManager(), "DialogFragmentLittleKind");

    }

    @Override
    public void getSmallSerTypesFail(String tip) {
        ToastUtil.showShort(this, tip);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a result for request 17 with RESULT_OK is applied; a cancelled pick keeps the
        // earlier values. The address screen's extras supply both the names and the ids.
        if (requestCode == 17 && resultCode == Activity.RESULT_OK) {
            county = data.getStringExtra("qname");
            street = data.getStringExtra("xname");
            community = data.getStringExtra("cname");
            qid = data.getStringExtra("qid");
            sid = data.getStringExtra("xid");
            cid = data.getStringExtra("cid");
            // The three names are joined with no separator, so "A", "B" and "C" display as "ABC".
            mTvAddressChoose.setText(county + street + community);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(KindEvent kindEvent) {
        String tag = kindEvent.getTag();
        SerType serType = kindEvent.getSerType();
        switch (tag) {
            case "large":
                typeid = serType.getSId();
                mTvLargeKind.setText(serType.getTypeName());
                // Clearing the small-kind text makes the submit filter demand a new small pick
                // after a large kind changes. typeid2 keeps its old value until that new pick
                // arrives.
                mTvLittleKind.setText("");
                break;
            case "little":
                typeid2 = serType.getSId();
                mTvLittleKind.setText(serType.getTypeName());
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops further KindEvent delivery to this finished activity; the presenter
        // then cancels its pending requests.
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
    }
}
