/*
 * Part of the stand-in for the app's HTTP server: the operations (function/operation). Operation
 * applies (OperationForApp): list, the current user's templates and their products, the delivery
 * staff, create with the template's lines, lines, the store's products and where they lie, add and
 * delete lines, delete, submit with the changed quantities (WfStatus 0 -> 1, refused for an empty
 * bill) and revoke (1 -> 0). Operation audits (OperationTempAudit): the waiting list, lines, agree
 * (1 -> 2) and reject (1 -> 3, an opinion required), and the signed PDF of an audit
 * (SignInfo/ShowFile, without "api/"). Each step of a status is written to the workflow log.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.find;
import static stubserver.StubServer.found;
import static stubserver.StubServer.inStatus;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.paged;
import static stubserver.StubServer.rowsWith;
import static stubserver.StubServer.setStatus;
import static stubserver.StubServer.unsubmitted;
import static stubserver.StubServer.where;

final class OperationHandlers {

    private static final String APPLY = "api/v2/SClientOperation/OperationForApp/";
    private static final String AUDIT = "api/v2/SClientOperation/OperationTempAudit/";
    // ModuleType of the workflow log rows of each bill kind
    private static final int LOG_APPLY = 101;
    private static final int LOG_AUDIT = 102;
    private static final String[] LINE_FIELDS = {"ProductId", "ProductNo", "ProductName", "Specification", "Mark",
            "MarkType", "ServiceId", "ServiceName"};

    private OperationHandlers() {
    }

    static void register(StubServer s) {
        registerApply(s);
        registerAudit(s);
    }

    // ---- operation apply ----

    private static void registerApply(StubServer s) {
        s.on(APPLY + "List", r -> paged(s.table("operationApplies"), r));
        s.on(APPLY + "GetCurrentUserTemplate", r -> {
            JSONArray mine = new JSONArray();
            for (Object o : s.table("operationTemplates")) {
                if (s.currentUser().getString("UserName").equals(((JSONObject) o).getString("UserName"))) {
                    mine.add(o);
                }
            }
            return rows(mine);
        });
        s.on(APPLY + "GetProductInfoByTemplateIds", r -> rows(where(s.table("operationTemplateDetails"), r, "Id:TemplateId")));
        s.on(APPLY + "GetOperationCompanyUsers", r -> where(s.table("staff"), r, "CompanyId:CompanyId"));
        s.on(APPLY + "Create", r -> create(s, r));
        s.on(APPLY + "ListDetail", r -> rows(where(s.table("operationApplyDetails"), r, "itemId:OperationApplyItemId")));
        s.on(APPLY + "SearchProductInfoInStore", r -> rows(storeProducts(s, r)));
        s.on(APPLY + "CreateDetails", r -> addLines(s, r));
        s.on(APPLY + "DelDetail", r -> {
            JSONObject line = found(find(s.table("operationApplyDetails"), r.intParam("Id", 0)), "明细不存在");
            draft(s, line.getIntValue("OperationApplyItemId"));
            s.table("operationApplyDetails").remove(line);
            return ok("删除成功", null);
        });
        s.on(APPLY + "Del", r -> {
            JSONObject bill = draft(s, r.intParam("Id", 0));
            s.table("operationApplyDetails").removeIf(o -> ((JSONObject) o).getIntValue("OperationApplyItemId") == bill.getIntValue("Id"));
            s.table("operationApplies").remove(bill);
            return ok("删除成功", null);
        });
        s.on(APPLY + "Submit", r -> {
            JSONObject bill = draft(s, r.intParam("Id", 0));
            List<JSONObject> lines = linesOf(s, bill.getIntValue("Id"));
            if (lines.isEmpty()) {
                throw new StubServer.Fail("明细为空不能提交");
            }
            JSONArray details = r.json instanceof JSONObject ? ((JSONObject) r.json).getJSONArray("Details") : null;
            if (details != null) {
                for (Object o : details) {
                    JSONObject changed = (JSONObject) o;
                    JSONObject line = find(s.table("operationApplyDetails"), changed.getIntValue("Id"));
                    if (line != null && lines.contains(line)) {
                        line.put("Quantity", changed.getIntValue("Quantity"));
                    }
                }
            }
            status(s, bill, 1, "已提交", LOG_APPLY, "提交", "");
            return ok("提交成功", null);
        });
        s.on(APPLY + "Revoke", r -> {
            JSONObject bill = found(find(s.table("operationApplies"), r.intParam("Id", 0)), "单据不存在");
            if (bill.getIntValue("WfStatus") != 1) {
                throw new StubServer.Fail("只有已提交的单据可以撤回");
            }
            status(s, bill, 0, "草稿", LOG_APPLY, "撤回", "");
            return ok("撤回成功", null);
        });
        s.on(APPLY + "ViewStoreInStorelactionInfo",
                r -> rows(where(s.table("operationStoreLocations"), r, "ProductId:ProductId", "CompanyId:CompanyId")));
        // The producers whose products the company's store holds for the business unit (the
        // producer choice of the add-lines screen), and their product names.
        s.on("api/v2/CommApiForApp/GetProducerByStore", r -> {
            List<Object> ids = new ArrayList<>();
            for (Object o : where(s.table("operationProducts"), r, "CompanyId:CompanyId", "ServiceId:ServiceId")) {
                ids.add(((JSONObject) o).get("ProducerId"));
            }
            JSONArray out = new JSONArray();
            for (Object o : s.table("producers")) {
                if (ids.contains(((JSONObject) o).get("Id"))) {
                    out.add(o);
                }
            }
            return out;
        });
    }

    private static Object create(StubServer s, Request r) {
        JSONObject company = found(find(s.table("companies"), r.intParam("CompanyId", 0)), "请选择公司");
        JSONObject service = found(find(s.table("services"), r.intParam("ServiceId", 0)), "请选择业务单元");
        if (r.param("ServiceUserName") == null || r.param("StaffUserName") == null) {
            throw new StubServer.Fail("请选择客服和配送人员");
        }
        JSONArray bills = s.table("operationApplies");
        int id = nextId(bills);
        JSONObject bill = new JSONObject(true);
        bill.put("Id", id);
        bill.put("Code", "GT" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", id));
        bill.put("BillDate", r.param("BillDate"));
        bill.put("WfStatus", 0);
        bill.put("WfStatusName", "草稿");
        bill.put("CompanyId", company.get("Id"));
        bill.put("CompanyName", company.get("Name"));
        bill.put("ServiceId", service.get("Id"));
        bill.put("ServiceName", service.get("Name"));
        bill.put("ServiceUserName", r.param("ServiceUserName"));
        bill.put("StaffUserName", r.intParam("StaffUserName", 0));
        JSONObject template = find(s.table("operationTemplates"), r.intParam("TemplateItemId", 0));
        bill.put("TemplateItemId", template == null ? 0 : template.get("Id"));
        bill.put("TemplateName", template == null ? "" : template.get("Name"));
        bill.put("Note", r.param("Note"));
        bills.add(bill);
        String details = r.param("jsonDetails");
        if (details != null) {
            for (Object o : JSON.parseArray(details)) {
                JSONObject row = (JSONObject) o;
                newLine(s, id, row, row.getIntValue("Quantity"));
            }
        }
        return ok("创建成功", id);
    }

    /**
     * The store's products for the bill (its company) matching the producer, product name and
     * number sent; without includeexist the products already on the bill are left out.
     */
    private static JSONArray storeProducts(StubServer s, Request r) {
        int billId = r.intParam("OperationApplyItemId", 0);
        JSONObject bill = found(find(s.table("operationApplies"), billId), "单据不存在");
        List<Object> onBill = new ArrayList<>();
        for (JSONObject line : linesOf(s, billId)) {
            onBill.add(line.get("ProductId"));
        }
        boolean includeExist = "true".equalsIgnoreCase(r.param("includeexist"));
        String productNo = r.param("ProductNo");
        JSONArray out = new JSONArray();
        for (Object o : where(s.table("operationProducts"), r, "ServiceId:ServiceId", "ProducerId:ProducerId", "ProductNameId:ProductNameId")) {
            JSONObject product = (JSONObject) o;
            if (product.getIntValue("CompanyId") != bill.getIntValue("CompanyId")
                    || (!includeExist && onBill.contains(product.get("Id")))
                    || (productNo != null && !product.getString("ProductNo").toLowerCase().contains(productNo.toLowerCase()))) {
                continue;
            }
            out.add(product);
        }
        return out;
    }

    /**
     * Rows {OperationApplyItemId, ProductId, Quantity, Mark, ServiceId}, as a bare array or as
     * {"Details": [...]}; a product already on the bill with the same mark gets the quantity added.
     */
    private static Object addLines(StubServer s, Request r) {
        JSONArray rows = r.json instanceof JSONArray ? (JSONArray) r.json
                : r.json instanceof JSONObject ? ((JSONObject) r.json).getJSONArray("Details") : null;
        if (rows == null || rows.isEmpty()) {
            throw new StubServer.Fail("请选择要添加的产品");
        }
        List<JSONObject> products = new ArrayList<>();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            draft(s, row.getIntValue("OperationApplyItemId"));
            if (row.getIntValue("Quantity") <= 0) {
                throw new StubServer.Fail("申请数量必须大于0");
            }
            products.add(found(find(s.table("operationProducts"), row.getIntValue("ProductId")), "产品不存在"));
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject row = rows.getJSONObject(i);
            JSONObject line = null;
            for (JSONObject d : linesOf(s, row.getIntValue("OperationApplyItemId"))) {
                if (d.getIntValue("ProductId") == row.getIntValue("ProductId") && d.getIntValue("Mark") == row.getIntValue("Mark")) {
                    line = d;
                }
            }
            if (line == null) {
                JSONObject product = (JSONObject) products.get(i).clone();
                product.put("ProductId", product.get("Id"));
                newLine(s, row.getIntValue("OperationApplyItemId"), product, row.getIntValue("Quantity"));
            } else {
                line.put("Quantity", line.getIntValue("Quantity") + row.getIntValue("Quantity"));
            }
        }
        return ok("添加成功", null);
    }

    private static void newLine(StubServer s, int billId, JSONObject from, int quantity) {
        JSONArray lines = s.table("operationApplyDetails");
        JSONObject line = new JSONObject(true);
        line.put("Id", nextId(lines));
        line.put("OperationApplyItemId", billId);
        for (String name : LINE_FIELDS) {
            line.put(name, from.get(name));
        }
        line.put("Quantity", quantity);
        lines.add(line);
    }

    private static List<JSONObject> linesOf(StubServer s, int billId) {
        return rowsWith(s.table("operationApplyDetails"), "OperationApplyItemId", billId);
    }

    /**
     * The bill, refused unless it is still a draft.
     */
    private static JSONObject draft(StubServer s, int id) {
        return unsubmitted(found(find(s.table("operationApplies"), id), "单据不存在"));
    }

    // ---- operation audit ----

    private static void registerAudit(StubServer s) {
        s.on(AUDIT + "GetAuditList", r -> {
            JSONArray waiting = new JSONArray();
            for (Object o : s.table("operationAudits")) {
                if (((JSONObject) o).getIntValue("WfStatus") == 1) {
                    waiting.add(o);
                }
            }
            return paged(waiting, r);
        });
        s.on(AUDIT + "Details", r -> rows(where(s.table("operationAuditDetails"), r, "operationTempItemId:OperationTempItemId")));
        s.on(AUDIT + "Confirm", r -> {
            status(s, waiting(s, r), 2, "已审核", LOG_AUDIT, "同意", r.param("note"));
            return ok("审核成功", null);
        });
        s.on(AUDIT + "RollBack", r -> {
            JSONObject audit = waiting(s, r);
            if (r.param("note") == null) {
                throw new StubServer.Fail("拒绝必须填写审核意见");
            }
            status(s, audit, 3, "已退回", LOG_AUDIT, "拒绝", r.param("note"));
            return ok("已退回", null);
        });
        // The signed file of an audit, as a one-page PDF naming its bill.
        s.on("SClientOperation/SignInfo/ShowFile", r -> {
            for (Object o : s.table("operationAudits")) {
                JSONObject audit = (JSONObject) o;
                if (audit.getString("FileName") != null && audit.getString("FileName").equalsIgnoreCase(r.param("fileName"))) {
                    return pdf("Signed " + audit.getString("Code"));
                }
            }
            throw new StubServer.Fail("文件不存在");
        });
    }

    private static JSONObject waiting(StubServer s, Request r) {
        return inStatus(found(find(s.table("operationAudits"), r.intParam("id", 0)), "单据不存在"), 1, "单据不在待审核状态");
    }

    /**
     * A PDF of one page showing text (ASCII).
     */
    private static byte[] pdf(String text) {
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 300 144] /Contents 4 0 R"
                        + " /Resources << /Font << /F1 5 0 R >> >> >>",
                null,
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        String content = "BT /F1 18 Tf 24 64 Td (" + text + ") Tj ET";
        objects[3] = "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream";
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        StringBuilder xref = new StringBuilder("xref\n0 6\n0000000000 65535 f \n");
        for (int i = 0; i < objects.length; i++) {
            xref.append(String.format("%010d 00000 n \n", out.length()));
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int start = out.length();
        out.append(xref).append("trailer\n<< /Size 6 /Root 1 0 R >>\nstartxref\n").append(start).append("\n%%EOF\n");
        return out.toString().getBytes(StandardCharsets.US_ASCII);
    }

    // ---- shared ----

    /**
     * Sets the record's status and writes the step to the workflow log.
     */
    private static void status(StubServer s, JSONObject bill, int wfStatus, String wfStatusName, int moduleType,
                               String operateName, String opinion) {
        setStatus(bill, wfStatus, wfStatusName);
        s.log(bill, moduleType, operateName, opinion);
    }

    private static JSONObject rows(JSONArray rows) {
        JSONObject o = new JSONObject(true);
        o.put("total", rows.size());
        o.put("rows", rows);
        return o;
    }
}
