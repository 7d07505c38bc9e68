// Part of the backend stand-in (the app's own server can't be had): see the class comment.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import static server.BackendStandIn.rest;
import static server.BackendStandIn.soap;
import static server.Db.*;

/**
 * Stand-in area "news": news kinds (parents with children) and articles for the Retrofit paths
 * PhoneNew/* and tools/jiekou.ashx, and the SOAP service GetYLNews.asmx (GetNews, GetNewsType,
 * banner pictures GetNewsImgs, announcements GetGGList/GetGGInf). Reading an article counts a
 * click; hot news are the most clicked.
 */
final class NewsApi {

    static void register() {
        rest("PhoneNew/getNewType", p -> data(tree()));
        rest("PhoneNew/getNewTypeNews", p -> data(map(page(in(kind(q(p, "NewTypeId"))), pageNo(q(p, "Pageindex")), pageSize(q(p, "Pagesize"), 10)), NewsApi::item)));
        rest("PhoneNew/getNewTypeNewss", p -> data(map(page(in(kind(q(p, "NewTypeId"))), pageNo(q(p, "Pageindex")), pageSize(q(p, "Pagesize"), 10)), NewsApi::item)));
        rest("PhoneNew/getKeyNews", p -> data(map(page(search(q(p, "Keywords")), pageNo(q(p, "pageindex")), pageSize(q(p, "pagesize"), 10)), NewsApi::item)));
        rest("PhoneNew/getIdNews", p -> detail(q(p, "Id")));
        rest("PhoneNew/getHotNews", p -> data(map(hot(pageSize(q(p, "top"), 3)), NewsApi::item)));
        rest("tools/jiekou.ashx", NewsApi::jiekou);

        soap("GetNews", p -> rows(map(page(in(kindByTitle(q(p, "newsTitle"))), pageNo(q(p, "pageIndex")), 10),
                a -> obj("ID", s(a, "Id"), "Title", s(a, "Title"), "Source", s(a, "Source"), "Lbmc", s(kind(s(a, "Kind")), "Title"),
                        "Fbdate", s(a, "Time"), "Content", html(a)))));
        soap("GetNewsType", p -> {
            JsonObject k = kindByTitle(q(p, "newsType"));
            return rows(map(objects(k == null ? null : k.get("Children")), c -> obj("ID", s(c, "Id"), "Lbmc", s(c, "Title"))));
        });
        soap("GetNewsImgs", p -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : table("banners")) l.add(obj("ImgUrl", e.getAsString()));
            return rows(l);
        });
        soap("GetGGList", p -> rows(map(all("announcements"), g -> obj("Id", s(g, "Id"), "Title", s(g, "Title"), "FBTIME", s(g, "Time")))));
        soap("GetGGInf", p -> {
            JsonObject g = find("announcements", "Id", q(p, "NoticeId"));
            return g == null ? fail("未找到该公告") : rows(Collections.singletonList(obj("Id", s(g, "Id"), "Title", s(g, "Title"),
                    "FBTIME", s(g, "Time"), "Content", "<p>" + s(g, "Text") + "</p>")));
        });
    }

    /** Parents with their children: [{Id, Title, Chilid: [{Id, Title}]}]. */
    static List<JsonObject> tree() {
        return map(all("newsKinds"), k -> obj("Id", s(k, "Id"), "Title", s(k, "Title"),
                "Chilid", arr(map(objects(k.get("Children")), c -> pick(c, "Id", "Title")))));
    }

    /** A parent or child kind by id (null if none). */
    static JsonObject kind(String id) {
        return kindIn("newsKinds", "Id", id);
    }

    static JsonObject kindByTitle(String title) {
        return kindIn("newsKinds", "Title", title);
    }

    /** Articles of a kind and its children, newest first. */
    static List<JsonObject> in(JsonObject kind) {
        List<String> ids = new ArrayList<>();
        if (kind != null) {
            ids.add(s(kind, "Id"));
            for (JsonObject c : objects(kind.get("Children"))) ids.add(s(c, "Id"));
        }
        return newest(where("news", a -> ids.contains(s(a, "Kind"))));
    }

    /** Title or text holds the keyword (an empty keyword matches all). */
    static List<JsonObject> search(String keyword) {
        return newest(where("news", a -> s(a, "Title").contains(keyword) || s(a, "Text").contains(keyword)));
    }

    static List<JsonObject> hot(int top) {
        List<JsonObject> l = all("news");
        l.sort(byNum("Click").reversed());
        return page(l, 1, top);
    }

    static List<JsonObject> newest(List<JsonObject> l) {
        l.sort(by("Time").reversed());
        return l;
    }

    static JsonObject item(JsonObject a) {
        return obj("Id", s(a, "Id"), "Title", s(a, "Title"), "Add_time", s(a, "Time").replace('T', ' '), "Img_url", s(a, "Img"),
                "Source", s(a, "Source"), "Click", d(a, "Click"));
    }

    /** One article with its content; counts the click. */
    static JsonObject detail(String id) {
        JsonObject a = find("news", "Id", id);
        if (a == null) return status(false, "未找到该新闻");
        a.addProperty("Click", n(d(a, "Click") + 1));
        JsonObject o = item(a);
        o.addProperty("Content", html(a));
        return data(Collections.singletonList(o));
    }

    static String html(JsonObject a) {
        return "<h3>" + BackendStandIn.esc(s(a, "Title")) + "</h3><p>" + s(a, "Time").replace('T', ' ') + " 来源：" + s(a, "Source")
                + "</p><p>" + s(a, "Text") + "</p>";
    }

    /** The older news interface: the action and the parameters present choose the answer. */
    static JsonObject jiekou(Map<String, String> p) {
        int index = pageNo(q(p, "pageindex")), size = pageSize(q(p, "pagesize"), 10);
        if (p.containsKey("keywords")) return data(map(page(search(q(p, "keywords")), index, size), NewsApi::item));
        if (p.containsKey("top")) return data(map(hot(pageSize(q(p, "top"), 3)), NewsApi::item));
        if (p.containsKey("category_id")) {
            JsonObject k = kind(q(p, "category_id"));
            return data(map(objects(k == null ? null : k.get("Children")), c -> pick(c, "Id", "Title")));
        }
        if (p.containsKey("id")) {
            return p.containsKey("pageindex") ? data(map(page(in(kind(q(p, "id"))), index, size), NewsApi::item)) : detail(q(p, "id"));
        }
        String action = q(p, "action").toLowerCase();
        if (action.contains("seconss") || action.contains("allnewskind")) return data(tree());
        return data(map(all("newsKinds"), k -> pick(k, "Id", "Title")));
    }

    private NewsApi() {
    }
}
