/*
 * Part of the stand-in for the app's HTTP server: the consignment advance-fund audit
 * (function/consignment/audit): the bills awaiting audit, and their approval and rejection, each
 * written to the bill and to its workflow record (ModuleType 10).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

final class ConsignmentHandlers {

    private static final String API = "api/v2/SCFBusiness/AdvanceFundBusinessApplyAuditApi/";
    /** The audit steps in order; an approval moves a bill to the next one, 5 ends the flow. */
    private static final String[] STEPS = {"已退回", "待审核", "待复核", "待审批", "待老板审核", "已通过"};

    private ConsignmentHandlers() {
    }

    static void register(StubServer s) {
        // The bills still in an audit step, paged by page/rows.
        s.on(API + "GetAdvanceFundBusinessApplyAuditAsync", r -> {
            JSONArray open = new JSONArray();
            for (Object o : s.table("consignmentAudits")) {
                int status = ((JSONObject) o).getIntValue("WfStatus");
                if (status >= 1 && status <= 4) {
                    open.add(o);
                }
            }
            return StubServer.paged(open, r);
        });
        // IsBossAudit at steps 2 and 3 also gives the boss's approval, which ends the flow.
        s.on(API + "SaveAgreeAsync", r -> {
            JSONObject bill = openBill(s, r);
            int status = bill.getIntValue("WfStatus");
            boolean boss = Boolean.parseBoolean(r.param("IsBossAudit")) && (status == 2 || status == 3);
            move(s, bill, boss ? 5 : status + 1, boss ? "审核通过(老板审核)" : "审核通过", r.param("WfOpinion"));
            return StubServer.ok("操作成功", bill.get("Id"));
        });
        s.on(API + "SaveRejectAsync", r -> {
            if (r.param("WfOpinion") == null) {
                throw new StubServer.Fail("不通过必须填写审核意见!");
            }
            JSONObject bill = openBill(s, r);
            move(s, bill, 0, "审核不通过", r.param("WfOpinion"));
            return StubServer.ok("操作成功", bill.get("Id"));
        });
    }

    private static JSONObject openBill(StubServer s, Request r) {
        JSONArray found = StubServer.where(s.table("consignmentAudits"), r, "Id:Id");
        if (r.param("Id") == null || found.isEmpty()) {
            throw new StubServer.Fail("单据不存在");
        }
        JSONObject bill = found.getJSONObject(0);
        int status = bill.getIntValue("WfStatus");
        if (status < 1 || status > 4) {
            throw new StubServer.Fail("单据" + bill.getString("Code") + "不在审核中");
        }
        return bill;
    }

    private static void move(StubServer s, JSONObject bill, int status, String operateName, String opinion) {
        StubServer.setStatus(bill, status, STEPS[status]);
        bill.put("Operator", s.currentUser().getString("RealName"));
        s.log(bill, 10, operateName, opinion);
    }
}
