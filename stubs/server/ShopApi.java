// Part of the backend stand-in (the app's own server can't be had): see the class comment.
package server;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.stream.Collectors;

import static server.BackendStandIn.base;
import static server.BackendStandIn.rest;
import static server.BackendStandIn.soap;
import static server.Db.*;

/**
 * Stand-in area "shop": service kinds (parents with children), attributes, goods, search and hot
 * keywords. SOAP GetYLService.asmx (GetServiceType) and GetProduct.asmx (GetProductList,
 * GetTypeAttr, GetSearchList, GetSearchKey, GetShop, GetShopDetail, GetProdListByJId); Retrofit
 * phone/GetSerType, phone/GetIdPro, phone/GetYLPro.
 * Picture paths differ per call, as each screen builds its URL differently: "../up/goods/.." where
 * the screen replaces "..", "../../up/.." for phone/GetIdPro, "up/goods/.." where it prefixes the host.
 */
final class ShopApi {

    static void register() {
        soap("GetServiceType", p -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonObject k : all("kinds")) {
                l.add(pick(k, "SId", "TypeName"));
                for (JsonObject c : objects(k.get("Children"))) l.add(obj("SId", s(c, "SId"), "TypeName", s(c, "TypeName"), "ParentId", s(k, "SId")));
            }
            return rows(l);
        });
        rest("phone/GetSerType", p -> data(map(all("kinds"), k -> obj("SId", s(k, "SId"), "TypeName", s(k, "TypeName"), "Logo", "kind/" + s(k, "SId") + ".png"))));
        soap("GetTypeAttr", p -> {
            List<String> kinds = Arrays.asList(q(p, "StypeId"), parentOf(q(p, "StypeId")));
            return rows(map(where("attributes", a -> strings(a.get("Kinds")).stream().anyMatch(kinds::contains)),
                    a -> pick(a, "AttributeId", "AttributeName", "AttributeValues")));
        });
        soap("GetProductList", p -> {
            String type = q(p, "productTypeId");
            List<String> values = Arrays.stream(q(p, "attrTypeId").split("&")).filter(v -> !v.isEmpty()).collect(Collectors.toList());
            double min = num(q(p, "minPrice")), max = num(q(p, "maxPrice"));
            List<JsonObject> l = where("goods", g -> (s(g, "TypeId").equals(type) || parentOf(s(g, "TypeId")).equals(type))
                    && strings(g.get("Attrs")).containsAll(values)
                    && (min <= 0 || d(g, "SalePrice") >= min) && (max <= 0 || d(g, "SalePrice") <= max));
            JsonObject r = rows(map(page(sorted(l, q(p, "orderBy"), q(p, "order")), pageNo(q(p, "pageIndex")), pageSize(q(p, "pageCount"), 10)),
                    g -> item(g, "../")));
            JsonObject kind = kind(type);
            List<JsonObject> sons = objects(kind == null ? null : kind.get("Children"));
            if (sons.isEmpty()) r.addProperty("SonName", "");
            else r.add("SonName", arr(map(sons, c -> pick(c, "SId", "TypeName"))));
            r.addProperty("allCount", l.size());
            return r;
        });
        soap("GetSearchList", p -> {
            String key = q(p, "KeyWord").trim().toLowerCase();
            if (key.isEmpty()) return fail("请输入查询的关键字");
            if (pageNo(q(p, "pageIndex")) == 1) countKeyword(q(p, "KeyWord").trim());
            List<JsonObject> l = where("goods", g -> (s(g, "ProductName") + " " + s(g, "KeyWord") + " " + typeName(s(g, "TypeId")) + " "
                    + s(provider(s(g, "BId")), "UnitName")).toLowerCase().contains(key));
            return rows(map(page(sorted(l, q(p, "orderBy"), "desc"), pageNo(q(p, "pageIndex")), pageSize(q(p, "pageCount"), 10)), g -> item(g, "../")));
        });
        soap("GetSearchKey", p -> {
            List<JsonObject> l = all("hotKeywords");
            l.sort(byNum("num").reversed());
            return rows(map(page(l, pageNo(q(p, "pageIndex")), pageSize(q(p, "pageCount"), 10)), k -> pick(k, "num", "KeyWord")));
        });
        soap("GetShop", p -> {
            JsonObject g = good(q(p, "ProductId"));
            return rows(g == null ? Collections.<JsonObject>emptyList() : Collections.singletonList(full(g, "../")));
        });
        soap("GetShopDetail", p -> {
            JsonObject g = good(q(p, "ProductId"));
            return rows(g == null ? Collections.<JsonObject>emptyList() : Collections.singletonList(obj("ProductId", s(g, "ProductId"), "Descs", descs(g))));
        });
        soap("GetProdListByJId", p -> rows(map(page(sorted(where("goods", g -> s(g, "BId").equals(q(p, "JId"))), q(p, "orderBy"), "desc"),
                pageNo(q(p, "pageIndex")), pageSize(q(p, "pageCount"), 10)), g -> full(g, base()))));
        rest("phone/GetIdPro", p -> {
            JsonObject g = good(q(p, "id"));
            return g == null ? status(false, "未找到该服务") : data(Collections.singletonList(full(g, "../../")));
        });
        rest("phone/GetYLPro", p -> data(map(page(where("goods", g -> s(g, "BId").equals(q(p, "id"))),
                pageNo(q(p, "PageIndex")), pageSize(q(p, "PageSize"), 100)), g -> item(g, ""))));
    }

    static JsonObject good(String id) {
        return find("goods", "ProductId", id);
    }

    static JsonObject provider(String jid) {
        return find("providers", "JId", jid);
    }

    /** A parent or child service kind by SId (null if none). */
    static JsonObject kind(String sid) {
        return kindIn("kinds", "SId", sid);
    }

    static String parentOf(String sid) {
        for (JsonObject k : all("kinds")) for (JsonObject c : objects(k.get("Children"))) if (s(c, "SId").equals(sid)) return s(k, "SId");
        return "";
    }

    static String typeName(String sid) {
        return s(kind(sid), "TypeName");
    }

    static List<String> strings(JsonElement array) {
        List<String> l = new ArrayList<>();
        if (array != null && array.isJsonArray()) for (JsonElement e : array.getAsJsonArray()) l.add(e.getAsString());
        return l;
    }

    /** Sorts by 价格 / 销量 or 服务人次 / 上架时间, asc or desc; 默认 keeps the catalogue order. */
    static List<JsonObject> sorted(List<JsonObject> l, String orderBy, String order) {
        Comparator<JsonObject> c = orderBy.equals("价格") ? byNum("SalePrice") : orderBy.equals("销量") || orderBy.equals("服务人次")
                ? byNum("SaleNum") : orderBy.equals("上架时间") ? by("CreateTime") : null;
        if (c != null) l.sort("desc".equalsIgnoreCase(order) ? c.reversed() : c);
        return l;
    }

    static String img(JsonObject g, int i, String prefix) {
        return i <= d(g, "Pics") ? prefix + "up/goods/" + s(g, "ProductId") + "_" + i + ".png" : null;
    }

    /** A goods list row. */
    static JsonObject item(JsonObject g, String imgPrefix) {
        return obj("ProductId", s(g, "ProductId"), "ProductName", s(g, "ProductName"), "SalePrice", d(g, "SalePrice"),
                "MarketPrice", d(g, "MarketPrice"), "SaleNum", d(g, "SaleNum"), "Img1", img(g, 1, imgPrefix), "TypeId", s(g, "TypeId"),
                "TypeName", typeName(s(g, "TypeId")), "BId", s(g, "BId"), "UnitName", s(provider(s(g, "BId")), "UnitName"),
                "CreateTime", s(g, "CreateTime"));
    }

    /** The whole goods record (detail screens). */
    static JsonObject full(JsonObject g, String imgPrefix) {
        JsonObject o = item(g, imgPrefix);
        for (int i = 2; i <= 5; i++) o.addProperty("Img" + i, img(g, i, imgPrefix));
        for (int i = 1; i <= 4; i++) o.addProperty("Price" + i, n(d(g, "SalePrice")));
        put(o, "KeyWord", s(g, "KeyWord"));
        put(o, "Introduction", s(g, "Introduction"));
        put(o, "Descs", descs(g));
        put(o, "Unit", "次");
        return o;
    }

    static String descs(JsonObject g) {
        JsonObject b = provider(s(g, "BId"));
        StringBuilder sb = new StringBuilder("<h3>" + s(g, "ProductName") + "</h3><p>" + s(g, "Introduction") + "</p><p>服务类别："
                + typeName(s(g, "TypeId")) + "</p><p>服务机构：" + s(b, "UnitName") + "　电话：" + s(b, "Tel") + "</p>");
        for (String a : attrs(g)) sb.append("<p>").append(a).append("</p>");
        return sb.toString();
    }

    /** The goods' attribute values, one "name：value、value" per attribute. */
    static List<String> attrs(JsonObject g) {
        List<String> values = strings(g.get("Attrs")), l = new ArrayList<>();
        for (JsonObject a : all("attributes")) {
            List<String> names = new ArrayList<>();
            for (JsonObject v : objects(a.get("AttributeValues"))) if (values.contains(s(v, "AVId"))) names.add(s(v, "ValueStr"));
            if (!names.isEmpty()) l.add(s(a, "AttributeName") + "：" + String.join("、", names));
        }
        return l;
    }

    /** A search counts for its keyword: the hot keywords are the most searched. */
    static void countKeyword(String keyword) {
        for (JsonObject k : all("hotKeywords")) {
            if (s(k, "KeyWord").equalsIgnoreCase(keyword)) {
                k.addProperty("num", n(d(k, "num") + 1));
                return;
            }
        }
        table("hotKeywords").add(obj("KeyWord", keyword, "num", 1));
    }

    private ShopApi() {
    }
}
