// Part of the backend stand-in (the app's own server can't be had): see the class comment.
package server;

import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static server.BackendStandIn.base;
import static server.BackendStandIn.soap;
import static server.Db.*;

/**
 * Stand-in area "orders": the cart (GetYLShop.asmx: InsertCard, GetCardCount, GetCardList,
 * EditCarQuant, DelCarList, GetPayTypeList, getTokencoil), orders and comments (GetOrder.asmx:
 * InsertOrder, GetOrderList, GetOrderInfById, InsertEvaluate, GetEvaluateList, GetPersonnalEval)
 * and points (UserAccountInf.asmx GetPointDetailList: a finished order earns its amount in points,
 * a comment settings.CommentPoints). An order is placed per chosen cart line; 代金券 pays what
 * the user's TokenCoil covers.
 */
final class OrderApi {
    static final String WAIT_PAY = "等待买家付款", SENT = "已发货", DONE = "交易完成";

    static void register() {
        soap("InsertCard", p -> {
            JsonObject u = UserApi.user(q(p, "UserId")), g = ShopApi.good(q(p, "ProductId"));
            double qty = num(q(p, "Quantity"));
            if (u == null) return fail("请先登录");
            if (g == null) return fail("该服务不存在");
            if (qty < 1) return fail("服务数量不能小于1");
            double z = linePrice(p, qty, g);
            List<JsonObject> same = where("cart", c -> s(c, "UserId").equals(s(u, "UserId")) && s(c, "ProductId").equals(s(g, "ProductId")));
            if (same.isEmpty()) {
                table("cart").add(obj("CId", newId("C"), "UserId", s(u, "UserId"), "ProductId", s(g, "ProductId"), "Quantity", qty, "ZPrice", z));
            } else {
                same.get(0).addProperty("Quantity", n(d(same.get(0), "Quantity") + qty));
                same.get(0).addProperty("ZPrice", n(money(d(same.get(0), "ZPrice") + z)));
            }
            return ok();
        });
        soap("GetCardCount", p -> UserApi.user(q(p, "UserId")) == null ? fail("请先登录")
                : ok("data", cart(q(p, "UserId")).stream().mapToDouble(c -> d(c, "Quantity")).sum()));
        soap("GetCardList", p -> UserApi.user(q(p, "UserId")) == null ? fail("请先登录") : rows(map(cart(q(p, "UserId")), OrderApi::cartRow)));
        soap("EditCarQuant", p -> {
            JsonObject c = find("cart", "CId", q(p, "CId"));
            double qty = num(q(p, "Quantity"));
            if (c == null) return fail("服务小篮中没有该服务");
            if (qty < 1) return fail("服务数量不能小于1");
            c.addProperty("Quantity", n(qty));
            c.addProperty("ZPrice", n(linePrice(p, qty, ShopApi.good(s(c, "ProductId")))));
            return ok();
        });
        soap("DelCarList", p -> {
            List<String> ids = ids(q(p, "CIdstrs"));
            List<JsonObject> gone = where("cart", c -> ids.contains(s(c, "CId")));
            gone.forEach(c -> remove("cart", c));
            return gone.isEmpty() ? fail("未找到要删除的服务") : ok();
        });
        soap("GetPayTypeList", p -> rows(map(all("payTypes"), t -> {
            JsonObject o = t.deepCopy();
            o.addProperty("BId", q(p, "BId"));
            return o;
        })));
        soap("getTokencoil", p -> {
            JsonObject u = UserApi.user(q(p, "userId"));
            return u == null ? fail("用户不存在") : ok("TokenCoil", String.valueOf(n(d(u, "TokenCoil"))));
        });
        soap("InsertOrder", OrderApi::insertOrder);
        soap("GetOrderList", p -> {
            List<JsonObject> l = where("orders", o -> s(o, "UserId").equals(q(p, "UserId"))
                    && (q(p, "OrderState").isEmpty() || s(o, "OrderState").equals(q(p, "OrderState"))));
            l.sort(by("OrderDate").reversed());
            return rows(map(page(l, pageNo(q(p, "pageIndex")), 10), OrderApi::view));
        });
        soap("GetOrderInfById", p -> {
            JsonObject o = find("orders", "OrderId", q(p, "OrderId"));
            return o == null ? fail("未找到该订单") : rows(Collections.singletonList(detail(o)));
        });
        soap("InsertEvaluate", OrderApi::insertEvaluate);
        soap("GetEvaluateList", p -> {
            List<JsonObject> l = where("comments", c -> s(c, "ProductId").equals(q(p, "ProductId")));
            l.sort(by("ReviewTime").reversed());
            JsonObject r = rows(map(page(l, pageNo(q(p, "pageIndex")), pageSize(q(p, "pageCount"), 10)), OrderApi::commentRow));
            r.addProperty("allCount", l.size());
            return r;
        });
        soap("GetPersonnalEval", p -> {
            List<JsonObject> l = where("comments", c -> s(c, "UserId").equals(q(p, "UserId")) && !q(p, "UserId").isEmpty());
            l.sort(by("ReviewTime").reversed());
            return rows(map(page(l, pageNo(q(p, "pageIndex")), pageSize(q(p, "pageCount"), 10)), c -> {
                JsonObject o = commentRow(c);
                o.addProperty("UserName", s(ShopApi.provider(s(ShopApi.good(s(c, "ProductId")), "BId")), "UnitName"));
                return o;
            }));
        });
        soap("GetPointDetailList", OrderApi::points);
    }

