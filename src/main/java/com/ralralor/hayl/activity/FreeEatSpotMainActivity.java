/*
 * Shows one shop's goods and lets a logged-in user add an item to a cart through SOAP web-service
 * calls. onCreate reads the shop id and binds views, which starts a background product request.
 * That thread parses the JSON reply and posts a message to commonHandler, which builds the goods
 * list and its adapter on the main thread. Adding to the cart either opens login or starts a
 * second request that reports to the same handler. Both requests clear and refill the shared
 * propertyList and valuesList.
 */
package com.ralralor.hayl.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralralor.hayl.adapter.FoodAdapter;
import com.ralralor.hayl.bean.FoodBean;
import com.ralralor.hayl.mvp.login.ActivityLoginNew;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.GetInfoThread;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FreeEatSpotMainActivity extends BaseActivity implements FoodAdapter.AddToCartCallBack{
    private ImageButton titlebarbackbtn;
    private TextView titlebartitletv;
    private Button titlebarrightbtn;
    private RelativeLayout commonTitlebar;
    private ImageView ivShopLogo;
    private TextView tvShopTitle;
    private View vLine;
    private TextView tvShopAddress;
    private View vLine2;
    private ListView lvShopGoods;
    /**
     * Request codes carried in msg.arg1, so the handler can tell a product-list reply from an
     * add-to-cart reply.
     */
    private static final int GET_ZHUCAN_GOODS = 0;
    private static final int TYPE_ADD_TO_CART = 1;
    /**
     * Parallel lists: the name at each index goes with the value at the same index.
     * GetProductsThread keeps references to these same lists, not copies, so they must not be
     * refilled while a request still reads them.
     */
    List<Object> propertyList = new ArrayList<Object>();
    List<Object> valuesList = new ArrayList<Object>();

    /**
     * The shop id travels under the extra key "jid", which onCreate reads back.
     */
    public static Intent newIntent(Context packageContext, String jid) {
        Intent intent = new Intent(packageContext, FreeEatSpotMainActivity.class);
        intent.putExtra("jid", jid);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_eat_spot_main);

        // mJid must be set before initView, because initView starts the product request that sends
        // it.
        mJid = getIntent().getStringExtra("jid");

        initView();
    }

    @Override
    protected void getDataFromLastActivity() {

    }

    /**
     * No-argument hook from BaseActivity. The lookups in initView call findViewById(int), which
     * this does not affect.
     */
    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {
        titlebarbackbtn = (ImageButton)findViewById(R.id.titlebarbackbtn);
        titlebartitletv = (TextView)findViewById(R.id.titlebartitletv);
        titlebarrightbtn = (Button)findViewById(R.id.titlebarrightbtn);
        commonTitlebar = (RelativeLayout)findViewById(R.id.common_titlebar);
        ivShopLogo = (ImageView) findViewById(R.id.iv_shop_logo);
        tvShopTitle = (TextView) findViewById(R.id.tv_shop_title);
        vLine = findViewById(R.id.v_line);
        tvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
        vLine2 = findViewById(R.id.v_line2);
        lvShopGoods = (ListView) findViewById(R.id.lv_shop_goods);

        titlebarbackbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        // The request starts only once the views are bound, because the handler later needs
        // lvShopGoods to attach the adapter.
        getProducts();
    }

    private void getProducts() {
        makeGetServiceNewsParams();
        GetProductsThread servoceNewsThread = new GetProductsThread("GetProdListByJId", "http://203.0.113.1:10018/GetProduct.asmx", propertyList, valuesList, GET_ZHUCAN_GOODS);
        servoceNewsThread.start();
    }

    /**
     * Asks for the first page of ten goods with no sort order. The values go as strings: pageIndex
     * "1", pageCount "10".
     */
    private void makeGetServiceNewsParams() {
        propertyList.clear();
        valuesList.clear();
        propertyList.add("JId");
        propertyList.add("orderBy");
        propertyList.add("pageIndex");
        propertyList.add("pageCount");
        valuesList.add(mJid);
        valuesList.add("");
        valuesList.add("1");
        valuesList.add("10");
    }

    /**
     * Adds one unit at the item's sale price, so a SalePrice of 25 is sent as Zprice "25".
     * onAddToCart must read mUserId first.
     */
    private void makeAddCartParams(FoodBean foodBean) {
        propertyList.clear();
        valuesList.clear();
        propertyList.add("ProductId");
        propertyList.add("UserId");
        propertyList.add("Quantity");
        propertyList.add("Zprice");
        valuesList.add(foodBean.getProductId());
        valuesList.add(mUserId);
        valuesList.add("1");
        valuesList.add(String.valueOf(foodBean.getSalePrice()));
    }

    /**
     * Created while the activity is built on the main thread, so messages from the request threads
     * are handled there and may touch views.
     */
    Handler commonHandler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {

            // Every message closes the progress dialog, including the error codes, though only
            // code 20480 is handled further.
            dismissProgressDialog();

            switch (msg.what) {
                case 20480:
                    Log.e("getData", msg.arg1+" - "+msg.obj);
                    if (msg.arg1 == GET_ZHUCAN_GOODS) {
                        JSONArray newsDataArray = (JSONArray) msg.obj;
                        List<FoodBean> foodBeen = new ArrayList<>();
                        // An item with a missing field, or a value that can't be read as the
                        // needed type, throws before it is added. That item is logged and left
                        // out, and the rest are kept.
                        for (int i = 0; i < newsDataArray.length(); i++) {
                            JSONObject newsDataObject = null;
                            try {
                                newsDataObject = newsDataArray.getJSONObject(i);
                                FoodBean foodBean = new FoodBean();
                                foodBean.setProductId(newsDataObject.getString("ProductId"));
                                foodBean.setProductName(newsDataObject.getString("ProductName"));
                                foodBean.setSalePrice(newsDataObject.getInt("SalePrice"));
                                foodBean.setMarketPrice(newsDataObject.getInt("MarketPrice"));
                                foodBean.setImg1(newsDataObject.getString("Img1"));
                                foodBean.setSaleNum(newsDataObject.getInt("SaleNum"));
                                foodBean.setPrice1(newsDataObject.getInt("Price1"));
                                foodBean.setPrice2(newsDataObject.getInt("Price2"));
                                foodBean.setPrice3(newsDataObject.getInt("Price3"));
                                foodBean.setPrice4(newsDataObject.getInt("Price4"));
                                foodBeen.add(foodBean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // The first reply creates the adapter and registers this activity as its
                        // cart callback. Later replies only notify the existing adapter.
                        if (mAdapter == null) {
                            mAdapter = new FoodAdapter(FreeEatSpotMainActivity.this, foodBeen);
                            mAdapter.setCartCallBack(FreeEatSpotMainActivity.this);
                            lvShopGoods.setAdapter(mAdapter);
                        }else{
                            mAdapter.notifyDataSetChanged();
                        }

                    } else if (msg.arg1 == TYPE_ADD_TO_CART){
                        showToast("加入服务小篮成功");
                    }
                    break;
            }
        }

        ;
    };
    private FoodAdapter mAdapter;
    private String mJid;
    private String mTip;
    private String mUserId;

    @Override
    public void onAddToCart(FoodBean foodBean) {
        // The user id is read again on every tap, so a login finished since the last tap is picked
        // up.
        mUserId = getShareValue("userid");
        // A null or empty id means the user is not logged in, and the login screen opens with
        // request code 256.
        if (mUserId == null||mUserId.equals("")) {
            Intent intent = new Intent(this, ActivityLoginNew.class);
            startActivityForResult(intent, 256);
        } else {
            // The dialog is shown before the thread starts, so it is already up when commonHandler
            // dismisses it.
            showProgressDialog();

            makeAddCartParams(foodBean);
            GetInfoThread addToCartThread = new GetInfoThread("InsertCard", "http://203.0.113.2:10018/GetYLShop.asmx", propertyList, valuesList, TYPE_ADD_TO_CART, commonHandler);
            addToCartThread.start();
        }
    }

    /**
     * Runs one SOAP call off the main thread and turns the JSON reply into a message for
     * commonHandler. On success, what 20480 carries dataType in arg1 and the data array in obj.
     * The results fail, empty, timeout and xmlparseerror each send a different empty message; for
     * fail, the tips text is saved to mTip first.
     */
    private class GetProductsThread extends Thread {

        private String method = "";
        private String url = "";
        private List<Object> propertyList;
        private List<Object> valueList;
        private int dataType;

        public GetProductsThread(String method, String url, List<Object> propertyList, List<Object> valueList, int dataType) {
            this.method = method;
            this.url = url;
            this.propertyList = propertyList;
            this.valueList = valueList;
            this.dataType = dataType;
        }

        @Override
        public void run() {
            String response = SoapUtil.soapToServer(method, url, propertyList, valueList);
            Log.e("soapToServer-response", response);

            JSONObject jo;
            try {
                jo = new JSONObject(response);
                // Any other result value sends no message at all.
                if (jo.getString("result").equals("success")) {

                    JSONArray ja = jo.getJSONArray("data");
                    Message msg = new Message();
                    msg.what = 20480;
                    msg.arg1 = this.dataType;
                    msg.obj = ja;
                    commonHandler.sendMessage(msg);
                } else if (jo.getString("result").equals("fail")) {
                    mTip = jo.getString("tips");
                    commonHandler.sendEmptyMessage(24576);
                } else if (jo.getString("result").equals("empty")) {
                    commonHandler.sendEmptyMessage(24832);
                } else if (jo.getString("result").equals("timeout")) {
                    commonHandler.sendEmptyMessage(25088);
                } else if (jo.getString("result").equals("xmlparseerror")) {
                    commonHandler.sendEmptyMessage(25344);
                }
            } catch (JSONException e) {

                e.printStackTrace();
                // A reply that is not valid JSON, or has no result field, gets the same code as an
                // XML parse error.
                commonHandler.sendEmptyMessage(25344);
            }
        }

    }
}
