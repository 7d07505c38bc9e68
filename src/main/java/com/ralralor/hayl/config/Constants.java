/*
 * Holds the app-wide constants as implicitly public static final interface fields. These include
 * server base addresses and the selector fields that pick between test and live hosts, SOAP
 * operation names with their .asmx endpoints, key strings, integer status, request and result
 * codes, and Chinese tip and sort labels. The String and int fields are compile-time constants
 * that Java copies into each class that reads them. SD_PATH and the paths built on it are instead
 * computed once, when the interface is first initialized.
 */
package com.ralralor.hayl.config;

import android.os.Environment;

public interface Constants {
	
	String APP_NAME="";
	String IMEI="";//手机IMEI串号
	String TEL="";//手机号

	String TEST_URL = "http://192.168.2.66:8013";

	/**
	 * BaseUrl is bound to TEST_URL, so readers get the private-network test host. Pointing it at
	 * USE_URL switches hosts, but because the value is inlined, every class that reads it must be
	 * recompiled.
	 */
	String BaseUrl = TEST_URL;

	String USE_URL = "http://203.0.113.10:10018";
	int TOAST_TIME = 2000;

	/**
	 * DEFAULT_PAGE_SIZE is a boxed Integer, so unlike the int fields it is not a compile-time
	 * constant and is read from this interface at run time. COMMON_PAGE_COUNT below works the same
	 * way.
	 */
	Integer DEFAULT_PAGE_SIZE= 10;
	/**
	 * These are fixed numbers, 1.5 density at 480 by 800 pixels, and do not reflect the screen of
	 * the running device.
	 */
	float SCREEN_DENSITY = (float) 1.5;
	int SCREEN_WIDTH = 480;
	int SCREEN_HEIGHT = 800;

	//手机SD卡的目录
	String SD_PATH= Environment.getExternalStorageDirectory().getAbsolutePath();
    //项目的根目录
	String BASE_PATH = SD_PATH+"/hayl/android/";

	/**
	 * BASE_PATH already ends in "/", and this path and BASE_IMAGE_CACHE end in "/" too, so a file
	 * name can be appended directly. All of them depend on SD_PATH being resolved at interface
	 * initialization.
	 */
	String COMMENT_IMAGE_PATH = BASE_PATH + "commentimg/";

	//存放缓存的目录
	String BASE_IMAGE_CACHE = BASE_PATH + "cache/images/";

	/**
	 * This is the bare folder name also used inside COMMENT_IMAGE_PATH, with no separators.
	 */
	String COMMENT_IMAGE_DIR="commentimg";

	//项目服务器地址
	String SERVER_BASE_URL_OF_SECOND_SERVICE_TEST="http://192.168.2.66:8013";
	String SERVER_BASE_URL_OF_SECOND_SERVICE_REAL="http://203.0.113.10:12202";
	/**
	 * This selects the live second-service host. Assigning the _TEST field instead targets the
	 * test server, and readers must be recompiled because the value is inlined.
	 */
	String SERVER_BASE_URL_OF_SECOND_SERVICE_IN_USE=SERVER_BASE_URL_OF_SECOND_SERVICE_REAL;
	Integer COMMON_PAGE_COUNT=10;

	String GET_TYPE_ATTRS= "GetTypeAttr";


	/**
	 * It holds the same value as NEWS_PIC_BASE_URL and MARKET_PIC_BASE_URL, and its trailing "/"
	 * lets a relative image path be appended directly.
	 */
	String	PIC_ADDRESS="http://203.0.113.10:12202/up/";


	String ANNOUNCE_ID="announceid";
	String NOW_CHOOSE_SERVICE_TYPE_ID="nowchooseservicekindid";//当前选中的商品的分类
	String PRODUCT_ID="productid";
	String SALER_ID="salerid";
	String USER_ID="userid";
	String USER_NAME="username";
	String USER_PHONE="phone";
    String ORDER_ID="orderid";
	String USER_STREET="street";
	String USER_LIVEADD="liveadd";
	String USER_COUNTRY="country";
	String USER_COMMUNITY="community";
	String REAL_NAME="realname";

