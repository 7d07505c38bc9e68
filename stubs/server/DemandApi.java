// Part of the backend stand-in (the app's own server can't be had): see the class comment.
package server;

import com.google.gson.JsonObject;

import java.util.List;

import static server.BackendStandIn.rest;
import static server.Db.*;

/**
 * Stand-in area "demands and regions": demand kinds (large with small ones), publishing a demand
 * and listing a user's demands by state (Phonezhiyuan/GetSerType, GetSerType2, AddOldManReq,
 * GetIdOldManReq: sfrl "1" = claimed by a provider, IfSolve "1" = solved), and the regions
 * 区县 / 乡镇 / 街道或村 (phone/GetHuoQu, GetHuoXian?id, GetHuoZhen?id).
 */
final class DemandApi {

    static void register() {
        rest("Phonezhiyuan/GetSerType", p -> data(map(all("demandKinds"), k -> pick(k, "SId", "TypeName"))));
        rest("Phonezhiyuan/GetSerType2", p -> data(map(children("demandKinds", "SId", q(p, "id")), c -> pick(c, "SId", "TypeName"))));
        rest("Phonezhiyuan/AddOldManReq", p -> {
            JsonObject large = find("demandKinds", "SId", q(p, "TypeId"));
            if (UserApi.user(q(p, "OId")) == null) return status(false, "请先登录");
            if (large == null) return status(false, "请选择服务大类");
            if (children("demandKinds", "SId", q(p, "TypeId")).stream().noneMatch(c -> s(c, "SId").equals(q(p, "TypeId2")))) {
                return status(false, "请选择服务小类");
            }
            if (q(p, "County").isEmpty() || q(p, "Street").isEmpty()) return status(false, "请选择地址");
            if (q(p, "ReuireContent").trim().isEmpty()) return status(false, "请输入您的需求");
            JsonObject r = obj("ReqId", newId("Q"), "sfrl", "0", "IfSolve", "0", "OrgId", null, "SolveId", null, "CreateTime", now(false));
            for (String k : new String[]{"OId", "TypeId", "TypeId2", "LinkTel", "ReuireContent", "County", "Street", "Community", "Address"}) {
                r.addProperty(k, q(p, k));
            }
            table("demands").add(r);
            return status(true, "需求发布成功");
        });
        rest("Phonezhiyuan/GetIdOldManReq", p -> {
            List<JsonObject> l = where("demands", r -> s(r, "OId").equals(q(p, "OId")) && !q(p, "OId").isEmpty()
                    && (q(p, "sfrl").isEmpty() || s(r, "sfrl").equals(q(p, "sfrl"))) && (q(p, "IfSolve").isEmpty() || s(r, "IfSolve").equals(q(p, "IfSolve"))));
            l.sort(by("CreateTime").reversed());
            return data(map(page(l, pageNo(q(p, "pageindex")), pageSize(q(p, "pagesize"), 10)), r -> {
                JsonObject o = r.deepCopy();
                o.addProperty("TypeName", s(find("demandKinds", "SId", s(r, "TypeId")), "TypeName"));
                return o;
            }));
        });
        rest("phone/GetHuoQu", p -> data(map(all("regions"), r -> pick(r, "Id", "MyTexts"))));
        rest("phone/GetHuoXian", p -> data(map(children("regions", "Id", q(p, "id")), r -> pick(r, "Id", "MyTexts"))));
        rest("phone/GetHuoZhen", p -> {
            for (JsonObject q : all("regions")) {
                for (JsonObject x : objects(q.get("Children"))) {
                    if (s(x, "Id").equals(q(p, "id"))) return data(map(objects(x.get("Children")), r -> pick(r, "Id", "MyTexts")));
                }
            }
            return data(objects(null));
        });
    }

    static List<JsonObject> children(String table, String key, String id) {
        JsonObject parent = find(table, key, id);
        return objects(parent == null ? null : parent.get("Children"));
    }

    /** A provider claims and/or solves a demand. */
    static boolean setState(String reqId, String sfrl, String ifSolve) {
        JsonObject r = find("demands", "ReqId", reqId);
        if (r == null) return false;
        r.addProperty("sfrl", sfrl);
        r.addProperty("IfSolve", ifSolve);
        return true;
    }

    private DemandApi() {
    }
}