    /** A cart line's price: the Zprice sent, or quantity × SalePrice when none is; kept to two decimals. */
    static double linePrice(Map<String, String> p, double qty, JsonObject g) {
        return money(q(p, "Zprice").trim().isEmpty() ? qty * d(g, "SalePrice") : num(q(p, "Zprice")));
    }

    static List<JsonObject> cart(String userId) {
        List<JsonObject> l = where("cart", c -> s(c, "UserId").equals(userId));
        l.sort(by("BId"));
        return l;
    }

    /** Ids from "'a','b'" or "a|b|". */
    static List<String> ids(String list) {
        return Arrays.stream(list.split("[|,'\"\\s]+")).filter(x -> !x.isEmpty()).collect(Collectors.toList());
    }

    static JsonObject cartRow(JsonObject c) {
        JsonObject g = ShopApi.good(s(c, "ProductId"));
        return obj("CId", s(c, "CId"), "ProductId", s(g, "ProductId"), "ProductName", s(g, "ProductName"), "MarketPrice", d(g, "MarketPrice"),
                "SalePrice", d(g, "SalePrice"), "Img1", ShopApi.img(g, 1, "../"), "Quantity", d(c, "Quantity"), "ZPrice", d(c, "ZPrice"),
                "UserName", s(ShopApi.provider(s(g, "BId")), "UnitName"), "BId", s(g, "BId"));
    }

    static JsonObject insertOrder(Map<String, String> p) {
        JsonObject u = UserApi.user(q(p, "UserId"));
        if (u == null) return fail("请先登录");
        List<String> ids = ids(q(p, "idStr"));
        List<JsonObject> lines = where("cart", c -> ids.contains(s(c, "CId")) && s(c, "UserId").equals(s(u, "UserId")));
        JsonObject addr = find("addresses", "AddrId", q(p, "AddrID")), pay = find("payTypes", "TypeId", q(p, "PayTypeId"));
        if (lines.isEmpty()) return fail("没有要结算的服务");
        if (addr == null || !s(addr, "UserId").equals(s(u, "UserId"))) return fail("请选择服务地址");
        if (pay == null) return fail("请选择支付方式");
        List<String> numbers = new ArrayList<>();
        for (JsonObject line : lines) {
            JsonObject g = ShopApi.good(s(line, "ProductId"));
            double charge = d(line, "ZPrice"), coil = 0;
            if (s(pay, "PayType").equals("代金券")) {
                coil = money(Math.min(charge, d(u, "TokenCoil")));
                u.addProperty("TokenCoil", n(money(d(u, "TokenCoil") - coil)));
            }
            String id = newId("O"), no = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + id.substring(1);
            JsonObject o = obj("OrderId", id, "OrderNo", no, "UserId", s(u, "UserId"), "RealName", q(p, "RealName"), "ProductId", s(g, "ProductId"),
                    "Weight", d(line, "Quantity"), "SalePrice", d(g, "SalePrice"), "PayCharge", charge, "CoilMoney", coil, "PayMoney", money(charge - coil),
                    "PayTypeId", s(pay, "TypeId"), "PayType", s(pay, "PayType"), "AddrId", s(addr, "AddrId"), "Remark", q(p, "Remark"),
                    "OrderState", s(settings(), "NewOrderState"), "OrderDate", now(true));
            for (String k : address(addr).keySet()) o.add(k, address(addr).get(k));
            table("orders").add(o);
            remove("cart", line);
            numbers.add(no);
        }
        return ok("OrderNumbs:", String.join(",", numbers));
    }

