package com.ralralor.hayl.util.update;

import android.util.Xml;

import com.ralralor.hayl.util.UpdateInfo;

import org.xmlpull.v1.XmlPullParser;

import java.io.InputStream;

/**
 * 解析服务器返回的版本更新信息（xml）：
 * &lt;info&gt;&lt;code&gt;版本号&lt;/code&gt;&lt;description&gt;更新说明&lt;/description&gt;&lt;url&gt;apk地址&lt;/url&gt;&lt;/info&gt;
 */
public class UpdateInfoParser {

	public static UpdateInfo getUpdateInfo(InputStream is) throws Exception {
		XmlPullParser parser = Xml.newPullParser();
		parser.setInput(is, "utf-8");
		UpdateInfo info = new UpdateInfo();
		int type = parser.getEventType();
		while (type != XmlPullParser.END_DOCUMENT) {
			if (type == XmlPullParser.START_TAG) {
				if ("code".equals(parser.getName())) {
					info.setCode(parser.nextText());
				} else if ("description".equals(parser.getName())) {
					info.setDescription(parser.nextText());
				} else if ("url".equals(parser.getName())) {
					info.setUrl(parser.nextText());
				}
			}
			type = parser.next();
		}
		return info;
	}
}
