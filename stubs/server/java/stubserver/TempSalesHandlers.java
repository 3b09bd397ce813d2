/*
 * Part of the stand-in for the app's HTTP server: the temp-storage write-off bills ("tempSales",
 * lines in "tempSalesDetails"), drawn from the used temp-storage stock ("usedTempStores"; a line
 * takes TempStoreId's stock, whose Price is the suggested price) or, while audited, from
 * "tempSalesProducts" (exchanged 替换 and added 另增 goods). WfStatus: 0 未提交 (also returned),
 * 1 待审核, 3 待审批 (awaiting execute), 99 已完成. Audit lists give a line's Type as its code
 * (未锁 0, 选择 1, 替换 2, 另增 3).
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.byId;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.number;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.paged;
import static stubserver.StubServer.rowsWith;
import static stubserver.StubServer.setStatus;
import static stubserver.StubServer.unsubmitted;

final class TempSalesHandlers {

    private static final String APPLY = "api/v2/SClientSell/ClientTempSalesApi/";
    private static final String AUDIT = "api/v2/SClientSell/ClientTempSalesAuditApi/";
    private static final String ACCOUNT = "api/SClientSell/TempSalesApplyAccountAudit/";
    private static final List<String> TYPES = Arrays.asList("未锁", "选择", "替换", "另增");
    private static final int MODULE_TYPE = 6;

    private TempSalesHandlers() {
    }

    static void register(StubServer s) {
        // ---- apply ----
        s.on(APPLY + "List", r -> {
            List<Object> bills = new ArrayList<>(s.table("tempSales"));
            Collections.reverse(bills);
            return paged(bills, r);
        });
        s.on(APPLY + "Create", r -> {
            JSONObject bill = newBill(s, (JSONObject) r.json);
            return ok("创建成功", bill.get("Id"));
        });
        s.on(APPLY + "Del", r -> {
            JSONObject bill = openBill(s, r.intParam("Id", 0));
            s.table("tempSalesDetails").removeAll(lines(s, bill.getIntValue("Id")));
            s.table("tempSales").remove(bill);
            return ok("删除成功", null);
        });
        s.on(APPLY + "ListOutDetail", r -> paged(rows(s, r.intParam("Id", 0), false, false), r));
        s.on(APPLY + "ListOutDetailMarkForOne", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (JSONObject row : rows(s, r.intParam("Id", 0), false, false)) {
                if ("未锁".equals(row.getString("Type"))) {
                    rows.add(row);
                }
            }
            return paged(rows, r);
        });
        s.on(APPLY + "SearchTempStore", r -> {
            List<JSONObject> rows = new ArrayList<>();
            String usedDateE = r.param("UsedDateE");
            boolean otherDepts = Boolean.parseBoolean(r.param("CheckDept"));
            for (Object o : s.table("usedTempStores")) {
                JSONObject stock = (JSONObject) o;
                if (!same(stock, "CompanyId", r) || !same(stock, "ServiceId", r) || !same(stock, "HospitalId", r)
                        || (!otherDepts && !same(stock, "HospitalPersonId", r))
                        || (usedDateE != null && stock.getString("UsedDate").compareTo(usedDateE) > 0)) {
                    continue;
                }
                int free = free(s, stock);
                if (free != 0) {
                    JSONObject row = (JSONObject) stock.clone();
                    row.put("Quantity", free);
                    row.put("AllQTY", stock.getIntValue("Quantity"));
                    rows.add(row);
                }
            }
            return paged(rows, r);
        });
        s.on(APPLY + "CreateOutDetail", r -> saveLines(s, (JSONArray) r.json));
        s.on(APPLY + "DelOutDetail", r -> {
            JSONObject line = openLine(s, r.intParam("Id", 0));
            s.table("tempSalesDetails").remove(line);
            return ok("删除成功", null);
        });
        s.on(APPLY + "UpDateSinglerOutDetailType", r -> {
            openLine(s, r.intParam("Id", 0)).put("Type", "未锁");
            return ok("解锁成功", null);
        });
        s.on(APPLY + "UpDateOutDetailType", r -> {
            openBill(s, r.intParam("Id", 0));
            List<JSONObject> chosen = new ArrayList<>();
            for (String id : String.valueOf(r.param("Ids")).split(",")) {
                JSONObject line = openLine(s, Integer.parseInt(id.trim()));
                if (line.getIntValue("SalesApplyItemId") != r.intParam("Id", 0)) {
                    throw new Fail("明细不属于该单据");
                }
                chosen.add(line);
            }
            chosen.forEach(line -> line.put("Type", "选择"));
            return ok("核对成功", null);
        });
        s.on("api/v2/CommApiForApp/IsFinanceHospitalAndNoDiscount", r -> {
            int id = r.intParam("salesApplyItemId", 0);
            for (Object o : s.table("tempSales")) {
                if (((JSONObject) o).getIntValue("Id") == id) {
                    return ok("", ((JSONObject) o).getBooleanValue("FinanceNoDiscount") ? "true" : "");
                }
            }
            // the sales-out bills, answered as OutHandlers does
            JSONObject bill = byId(s.table("salesApplies"), id);
            return ok(String.valueOf(bill.getBooleanValue("FinanceNoDiscount")), null);
        });
        s.on(APPLY + "Submit", r -> submit(s, r, "提交"));
        s.on(APPLY + "SubmitClient", r -> submit(s, r, "提交客户端"));
        s.on(APPLY + "BatchCreate", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONArray details = body.getJSONArray("Details");
            if (details == null || details.isEmpty()) {
                throw new Fail("请先选中要创建的条目!");
            }
            JSONObject bill = newBill(s, body);
            for (Object o : details) {
                ((JSONObject) o).put("SalesApplyItemId", bill.get("Id"));
            }
            try {
                saveLines(s, details);
            } catch (RuntimeException e) {
                s.table("tempSales").remove(bill);
                throw e;
            }
            return ok("批量创建成功", bill.get("Id"));
        });
        // ---- execute (order list) ----
        s.on(APPLY + "ListDetail", r -> paged(orders(s, r.intParam("Id", 0)), r));
        s.on("api/SClientSell/TempSalesApplyAudit/ListDetail", r -> paged(orders(s, r.intParam("Id", 0)), r));
        s.on("api/SClientSell/ClientCTempSalesApply/Complete", r -> move(s, r, 1, 3, "待审批", "完成", r.intParam("WfStatus", 0) == 1));
        s.on("api/SClientSell/ClientCTempSalesApply/Execute", r -> move(s, r, 3, 99, "已完成", "执行", true));
        // ---- verify ----
        s.on(AUDIT + "List", r -> {
            List<Object> bills = new ArrayList<>();
            for (Object o : s.table("tempSales")) {
                int status = ((JSONObject) o).getIntValue("WfStatus");
                if (status == 1 || status == 3) {
                    bills.add(o);
                }
            }
            return paged(bills, r);
        });
        s.on(AUDIT + "ListOutDetail", r -> paged(rows(s, r.intParam("id", 0), true, false), r));
        s.on(AUDIT + "ListDetail", r -> paged(rows(s, r.intParam("id", 0), true, true), r));
        s.on(AUDIT + "CompleteClient", r -> {
            JSONObject bill = inStatus(s, r.intParam("Id", 0), 1);
            checkPrices(s, bill, r, "审核");
            return audit(s, bill, r, 3, "待审批", "审核通过");
        });
        s.on(AUDIT + "CancelAudit", r -> audit(s, inStatus(s, r.intParam("Id", 0), 1), r, 0, "已退回", "退回"));
        s.on(AUDIT + "ListProductOnly", r -> {
            List<JSONObject> rows = new ArrayList<>();
            for (Object o : s.table("tempSalesProducts")) {
                JSONObject product = (JSONObject) o;
                JSONObject bean = new JSONObject(true);
                bean.put("Id", product.get("Id"));
                bean.put("Name", product.get("ProductNo"));
                rows.add(bean);
            }
            return rows;
        });
        s.on(AUDIT + "CreateChangeDetail", r -> {
            JSONObject bill = auditedBill(s, r.intParam("SalesApplyItemId", 0));
            JSONObject product = byId(s.table("tempSalesProducts"), r.intParam("ProductId", 0));
            int type = r.intParam("Type", 0);
            if (type != 2 && type != 3) {
                throw new Fail("只能换货或另增");
            }
            JSONObject line = new JSONObject(true);
            line.put("Id", nextId(s.table("tempSalesDetails")));
            line.put("SalesApplyItemId", bill.get("Id"));
            line.put("TempStoreId", 0);
            line.put("ProductId", product.get("Id"));
            for (String key : new String[]{"ProductNo", "ProductName", "Specification", "TaxRate", "SalesTaxRate"}) {
                line.put(key, product.get(key));
            }
            line.put("Type", TYPES.get(type));
            setQuantityAndPrice(line, r);
            s.table("tempSalesDetails").add(line);
            return ok("保存成功", line.get("Id"));
        });
        s.on(AUDIT + "EditDetail", r -> {
            JSONObject line = changeLine(s, r.intParam("Id", 0));
            setQuantityAndPrice(line, r);
            return ok("保存成功", line.get("Id"));
        });
        s.on(AUDIT + "DelDetail", r -> {
            s.table("tempSalesDetails").remove(changeLine(s, r.intParam("Id", 0)));
            return ok("删除成功", null);
        });
        // ---- approval ----
        s.on(ACCOUNT + "List", r -> {
            List<Object> bills = new ArrayList<>();
            for (Object o : s.table("tempSales")) {
                if (((JSONObject) o).getIntValue("WfStatus") == 3) {
                    bills.add(o);
                }
            }
            return paged(bills, r);
        });
        s.on(ACCOUNT + "ListOutDetail", r -> paged(rows(s, r.intParam("id", 0), true, false), r));
        s.on(ACCOUNT + "ListDetail", r -> paged(rows(s, r.intParam("id", 0), true, true), r));
        s.on(ACCOUNT + "Execute", r -> audit(s, inStatus(s, r.intParam("Id", 0), 3), r, 99, "已完成", "审批通过"));
        s.on(ACCOUNT + "CancelAudit2", r -> audit(s, inStatus(s, r.intParam("Id", 0), 3), r, 0, "已退回", "退回"));
    }

    /**
     * Used stock taken in (Id = TempStoreId, no DetailId) or lines edited on the detail screen and
     * by the rate editor (DetailId the line's Id); all are checked before any is changed.
     */
    private static Object saveLines(StubServer s, JSONArray rows) {
        List<Runnable> changes = new ArrayList<>();
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            JSONObject line = row.getIntValue("DetailId") > 0 ? byId(s.table("tempSalesDetails"), row.getIntValue("DetailId")) : null;
            JSONObject bill = openBill(s, line != null ? line.getIntValue("SalesApplyItemId") : row.getIntValue("SalesApplyItemId"));
            JSONObject stock = byId(s.table("usedTempStores"), line != null ? line.getIntValue("TempStoreId") : row.getIntValue("TempStoreId"));
            int quantity = (int) number(row.getString("Quantity"), "数量");
            double price = number(row.getString(line != null ? "Price" : "UnitPrice"), "单价");
            int max = free(s, stock) + (line == null ? 0 : line.getIntValue("Quantity"));
            if (quantity < 1 || quantity > max) {
                throw new Fail(stock.getString("ProductNo") + " 数量应在1到" + max + "之间");
            }
            if (price < 0) {
                throw new Fail("单价不能小于0");
            }
            changes.add(() -> {
                JSONObject target = line;
                if (target == null) {
                    target = new JSONObject(true);
                    target.put("Id", nextId(s.table("tempSalesDetails")));
                    target.put("SalesApplyItemId", bill.get("Id"));
                    target.put("TempStoreId", stock.get("Id"));
                    for (String key : new String[]{"ProductNo", "ProductName", "Specification", "LotNo", "TaxRate", "SalesTaxRate"}) {
                        target.put(key, stock.get(key));
                    }
                    target.put("Type", "未锁");
                    s.table("tempSalesDetails").add(target);
                }
                target.put("Quantity", quantity);
                target.put("UnitPrice", price);
                for (String key : new String[]{"TaxRate", "SalesTaxRate"}) {
                    if (line != null && row.get(key) != null) {
                        target.put(key, (int) number(row.getString(key), "税率"));
                    }
                }
            });
        }
        changes.forEach(Runnable::run);
        return ok("保存成功", null);
    }

    private static JSONObject newBill(StubServer s, JSONObject para) {
        JSONObject bill = new JSONObject(true);
        JSONArray table = s.table("tempSales");
        int id = nextId(table);
        bill.put("Id", id);
        String date = para.getString("BillDate");
        if (date == null || date.isEmpty()) {
            date = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        }
        bill.put("Code", "HX" + date.replace("-", "") + String.format("%03d", id));
        bill.put("BillDate", date);
        bill.put("WfStatus", 0);
        bill.put("WfStatusName", "未提交");
        bill.put("SalesPropName", "暂存核销");
        name(s, bill, para, "CompanyId", "companies", "CompanyName", "公司");
        name(s, bill, para, "ServiceId", "services", "ServiceName", "业务单元");
        name(s, bill, para, "HospitalId", "hospitals", "HospitalName", "暂存单位");
        name(s, bill, para, "HospitalPersonId", "hospitalPersons", "HospitalPersonName", "暂存人");
        bill.put("Note", para.getString("Note") == null ? "" : para.getString("Note"));
        table.add(bill);
        return bill;
    }

    private static void name(StubServer s, JSONObject bill, JSONObject para, String idKey, String table, String nameKey, String title) {
        int id = para.getIntValue(idKey);
        for (Object o : s.table(table)) {
            if (((JSONObject) o).getIntValue("Id") == id) {
                bill.put(idKey, id);
                bill.put(nameKey, ((JSONObject) o).get("Name"));
                return;
            }
        }
        throw new Fail("请选择" + title);
    }

    /**
     * The bill's lines for a screen: Type as name or code, with or without exchanged and added
     * goods; Price is the line's unit price.
     */
    private static List<JSONObject> rows(StubServer s, int billId, boolean codes, boolean withChanges) {
        byId(s.table("tempSales"), billId);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject line : lines(s, billId)) {
            int type = TYPES.indexOf(line.getString("Type"));
            if (!withChanges && type >= 2) {
                continue;
            }
            JSONObject row = (JSONObject) line.clone();
            row.put("UnitPrice", money(line.getDoubleValue("UnitPrice")));
            row.put("Price", money(line.getDoubleValue("UnitPrice")));
            if (codes) {
                row.put("Type", String.valueOf(type));
            }
            rows.add(row);
        }
        return rows;
    }

    private static List<JSONObject> orders(StubServer s, int billId) {
        List<JSONObject> orders = new ArrayList<>();
        for (JSONObject row : rows(s, billId, true, true)) {
            JSONObject order = new JSONObject(true);
            for (String key : new String[]{"ProductNo", "ProductName", "Specification", "Type", "Quantity", "Price"}) {
                order.put(key, row.get(key));
            }
            order.put("SysPrice", money(sysPrice(s, row)));
            orders.add(order);
        }
        return orders;
    }

    private static double sysPrice(StubServer s, JSONObject line) {
        return line.getIntValue("TempStoreId") > 0
                ? byId(s.table("usedTempStores"), line.getIntValue("TempStoreId")).getDoubleValue("Price")
                : byId(s.table("tempSalesProducts"), line.getIntValue("ProductId")).getDoubleValue("Price");
    }

    /**
     * A line below its suggested price is confirmed by resending with isCheck true.
     */
    private static void checkPrices(StubServer s, JSONObject bill, Request r, String what) {
        if (Boolean.parseBoolean(r.param("isCheck"))) {
            return;
        }
        for (JSONObject line : lines(s, bill.getIntValue("Id"))) {
            if (line.getDoubleValue("UnitPrice") < sysPrice(s, line)) {
                throw new Fail(line.getString("ProductNo") + " 单价低于建议价，确认" + what + "？", "true", 0);
            }
        }
    }

    private static Object submit(StubServer s, Request r, String operate) {
        JSONObject bill = openBill(s, r.intParam("Id", 0));
        if (lines(s, bill.getIntValue("Id")).isEmpty()) {
            throw new Fail("明细不能为空");
        }
        checkPrices(s, bill, r, "提交");
        setStatus(bill, 1, "待审核");
        s.log(bill, MODULE_TYPE, operate, "");
        return ok(operate + "成功", null);
    }

    /**
     * An audit of the bill: a return needs the opinion; the auditor and opinion are kept.
     */
    private static Object audit(StubServer s, JSONObject bill, Request r, int status, String name, String operate) {
        String opinion = r.param("WfOpinion") == null ? "" : r.param("WfOpinion");
        if (status == 0 && opinion.trim().isEmpty()) {
            throw new Fail("退回必须填写审核意见");
        }
        setStatus(bill, status, name);
        bill.put("WfAuditor", s.currentUser().getString("RealName"));
        bill.put("WfOpinion", opinion);
        s.log(bill, MODULE_TYPE, operate, opinion);
        return ok(operate + "成功", null);
    }

    private static Object move(StubServer s, Request r, int from, int to, String name, String operate, boolean agree) {
        JSONObject bill = inStatus(s, r.intParam("Id", 0), from);
        if (agree) {
            setStatus(bill, to, name);
        } else {
            setStatus(bill, 0, "已退回");
        }
        s.log(bill, MODULE_TYPE, agree ? operate : "退回", "");
        return ok(operate + "成功", null);
    }

    private static void setQuantityAndPrice(JSONObject line, Request r) {
        int quantity = (int) number(r.param("Quantity"), "数量");
        double price = number(r.param("Price"), "单价");
        if (quantity < 1) {
            throw new Fail("数量必须大于0");
        }
        if (price <= 0) {
            throw new Fail("单价必须大于0");
        }
        line.put("Quantity", quantity);
        line.put("UnitPrice", price);
    }

    private static boolean same(JSONObject stock, String key, Request r) {
        return r.param(key) == null || stock.getIntValue(key) == r.intParam(key, -1);
    }

    /**
     * What of the stock is not yet on any bill's line.
     */
    private static int free(StubServer s, JSONObject stock) {
        int taken = 0;
        for (Object o : s.table("tempSalesDetails")) {
            if (((JSONObject) o).getIntValue("TempStoreId") == stock.getIntValue("Id")) {
                taken += ((JSONObject) o).getIntValue("Quantity");
            }
        }
        return stock.getIntValue("Quantity") - taken;
    }

    private static List<JSONObject> lines(StubServer s, int billId) {
        return rowsWith(s.table("tempSalesDetails"), "SalesApplyItemId", billId);
    }

    private static JSONObject inStatus(StubServer s, int id, int status) {
        return StubServer.inStatus(byId(s.table("tempSales"), id), status, "单据状态已改变，请刷新");
    }

    private static JSONObject openBill(StubServer s, int id) {
        return unsubmitted(byId(s.table("tempSales"), id));
    }

    private static JSONObject openLine(StubServer s, int id) {
        JSONObject line = byId(s.table("tempSalesDetails"), id);
        openBill(s, line.getIntValue("SalesApplyItemId"));
        return line;
    }

    private static JSONObject auditedBill(StubServer s, int id) {
        int status = byId(s.table("tempSales"), id).getIntValue("WfStatus");
        if (status != 1 && status != 3) {
            throw new Fail("单据不在审核中");
        }
        return byId(s.table("tempSales"), id);
    }

    /**
     * An exchanged or added line of a bill being audited.
     */
    private static JSONObject changeLine(StubServer s, int id) {
        JSONObject line = byId(s.table("tempSalesDetails"), id);
        auditedBill(s, line.getIntValue("SalesApplyItemId"));
        if (TYPES.indexOf(line.getString("Type")) < 2) {
            throw new Fail("只能修改换货或另增的明细");
        }
        return line;
    }

    private static String money(double value) {
        return String.format("%.2f", value);
    }
}
