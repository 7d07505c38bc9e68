/*
 * Holds background tasks that call the SOAP web services for login, registration and product
 * listing, each building its parameters and logging the raw reply. None of these Runnables is
 * started within this class, and the BaseActivity hooks are left empty. onCreate only inflates the
 * comment list item layout.
 */
package com.ralralor.hayl.activity;

import android.os.Bundle;
import android.util.Log;

import com.ralralor.hayl.adapter.CommentPicsAdapter;
import com.ralralor.hayl.ui.base.BaseActivity;
import com.ralralor.hayl.util.SoapUtil;
import com.ralralor.hayl.widget.CommentPicsLayout;
import com.ralralor.haylandroidclient.R;

import java.util.ArrayList;
import java.util.List;

public class TestActivity2 extends BaseActivity{

    /**
     * Service address and method names shared by the login and registration Runnables below.
     */
    private String loginServiceUrl="http://203.0.113.10:10018/userService.asmx";
    private String loginMethod="userLogin";
    private String registerMethod="userRegister";
    /**
     * Endpoint and method name used by the three product list Runnables.
     */
    private String getProductUrl="http://203.0.113.10:10018/GetProduct.asmx";
    private String getProductMethod="GetProductList";


    @Override
    protected void getDataFromLastActivity() {

    }

    @Override
    protected void findViewById() {

    }

    @Override
    protected void initView() {

    }

