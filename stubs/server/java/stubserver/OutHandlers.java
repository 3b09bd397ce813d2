/*
 * Part of the stand-in for the app's HTTP server: the outbound applies. Sales-out applies
 * ("salesApplies", lines in "salesDetails") and temp-store-out applies ("tempOutApplies", lines in
 * "tempOutDetails"), both drawing on the products in stock ("outProducts", store locations in
 * "storeLocations"). A product's free stock is StoreQuantity - StoreLockQuantity.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.byId;
import static stubserver.StubServer.find;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.number;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.paged;
import static stubserver.StubServer.rowsWith;
import static stubserver.StubServer.setStatus;
import static stubserver.StubServer.unsubmitted;
import static stubserver.StubServer.where;

final class OutHandlers {

    private static final String SALES = "api/v2/SClientSell/ClientSalesApi/";
    private static final String TEMP_OUT = "api/v2/SClientStoreOut/TempOutApplyForApp/";

    private OutHandlers() {
    }

    static void register(StubServer s) {
        // ---- sales-out apply ----
        s.on(SALES + "List", r -> {
            List<Object> bills = new ArrayList<>();
            for (Object o : s.table("salesApplies")) {
                JSONObject bill = (JSONObject) ((JSONObject) o).clone();
                int quantity = 0;
                double total = 0;
                for (JSONObject d : rowsWith(s.table("salesDetails"), "SalesApplyItemId", bill.getIntValue("Id"))) {
                    quantity += d.getIntValue("Quantity");
                    total += d.getIntValue("Quantity") * d.getDoubleValue("Price");
                }
                bill.put("Quantity", quantity);
                bill.put("TotalPrice", String.format("%.2f", total));
                bills.add(bill);
            }
            Collections.reverse(bills);
            return paged(bills, r);
        });
        s.on(SALES + "AppListDetail", r -> {
            List<Object> rows = new ArrayList<>();
            for (JSONObject d : rowsWith(s.table("salesDetails"), "SalesApplyItemId", r.intParam("Id", 0))) {
                JSONObject row = (JSONObject) d.clone();
                JSONObject product = product(s, d.getIntValue("ProductId"));
                for (String key : new String[]{"ProductNo", "ProductName", "Specification", "AgentName", "MarkType"}) {
                    row.put(key, product.get(key));
                }
                row.put("MaxCount", free(product));
                rows.add(row);
            }
            return paged(rows, r);
        });
        s.on(SALES + "GetProductNo", r -> {
            JSONObject bill = byId(s.table("salesApplies"), r.intParam("SalesApplyItemId", 0));
            return products(s, r, bill);
        });
        s.on(SALES + "CreateDetail", r -> {
            JSONArray table = s.table("salesDetails");
            for (Object o : (JSONArray) r.json) {
                JSONObject row = (JSONObject) o;
                JSONObject bill = unsubmitted(byId(s.table("salesApplies"), row.getIntValue("SalesApplyItemId")));
                JSONObject product = product(s, row.getIntValue("ProductId"));
                JSONObject line = null;
                for (JSONObject d : rowsWith(s.table("salesDetails"), "SalesApplyItemId", bill.getIntValue("Id"))) {
                    if (d.getIntValue("ProductId") == product.getIntValue("ProductId") && d.getIntValue("Mark") == row.getIntValue("Mark")) {
                        line = d;
                    }
                }
                int quantity = row.getIntValue("Quantity") + (line == null ? 0 : line.getIntValue("Quantity"));
                if (quantity > free(product)) {
                    throw new Fail(product.getString("ProductNo") + " 库存不足");
                }
                if (line == null) {
                    line = new JSONObject(true);
                    line.put("Id", nextId(table));
                    line.put("SalesApplyItemId", bill.get("Id"));
                    line.put("ProductId", product.get("ProductId"));
                    line.put("Price", row.containsKey("Price") ? row.get("Price") : product.get("Price"));
                    line.put("Cost", product.get("Cost"));
                    line.put("AgentId", product.get("AgentId"));
                    line.put("Mark", row.getIntValue("Mark"));
                    line.put("serviceID", bill.get("ServiceId"));
                    line.put("TaxRate", product.get("TaxRate"));
                    line.put("SalesTaxRate", product.get("SalesTaxRate"));
                    table.add(line);
                }
                line.put("Quantity", quantity);
            }
            return ok("添加成功", null);
        });
        // The lines edited on the detail screen or by the rate editor; all are checked before any
        // is changed.
        s.on(SALES + "EditDetail", r -> {
            List<Runnable> changes = new ArrayList<>();
            for (Object o : (JSONArray) r.json) {
                JSONObject row = (JSONObject) o;
                JSONObject line = byId(s.table("salesDetails"), row.getIntValue("Id"));
                unsubmitted(byId(s.table("salesApplies"), line.getIntValue("SalesApplyItemId")));
                JSONObject product = product(s, line.getIntValue("ProductId"));
                double price = number(row.getString("Price"), "销售单价");
                if (price <= 0) {
                    throw new Fail("销售单价不能为：0");
                }
                int quantity = (int) number(row.getString("Quantity"), "数量");
                if (quantity < 1 || quantity > free(product)) {
                    throw new Fail(product.getString("ProductNo") + " 数量超出可用库存");
                }
                int taxRate = rate(row, "TaxRate", line);
                int salesTaxRate = rate(row, "SalesTaxRate", line);
                changes.add(() -> {
                    line.put("Price", price);
                    line.put("Quantity", quantity);
                    line.put("TaxRate", taxRate);
                    line.put("SalesTaxRate", salesTaxRate);
                });
            }
            changes.forEach(Runnable::run);
            return ok("编辑成功", null);
        });
        s.on(SALES + "DelDetail", r -> {
            JSONObject line = byId(s.table("salesDetails"), r.intParam("Id", 0));
            unsubmitted(byId(s.table("salesApplies"), line.getIntValue("SalesApplyItemId")));
            s.table("salesDetails").remove(line);
            return ok("删除成功", null);
        });
        // A line sold below the product's price is a discount: refused with data "true" (the
        // user may confirm) unless isIgnoreDiscountError.
        s.on(SALES + "Submit", r -> {
            JSONObject bill = unsubmitted(byId(s.table("salesApplies"), r.intParam("Id", 0)));
            List<JSONObject> details = rowsWith(s.table("salesDetails"), "SalesApplyItemId", bill.getIntValue("Id"));
            if (details.isEmpty()) {
                throw new Fail("明细为空不能提交");
            }
            if (!"true".equalsIgnoreCase(r.param("isIgnoreDiscountError"))) {
                for (JSONObject d : details) {
                    JSONObject product = product(s, d.getIntValue("ProductId"));
                    if (d.getDoubleValue("Price") < product.getDoubleValue("Price")) {
                        throw new Fail(product.getString("ProductNo") + " 销售单价低于售价，确认提交？", "true", 0);
                    }
                }
            }
            setStatus(bill, 1, "已提交");
            return ok("提交成功", null);
        });
        s.on(SALES + "BackAudit", r -> {
            JSONObject bill = byId(s.table("salesApplies"), r.intParam("Id", 0));
            if (bill.getIntValue("WfStatus") != 1) {
                throw new Fail("当前状态不能撤回");
            }
            setStatus(bill, 0, "未提交");
            return ok("撤回成功", null);
        });

        // ---- temp-store-out apply ----
        s.on(TEMP_OUT + "List", r -> {
            List<Object> bills = new ArrayList<>();
            for (Object o : s.table("tempOutApplies")) {
                JSONObject bill = (JSONObject) ((JSONObject) o).clone();
                int quantity = 0;
                for (JSONObject d : rowsWith(s.table("tempOutDetails"), "StoreOutApplyItemId", bill.getIntValue("Id"))) {
                    quantity += d.getIntValue("Quantity");
                }
                bill.put("Quantity", quantity);
                bills.add(bill);
            }
            Collections.reverse(bills);
            return paged(bills, r);
        });
        s.on(TEMP_OUT + "Create", r -> {
            JSONObject bill = new JSONObject(true);
            JSONArray table = s.table("tempOutApplies");
            int id = nextId(table);
            bill.put("Id", id);
            bill.put("Code", "ZCCK" + new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%03d", id));
            bill.put("BillDate", r.param("BillDate"));
            bill.put("IsUrgent", r.intParam("IsUrgent", 0));
            bill.put("UrgentName", r.intParam("IsUrgent", 0) == 1 ? "加急" : "普通");
            named(s, bill, r, "CompanyId", "companies", "CompanyName", "公司");
            named(s, bill, r, "ServiceId", "services", "ServiceName", "业务单元");
            named(s, bill, r, "HospitalId", "hospitals", "HospitalName", "暂存单位");
            named(s, bill, r, "HospitalPersonId", "hospitalPersons", "HospitalPersonName", null);
            named(s, bill, r, "StaffId", "staff", "StaffName", null);
            setStatus(bill, 0, "未提交");
            bill.put("Operator", s.currentUser().get("RealName"));
            bill.put("Note", r.param("Note"));
            table.add(bill);
            return ok("创建成功", id);
        });
        s.on(TEMP_OUT + "SearchProductNo", r -> tempOutProducts(s, r, false));
        // Products whose temp store is below its base (MinNum), suggested up to MaxNum.
        s.on(TEMP_OUT + "SearchSuggestedProductNo", r -> tempOutProducts(s, r, true));
        s.on(TEMP_OUT + "AddOrUpdateProduct", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONObject bill = unsubmitted(byId(s.table("tempOutApplies"), body.getIntValue("StoreOutApplyItemId")));
            JSONArray table = s.table("tempOutDetails");
            for (Object o : body.getJSONArray("Details")) {
                JSONObject row = (JSONObject) o;
                JSONObject product = product(s, row.getIntValue("ProductId"));
                int quantity = (int) number(row.getString("Quantity"), "数量");
                if (quantity < 0 || quantity > maxApply(s, product, bill.getIntValue("Id"))) {
                    throw new Fail(product.getString("ProductNo") + " 超出可申请数量");
                }
                JSONObject line = tempOutLine(s, bill.getIntValue("Id"), product.getIntValue("ProductId"), row.getIntValue("Mark"));
                if (quantity == 0) {
                    table.remove(line);
                } else if (line == null) {
                    line = new JSONObject(true);
                    line.put("Id", nextId(table));
                    line.put("StoreOutApplyItemId", bill.get("Id"));
                    line.put("ProductId", product.get("ProductId"));
                    line.put("Mark", row.getIntValue("Mark"));
                    line.put("Quantity", quantity);
                    table.add(line);
                } else {
                    line.put("Quantity", quantity);
                }
            }
            return ok("保存成功", null);
        });
        s.on(TEMP_OUT + "ShowStoreLocation",
                r -> paged(where(s.table("storeLocations"), r, "productId:ProductId", "Mark:Mark"), r));

    }

    private static JSONArray tempOutProducts(StubServer s, Request r, boolean suggestedOnly) {
        JSONObject bill = byId(s.table("tempOutApplies"), r.intParam("storeOutApplyItemId", 0));
        JSONArray out = new JSONArray();
        for (Object o : products(s, r, bill)) {
            JSONObject p = (JSONObject) o;
            JSONObject product = product(s, p.getIntValue("ProductId"));
            int suggested = Math.max(product.getIntValue("MaxNum") - product.getIntValue("TempStoreQuantity"), 0);
            if (suggestedOnly && product.getIntValue("TempStoreQuantity") >= product.getIntValue("MinNum")) {
                continue;
            }
            JSONObject line = tempOutLine(s, bill.getIntValue("Id"), p.getIntValue("ProductId"), p.getIntValue("Mark"));
            int maxApply = maxApply(s, product, bill.getIntValue("Id"));
            p.put("ApplyQuantity", line == null || !"true".equalsIgnoreCase(r.param("includeExist")) ? 0 : line.getIntValue("Quantity"));
            p.put("ApplyLockQuantity", free(product) - maxApply);
            p.put("MaxApplyQuantity", maxApply);
            p.put("SuggestedQuantity", Math.min(suggested, maxApply));
            out.add(p);
        }
        return out;
    }

    /**
     * The products of the bill's company and business unit, by the producer, product name and
     * product number (part of it) asked for.
     */
    private static JSONArray products(StubServer s, Request r, JSONObject bill) {
        String productNo = r.param("ProductNo");
        JSONArray out = new JSONArray();
        for (Object o : where(s.table("outProducts"), r, "ProducerId:ProducerId", "ProductNameId:ProductNameId")) {
            JSONObject p = (JSONObject) o;
            if (!StubServer.matches(p.get("CompanyId"), bill.getString("CompanyId"))
                    || !StubServer.matches(p.get("ServiceIds"), bill.getString("ServiceId"))
                    || productNo != null && !p.getString("ProductNo").toLowerCase().contains(productNo.toLowerCase())) {
                continue;
            }
            JSONObject row = (JSONObject) p.clone();
            row.remove("ServiceIds");
            out.add(row);
        }
        return out;
    }

    /**
     * Free stock less what the other temp-store-out applies hold.
     */
    private static int maxApply(StubServer s, JSONObject product, int billId) {
        int held = 0;
        for (Object o : s.table("tempOutDetails")) {
            JSONObject d = (JSONObject) o;
            if (d.getIntValue("ProductId") == product.getIntValue("ProductId") && d.getIntValue("StoreOutApplyItemId") != billId) {
                held += d.getIntValue("Quantity");
            }
        }
        return Math.max(free(product) - held, 0);
    }

    private static JSONObject tempOutLine(StubServer s, int billId, int productId, int mark) {
        for (JSONObject d : rowsWith(s.table("tempOutDetails"), "StoreOutApplyItemId", billId)) {
            if (d.getIntValue("ProductId") == productId && d.getIntValue("Mark") == mark) {
                return d;
            }
        }
        return null;
    }

    private static int free(JSONObject product) {
        return product.getIntValue("StoreQuantity") - product.getIntValue("StoreLockQuantity");
    }

    private static JSONObject product(StubServer s, int productId) {
        for (Object o : s.table("outProducts")) {
            if (((JSONObject) o).getIntValue("ProductId") == productId) {
                return (JSONObject) o;
            }
        }
        throw new Fail("产品不存在");
    }

    /**
     * A rate sent as a whole number from 0 to 100; the line's own when not sent.
     */
    private static int rate(JSONObject row, String key, JSONObject line) {
        if (row.get(key) == null) {
            return line.getIntValue(key);
        }
        double rate = number(row.getString(key), "税率");
        if (rate != Math.floor(rate) || rate < 0 || rate > 100) {
            throw new Fail("税率应为0到100的整数");
        }
        return (int) rate;
    }

    /**
     * Copies the chosen record's Id and Name into the bill (the Name under nameKey); a missing
     * choice fails with the title when it is required.
     */
    private static void named(StubServer s, JSONObject bill, Request r, String idKey, String table, String nameKey, String required) {
        int id = r.intParam(idKey, 0);
        JSONObject record = find(s.table(table), id);
        if (record == null && required != null) {
            throw new Fail("请选择" + required);
        }
        bill.put(idKey, id);
        bill.put(nameKey, record == null ? null : record.get("Name"));
    }
}
