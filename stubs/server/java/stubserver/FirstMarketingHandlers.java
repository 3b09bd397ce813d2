/*
 * Part of the stand-in for the app's HTTP server: the first-marketing audit (首营审核) endpoints under
 * api/v2/FirstApprove. Each controller shows the bills of one workflow step of its table (suppliers:
 * 1 audit, 2 first approval, 3 master-data approval; products and purchasers: 1 audit, 2 approval);
 * passing a step moves the bill to the next one (9 when done), not passing returns it (0), and each
 * step is written to workflowLogs.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import static stubserver.StubServer.field;
import static stubserver.StubServer.matches;
import static stubserver.StubServer.paged;
import static stubserver.StubServer.where;

final class FirstMarketingHandlers {

    private static final String BASE = "api/v2/FirstApprove/";

    private FirstMarketingHandlers() {
    }

    static void register(StubServer s) {
        // controller, table, workflow module type, step it shows, step a pass leads to
        step(s, "AgentFirstAuditForApp", "firstAgents", 4, 1, 2);
        step(s, "AgentFirstApproveForApp", "firstAgents", 4, 2, 3);
        step(s, "AgentBusinessMasterApproval", "firstAgents", 4, 3, 9);
        step(s, "ProductFirstAuditForApp", "firstProducts", 2, 1, 2);
        step(s, "ProductFirstApproveForApp", "firstProducts", 2, 2, 9);
        step(s, "PurchaseFirstAuditForApp", "firstPurchases", 3, 1, 2);
        step(s, "PurchaseFirstApproveForApp", "firstPurchases", 3, 2, 9);
    }

    private static void step(StubServer s, String controller, String table, int moduleType, int status, int next) {
        String c = BASE + controller + "/";
        s.on(c + "GetItemListAsync", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : where(s.table(table), r, "wfStatus:WfStatus")) {
                if (matches(field((JSONObject) o, "WfStatus"), String.valueOf(status))) {
                    rows.add(o);
                }
            }
            return paged(rows, r);
        });
        s.on(c + "ListCert", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : where(s.table("firstCerts"), r, "id:BillId")) {
                if (matches(field((JSONObject) o, "ModuleType"), String.valueOf(moduleType))) {
                    rows.add(o);
                }
            }
            return paged(rows, r);
        });
        if (!table.equals("firstProducts")) {
            s.on(c + "OldListRange", r -> paged(range(s, r, 0), r));
            s.on(c + "NewListRange", r -> paged(range(s, r, 1), r));
        }
        if (table.equals("firstAgents")) {
            s.on(c + "ListAgentInfo", r -> paged(where(s.table(table), r, "id:Id"), r));
            if (status > 1) {
                s.on(c + "ListCompanysAndHospital",
                        r -> paged(where(s.table("firstAgentPartners"), r, "firstAgentInfoId:AgentId"), r));
            }
        }
        if (status == 1) {
            // 资料审核: the bill's data, then the audit result
            s.on(c + "GetApproveInfo", r -> paged(where(s.table(table), r, "id:Id"), r));
            s.on(c + "CreateAudit", r -> decide(s, r, table, moduleType, status, next, "审核"));
        } else {
            s.on(c + "Submit", r -> decide(s, r, table, moduleType, status, next, "审批"));
        }
    }

    /** The scope entries of bill "id" of kind "type" (1 product category, 2 supplier, 3 purchaser). */
    private static JSONArray range(StubServer s, Request r, int rangeType) {
        JSONArray rows = new JSONArray();
        for (Object o : where(s.table("firstRanges"), r, "id:BillId", "type:Type")) {
            if (matches(field((JSONObject) o, "RangeType"), String.valueOf(rangeType))) {
                rows.add(o);
            }
        }
        return rows;
    }

    private static Object decide(StubServer s, Request r, String table, int moduleType, int status, int next, String action) {
        JSONArray found = where(s.table(table), r, "id:Id");
        if (r.param("id") == null || found.isEmpty()) {
            throw new StubServer.Fail("单据不存在");
        }
        JSONObject bill = found.getJSONObject(0);
        if (bill.getIntValue("WfStatus") != status) {
            throw new StubServer.Fail("单据状态已改变，请刷新后再试");
        }
        boolean approve = Boolean.parseBoolean(r.param("isApprove"));
        String remark = r.param("approvelRemark");
        if (!approve && remark == null) {
            throw new StubServer.Fail("不批准必须填写原因!");
        }
        int to = approve ? next : 0;
        bill.put("WfStatus", to);
        bill.put("WfStatusName", to == 0 ? "已退回" : to == 2 ? "待审批" : to == 3 ? "待主数据审批" : "已审批");
        s.log(bill, moduleType, action + (approve ? "通过" : "不通过"), remark);
        return StubServer.ok(action + "成功", bill.get("Id"));
    }
}