	String NEWS_KIND_TAG="newskind";
	String LOGIN_TAG="logintag";
	String NET_STATE_TAG="netstate";
	String NET_ON_TAG="on";
	String NET_OFF_TAG="off";
	String EMPTY="empty";
	String PRODUCT_DETAIL = "product_detail";
	String HOME_TAB_ID="hometabid";
	String HOME_SHOW_POS="home_show_pos";
	String ORDER_COMMENT_TAG="ordercommenttag";
	String NOW_TAKE_COMMENT_PIC_PATH="nowtakepicpath";
	String COMMENT_GOODS_INFO="comment_goods_info";
	String ORDERNUM_INFO="ordernuminfo";//订单商品信息(下单时传送所需信息)
	String COST_INFO="costinfo";//费用信息
	String ATTR_NAME_POSITION="attrnameposition";
	String ATTR_VALUES_INFO="attrvaluesinfo";//属性值列表(选择适宜的属性值）
	String ATTR_VALUE_SELECT ="attrvalueselect";
	String SERVICE_SELECTED_POSITION="serviceposition";
	String Get_GG_Inf="GetGGInf";
	String GET_GG_LIST ="GetGGList";
	String DELETE_FAVORITE ="DelFavo";
	String GET_FAVORITE_LIST ="GetFavoList";
	String INSERT_FAVORITE ="InsertFavo";
	String GET_SEARCH_KEYS ="GetSearchKey";
	String GET_SEARCH_GOODS ="GetSearchList";
	/**
	 * REMOTE_SOAP_SERVICE_BASE_URL, SERVER_BASE_URL_OF_NEWS_REAL and SOAP_SERVICE_BASE_URL_USE
	 * hold the same host and port with a trailing "/", while USE_URL has none. Check which form a
	 * caller expects before concatenating a path.
	 */
	String REMOTE_SOAP_SERVICE_BASE_URL="http://203.0.113.10:10018/";
	String GET_BANNER_PICS ="GetNewsImgs";
	String DELETE_RECEIVE_ADDRESS_METHOD ="DelAcceptAddr";
	String UPDATE_RECEIVE_ADDRESS_METHOD ="UpdateAcceptAddr";
	String GET_RECEIVE_ADDRESS_LIST_METHOD ="GetAcceptAddrList";
	String ADD_RECEIVE_ADDRESS_METHOD="InsertAcceptAddr";
	String GET_USER_SCORE_LIST = "GetPointDetailList";
	String GET_USER_INFO = "GetUserInfById";
	String MODIFY_USER_INFO = "EditUserInf";
	String MODIFY_PASS = "EditPWD";
	String REGISTER_METHOD = "userRegister";
	String GET_NETWORK_STATE_ACTION = "com.ralralor.hayl.getnetworkstate.action";
	String EXIST = "Exist";
	String SERVER_BASE_URL_OF_NEWS_REAL="http://203.0.113.10:10018/";
	/**
	 * The news IN_USE selector follows the REAL value. The _TEST field after it uses a different
	 * port and has no trailing "/".
	 */
	String SERVER_BASE_URL_OF_NEWS_IN_USE=SERVER_BASE_URL_OF_NEWS_REAL;
	String SERVER_BASE_URL_OF_NEWS_TEST="http://203.0.113.10:10103";
	String URL_TEST_ZJ="http://192.168.2.51:8060/";
	String URL_TEST_MAP_ABOUT="http://192.168.2.51:8060/";
	String NEWS_PIC_BASE_URL="http://203.0.113.10:12202/up/";
	String NEWS_PIC_BASE_URL_NOUP="http://203.0.113.10:12202/";
	String MARKET_PIC_BASE_URL="http://203.0.113.10:12202/up/";
	String MARKET_PIC_BASE_URL_WITH_NO_UP="http://203.0.113.10:12202/";