    /** The service address as an order keeps it. */
    static JsonObject address(JsonObject a) {
        return obj("Shipper", s(a, "Name"), "Tel", s(a, "Tel"), "County", s(a, "County"), "Street", s(a, "Street"),
                "Community", s(a, "Community"), "Address", s(a, "Addr"));
    }

    static double charge(JsonObject o) {
        return o.has("PayCharge") ? d(o, "PayCharge") : money(d(o, "Weight") * d(ShopApi.good(s(o, "ProductId")), "SalePrice"));
    }

    static List<JsonObject> commentsOf(JsonObject o) {
        return where("comments", c -> s(c, "OrderId").equals(s(o, "OrderId")));
    }

    /** An order list row. */
    static JsonObject view(JsonObject o) {
        JsonObject g = ShopApi.good(s(o, "ProductId")), a = o.has("Shipper") ? o : address(find("addresses", "AddrId", s(o, "AddrId")));
        double charge = charge(o), coil = d(o, "CoilMoney");
        return obj("OrderId", s(o, "OrderId"), "OrderNo", s(o, "OrderNo"), "ProductId", s(g, "ProductId"), "ProductName", s(g, "ProductName"),
                "Img1", ShopApi.img(g, 1, "../"), "Receiver", s(a, "Shipper"), "SalePrice", o.has("SalePrice") ? d(o, "SalePrice") : d(g, "SalePrice"),
                "Weight", d(o, "Weight"), "OrderDate", s(o, "OrderDate"), "PayType", o.has("PayType") ? s(o, "PayType")
                        : s(find("payTypes", "TypeId", s(o, "PayTypeId")), "PayType"), "OrderState", s(o, "OrderState"),
                "PayCharge", charge, "PayMoney", money(charge - coil), "CoilMoney", coil, "RevCount", commentsOf(o).size(), "BId", s(g, "BId"));
    }

    static JsonObject detail(JsonObject o) {
        JsonObject v = view(o), g = ShopApi.good(s(o, "ProductId")), b = ShopApi.provider(s(g, "BId"));
        JsonObject a = o.has("Shipper") ? o : address(find("addresses", "AddrId", s(o, "AddrId")));
        for (String k : a.keySet()) if (Arrays.asList("Shipper", "Tel", "County", "Street", "Community", "Address").contains(k)) v.add(k, a.get(k));
        List<JsonObject> comments = commentsOf(o);
        return merge(v, obj("Remark", s(o, "Remark"), "UnitName", s(b, "UnitName"),
                "Linker", s(b, "Linker"), "JoinTel", s(b, "Tel"), "Region", s(b, "County"), "SendTime", s(o, "SendTime"),
                "FinishDate", s(o, "FinishDate"), "RevTime", comments.isEmpty() ? "" : s(comments.get(0), "ReviewTime"),
                "TypeName", ShopApi.typeName(s(g, "TypeId")), "Attr", String.join(" ", ShopApi.attrs(g)), "AdjustPayCharge", d(v, "PayMoney")));
    }


