/*
 * Shows one seller's detail screen: it reads a seller id and a map flag from the launching intent,
 * builds the toolbar, goods list and map link, then asks a SalerDetailPresenter for the seller's
 * details and goods. The presenter answers through the View callbacks on the main thread. The
 * detail callback fills the header views and stores the SalerDetail that the map link needs, and
 * the goods callback refills the list shared with the adapter. Destroying the activity disposes
 * the presenter's pending requests.
 */
package com.ralralor.hayl.mvp.salerdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ralralor.hayl.adapter.RecycleViewAdapterForSalerGoods;
import com.ralralor.hayl.app.BaseApplication;
import com.ralralor.hayl.bean.GoodsListBean;
import com.ralralor.hayl.bean.SalerDetail;
import com.ralralor.hayl.mvp.base.BaseActivity;
import com.ralralor.hayl.mvp.gooddetail.ActivityGoodDetail;
import com.ralralor.hayl.mvp.onlinemap.ActivityMapShow;
import com.ralralor.hayl.util.DensityUtils;
import com.ralralor.hayl.util.ToastUtil;
import com.ralralor.hayl.util.schedulers.SchedulerProvider;
import com.ralralor.haylandroidclient.R;
import com.jakewharton.rxbinding2.view.RxView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class ActivitySalerDetail extends BaseActivity implements SalerDetailContract.View {

    private ImageView ivBack;
    private Toolbar toolbar;
    private TextView tvTitle;
    private TextView tvToMap;

    SalerDetailContract.Presenter mPresenter;

    private ImageView ivSalerLogo;
    private TextView tvSalerIntro;
    private TextView tvSalerName;
    private TextView tvSalerAddress;
    private TextView tvSalerTel;
    private RecyclerView rv;

    /**
     * Seller id from the "saler_id" intent extra, sent unchanged with both requests; it is null if
     * the extra is absent.
     */
    String mSalerId;
    boolean hasMap;
    /**
     * Null until the detail request succeeds, so a tap on the map link before then shows a toast
     * instead of opening the map.
     */
    private SalerDetail salerDetail;

    RecycleViewAdapterForSalerGoods mAdapterForSalerGoods;
    /**
     * Created once and passed to the adapter; results are copied into this same list object, so
     * the adapter and the click handler index the same items.
     */
    List<GoodsListBean> mGoodsList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_saler_detail);
        // Order matters: initData sets hasMap before initView reads it, assignView finds the views
        // that initView and the callbacks use, and the adapter exists before any goods result
        // arrives.
        initData();
        assignView();
        initView();
        // The presenter's constructor calls setPresenter, which is empty here, so this assignment
        // is what keeps the reference; it must come before the two requests below, which both go
        // through it.
        mPresenter = new SalerDetailPresenter(this, SchedulerProvider.getInstance(), BaseApplication.getInstance().getSecondHttpService());
        getSalerDetail();
        getSalerGoodsList();
    }

    @Override
    public void initData() {
        hasMap = getIntent().getBooleanExtra("map", false);
        mSalerId = getIntent().getStringExtra("saler_id");
    }

    @Override
    public void assignView() {
        ivSalerLogo = (ImageView) findViewById(R.id.iv_saler_logo);
        tvSalerIntro = (TextView) findViewById(R.id.tv_saler_intro);
        tvSalerName = (TextView) findViewById(R.id.tv_saler_name);
        tvSalerAddress = (TextView) findViewById(R.id.tv_saler_address);
        tvSalerTel = (TextView) findViewById(R.id.tv_saler_tel);
        rv = (RecyclerView) findViewById(R.id.rv);
        tvToMap = (TextView) findViewById(R.id.tv_tomap);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
    }

    @Override
    public void initView() {
        // Inflates the shared toolbar layout into the Toolbar, so the back icon and title are
        // looked up inside it rather than in the activity layout.
        getLayoutInflater().inflate(R.layout.custom_toolbar, toolbar);
        ivBack = (ImageView) toolbar.findViewById(R.id.iv_back);
        tvTitle = (TextView) toolbar.findViewById(R.id.tv_title);

        if (hasMap) {
            tvToMap.setVisibility(View.VISIBLE);
        } else {
            tvToMap.setVisibility(View.GONE);
        }

        // throttleFirst passes only the first click in each 1000 ms window, so a quick double tap
        // calls finish once.
        RxView.clicks(ivBack)
                .throttleFirst(1000, TimeUnit.MILLISECONDS)
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) throws Exception {
                        finish();
                    }
                })
        ;

        tvTitle.setText("组织详情");

        rv.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        mAdapterForSalerGoods = new RecycleViewAdapterForSalerGoods(mGoodsList, this);
        mAdapterForSalerGoods.setGoodsItemClickListener(new GoodsItemClickListenerImpl());
        rv.setAdapter(mAdapterForSalerGoods);

        tvToMap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (salerDetail != null && !TextUtils.isEmpty(salerDetail.getXCoordinate1()) && !TextUtils.isEmpty(salerDetail.getYCoordinate1())) {
                    //如果有位置信息，则转到位置信息展示页面
                    Intent toMap = new Intent(ActivitySalerDetail.this, ActivityMapShow.class);
                    // The whole SalerDetail goes to the map screen under "salerDetail", which
                    // putExtra accepts only because the bean is Serializable or Parcelable.
                    toMap.putExtra("salerDetail", salerDetail);
                    startActivity(toMap);
                } else {
                    ToastUtil.showShort(ActivitySalerDetail.this, "没有位置信息");
                }
            }
        });
    }

    @Override
    public void getSalerDetail() {
        mPresenter.getSalerDetail(this, mSalerId);
    }

    @Override
    public void onGetSalerDetailSuccess(SalerDetail salerDetail) {
        this.salerDetail = salerDetail;
        tvSalerName.setText(salerDetail.getUnitName());
        // The intro row is hidden when the text is null or empty, so the prefix is never shown
        // alone.
        if (!TextUtils.isEmpty(salerDetail.getBriefIntro())) {
            tvSalerIntro.setVisibility(View.VISIBLE);
            tvSalerIntro.setText("简介:" + salerDetail.getBriefIntro());
        } else {
            tvSalerIntro.setVisibility(View.GONE);
        }
        tvSalerAddress.setText(salerDetail.getAddress());
        tvSalerTel.setText(salerDetail.getTel());
        //使用glide加载图片
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        int screenWidth = wm.getDefaultDisplay().getWidth();

        // The logo is sized to the screen width in pixels by 200 dp converted to pixels and
        // center-cropped; no_pic shows while loading and if loading fails.
        Glide.with(this)
                .load("http://203.0.113.10:12202/up/" + salerDetail.getLogo())
                .override(screenWidth, DensityUtils.dp2px(this, 200.0F))
                .error(R.drawable.no_pic)
                .placeholder(R.drawable.no_pic)
                .centerCrop()
                .into(ivSalerLogo);
    }

    @Override
    public void onGetSalerDetailError(String tip) {
        ToastUtil.showShort(this, tip);
    }

    @Override
    public void getSalerGoodsList() {
        // Requests page "1" with page size "100", so only that first page of goods is ever shown.
        mPresenter.getSalerGoodsList(mSalerId, "1", "100");
    }

    @Override
    public void onGetSalerGoodsListSuccess(List<GoodsListBean> goodsList) {
        // Clearing before adding replaces rather than appends, so repeated results never duplicate
        // goods; an empty result leaves the list empty.
        mGoodsList.clear();
        mGoodsList.addAll(goodsList);
        mAdapterForSalerGoods.notifyDataSetChanged();
    }

    @Override
    public void onGetSalerGoodsListError(String tip) {
        ToastUtil.showShort(this, tip);
    }

    @Override
    public void setPresenter(SalerDetailContract.Presenter presenter) {

    }

    @Override
    public void showLoading() {
        showProgressDialog(false, null);
    }

    @Override
    public void dismissLoading() {
        dismissProgressDialog();
    }

    private class GoodsItemClickListenerImpl implements RecycleViewAdapterForSalerGoods.GoodsItemClickListener {

        @Override
        public void onGoodsItemClick(int pos) {
            Intent toGoodsDetail = new Intent(ActivitySalerDetail.this, ActivityGoodDetail.class);
            // pos is used as an index into mGoodsList, the list given to the adapter, and that
            // item's product id is sent as "productid".
            toGoodsDetail.putExtra("productid", mGoodsList.get(pos).getProductId());
            startActivity(toGoodsDetail);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Disposes requests still in flight so their callbacks do not reach this destroyed
        // activity.
        mPresenter.unsubscribe();
    }
}