	String LOGIN_AND_REGISTER_SERVICE_URL="http://203.0.113.10:10018/userService.asmx";

	String SOAP_SERVICE_BASE_URL_USE="http://203.0.113.10:10018/";

	String SALER_PIC_BASE_URL="http://saler-pics.example/up/";
	/**
	 * Each SERVICE_URL_* field is a full .asmx endpoint on the same host and port as USE_URL.
	 */
	String SERVICE_URL_PRODUCT="http://203.0.113.10:10018/GetProduct.asmx";
	String SERVICE_URL_BANNER_AND_ANNOUNCE="http://203.0.113.10:10018/GetYLNews.asmx";
	String SERVICE_URL_SALER="http://203.0.113.10:10018/GetJoinApply.asmx";
	String SERVICE_URL_CART="http://203.0.113.10:10018/GetYLShop.asmx";
	String SERVICE_URL_RECEIVE_ADDRESS="http://203.0.113.10:10018/GetAcceptAddr.asmx";
	String SERVICE_URL_COLLECT="http://203.0.113.10:10018/UserAccountInf.asmx";
	String SERVICE_URL_ORDER="http://203.0.113.10:10018/GetOrder.asmx";
	String GET_PRODUCT_DESCRIBE_METHOD ="GetShopDetail";
	String GET_PRODUCT_METHOD ="GetShop";
	String GET_PRODUCTLIST_METHOD ="GetProductList";
	String LOGIN_METHOD ="userLogin";
	String GET_MARKET_SERVICETYPE_METHOD="GetServiceType";
	String GET_SALER_LIST="GetJoinApplyList";
	
	String SHARED_PREFERENCE_NAME="hayl_prefs";
	String GET_MARKET_SERVICETYPE_URL="http://203.0.113.10:10018/GetYLService.asmx";
	String LISTENER_NETWORK_STATE_SERVICE_ACTION= "com.ralralor.hayl.ListenNetStateService";

	String NOW_SERVICETYPE_IS_PARENT ="isparenttype";
	String ONE_KIND_SERVICE_ELEMENT ="onekindserviceelement";
	String ADD_TO_CART_METHOD ="InsertCard";
	String GET_CART_GOODS_METHOD ="GetCardList";
	String DELETE_GOODS_FROM_CART ="DelCarList";
	String EDIT_CART_GOODS_QUANTITY ="EditCarQuant";
	String INSERT_ORDER ="InsertOrder";
	String GET_ORDER_LIST ="GetOrderList";
	String GET_ORDER_DETAIL ="GetOrderInfById";
	String GET_PERSONAL_COMMENT ="GetPersonnalEval";
	String INSERT_COMMENT ="InsertEvaluate";
	String GET_COMMENT_LIST ="GetEvaluateList";

	String GET_CART_GOODSNUM ="GetCardCount";
	/**
	 * 12289 is 0x3001, the same number as RESULT_GET_CHILD_ATTR_SUCCESS.
	 */
	int REQUEST_GET_CHILD_ATTR=12289;

	/**
	 * The codes are spaced by hex digit: NONE_LOGIN is 0x10000, LOGIN_SUCCESS 0x11000,
	 * LOAD_DATA_ERROR 0x8000, LOAD_DATA_SUCCESS 0x7000 and SET_DATA 0x9000. LOAD_DATA_SUCCESS and
	 * EXECUTE_EXIST are both 28672, so a comparison against one also matches the other, and the
	 * two cannot be case labels in one switch.
	 */
	int LOGIN_SUCCESS=69632;
	int NONE_LOGIN=65536;
	int LOAD_DATA_ERROR=32768;
	int LOAD_DATA_SUCCESS=28672;
	int SET_DATA=36864;
	/**
	 * FAILED is 0x6000, and EMPTY, TIME_OUT and XML_PARSE_ERROR step from it by 0x100. SUCCESS
	 * (0x5000) and LOADING (0x4000) sit outside that block.
	 */
	int EXECUTE_EMPTY=24832;//0x6100
	int EXECUTE_FAILED=24576;//0x6000
	int EXECUTE_TIME_OUT=25088;//0x6200
	int EXECUTE_XML_PARSE_ERROR=25344;//0x6300
	int EXECUTE_EXIST=28672;//0x7000
	int EXECUTE_SUCCESS=20480;//0x5000
	int EXECUTE_LOADING=16384;//0x4000