    /**
     * These fields are declared but nothing in this class assigns the view or adapter.
     */
    CommentPicsLayout mCommentPicsLayout;
    CommentPicsAdapter mCommentPicsAdapter;
    List<String> mCommentPicList = new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets the comment list item layout as the whole content view.
        setContentView(R.layout.comment_list_item);

    }

    /**
     * Each Runnable calls soapToServer, which does network I/O, so it must run on a worker thread
     * and not on the main thread.
     */
    Runnable testLoginRunnable = new Runnable() {
        @Override
        public void run() {

            // Property names and values are paired by index, so the two lists must stay the same
            // length and in the same order.
            List<Object> propertyList = new ArrayList<>();
            propertyList.add("userName");
            propertyList.add("pwd");
            List<Object> valueList = new ArrayList<>();
            valueList.add("13000000000");
            valueList.add("<password>");
            String resultJson= SoapUtil.soapToServer(loginMethod,loginServiceUrl,propertyList,valueList);
            Log.i("newsresult1",resultJson);

        }
    };
    /**
     * Same login call as the first Runnable, with a different user name, and logged under its own
     * tag.
     */
    Runnable testLoginRunnable2 = new Runnable() {
        @Override
        public void run() {

            List<Object> propertyList = new ArrayList<>();
            propertyList.add("userName");
            propertyList.add("pwd");
            List<Object> valueList = new ArrayList<>();
            valueList.add("张三");
            valueList.add("<password>");
            String resultJson= SoapUtil.soapToServer(loginMethod,loginServiceUrl,propertyList,valueList);
            Log.i("newsresult2",resultJson);

        }
    };
    /**
     * A third login variant that changes both the user name and the password.
     */
    Runnable testLoginRunnable3 = new Runnable() {
        @Override
        public void run() {

            List<Object> propertyList = new ArrayList<>();
            propertyList.add("userName");
            propertyList.add("pwd");
            List<Object> valueList = new ArrayList<>();
            valueList.add("123456789");
            valueList.add("<other-password>");
            String resultJson= SoapUtil.soapToServer(loginMethod,loginServiceUrl,propertyList,valueList);
            Log.i("newsresult3",resultJson);

        }
    };
    /**
     * Registration sends five named fields in order: user name, password, real name, contact
     * number and ID number, each paired by position with one value.
     */
    Runnable testRegister1 = new Runnable() {
        @Override
        public void run() {

            List<Object> propertyList = new ArrayList<>();
            propertyList.add("userName");
            propertyList.add("pwd");
            propertyList.add("realName");
            propertyList.add("lxfs");
            propertyList.add("sfzh");
            List<Object> valueList = new ArrayList<>();
            valueList.add("lisi");
            valueList.add("<password>");
            valueList.add("李四");
            valueList.add("13100000000");
            valueList.add("000000000000000000");
            String resultJson= SoapUtil.soapToServer(registerMethod,loginServiceUrl,propertyList,valueList);
            Log.i("testRegister1",resultJson);

        }
    };
    /**
     * Same registration call with an empty user name and real name, so the reply shows how the
     * service handles blank fields.
     */
    Runnable testRegister2 = new Runnable() {
        @Override
        public void run() {

            List<Object> propertyList = new ArrayList<>();
            propertyList.add("userName");
            propertyList.add("pwd");
            propertyList.add("realName");
            propertyList.add("lxfs");
            propertyList.add("sfzh");
            List<Object> valueList = new ArrayList<>();
            valueList.add("");
            valueList.add("<password>");
            valueList.add("");
            valueList.add("13100000000");
            valueList.add("000000000000000000");
            String resultJson= SoapUtil.soapToServer(registerMethod,loginServiceUrl,propertyList,valueList);
            Log.i("testRegister2",resultJson);

        }
    };
    /**
     * Registration variant with the user name and real name values swapped in kind compared with
     * the first test.
     */
    Runnable testRegister3 = new Runnable() {
        @Override
        public void run() {

            List<Object> propertyList = new ArrayList<>();
            propertyList.add("userName");
            propertyList.add("pwd");
            propertyList.add("realName");
            propertyList.add("lxfs");
            propertyList.add("sfzh");
            List<Object> valueList = new ArrayList<>();
            valueList.add("李");
            valueList.add("<password>");
            valueList.add("lisi");
            valueList.add("13100000000");
            valueList.add("000000000000000000");
            String resultJson= SoapUtil.soapToServer(registerMethod,loginServiceUrl,propertyList,valueList);
            Log.i("testRegister3",resultJson);

        }
    };
    /**
     * Product list query with seven parameters: type, whether the type is a parent type, price
     * bounds, sort field, sort direction and page index. All values are sent as strings.
     */
    Runnable getProductList1 = new Runnable() {
        @Override
        public void run() {

            List<Object> propertyList = new ArrayList<>();
            propertyList.add("productType");
            propertyList.add("isParentType");
            propertyList.add("minPrice");
            propertyList.add("maxPrice");
            propertyList.add("orderBy");
            propertyList.add("order");
            propertyList.add("pageIndex");
            List<Object> valueList = new ArrayList<>();
            valueList.add("助餐服务");
            valueList.add("1");
            valueList.add("0");
            valueList.add("0");
            valueList.add("销量");
            valueList.add("asc");
            valueList.add("1");
            String resultJson= SoapUtil.soapToServer(getProductMethod,getProductUrl,propertyList,valueList);
            Log.i("getProductList1",resultJson);

        }
    };
    /**
     * Same query with a different product type and isParentType set to "0".
     */
    Runnable getProductList2 = new Runnable() {
        @Override
        public void run() {

            List<Object> propertyList = new ArrayList<>();
            propertyList.add("productType");
            propertyList.add("isParentType");
            propertyList.add("minPrice");
            propertyList.add("maxPrice");
            propertyList.add("orderBy");
            propertyList.add("order");
            propertyList.add("pageIndex");
            List<Object> valueList = new ArrayList<>();
            valueList.add("上门做餐");
            valueList.add("0");
            valueList.add("0");
            valueList.add("0");
            valueList.add("销量");
            valueList.add("asc");
            valueList.add("1");
            String resultJson= SoapUtil.soapToServer(getProductMethod,getProductUrl,propertyList,valueList);
            Log.i("getProductList2",resultJson);

        }
    };
    /**
     * Differs from the previous query only in the sort field value.
     */
    Runnable getProductList3 = new Runnable() {
        @Override
        public void run() {

            List<Object> propertyList = new ArrayList<>();
            propertyList.add("productType");
            propertyList.add("isParentType");
            propertyList.add("minPrice");
            propertyList.add("maxPrice");
            propertyList.add("orderBy");
            propertyList.add("order");
            propertyList.add("pageIndex");
            List<Object> valueList = new ArrayList<>();
            valueList.add("上门做餐");
            valueList.add("0");
            valueList.add("0");
            valueList.add("0");
            valueList.add("默认");
            valueList.add("asc");
            valueList.add("1");
            String resultJson= SoapUtil.soapToServer(getProductMethod,getProductUrl,propertyList,valueList);
            Log.i("getProductList3",resultJson);

        }
    };

}
