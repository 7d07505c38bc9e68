// Part of the backend stand-in (the app's own server can't be had): see the class comment.
package server;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static server.BackendStandIn.base;
import static server.BackendStandIn.rest;
import static server.BackendStandIn.soap;
import static server.Db.*;

/**
 * Stand-in area "providers and map": service providers (organisations) with their kind (助餐点,
 * 社区服务中心, 关爱驿站, 爱心小屋, 养老机构), care type (社区养老 SQ / 机构养老 JG), organisation type
 * (volunteer zyz / social shzz) and coordinates. Retrofit phone/GetRecommandYLS, GetRecommandYL,
 * GetSalesInfo, getOrangeListDistance (type, and a distance filter from BaiduPostion "lng,lat" and
 * Distance km), GetYLJoinApplytYPEList, Phone/GetJGYLList, Phone/GetSQYLList, GetTuiType; loopj POST
 * phone/getOrangeList; SOAP GetJoinApply.asmx GetJoinApplyList.
 */
final class MapApi {

    static void register() {
        rest("phone/GetRecommandYLS", p -> {
            List<String> kinds = kinds();
            List<JsonObject> groups = new ArrayList<>();
            for (String k : kinds) {
                List<JsonObject> l = where("providers", b -> s(b, "Kind").equals(k) && b.get("Recommend").getAsBoolean());
                if (!l.isEmpty()) groups.add(obj("Id", String.valueOf(kinds.indexOf(k) + 1), "Name", k, "chilid", arr(map(l, MapApi::org))));
            }
            return data(groups);
        });
        rest("phone/GetRecommandYL", p -> data(map(where("providers", b -> q(p, "OrgType").isEmpty() ? b.get("Recommend").getAsBoolean()
                : orgType(b).equals(q(p, "OrgType"))), MapApi::org)));
        rest("phone/GetSalesInfo", p -> {
            JsonObject b = find("providers", "JId", q(p, "id"));
            return b == null ? status(false, "未找到该组织") : data(Collections.singletonList(detail(b)));
        });
        rest("phone/getOrangeListDistance", MapApi::around);
        rest("phone/GetYLJoinApplytYPEList", p -> data(page(map(kinds(), k -> obj("MyTexts", k)), pageNo(q(p, "PageIndex")), pageSize(q(p, "PageSize"), 100))));
        rest("Phone/GetJGYLList", p -> data(objects(db.getAsJsonObject("careTypes").get("JG"))));
        rest("Phone/GetSQYLList", p -> data(objects(db.getAsJsonObject("careTypes").get("SQ"))));
        rest("phone/GetTuiType", p -> data(map(kinds(), k -> obj("Id", String.valueOf(kinds().indexOf(k) + 1), "MyTexts", k))));
        rest("phone/getOrangeList", p -> {
            List<JsonObject> l = where("providers", b -> q(p, "type").isEmpty() || s(b, "Kind").equals(q(p, "type")));
            return obj("Statues", "Success", "Message", "", "Data", arr(map(page(l, pageNo(q(p, "PageIndex")), pageSize(q(p, "PageSize"), 10)),
                    b -> obj("Id", s(b, "JId"), "Name", s(b, "UnitName"), "Address", s(b, "Address"), "Tel", s(b, "Tel"),
                            "xCoordinate", opt(b, "lng"), "yCoordinate", opt(b, "lat"), "County", s(b, "County"), "Street", s(b, "Street"),
                            "Community", s(b, "Community"), "Logo", base() + "up/logo/" + s(b, "JId") + ".png"))));
        });
        soap("GetJoinApplyList", p -> rows(map(page(where("providers", b -> b.get("Recommend").getAsBoolean()), pageNo(q(p, "pageIndex")),
                pageSize(q(p, "pageCount"), 10)), b -> obj("JId", s(b, "JId"), "UnitName", s(b, "UnitName"), "Logo", logo(b), "Tel", s(b, "Tel"),
                "County", s(b, "County"), "Street", s(b, "Street"), "Community", s(b, "Community"), "Address", s(b, "Address")))));
    }

    /** Provider kinds in catalogue order. */
    static List<String> kinds() {
        List<String> l = new ArrayList<>();
        for (JsonObject b : all("providers")) if (!l.contains(s(b, "Kind"))) l.add(s(b, "Kind"));
        return l;
    }

    static String orgType(JsonObject b) {
        return s(db.getAsJsonObject("orgTypes"), s(b, "OrgType"));
    }

    static String logo(JsonObject b) {
        return "logo/" + s(b, "JId") + ".png";
    }

    /** An organisation row (recommended lists). */
    static JsonObject org(JsonObject b) {
        return obj("JId", s(b, "JId"), "UnitName", s(b, "UnitName"), "Logo", logo(b), "Tel", s(b, "Tel"), "Address", s(b, "Address"),
                "Community", s(b, "Community"), "bzCounty", s(b, "County"), "BriefIntro", s(b, "BriefIntro"));
    }

    static JsonObject detail(JsonObject b) {
        JsonObject o = org(b);
        for (String k : new String[]{"Linker", "County", "Street", "Community"}) o.addProperty(k, s(b, k));
        return merge(o, obj("Legal", s(b, "Linker"), "Email", "", "Region", s(b, "County"), "Type", s(b, "Kind"), "OrgType", orgType(b),
                "xCoordinate1", s(b, "lng"), "yCoordinate1", s(b, "lat"), "State", "1", "IsSupport", "1"));
    }


    /** Providers of a care type (YlType Id) or kind; with BaiduPostion, nearest first and within Distance km when above 0. */
    static JsonObject around(java.util.Map<String, String> p) {
        String type = q(p, "Type");
        List<JsonObject> l = map(where("providers", b -> type.isEmpty() || s(b, "CareType").equals(type) || s(b, "Kind").equals(type)), b -> {
            JsonObject o = obj("JId", s(b, "JId"), "OrgType", orgType(b), "UserName", s(b, "UnitName"), "IsSupport", "1", "Tel", s(b, "Tel"),
                    "Remark", s(b, "Kind"), "logo", "up/" + logo(b), "County", s(b, "County"), "Street", s(b, "Street"),
                    "Community", s(b, "Community"), "Address", s(b, "Address"), "xCoordinate1", s(b, "lng"), "yCoordinate1", s(b, "lat"),
                    "distance", 0, "State", "1", "BriefIntro", s(b, "BriefIntro"));
            return o;
        });
        String[] at = q(p, "BaiduPostion").split(",");
        if (at.length == 2 && !at[0].trim().isEmpty()) {
            double lng = num(at[0]), lat = num(at[1]), range = num(q(p, "Distance"));
            for (JsonObject o : l) o.addProperty("distance", Math.round(km(lat, lng, d(o, "yCoordinate1"), d(o, "xCoordinate1")) * 100) / 100.0);
            l.removeIf(o -> range > 0 && d(o, "distance") > range);
            l.sort(byNum("distance"));
        }
        return data(page(l, pageNo(q(p, "PageIndex")), pageSize(q(p, "PageSize"), 50)));
    }

    private MapApi() {
    }
}
