/*
 * Key strings for news and saler items; senders and receivers must use the same field.
 */
package com.ralralor.hayl.config;

public interface IntentKey {
	String NEWS_ID = "news_id";
	String NEWS_LIST_ITEM = "news_list_item";

	String NEWS_SIMPLE_KIND_ITEM = "news_simple_kind_item";

	String SALER_ID = "saler_id";
	String SALER_MAP_LIST_ITEM = "saler_map_list_item";
}
