/*
 * Part of the stand-in for the app's HTTP server: the shared endpoints of api/CommonApi.java (user,
 * permissions, server date, version, lookup lists) and the task list of the main screen.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashSet;
import java.util.Set;

import static stubserver.StubServer.field;
import static stubserver.StubServer.matches;
import static stubserver.StubServer.where;

final class CommonHandlers {

    private CommonHandlers() {
    }

    static void register(StubServer s) {
        s.on("api/CommAPI/APPArea", r -> {
            Object userName = s.currentUser().get("UserName");
            JSONArray out = new JSONArray();
            for (Object o : s.table("permissions")) {
                JSONObject p = (JSONObject) o;
                if (matches(field(p, "UserName"), String.valueOf(userName))) {
                    JSONObject f = new JSONObject(true);
                    f.put("Area", p.get("Area"));
                    f.put("Controller", p.get("Controller"));
                    out.add(f);
                }
            }
            return out;
        });
        // The product names of the products the add-product screens offer (outbound and operation
        // products; their business units are a list in the one and a single id in the other).
        s.on("api/v2/CommApiForApp/GetProductNamesByProducerId", r -> {
            JSONArray products = new JSONArray();
            products.addAll(where(s.table("outProducts"), r, "CompanyId:CompanyId", "ServiceId:ServiceIds", "ProducerId:ProducerId"));
            products.addAll(where(s.table("operationProducts"), r, "CompanyId:CompanyId", "ServiceId:ServiceId", "ProducerId:ProducerId"));
            JSONArray names = new JSONArray();
            Set<Object> seen = new HashSet<>();
            for (Object o : products) {
                JSONObject p = (JSONObject) o;
                if (seen.add(p.get("ProductNameId"))) {
                    JSONObject name = new JSONObject(true);
                    name.put("Id", p.get("ProductNameId"));
                    name.put("Name", p.get("ProductName"));
                    names.add(name);
                }
            }
            return names;
        });
        // The workflow record of one bill (AuditApprovalProcessActivity), oldest step first.
        s.on("api/v2/CommApiForApp/GetAllWorkFlowLogAsync",
                r -> where(s.table("workflowLogs"), r, "BillId:BillId", "ModuleType:ModuleType"));
        s.on("api/Infomation/CurrentUser", r -> {
            JSONObject u = s.currentUser();
            JSONObject out = new JSONObject(true);
            out.put("UserName", u.get("UserName"));
            out.put("RealName", u.get("RealName"));
            return out;
        });
        s.on("api/v2/CommApiForApp/GetMakeDate", r -> {
            if (r.param("CompanyId") != null && where(s.table("companies"), r, "CompanyId:Id").isEmpty()) {
                throw new StubServer.Fail("公司不存在");
            }
            JSONObject out = new JSONObject(true);
            out.put("data", new SimpleDateFormat("yyyy-MM-dd").format(new Date()));
            return out;
        });
        // Read by the version check: VersionNo (UpdateVersionUtils.needUpdate), Url (the page
        // VersionWebViewActivity opens) and IsForceUpdate (its is_force_update extra).
        s.on("api/v1/Common/GetVersionNoDetail", r -> {
            JSONArray versions = s.table("version");
            if (versions.isEmpty()) {
                throw new StubServer.Fail("没有版本信息");
            }
            JSONObject v = (JSONObject) versions.getJSONObject(versions.size() - 1).clone();
            String url = v.getString("Url");
            if (url != null && !url.startsWith("http")) {
                v.put("Url", s.baseUrl() + url);
            }
            return v;
        });
        // A version's Url on this server is served: a page linking the package, and the package
        // (the version's bytes).
        for (Object o : s.table("version")) {
            JSONObject v = (JSONObject) o;
            String url = v.getString("Url");
            if (url != null && !url.startsWith("http")) {
                s.on(url, page -> "<html><body><a href=\"/" + url + ".apk\">下载新版本 " + v.getString("VersionNo") + "</a></body></html>");
                s.on(url + ".apk", file -> ("version " + v.getString("VersionNo")).getBytes(StandardCharsets.UTF_8));
            }
        }

        s.on("api/v2/CommApiForApp/ListCompany", r -> s.table("companies"));
        s.on("api/v2/CommApiForApp/ListServiceByComapnyId",
                r -> where(s.table("services"), r, "Id:CompanyId"));
        s.on("api/v2/CommApiForApp/GetServiceUser",
                r -> where(s.table("serviceUsers"), r, "ServiceId:ServiceIds"));
        s.on("api/v2/CommApiForApp/ListHospital",
                r -> where(s.table("hospitals"), r, "CompanyId:CompanyId", "ServiceId:ServiceIds"));
        s.on("api/v2/CommApiForApp/ListHospitalByCompany",
                r -> where(s.table("hospitals"), r, "CompanyId:CompanyId"));
        s.on("api/v2/CommApiForApp/ListHospitalPerson",
                r -> where(s.table("hospitalPersons"), r, "HospitalId:HospitalId"));
        s.on("api/v2/CommApiForApp/ListHospitalDept",
                r -> where(s.table("hospitalDepts"), r, "HospitalId:HospitalId"));
        s.on("api/v2/CommApiForApp/ListProducerBySC",
                r -> where(s.table("producers"), r, "CompanyId:CompanyId", "ServiceId:ServiceIds", "AgentId:AgentIds"));
        s.on("api/CommAPI/ListStaffPlus",
                r -> where(s.table("staff"), r, "CompanyId:CompanyId", "HospitalId:HospitalIds"));
        s.on("api/CommAPI/getUnitList", r -> s.table("units"));
        // The company arrives as Id (CreateTempStoreMarkUsedActivity renames CompanyId) or CompanyId;
        // the services are those the chosen hospital works with.
        s.on("api/v2/CommApiForApp/ListServiceByComapnyAndHosptial", r -> {
            Set<String> serviceIds = new HashSet<>();
            for (Object h : where(s.table("hospitals"), r, "HospitalId:Id")) {
                for (Object id : ((JSONObject) h).getJSONArray("ServiceIds")) {
                    serviceIds.add(String.valueOf(id));
                }
            }
            JSONArray out = new JSONArray();
            for (Object o : where(s.table("services"), r, "Id:CompanyId", "CompanyId:CompanyId")) {
                if (serviceIds.contains(String.valueOf(((JSONObject) o).get("Id")))) {
                    out.add(o);
                }
            }
            return out;
        });

        // The current user's tasks, paged by page/rows, as the bare array getDataList reads.
        s.on("api/v1/CommAPI/ListTask", r -> {
            JSONArray mine = new JSONArray();
            for (Object o : s.table("tasks")) {
                if (matches(field((JSONObject) o, "UserName"), s.currentUser().getString("UserName"))) {
                    mine.add(o);
                }
            }
            return StubServer.page(mine, r);
        });
    }
}
