/*
 * Lets the user pick a three-level address (quxian, xiangzhen, jiedao) and returns it to the
 * caller as an activity result. Tapping a level asks ChooseAddressPresenter to fetch that level's
 * list. The presenter then calls back either a success method, which opens a list dialog, or an
 * error method, which shows a toast. A dialog reports the chosen entry as an AddressEvent over
 * EventBus, and Event stores its id and name and clears every level below it. Submit copies the
 * shown names and stored ids into the launching intent and finishes with RESULT_OK.
 */
package com.ralralor.hayl.mvp.address;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.CountryBean;
import com.ralralor.hayl.bean.QuBean;
import com.ralralor.hayl.bean.XiangzhenBean;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ActivityChooseAddress extends BaseActivity implements ChooseAddressContract.View, View.OnClickListener {

    private ChooseAddressContract.Presenter mPresenter;
    private TextView mTvCity;
    private TextView mTvQuxian;
    private TextView mTvXiangzhen;
    private TextView mTvCountry;
    private Button mBtSubmit;
    /**
     * Ids of the chosen quxian, jiedao and xiangzhen entries. They are set only by Event, stay
     * null until a choice arrives, and are passed as the parent id when fetching the next level
     * down.
     */
    private String qid,cid,xid;
    /**
     * Names of the chosen entries, kept next to the ids; submit reads the names from the TextViews
     * instead of these fields.
     */
    private String xName,qName,cName;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_address);
        initTitle(null, null, "地址选择", true, null);
        // initData runs before initView so the presenter and the EventBus registration exist
        // before any click listener that uses them is attached.
        initData();
        initView();
        assignView();
    }

    @Override
    public void initData() {
        EventBus.getDefault().register(this);
        // The presenter's constructor calls setPresenter with itself, so mPresenter is assigned
        // twice with the same object.
        mPresenter = new ChooseAddressPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
    }

    @Override
    public void assignView() {

    }

    @Override
    public void initView() {
        mTvCity = (TextView) findViewById(R.id.tv_city);
        mTvQuxian = (TextView) findViewById(R.id.tv_quxian);
        mTvXiangzhen = (TextView) findViewById(R.id.tv_xiangzhen);
        mTvCountry = (TextView) findViewById(R.id.tv_country);
        mBtSubmit = (Button) findViewById(R.id.bt_submit);
        mTvCity.setOnClickListener(this);
        mTvQuxian.setOnClickListener(this);
        mTvXiangzhen.setOnClickListener(this);
        mTvCountry.setOnClickListener(this);
        mBtSubmit.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_city:
                // The city level is fixed: tapping it only shows a toast and fetches nothing.
                ToastUtil.showShort(this, "只支持淮安");
                break;
            case R.id.tv_quxian:
                mPresenter.getQuxian();
                break;
            case R.id.tv_xiangzhen:
                // The guard tests the displayed text rather than qid; Event sets both together, so
                // an empty label means no quxian has been chosen yet.
                if(TextUtils.isEmpty(mTvQuxian.getText().toString()))
                {
                    ToastUtil.showShort(this, "请先选择区县");
                    return;
                }
                mPresenter.getXiangzhen(qid);
                break;
            case R.id.tv_country:
                if(TextUtils.isEmpty(mTvQuxian.getText().toString()))
                {
                    ToastUtil.showShort(this, "请先选择区县");
                    return;
                }

                if(TextUtils.isEmpty(mTvXiangzhen.getText().toString()))
                {
                    ToastUtil.showShort(this, "请先选择乡镇");
                    return;
                }
                mPresenter.getCountry(xid);
                break;
            case R.id.bt_submit:

                // Submit needs quxian and xiangzhen but not jiedao; with no jiedao chosen, cname
                // is sent as an empty string and cid as null.
                if(TextUtils.isEmpty(mTvQuxian.getText().toString()))
                {
                    ToastUtil.showShort(this, "请先选择区县");
                    return;
                }
                if(TextUtils.isEmpty(mTvXiangzhen.getText().toString()))
                {
                    ToastUtil.showShort(this, "请先选择乡镇县");
                    return;
                }
               // The launching intent is reused as the result, so any extras the caller put into
               // it come back together with the six address extras.
               Intent it=getIntent();
               it.putExtra("qname",mTvQuxian.getText().toString());
               it.putExtra("qid",qid);
               it.putExtra("xname",mTvXiangzhen.getText().toString());
               it.putExtra("xid",xid);
               it.putExtra("cname",mTvCountry.getText().toString());
               it.putExtra("cid",cid);
               setResult(RESULT_OK,it);
               finish();
                break;
        }
    }

    //接收地址选择对话框发出的选择结果
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(AddressEvent addressEvent) {
        // The tag says which dialog sent the event; any tag other than the three below is ignored.
        String tag=addressEvent.getTag();
        switch (tag)
        {
            case "quxian":
                qid =addressEvent.getId();
                qName=addressEvent.getTitle();
                mTvQuxian.setText(addressEvent.getTitle());
                // A new quxian clears xiangzhen and jiedao, so an xid from the previous quxian is
                // never submitted or used to fetch jiedao under the new one.
                xid=xName=cid=cName=null;
                mTvXiangzhen.setText("");
                mTvCountry.setText("");
                break;
            case "xiangzhen":
                xid=addressEvent.getId();
                xName=addressEvent.getTitle();
                mTvXiangzhen.setText(addressEvent.getTitle());
                // A new xiangzhen likewise drops the jiedao chosen under the previous one.
                cid=cName=null;
                mTvCountry.setText("");
                break;
            case "jiedao":
                cid=addressEvent.getId();
                cName=addressEvent.getTitle();
                mTvCountry.setText(addressEvent.getTitle());
                break;
        }
    }

    @Override
    public void getQuxianSuccess(List<QuBean> quBeans) {
        // The presenter calls this only with a non-empty list.
        DialogFragmentQuxian dialogFragmentQuxian = DialogFragmentQuxian.getInstance((List<QuBean>) quBeans, "区县");
        dialogFragmentQuxian.show(getSupportFragmentManager(), "DialogFragmentQuxian");
    }

    @Override
    public void getQuxianError(String tip) {
        ToastUtil.showShort(this,tip);
    }

    @Override
    public void getXiangzhenSuccess(List<XiangzhenBean> xiangzhenBeans) {
        DialogFragmentXiangzhen dialogFragmentXiangzhen = DialogFragmentXiangzhen.getInstance((List<XiangzhenBean>) xiangzhenBeans, "乡镇");
        dialogFragmentXiangzhen.show(getSupportFragmentManager(), "DialogFragmentXiangzhen");
    }

    @Override
    public void getXiangzhenError(String tip) {
        ToastUtil.showShort(this,tip);
    }

    @Override
    public void getCountrySuccess(List<CountryBean> countryBeans) {
        // DialogFragmentJiedao posts the tapped entry as an AddressEvent tagged "jiedao", which
        // Event stores as cid and cName.
        DialogFragmentJiedao dialogFragmentJiedao = DialogFragmentJiedao.getInstance((List<CountryBean>) countryBeans, "街道或村");
        dialogFragmentJiedao.show(getSupportFragmentManager(), "DialogFragmentJiedao");
    }

    @Override
    public void getCountryError(String tip) {
        ToastUtil.showShort(this,tip);
    }

    @Override
    public void setPresenter(ChooseAddressContract.Presenter presenter) {
        mPresenter = presenter;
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
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops dialog events from reaching a destroyed activity. unsubscribe
        // disposes any request still running, so no success or error callback touches these views.
        EventBus.getDefault().unregister(this);
        mPresenter.unsubscribe();
    }
}