    static JsonObject insertEvaluate(Map<String, String> p) {
        JsonObject o = find("orders", "OrderId", q(p, "OrderId"));
        if (o == null || !s(o, "UserId").equals(q(p, "UserId"))) return fail("订单不存在");
        if (s(o, "OrderState").equals(WAIT_PAY)) return fail("订单尚未付款，暂不能评价");
        if (!commentsOf(o).isEmpty()) return fail("该订单已经评价过了");
        int pictures = 0;
        for (String img : q(p, "BinaryImg").split(",")) {
            if (img.trim().isEmpty()) continue;
            try {
                Base64.getMimeDecoder().decode(img.substring(img.indexOf(';') + 1));
                pictures++;
            } catch (IllegalArgumentException e) {
                return fail("图片数据有误");
            }
        }
        double s1 = num(q(p, "Score1")), s2 = num(q(p, "Score2")), s3 = num(q(p, "Score3")), s4 = num(q(p, "Score4"));
        double score = q(p, "Score").isEmpty() ? Math.round((s1 + s2 + s3 + s4) / 4) : num(q(p, "Score"));
        table("comments").add(obj("RId", newId("R"), "ProductId", s(o, "ProductId"), "OrderId", s(o, "OrderId"), "UserId", s(o, "UserId"),
                "UserName", q(p, "UserName"), "UserTel", q(p, "UserTel"), "Score", score, "Score1", s1, "Score2", s2, "Score3", s3, "Score4", s4,
                "Content", q(p, "Content"), "ReviewTime", now(true), "Imgs", pictures));
        return ok();
    }

    static JsonObject commentRow(JsonObject c) {
        List<String> pics = new ArrayList<>();
        for (int i = 1; i <= d(c, "Imgs"); i++) pics.add(base() + "up/comment/" + s(c, "RId") + "_" + i + ".jpg");
        double avg = (d(c, "Score1") + d(c, "Score2") + d(c, "Score3") + d(c, "Score4")) / 4;
        return obj("RId", s(c, "RId"), "ProductId", s(c, "ProductId"), "ProductName", s(ShopApi.good(s(c, "ProductId")), "ProductName"),
                "UserName", s(c, "UserName"), "Content", s(c, "Content"), "ReviewTime", s(c, "ReviewTime"),
                "Score", c.has("Score") ? d(c, "Score") : Math.round(avg), "Score1", d(c, "Score1"), "Score2", d(c, "Score2"),
                "Score3", d(c, "Score3"), "Score4", d(c, "Score4"), "imgNames", pics.isEmpty() ? null : String.join(";", pics));
    }

    static JsonObject points(Map<String, String> p) {
        String user = q(p, "UserId");
        if (UserApi.user(user) == null) return fail("用户不存在");
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : where("orders", o -> s(o, "UserId").equals(user) && s(o, "OrderState").equals(DONE))) {
            l.add(entry(o, "P" + s(o, "OrderId"), s(o, "FinishDate").isEmpty() ? s(o, "OrderDate") : s(o, "FinishDate"), "消费积分", Math.round(charge(o))));
        }
        for (JsonObject c : where("comments", c -> s(c, "UserId").equals(user))) {
            l.add(entry(c, "P" + s(c, "RId"), s(c, "ReviewTime"), "评价积分", d(settings(), "CommentPoints")));
        }
        l.sort(by("TradeDate"));
        double total = 0;
        for (JsonObject e : l) e.addProperty("Points", n(total += d(e, "Increased") - d(e, "Reduced")));
        Collections.reverse(l);
        JsonObject r = rows(page(l, pageNo(q(p, "pageIndex")), pageSize(q(p, "pageCount"), 10)));
        r.addProperty("NowPoints", String.valueOf(n(total)));
        return r;
    }

    static JsonObject entry(JsonObject from, String id, String date, String type, double points) {
        JsonObject g = ShopApi.good(s(from, "ProductId"));
        return obj("PId", id, "ProductName", s(g, "ProductName"), "UnitName", s(ShopApi.provider(s(g, "BId")), "UnitName"),
                "TradeDate", date, "TradeType", type, "Increased", points, "Reduced", 0);
    }

    /** Moves an order on (by OrderId or OrderNo), stamping the send and finish times. */
    static boolean setState(String order, String state) {
        JsonObject o = find("orders", "OrderId", order);
        if (o == null) o = find("orders", "OrderNo", order);
        if (o == null) return false;
        o.addProperty("OrderState", state);
        if ((state.equals(SENT) || state.equals(DONE)) && s(o, "SendTime").isEmpty()) o.addProperty("SendTime", now(true));
        if (state.equals(DONE)) o.addProperty("FinishDate", now(true));
        return true;
    }

    private OrderApi() {
    }
}
