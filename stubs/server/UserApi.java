// Part of the backend stand-in (the app's own server can't be had): see the class comment.
package server;

import com.google.gson.JsonObject;

import java.util.Collections;
import java.util.List;

import static server.BackendStandIn.soap;
import static server.Db.*;

/**
 * Stand-in area "users": accounts (userService.asmx userLogin, userRegister; UserAccountInf.asmx
 * EditPWD, GetUserInfById, EditUserInf), favourites (InsertFavo, GetFavoList, DelFavo),
 * service addresses (GetAcceptAddr.asmx GetAcceptAddrList, InsertAcceptAddr, UpdateAcceptAddr,
 * DelAcceptAddr) and the update descriptor (R.string.url_server, update/version.xml).
 */
final class UserApi {
    static final String[] PROFILE = {"Name", "Tel", "Sfzh", "County", "Street", "Community", "LiveAdd"};
    static final String[] ADDRESS = {"Name", "Tel", "County", "Street", "Community", "Addr"};

    static void register() {
        soap("userLogin", p -> {
            JsonObject u = find("users", "UserName", q(p, "userName"));
            if (u == null || !s(u, "Pwd").equals(q(p, "pwd"))) return fail("用户名或密码错误");
            JsonObject o = ok("userId", s(u, "UserId"));
            for (String k : PROFILE) if (!k.equals("Sfzh")) o.addProperty(k, s(u, k));
            return o;
        });
        soap("userRegister", p -> {
            String name = q(p, "userName").trim();
            if (name.isEmpty() || q(p, "pwd").isEmpty()) return fail("用户名和密码不能为空");
            if (find("users", "UserName", name) != null) return fail("该用户名已被注册");
            table("users").add(obj("UserId", newId("U"), "UserName", name, "Pwd", q(p, "pwd"), "Name", q(p, "realName"), "Tel", q(p, "lxfs"),
                    "Sfzh", q(p, "sfzh"), "County", "", "Street", "", "Community", "", "LiveAdd", "", "TokenCoil", d(settings(), "TokenCoil")));
            return ok();
        });
        soap("EditPWD", p -> {
            JsonObject u = user(q(p, "UserId"));
            if (u == null) return fail("用户不存在");
            if (!s(u, "Pwd").equals(q(p, "OldPWD"))) return fail("原密码错误");
            if (q(p, "NewPWD").isEmpty()) return fail("新密码不能为空");
            u.addProperty("Pwd", q(p, "NewPWD"));
            return ok();
        });
        soap("GetUserInfById", p -> {
            JsonObject u = user(q(p, "UserId"));
            if (u == null) return fail("用户不存在");
            JsonObject o = pick(u, PROFILE);
            o.addProperty("UserId", s(u, "UserId"));
            o.addProperty("UserName", s(u, "UserName"));
            return rows(Collections.singletonList(o));
        });
        soap("EditUserInf", p -> {
            JsonObject u = user(q(p, "UserId"));
            if (u == null) return fail("用户不存在");
            for (String k : PROFILE) if (p.containsKey(k)) u.addProperty(k, q(p, k));
            return ok();
        });

        soap("InsertFavo", p -> {
            JsonObject u = user(q(p, "UserId")), g = ShopApi.good(q(p, "ProductId"));
            if (u == null) return fail("请先登录");
            if (g == null) return fail("该服务不存在");
            if (!where("favourites", f -> s(f, "UserId").equals(s(u, "UserId")) && s(f, "ProductId").equals(s(g, "ProductId"))).isEmpty()) {
                return obj("result", "Exist", "tips", "该服务已经收藏");
            }
            table("favourites").add(obj("FId", newId("F"), "UserId", s(u, "UserId"), "ProductId", s(g, "ProductId"), "Tag", q(p, "Tag"),
                    "Remark", q(p, "Remark"), "Type", q(p, "Type"), "CreateTime", now(true)));
            return ok();
        });
        soap("GetFavoList", p -> rows(map(page(favourites(q(p, "UserId"), q(p, "ProductName")), pageNo(q(p, "pageIndex")), pageSize(q(p, "pageCount"), 10)),
                f -> {
                    JsonObject g = ShopApi.good(s(f, "ProductId"));
                    return obj("FId", s(f, "FId"), "ProductId", s(g, "ProductId"), "ProductName", s(g, "ProductName"), "Img1", ShopApi.img(g, 1, "../"),
                            "SalePrice", d(g, "SalePrice"), "MarketPrice", d(g, "MarketPrice"), "TypeName", ShopApi.typeName(s(g, "TypeId")),
                            "CreateTime", s(f, "CreateTime"));
                })));
        soap("DelFavo", p -> {
            JsonObject f = find("favourites", "FId", q(p, "FId"));
            return f == null ? fail("该收藏不存在") : remove("favourites", f) ? ok() : fail("删除失败");
        });

        soap("GetAcceptAddrList", p -> rows(map(where("addresses", a -> s(a, "UserId").equals(q(p, "UserId"))), a -> {
            JsonObject o = pick(a, ADDRESS);
            o.addProperty("AddrId", s(a, "AddrId"));
            return o;
        })));
        soap("InsertAcceptAddr", p -> {
            if (user(q(p, "UserId")) == null) return fail("请先登录");
            JsonObject a = obj("AddrId", newId("A"), "UserId", q(p, "UserId"));
            String problem = fill(a, p);
            if (problem != null) return fail(problem);
            table("addresses").add(a);
            return ok("AddrId", s(a, "AddrId"));
        });
        soap("UpdateAcceptAddr", p -> {
            JsonObject a = find("addresses", "AddrId", q(p, "AddrId"));
            if (a == null) return fail("该地址不存在");
            JsonObject changed = a.deepCopy();
            String problem = fill(changed, p);
            if (problem != null) return fail(problem);
            for (String k : ADDRESS) a.add(k, changed.get(k));
            return ok();
        });
        soap("DelAcceptAddr", p -> {
            JsonObject a = find("addresses", "AddrId", q(p, "AddrId"));
            return a == null ? fail("该地址不存在") : remove("addresses", a) ? ok() : fail("删除失败");
        });
    }

