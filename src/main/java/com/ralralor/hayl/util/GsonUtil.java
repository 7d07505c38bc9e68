/*
 * Builds a Gson that writes every null field and formats plain dates as year-month-day, while
 * Timestamp values go through TimeUtil.getDate and so keep their time of day.
 */
package com.ralralor.hayl.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;
import java.sql.Timestamp;

public class GsonUtil {

	/**
	 * 用来指定Date的显示格式 将Timestamp转换为字符串
	 * 
	 * @return
	 */
	public static Gson initGson() {
		GsonBuilder builder = new GsonBuilder();
		builder.setDateFormat("yyyy-MM-dd");
		builder.registerTypeAdapter(Timestamp.class, new JsonSerializer<Timestamp>() {
			@Override
			public JsonElement serialize(Timestamp date, Type type, JsonSerializationContext context) {
				// Output uses the yyyy-MM-dd HH:mm:ss form, not the date-only format set above.
				return new JsonPrimitive(TimeUtil.getDate(date));
			}
		});
		// 字段为null时也输出到Json中
		builder.serializeNulls();
		Gson gson = builder.create();
		return gson;
	}

}