	String RESULT="result";
	/**
	 * RESULT_TIME_OUT uses RESULT as its key and TIME_OUT as its value, in single-quoted form.
	 * RESULT_XML_PARSE_ERROR pairs RESULT with XML_PARSE_ERROR the same way.
	 */
	String RESULT_TIME_OUT="{'result':'timeout'}";
	/**
	 * STATUS holds "Statues", whereas HttpConstants.STATUES holds "Status".
	 */
	String  STATUS="Statues";
	String  MESSAGE="Message";

	/**
	 * SUCCESS and MESSAGE are also declared in HttpConstants, and DATA is declared there with a
	 * different value. A class implementing both interfaces must therefore qualify these names, or
	 * the simple names are ambiguous and fail to compile.
	 */
	String SUCCESS="success";
	String DATA="data";
	/**
	 * DATA2 and SUCCESS2 differ from DATA and SUCCESS only in the case of the first letter.
	 * String.equals is case-sensitive, so the chosen field must match the text exactly.
	 */
	String DATA2="Data";
	String SUCCESS2="Success";
	String FAIL="fail";
	String TIME_OUT="timeout";
	String XML_PARSE_ERROR="xmlparseerror";
	String  RESULT_XML_PARSE_ERROR="{'result':'xmlparseerror'}";

	String TIPS="tips";


	int SHARE_SUCCESS=0x1000;
	int SHARE_CANCEL=0x2000;
	int SHARE_ERROR=0x3000;

	int MODE_TAG_EDIT = 1000;
	int MODE_TAG_SAVE = 2000;


	//登录请求响应码
	int LOGIN_REQUEST_CODE=256;
	//登录响应
	int LOGIN_RESULT_SUCCESS=512;
	/**
	 * These login codes, and the address and pay-type codes below them, step by 256, from 0x100 up
	 * to 0x900. This keeps each request, success and fail value distinct.
	 */
	int LOGIN_RESULT_FAIL=768;

	//获取服务地址的请求响应码
	int GET_RECEIVEADDRESS_REQUEST_CODE=1024;
	//获取服务地址 响应码
	int GET_RECEIVEADDRESS_RESULT_SUCCESS=1280;
	int GET_RECEIVEADDRESS_RESULT_FAIL=1536;

	//获取支付方式的请求响应码
	int GET_PAYTYPE_REQUEST_CODE=1792;
	//获取支付方式 响应码
	int GET_PAYTYPE_RESULT_SUCCESS=2048;
	int GET_PAYTYPE_RESULT_FAIL=2304;


	String RECEIVER_INFO="receiverinfo";//收货人信息（订单中提交所需收货人信息)
	String ORDERSUBMIT_INFO="ordersubmitinfo";//订单提交所需信息

	String PAYTYPE_INFO="paytypeinfo";//支付方式信息

	String GET_PAY_TYPES_METHOD="GetPayTypeList";

	/**
	 * SORT_BY_DEFAULT and DEFAULT hold the same text. Each other SORT_BY_* label combines the text
	 * of PRICE, SALE_NUM or SALE_TIME with increasing or decreasing wording, while ASC and DESC
	 * hold the plain order keywords.
	 */
	String SORT_BY_DEFAULT="默认";
	String SORT_BY_PRICE_ASC="按价格递增";
	String SORT_BY_PRICE_DESC="按价格递减";
	String SORT_BY_SALE_NUM_ASC="按服务人次递增";
	String SORT_BY_SALE_NUM_DESC="按服务人次递减";
	String SORT_BY_SALE_TIME_ASC="按上架时间递增";
	String SORT_BY_SALE_TIME_DESC="按上架时间递减";
	String DEFAULT="默认";
	String PRICE="价格";
	String SALE_NUM="服务人次";
	String SALE_TIME="上架时间";
	String ASC="asc";
	String DESC="desc";

