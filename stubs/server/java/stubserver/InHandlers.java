/*
 * Part of the stand-in for the app's HTTP server: the inbound applies (function/in). Order apply
 * (OrderForApp), return-goods-in apply against a finished sales bill (ReturnForApp) and temp-store
 * back apply from the goods a hospital keeps (TempReturnForApp): lists, lines, create, add and
 * delete lines, save, submit (WfStatus 0 -> 1, refused for an empty bill) and revoke (1 -> 0), each
 * step of the status written to the workflow log.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.find;
import static stubserver.StubServer.found;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.paged;
import static stubserver.StubServer.unsubmitted;
import static stubserver.StubServer.where;

final class InHandlers {

    private static final String ORDER = "api/v2/SClientStoreIn/OrderForApp/";
    private static final String RETURN = "api/v2/SClientStoreIn/ReturnForApp/";
    private static final String TEMP_BACK = "api/v2/SClientStoreIn/TempReturnForApp/";
    // ModuleType of the workflow log rows of each bill kind
    private static final int LOG_ORDER = 71;
    private static final int LOG_RETURN = 72;
    private static final int LOG_TEMP_BACK = 73;

    private InHandlers() {
    }

    static void register(StubServer s) {
        registerOrder(s);
        registerReturn(s);
        registerTempBack(s);
        // The agents a company's business unit deals with (the 代理商 condition of a create form).
        s.on("api/v2/CommApiForApp/ListAgentBySC",
                r -> where(s.table("agents"), r, "CompanyId:CompanyId", "ServiceId:ServiceIds"));
    }

    // ---- order apply ----

    private static void registerOrder(StubServer s) {
        s.on(ORDER + "ListInType", r -> s.table("orderInTypes"));
        s.on(ORDER + "List", r -> paged(s.table("orderApplies"), r));
        s.on(ORDER + "ListDetail", r -> paged(where(s.table("orderApplyDetails"), r, "Id:StoreInApplyItemId"), r));
        s.on(ORDER + "Create", r -> {
            require(r, "InTypeId", "请选择单据类型");
            require(r, "CompanyId", "请选择公司");
            require(r, "ServiceId", "请选择业务单元");
            JSONObject bill = newBill(s, s.table("orderApplies"), "DH", r);
            bill.put("InTypeId", r.intParam("InTypeId", 0));
            bill.put("InTypeName", nameOf(s, "orderInTypes", r.param("InTypeId")));
            bill.put("ServiceId", r.intParam("ServiceId", 0));
            bill.put("ServiceName", nameOf(s, "services", r.param("ServiceId")));
            bill.put("ProducerId", r.intParam("ProducerId", 0));
            bill.put("AgentId", r.intParam("AgentId", 0));
            bill.put("SenderType", r.intParam("SenderType", 0));
            bill.put("UnitId", r.intParam("UnitId", 0));
            return ok("创建成功", bill.getIntValue("Id"));
        });
        s.on(ORDER + "UpdateApplyDetail", r -> {
            JSONArray rows = jsonArray(r);
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                JSONObject line = lineOfOpenBill(s, "orderApplies", "orderApplyDetails", row.getIntValue("Id"));
                if (row.getIntValue("Quantity") <= 0) {
                    throw new StubServer.Fail("产品" + line.getString("ProductNo") + "的申请数量必须大于0");
                }
            }
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                find(s.table("orderApplyDetails"), row.getIntValue("Id")).put("Quantity", row.getIntValue("Quantity"));
            }
            return ok("保存成功", null);
        });
        s.on(ORDER + "DelDetail", r -> delDetails(s, "orderApplies", "orderApplyDetails", jsonArray(r)));
        s.on(ORDER + "Submit", r -> submit(s, "orderApplies", "orderApplyDetails", r, LOG_ORDER));
        s.on(ORDER + "Cancel", r -> revoke(s, "orderApplies", r, LOG_ORDER));
        s.on(ORDER + "Del", r -> delBill(s, "orderApplies", "orderApplyDetails", r));
        s.on(ORDER + "GetProductListForSuggest", r -> orderProducts(s, r, true));
        s.on(ORDER + "GetProductListForQuick", r -> orderProducts(s, r, false));
        s.on(ORDER + "GetProductNameListForSuggest", r -> productNames(orderProducts(s, r, true)));
        s.on(ORDER + "GetProductNameListForQuick", r -> productNames(orderProducts(s, r, false)));
        s.on(ORDER + "CreateApplyDetail", r -> {
            JSONArray rows = jsonArray(r);
            List<JSONObject> products = new ArrayList<>();
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                openBill(s, "orderApplies", row.getIntValue("StoreInApplyItemId"));
                if (row.getIntValue("Quantity") <= 0) {
                    throw new StubServer.Fail("申请数量必须大于0");
                }
                products.add(found(byField(s.table("orderProducts"), "ProductId", row.getIntValue("ProductId")), "产品不存在"));
            }
            for (int i = 0; i < rows.size(); i++) {
                JSONObject row = rows.getJSONObject(i);
                JSONObject product = products.get(i);
                JSONObject line = null;
                for (Object o : s.table("orderApplyDetails")) {
                    JSONObject d = (JSONObject) o;
                    if (d.getIntValue("StoreInApplyItemId") == row.getIntValue("StoreInApplyItemId")
                            && d.getIntValue("ProductId") == row.getIntValue("ProductId")) {
                        line = d;
                    }
                }
                if (line == null) {
                    line = newLine(s.table("orderApplyDetails"), row.getIntValue("StoreInApplyItemId"), product);
                    line.put("Quantity", 0);
                    line.put("ReceivedQty", 0);
                    line.put("Cost", row.get("Cost"));
                    line.put("Price", row.get("Price"));
                }
                line.put("Quantity", line.getIntValue("Quantity") + row.getIntValue("Quantity"));
            }
            return ok("添加成功", null);
        });
    }

    /**
     * The products a bill may order, filtered by the search; the suggested ones are those whose
     * stock is under their minimum, proposed up to their maximum.
     */
    private static JSONArray orderProducts(StubServer s, Request r, boolean suggest) {
        JSONArray out = new JSONArray();
        String productNo = r.param("ProductNo");
        for (Object o : where(s.table("orderProducts"), r, "CompanyId:CompanyId", "ServiceId:ServiceId",
                "ProducerId:ProducerId", "ProductNameId:ProductNameId")) {
            JSONObject p = (JSONObject) ((JSONObject) o).clone();
            int stock = p.getIntValue("StoreCount") + p.getIntValue("TempStoreCount");
            int advise = suggest ? p.getIntValue("MaxNum") - stock : 0;
            if ((suggest && stock >= p.getIntValue("MinNum"))
                    || (productNo != null && !p.getString("ProductNo").toLowerCase().contains(productNo.toLowerCase()))) {
                continue;
            }
            p.put("Id", p.get("ProductId"));
            p.put("BookedCount", advise);
            p.put("AdviseBookedCount", advise);
            p.put("Maxnum_Minnum", p.get("MaxNum") + "/" + p.get("MinNum"));
            out.add(p);
        }
        return out;
    }

    private static JSONArray productNames(JSONArray products) {
        Map<Object, JSONObject> names = new LinkedHashMap<>();
        for (Object o : products) {
            JSONObject p = (JSONObject) o;
            JSONObject name = new JSONObject(true);
            name.put("Id", p.get("ProductNameId"));
            name.put("Name", p.get("ProductName"));
            names.put(p.get("ProductNameId"), name);
        }
        return new JSONArray(new ArrayList<Object>(names.values()));
    }

    // ---- return goods in apply ----

    private static void registerReturn(StubServer s) {
        s.on(RETURN + "ListInType", r -> s.table("returnInTypes"));
        s.on(RETURN + "List", r -> paged(s.table("returnApplies"), r));
        s.on(RETURN + "GetStoreoutDetails", r -> {
            JSONObject sales = salesBill(s, r.param("SalesItemCode"));
            JSONObject out = new JSONObject(true);
            out.put("reviseCode", sales.getString("reviseCode"));
            out.put("CompanyId", String.valueOf(sales.get("CompanyId")));
            out.put("rows", returnable(s, sales, r.intParam("StoreInApplyItemId", 0)));
            return out;
        });
        s.on(RETURN + "Create", r -> saveReturn(s, r, null));
        s.on(RETURN + "Edit", r -> saveReturn(s, r, openBill(s, "returnApplies", r.intParam("Id", 0))));
    }

    /**
     * A finished sales bill by its code, which the app's URL arrives in lower case.
     */
    private static JSONObject salesBill(StubServer s, String code) {
        for (Object o : s.table("salesOuts")) {
            JSONObject sales = (JSONObject) o;
            if (code != null && sales.getString("Code").equalsIgnoreCase(code.trim()) && sales.getBooleanValue("Finished")) {
                return sales;
            }
        }
        throw new StubServer.Fail("不存在该销售单或该销售单未完成。");
    }

    /**
     * The sales lines with what may still be returned (Quantity: sold less what other return
     * bills take back) and what the bill billId takes back (RetrunQty).
     */
    private static JSONArray returnable(StubServer s, JSONObject sales, int billId) {
        JSONArray rows = new JSONArray();
        for (Object o : sales.getJSONArray("Details")) {
            JSONObject row = (JSONObject) ((JSONObject) o).clone();
            int others = 0;
            int mine = 0;
            for (Object b : s.table("returnApplies")) {
                JSONObject bill = (JSONObject) b;
                if (!sales.getString("Code").equalsIgnoreCase(bill.getString("OriginalSaleCode"))) {
                    continue;
                }
                for (Object d : s.table("returnApplyDetails")) {
                    JSONObject line = (JSONObject) d;
                    if (line.getIntValue("StoreInApplyItemId") == bill.getIntValue("Id") && sameGoods(line, row)) {
                        if (bill.getIntValue("Id") == billId) {
                            mine += line.getIntValue("Quantity");
                        } else {
                            others += line.getIntValue("Quantity");
                        }
                    }
                }
            }
            row.put("Quantity", row.getIntValue("Quantity") - others);
            row.put("RetrunQty", mine);
            rows.add(row);
        }
        return rows;
    }

    private static boolean sameGoods(JSONObject a, JSONObject b) {
        return a.getIntValue("ProductId") == b.getIntValue("ProductId") && String.valueOf(a.get("LotNo")).equals(String.valueOf(b.get("LotNo")));
    }

    /**
     * Creates (bill null) or edits a return bill from the lines in JsonDetails, each within what
     * the sales bill still allows.
     */
    private static Object saveReturn(StubServer s, Request r, JSONObject bill) {
        String saleCode = r.param("OriginalSaleCode") != null ? r.param("OriginalSaleCode") : r.param("SalesItemCode");
        JSONObject sales = salesBill(s, saleCode);
        if (bill == null) {
            require(r, "InTypeId", "请选择单据类型");
        }
        require(r, "ReturnedReason", "请选择退货原因");
        JSONArray lines = JSON.parseArray(r.param("JsonDetails") == null ? "[]" : r.param("JsonDetails"));
        if (lines.isEmpty()) {
            throw new StubServer.Fail("请填写退货数量");
        }
        JSONArray allowed = returnable(s, sales, bill == null ? 0 : bill.getIntValue("Id"));
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            int max = -1;
            for (Object a : allowed) {
                if (sameGoods((JSONObject) a, line)) {
                    max = ((JSONObject) a).getIntValue("Quantity");
                }
            }
            if (line.getIntValue("RetrunQty") < 0 || line.getIntValue("RetrunQty") > max) {
                throw new StubServer.Fail("产品" + line.getString("ProductNo") + "的退货数量超过可退数量");
            }
        }
        if (bill == null) {
            bill = newBill(s, s.table("returnApplies"), "TH", r);
            bill.put("InTypeId", r.intParam("InTypeId", 0));
            bill.put("InTypeName", nameOf(s, "returnInTypes", r.param("InTypeId")));
            bill.put("OriginalSaleCode", sales.getString("Code"));
            bill.put("CompanyId", sales.get("CompanyId"));
            bill.put("CompanyName", nameOf(s, "companies", String.valueOf(sales.get("CompanyId"))));
        } else {
            bill.put("Note", r.param("Note"));
            removeLines(s.table("returnApplyDetails"), bill.getIntValue("Id"));
        }
        bill.put("ReturnedReason", r.param("ReturnedReason"));
        if (r.param("BillDate") != null) {
            bill.put("BillDate", r.param("BillDate"));
        }
        for (Object o : lines) {
            JSONObject line = (JSONObject) o;
            if (line.getIntValue("RetrunQty") > 0) {
                JSONObject saved = newLine(s.table("returnApplyDetails"), bill.getIntValue("Id"), line);
                saved.put("LotNo", line.get("LotNo"));
                saved.put("Quantity", line.getIntValue("RetrunQty"));
            }
        }
        return ok("保存成功", bill.getIntValue("Id"));
    }

    // ---- temp-store back apply ----

    private static void registerTempBack(StubServer s) {
        s.on(TEMP_BACK + "ListInType", r -> s.table("tempBackInTypes"));
        s.on(TEMP_BACK + "List", r -> paged(s.table("tempBackApplies"), r));
        s.on(TEMP_BACK + "ListDetail", r -> paged(where(s.table("tempBackDetails"), r, "Id:StoreInApplyItemId"), r));
        s.on(TEMP_BACK + "Create", r -> {
            require(r, "InTypeId", "请选择单据类型");
            require(r, "CompanyId", "请选择公司");
            require(r, "HospitalId", "请选择医院");
            JSONObject type = found(find(s.table("tempBackInTypes"), r.intParam("InTypeId", 0)), "单据类型不存在");
            JSONObject bill = newBill(s, s.table("tempBackApplies"), "ZH", r);
            bill.put("InTypeId", type.get("Id"));
            bill.put("InTypeCode", type.get("Code"));
            bill.put("ReceivedStatusName", "未收货");
            bill.put("ServiceId", r.intParam("ServiceId", 0));
            bill.put("ServiceName", nameOf(s, "services", r.param("ServiceId")));
            bill.put("HospitalId", r.intParam("HospitalId", 0));
            bill.put("UnitIndexName", nameOf(s, "hospitals", r.param("HospitalId")));
            bill.put("StaffIndexName", bill.get("Operator"));
            return ok("创建成功", bill.getIntValue("Id"));
        });
        s.on(TEMP_BACK + "Submit", r -> submit(s, "tempBackApplies", "tempBackDetails", r, LOG_TEMP_BACK));
        s.on(TEMP_BACK + "Cancel", r -> revoke(s, "tempBackApplies", r, LOG_TEMP_BACK));
        s.on(TEMP_BACK + "Del", r -> delBill(s, "tempBackApplies", "tempBackDetails", r));
        s.on(TEMP_BACK + "DelDetail", r -> delDetails(s, "tempBackApplies", "tempBackDetails", jsonArray(r)));
        s.on(TEMP_BACK + "AllowNoBarCode", r -> {
            JSONArray settings = where(s.table("tempBackSettings"), r, "CompanyId:CompanyId");
            JSONObject out = new JSONObject(true);
            out.put("data", !settings.isEmpty() && settings.getJSONObject(0).getBooleanValue("AllowNoBarCode"));
            return out;
        });
        // The lots of a scanned barcode in the bill's temp store: without SelectedQty only a check
        // of the code (a part of a longer code asks for the second code).
        s.on(TEMP_BACK + "GetTempStoreList", r -> {
            JSONObject bill = find(s.table("tempBackApplies"), r.intParam("StoreInApplyItemId", 0));
            String code = r.param("BarCode") == null ? "" : r.param("BarCode");
            JSONArray rows = new JSONArray();
            boolean part = false;
            for (JSONObject store : tempStores(s, bill)) {
                String barCode = store.getString("BarCode") == null ? "" : store.getString("BarCode");
                if (barCode.equalsIgnoreCase(code) && store.getIntValue("Quantity") > 0) {
                    rows.add(store);
                } else if (!code.isEmpty() && barCode.toLowerCase().startsWith(code.toLowerCase())) {
                    part = true;
                }
            }
            if (r.param("SelectedQty") == null && rows.isEmpty() && part) {
                return ok("请扫副条码", null);
            }
            if (rows.isEmpty()) {
                throw new StubServer.Fail("未找到该条码的暂存商品");
            }
            return r.param("SelectedQty") == null ? ok(null, null) : paged(rows, r);
        });
        s.on(TEMP_BACK + "CreateDetailsList", r -> {
            JSONObject bill = openBill(s, "tempBackApplies", r.intParam("StoreInApplyItemId", 0));
            int quantity = r.intParam("SelectedQty", 0);
            JSONObject store = null;
            for (JSONObject candidate : tempStores(s, bill)) {
                if (String.valueOf(candidate.get("BarCode")).equalsIgnoreCase(r.param("BarCode"))
                        && String.valueOf(candidate.get("LotNo")).equalsIgnoreCase(r.param("LotNo"))) {
                    store = candidate;
                }
            }
            found(store, "未找到该条码的暂存商品");
            JSONObject line = null;
            for (Object o : where(s.table("tempBackDetails"), r, "StoreInApplyItemId:StoreInApplyItemId")) {
                if (sameGoods((JSONObject) o, store) && String.valueOf(store.get("BarCode")).equals(((JSONObject) o).getString("BarCode"))) {
                    line = (JSONObject) o;
                }
            }
            int total = quantity + (line == null ? 0 : line.getIntValue("Quantity"));
            if (quantity <= 0 || total > store.getIntValue("Quantity")) {
                throw new StubServer.Fail(quantity <= 0 ? "数量必须大于0" : "调回数量超过暂存数量" + store.getIntValue("Quantity"));
            }
            if (line == null) {
                line = newTempBackLine(s, bill, store);
                line.put("LotNo", store.get("LotNo"));
                line.put("ValidDate", store.get("ValidDate"));
                line.put("BarCode", store.get("BarCode"));
            }
            line.put("Quantity", total);
            return ok("添加成功", null);
        });
        s.on(TEMP_BACK + "GetTempStoreListForNoBarCode", r -> noBarCodeProducts(s, tempBackBill(s, r), r.param("ProductNo"), false));
        s.on(TEMP_BACK + "GetThirdTempStoreListForNoBarCode", r -> noBarCodeProducts(s, tempBackBill(s, r), r.param("ProductNo"), true));
        s.on(TEMP_BACK + "AddTempListForProductId", r -> addByProduct(s, r, false));
        s.on(TEMP_BACK + "AddThirdTempListForProductId", r -> addByProduct(s, r, true));
    }

    /**
     * The goods kept at the bill's hospital for its company: the own ones for a "temp" bill, the
     * third parties' for any other.
     */
    private static List<JSONObject> tempStores(StubServer s, JSONObject bill) {
        List<JSONObject> out = new ArrayList<>();
        if (bill == null) {
            return out;
        }
        boolean third = !"temp".equals(bill.getString("InTypeCode"));
        for (Object o : s.table("tempStores")) {
            JSONObject store = (JSONObject) o;
            if (store.getIntValue("CompanyId") == bill.getIntValue("CompanyId")
                    && store.getIntValue("HospitalId") == bill.getIntValue("HospitalId")
                    && store.getBooleanValue("Third") == third) {
                out.add(store);
            }
        }
        return out;
    }

    /**
     * The bill's temp store summed per product (and agent): Quantity kept, SelectedQty already in
     * the bill.
     */
    private static JSONArray noBarCodeProducts(StubServer s, JSONObject bill, String productNo, boolean third) {
        Map<String, JSONObject> products = new LinkedHashMap<>();
        for (JSONObject store : tempStores(s, bill)) {
            if (productNo != null && !store.getString("ProductNo").toLowerCase().contains(productNo.toLowerCase())) {
                continue;
            }
            String key = store.get("ProductId") + "/" + (third ? store.get("AgentId") : "");
            JSONObject p = products.get(key);
            if (p == null) {
                p = new JSONObject(true);
                for (String f : new String[]{"ProductId", "ProductNo", "ProductName", "Specification", "AgentId", "AgentName"}) {
                    p.put(f, store.get(f));
                }
                p.put("Id", store.get("ProductId"));
                p.put("Quantity", 0);
                p.put("SelectedQty", 0);
                for (Object o : s.table("tempBackDetails")) {
                    JSONObject line = (JSONObject) o;
                    if (line.getIntValue("StoreInApplyItemId") == bill.getIntValue("Id") && line.getIntValue("ProductId") == store.getIntValue("ProductId")
                            && (!third || line.getIntValue("AgentId") == store.getIntValue("AgentId"))) {
                        p.put("SelectedQty", p.getIntValue("SelectedQty") + line.getIntValue("Quantity"));
                    }
                }
                products.put(key, p);
            }
            p.put("Quantity", p.getIntValue("Quantity") + store.getIntValue("Quantity"));
        }
        return new JSONArray(new ArrayList<Object>(products.values()));
    }

    private static JSONObject tempBackBill(StubServer s, Request r) {
        return found(find(s.table("tempBackApplies"), r.intParam("StoreInApplyItemId", 0)), "单据不存在");
    }

    /**
     * Adds lines without a barcode for the products posted (form field jsonDetails), each within
     * what the temp store keeps.
     */
    private static Object addByProduct(StubServer s, Request r, boolean third) {
        JSONArray rows = JSON.parseArray(r.param("jsonDetails") == null ? "[]" : r.param("jsonDetails"));
        if (rows.isEmpty()) {
            throw new StubServer.Fail("请先填写要添加的数量");
        }
        List<JSONObject> products = new ArrayList<>();
        JSONObject bill = null;
        for (Object o : rows) {
            JSONObject row = (JSONObject) o;
            bill = openBill(s, "tempBackApplies", row.getIntValue("StoreInApplyItemId"));
            JSONObject product = null;
            for (Object p : noBarCodeProducts(s, bill, null, third)) {
                JSONObject candidate = (JSONObject) p;
                if (candidate.getIntValue("ProductId") == row.getIntValue("ProductId")
                        && (!third || candidate.getIntValue("AgentId") == row.getIntValue("AgentId"))) {
                    product = candidate;
                }
            }
            found(product, "暂存中没有该产品");
            if (row.getIntValue("Quantity") <= 0 || row.getIntValue("Quantity") > product.getIntValue("Quantity") - product.getIntValue("SelectedQty")) {
                throw new StubServer.Fail("产品" + product.getString("ProductNo") + "的调回数量超过暂存数量");
            }
            products.add(product);
        }
        for (int i = 0; i < rows.size(); i++) {
            JSONObject line = newTempBackLine(s, bill, products.get(i));
            line.put("BarCode", "");
            line.put("Quantity", rows.getJSONObject(i).getIntValue("Quantity"));
        }
        return ok("添加成功", null);
    }

    private static JSONObject newTempBackLine(StubServer s, JSONObject bill, JSONObject goods) {
        JSONObject line = newLine(s.table("tempBackDetails"), bill.getIntValue("Id"), goods);
        line.put("AgentId", goods.get("AgentId"));
        line.put("AgentName", goods.get("AgentName"));
        line.put("ReceivedQty", 0);
        return line;
    }

    // ---- shared steps of a bill ----

    private static Object submit(StubServer s, String bills, String lines, Request r, int moduleType) {
        JSONObject bill = openBill(s, bills, r.intParam("Id", 0));
        if (where(s.table(lines), r, "Id:StoreInApplyItemId").isEmpty()) {
            throw new StubServer.Fail("明细为空不能提交");
        }
        setStatus(s, bill, 1, "待审核", "提交", moduleType);
        return ok("提交成功", null);
    }

    private static Object revoke(StubServer s, String bills, Request r, int moduleType) {
        JSONObject bill = found(find(s.table(bills), r.intParam("Id", 0)), "单据不存在");
        if (bill.getIntValue("WfStatus") != 1) {
            throw new StubServer.Fail("只有待审核的单据可以撤回");
        }
        setStatus(s, bill, 0, "待提交", "撤回", moduleType);
        return ok("撤回成功", null);
    }

    private static Object delBill(StubServer s, String bills, String lines, Request r) {
        JSONObject bill = openBill(s, bills, r.intParam("Id", 0));
        s.table(bills).remove(bill);
        removeLines(s.table(lines), bill.getIntValue("Id"));
        return ok("删除成功", null);
    }

    private static Object delDetails(StubServer s, String bills, String lines, JSONArray ids) {
        for (Object id : ids) {
            lineOfOpenBill(s, bills, lines, Integer.parseInt(String.valueOf(id)));
        }
        for (Object id : ids) {
            s.table(lines).remove(find(s.table(lines), Integer.parseInt(String.valueOf(id))));
        }
        return ok("删除成功", null);
    }

    private static void setStatus(StubServer s, JSONObject bill, int status, String statusName, String operate, int moduleType) {
        StubServer.setStatus(bill, status, statusName);
        s.log(bill, moduleType, operate, "");
    }

    /**
     * A bill that may still be changed (WfStatus 0).
     */
    private static JSONObject openBill(StubServer s, String bills, int id) {
        return unsubmitted(found(find(s.table(bills), id), "单据不存在"));
    }

    private static JSONObject lineOfOpenBill(StubServer s, String bills, String lines, int lineId) {
        JSONObject line = found(find(s.table(lines), lineId), "明细不存在");
        openBill(s, bills, line.getIntValue("StoreInApplyItemId"));
        return line;
    }

    /**
     * A new bill (WfStatus 0) at the head of the list, with the company, date and note sent.
     */
    private static JSONObject newBill(StubServer s, JSONArray bills, String prefix, Request r) {
        int id = nextId(bills);
        String billDate = r.param("BillDate") != null ? r.param("BillDate") : new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        JSONObject bill = new JSONObject(true);
        bill.put("Id", id);
        bill.put("Code", prefix + billDate.replace("-", "") + String.format("%03d", id));
        bill.put("BillDate", billDate);
        bill.put("CompanyId", r.intParam("CompanyId", 0));
        bill.put("CompanyName", nameOf(s, "companies", r.param("CompanyId")));
        bill.put("WfStatus", 0);
        bill.put("WfStatusName", "待提交");
        bill.put("Operator", s.currentUser().get("RealName"));
        bill.put("Note", r.param("Note"));
        bills.add(0, bill);
        return bill;
    }

    private static JSONObject newLine(JSONArray lines, int billId, JSONObject goods) {
        JSONObject line = new JSONObject(true);
        line.put("Id", nextId(lines));
        line.put("StoreInApplyItemId", billId);
        for (String f : new String[]{"ProductId", "ProductNo", "ProductName", "Specification"}) {
            line.put(f, goods.get(f));
        }
        lines.add(line);
        return line;
    }

    private static void removeLines(JSONArray lines, int billId) {
        lines.removeIf(o -> ((JSONObject) o).getIntValue("StoreInApplyItemId") == billId);
    }

    private static void require(Request r, String name, String message) {
        if (r.param(name) == null) {
            throw new StubServer.Fail(message);
        }
    }

    private static JSONArray jsonArray(Request r) {
        return r.json instanceof JSONArray ? (JSONArray) r.json : new JSONArray();
    }

    private static JSONObject byField(JSONArray table, String field, int value) {
        for (Object o : table) {
            if (((JSONObject) o).getIntValue(field) == value) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static String nameOf(StubServer s, String table, String id) {
        JSONObject record = id == null ? null : find(s.table(table), Integer.parseInt(id.trim()));
        return record == null ? null : record.getString("Name");
    }
}
