package com.ralralor.hayl.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.gson.JsonObject;
import com.ralralor.hayl.TestSupport;
import com.ralralor.hayl.app.BaseApplication;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** The app's SOAP and Retrofit clients reach the backend stand-in through the JVM proxy setting. */
@RunWith(RobolectricTestRunner.class)
public class SoapUtilBackendTest {

    private static final String USER_SERVICE = "http://203.0.113.10:10018/userService.asmx";

    @Test
    public void registeredUserLogsInOnlyWithItsPassword() throws Exception {
        TestSupport.startBackend();
        JSONObject registered = soap("userRegister", Arrays.<Object>asList("userName", "pwd", "realName", "lxfs", "sfzh"),
                Arrays.<Object>asList("wangwu", "secret", "王五", "13800000000", "320802195001011234"));
        assertEquals("success", registered.getString("result"));

        JSONObject login = soap("userLogin", Arrays.<Object>asList("userName", "pwd"), Arrays.<Object>asList("wangwu", "secret"));
        assertEquals("success", login.getString("result"));
        assertEquals("王五", login.getString("Name"));
        assertEquals("13800000000", login.getString("Tel"));

        JSONObject wrong = soap("userLogin", Arrays.<Object>asList("userName", "pwd"), Arrays.<Object>asList("wangwu", "guess"));
        assertEquals("fail", wrong.getString("result"));
        assertFalse(wrong.getString("tips").isEmpty());

        JsonObject kinds = BaseApplication.getInstance().getSecondHttpService().getAllNewsKind().blockingFirst();
        assertEquals("success", kinds.get("Status").getAsString());
        JsonObject first = kinds.getAsJsonArray("Data").get(0).getAsJsonObject();
        assertEquals("公告栏", first.get("Title").getAsString());
        assertTrue(first.getAsJsonArray("Chilid").size() > 0);
    }

    private static JSONObject soap(String method, List<Object> names, List<Object> values) throws Exception {
        return new JSONObject(SoapUtil.soapToServer(method, USER_SERVICE, names, values));
    }
}
