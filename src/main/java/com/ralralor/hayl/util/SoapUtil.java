/*
 * Makes one blocking SOAP 1.1 call with ksoap2 and returns the first property of the response body
 * as text, which callers treat as JSON. Transport and XML parse failures are turned into small
 * JSON replies instead of exceptions, so those two failures reach callers as a string to parse.
 */
package com.ralralor.hayl.util;

import java.io.IOException;
import java.util.List;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class SoapUtil {

	private String IOWrongString= "{}";
	private String XMLPullWrongString = "{}";
	public static  String soapToServer(String METHOD,String ENDPOINT,List<Object> properties,List<Object> values ) {
		final String NAMESPACE = "http://tempuri.org/";  
		String methodName = METHOD;
		String endPoint =ENDPOINT;  
		String soapAction = NAMESPACE + METHOD; 
		
		// 构造SOAP请求体
		SoapObject rpc = new SoapObject(NAMESPACE, methodName);
		// 设置参数
		if (properties != null && values != null) {
			// Pairs names and values by index, so values needs at least as many entries as
			// properties.
			for (int i = 0; i < properties.size(); i++) {
				rpc.addProperty(properties.get(i).toString(), values.get(i));
			}
		}
		SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);// SOAP 1.1
		envelope.bodyOut = rpc;   
		envelope.dotNet = true;
		envelope.setOutputSoapObject(rpc);
		// The timeout is in milliseconds, so ten seconds.
		HttpTransportSE transport = new HttpTransportSE(endPoint,10000); //设置访问的超时时间
		String result = null; 
		try { 
			transport.call(soapAction, envelope); 
			SoapObject object = (SoapObject) envelope.bodyIn;
			result = object.getProperty(0).toString();  
		} catch (IOException e) {
			// Single quotes still parse with org.json, so GetInfoThread reads this as a timeout
			// result.
			result="{'result':'timeout'}";
			e.printStackTrace();
		} catch (XmlPullParserException e) {
			result="{'result':'xmlparseerror'}";
			e.printStackTrace();
		}
		return result;
	}
	
}
