/*
 * Confirms a submitted order. It unpacks a serialized map from the launching intent into the
 * chosen payment type, receiver address, order number text and cost, then shows them.
 * getDataFromLastActivity must run before initView, which reads those fields. The go-back button
 * opens the home screen with a position extra and closes this screen, while the title-bar back
 * button only closes it.
 */
package com.ralralor.hayl.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import com.ralralor.hayl.entity.PayTypeItem;
import com.ralralor.hayl.entity.ReceiveAddress;
import com.ralralor.hayl.mvp.ActivityHomeNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SerializableMap;
import com.ralralor.haylandroidclient.R;

import java.util.HashMap;

public class OrderFinishActivity extends BaseActivity implements View.OnClickListener {
    
    private TextView mTitlBarTv;
    private ImageButton mBackBtn;
    
    private TextView mReceiveNameTv;
    private TextView mReceivePhoneNumTv;
    private TextView mReceiveAddressTv;
    private TextView mOrderNumsTv;
    private TextView mPayTypeTv;
    private TextView mCostNumTv;
    
    private Button mGoBackToBuyBtn;
    
    private PayTypeItem mChoosePayTypeItem;
    private ReceiveAddress mChooseReceiveAddress;
    private String mOrderNums;
    private String mCostNum;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_submit_finish);
        getDataFromLastActivity();
        findViewById();
        initView();
    }
    
    @Override
    protected void getDataFromLastActivity() {
        // The extras carry a SerializableMap under "ordersubmitinfo". Its map is keyed
        // "paytypeinfo", "receiverinfo", "ordernuminfo" and "costinfo", with the value types given
        // by the casts below.
        SerializableMap serializableMap = (SerializableMap) getIntent().getExtras().get(
                "ordersubmitinfo");
        HashMap<String, Object> orderSubmitMap = (HashMap<String, Object>) serializableMap
                .getMap();
        mChoosePayTypeItem = (PayTypeItem) orderSubmitMap.get("paytypeinfo");
        mChooseReceiveAddress = (ReceiveAddress) orderSubmitMap.get("receiverinfo");
        mOrderNums = (String) orderSubmitMap.get("ordernuminfo");
        // The boxed Double cost becomes text through Double.toString, so 25.5 shows as "25.5" and
        // 30 as "30.0".
        mCostNum = ((Double) orderSubmitMap.get("costinfo")).toString();
    }
    
    @Override
    protected void findViewById() {
        mTitlBarTv = (TextView) findViewById(R.id.titlebartitletv);
        mBackBtn = (ImageButton) findViewById(R.id.titlebarbackbtn);
        
        mReceiveNameTv = (TextView) findViewById(R.id.receivernametv);
        mReceivePhoneNumTv = (TextView) findViewById(R.id.receiverphonenumtv);
        mReceiveAddressTv = (TextView) findViewById(R.id.receiveraddresstv);
        mOrderNumsTv = (TextView) findViewById(R.id.ordernumstv);
        mPayTypeTv = (TextView) findViewById(R.id.paytypetv);
        mCostNumTv = (TextView) findViewById(R.id.costnumtv);
        
        mGoBackToBuyBtn = (Button) findViewById(R.id.gobacktobuy);
        // This listener is attached here, while the back button's listener is attached in
        // initView.
        mGoBackToBuyBtn.setOnClickListener(this);
    }
    
    @Override
    protected void initView() {
        mBackBtn.setOnClickListener(this);
        mTitlBarTv.setText(getResources().getString(R.string.ordersubmitsuccess));
        
        mReceiveNameTv.setText(mChooseReceiveAddress.getName());
        mReceivePhoneNumTv.setText(mChooseReceiveAddress.getTel());
        // The four address parts are joined with no separator, so "A", "B", "C" and "D" show as
        // "ABCD".
        mReceiveAddressTv.setText(mChooseReceiveAddress.getCounty()
                + mChooseReceiveAddress.getStreet() + mChooseReceiveAddress.getCommunity()
                + mChooseReceiveAddress.getAddr());
        mOrderNumsTv.setText(mOrderNums);
        mPayTypeTv.setText(mChoosePayTypeItem.getPayType());
        mCostNumTv.setText(mCostNum);
    }
    
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.gobacktobuy:
            Intent toHomeActivityIntent = new Intent(OrderFinishActivity.this,
                    ActivityHomeNew.class);
            // Passes 1 under "home_show_pos" for the home screen to read.
            toHomeActivityIntent.putExtra("home_show_pos", 1);
            startActivity(toHomeActivityIntent);
            // Finishing removes this confirmation screen from the back stack once home is opened.
            finish();
            break;
        case R.id.titlebarbackbtn:
            finish();
            break;
        default:
            break;
        }
    }
    
}