	/**
	 * The address codes occupy 0x1001 to 0x1003 and the comment codes 0x2001 to 0x2002.
	 * REQUEST_TAKE_PIC is a plain 5.
	 */
	int REQUEST_EDIT_RECEIVE_ADDRESS=0X1001;
	int REQUEST_NEW_RECEIVE_ADDRESS=0X1002;
	int RESULT_SAVE_RECEIVE_ADDRESS_SUCCESS=0X1003;

	int REQUEST_TO_COMMENT_ORDER=0X2001;
	int RESULT_COMMENT_SUCCESS=0X2002;
	int REQUEST_TAKE_PIC=5;

	int RESULT_GET_CHILD_ATTR_SUCCESS=0X3001;

	String TIP_NET_WORK_OFF = "网络已经关闭";
	String TIP_NET_WORK_ON = "网络已经连接";
	String TIP_NET_OFF_CAN_NOT_CONTROL = "网络未连接，请先连接您的网络";
	String TIP_WEB_CONNECT_TIME_OUT="网络访问超时，请检查您的网络";
	String TIP_NET_CONNECT_TIME_OUT="网络连接超时,请检查您的网络配置";
	String TIP_DATA_XML_PARSE_ERROR="网络数据解析错误";
	/**
	 * TIP_NOT_DATA and TIP_GET_DATA_WRONG have the same text as TipStr.TIP_NO_DATA and
	 * TipStr.TIP_GET_DATA_WRONG.
	 */
	String TIP_NOT_DATA="未获取到相关数据";
	String TIP_GET_DATA_WRONG="获取数据失败";
	String TIP_GET_ALL_DATA="已经加载全部数据";
	String TIP_NOT_GOODS_DETAIL="未获取到商品信息";
	String TIP_NOT_LOGININ="您还没有登录，请先登录";
	String TIP_NOT_COMMENT="没有评论信息";
	String TIP_ADD_TO_CART_FAIL="加入服务小篮失败";
	String TIP_ADD_TO_CART_SUCCESS="加入服务小篮成功";
	String TIP_NOT_HAVE_RECEIVE_ADDRESS="您还没有服务地址，请先添加";
	String TIP_GET_RECEIVE_ADDRESS_FAIL="获取服务地址失败";
	String TIP_CHOOSE_RECEIVE_ADDRESS="请选择服务地址";
	String TIP_CHOOSE_PAY_TYPE="请选择支付方式";
	String TIP_DAI_BI_JUAN_NOT_ENOUGH_TIP="您的代币卷不够支付，送货人员会收取不足的金额";
	String TIP_DAI_BI_JUAN_ZERO_TIP="您没有代币卷，不能选择代币卷付款";
	String TIP_ADD_TO_COLLECT_SUCCESS="成功加入收藏夹";
	String TIP_ADD_TO_COLLECT_FAIL="加入收藏夹失败";
	String TIP_INPUT_KEYWORD="请输入查询的关键字";
	String TIP_GOODS_EXIST_IN_COLLECT="该商品已经收藏";
	String TIP_NOT_SET_GOODS_NUM="您还没有设置服务数量";
	String TIP_NO_ORDER="没有相关订单信息";
	String TIP_NO_MORE_ORDER="已加载所有订单信息";

	/**
	 * HUO_DAO_FU_KUAN and DAI_BI_JUAN are Chinese label text, while GET_DAI_BI_JUAN holds a
	 * camel-case, method-style name.
	 */
	String HUO_DAO_FU_KUAN="货到付款";
	String DAI_BI_JUAN="代金券";
	String GET_DAI_BI_JUAN="getTokencoil";
}