    static JsonObject user(String id) {
        return find("users", "UserId", id);
    }

    /** A user's favourites whose goods name holds the keyword, newest first. */
    static List<JsonObject> favourites(String userId, String keyword) {
        List<JsonObject> l = where("favourites", f -> s(f, "UserId").equals(userId)
                && s(ShopApi.good(s(f, "ProductId")), "ProductName").contains(keyword));
        l.sort(by("FId").reversed());
        return l;
    }

    /** Copies the address fields sent (Addr may come as Address); the receiver, phone and address itself are required. */
    static String fill(JsonObject a, java.util.Map<String, String> p) {
        for (String k : ADDRESS) if (p.containsKey(k)) a.addProperty(k, q(p, k));
        if (!p.containsKey("Addr") && p.containsKey("Address")) a.addProperty("Addr", q(p, "Address"));
        for (String k : ADDRESS) if (!a.has(k)) a.addProperty(k, "");
        return s(a, "Name").trim().isEmpty() ? "请填写服务对象姓名" : s(a, "Tel").trim().isEmpty() ? "请填写联系电话"
                : s(a, "Addr").trim().isEmpty() ? "请填写详细地址" : null;
    }

    /** The update descriptor: &lt;info&gt; with version, code, description and the APK's url (seed path on the request's host). */
    static String updateXml() {
        JsonObject u;
        synchronized (Db.class) {
            u = db.getAsJsonObject("update");
        }
        StringBuilder sb = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<info>");
        for (String k : new String[]{"version", "code", "description", "url"}) {
            String v = k.equals("url") ? BackendStandIn.base() + s(u, k) : s(u, k);
            sb.append("<").append(k).append(">").append(BackendStandIn.esc(v)).append("</").append(k).append(">");
        }
        return sb.append("</info>\n").toString();
    }

    private UserApi() {
    }
}
