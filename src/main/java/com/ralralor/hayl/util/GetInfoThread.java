/*
 * Runs one SOAP request off the UI thread through SoapUtil.soapToServer, parses the reply as JSON
 * and turns its result field into a Message for infoHandler. The code in what tells the handler
 * which outcome arrived. On success, empty and Exist, arg1 carries dataType back, so one handler
 * can serve several requests.
 */
package com.ralralor.hayl.util;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetInfoThread extends Thread {
	private String url;
	private String method;
	private List<Object> propertyList;
	private List<Object> valueList;
	/**
	 * Echoed in arg1 of the success, empty and Exist messages; the other messages leave arg1 at 0.
	 */
	private int dataType; // 预的是甚么内容
	private Handler infoHandler;

	public GetInfoThread(String method, String url, List<Object> propertyList,
			List<Object> valueList, int dataType, Handler infoHandler) {
		this.method = method;
		this.url = url;
		this.propertyList = propertyList;
		this.valueList = valueList;
		this.dataType = dataType;
		this.infoHandler = infoHandler;

	}

	@Override
	public void run() {
		String response = SoapUtil.soapToServer(method, url, propertyList,
				valueList);
		Log.i("response", response);
		try {
			JSONObject responseJsonObject = new JSONObject(response);

			// Only these six result values send anything. Any other value, a reply without a
			// result field, or text that is not JSON ends the thread after the stack trace with no
			// message.
			if (responseJsonObject.getString("result").equals("success")) {
				Message msg = new Message();
				msg.what = 20480;
				msg.arg1 = dataType;
				msg.obj = responseJsonObject;
				infoHandler.sendMessage(msg);
			} else if (responseJsonObject.getString("result").equals("fail")) {
				Message msg = new Message();
				msg.obj = responseJsonObject.getString("tips");
				msg.what = 24576;
				infoHandler.sendMessage(msg);
			}

			else if (responseJsonObject.getString("result").equals("empty")) {
				Message msg = new Message();
				msg.what = 24832;
				msg.arg1 = dataType;
				infoHandler.sendMessage(msg);
			} else if (responseJsonObject.getString("result").equals("Exist")) {
				Message msg = new Message();
				msg.what = 28672;
				msg.arg1 = dataType;
				infoHandler.sendMessage(msg);
			} else if (responseJsonObject.getString("result").equals("timeout")) {
				// SoapUtil builds this reply itself for any IOException, including the ten-second
				// timeout.
				infoHandler.sendEmptyMessage(25088);
			}

			else if (responseJsonObject.getString("result").equals(
					"xmlparseerror")) {
				infoHandler
						.sendEmptyMessage(25344);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
}
