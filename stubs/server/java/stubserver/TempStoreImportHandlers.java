/*
 * Part of the stand-in for the app's HTTP server: real-time stock imports ("tempImports", lines in
 * "tempImportDetails"). A line is scanned as a barcode; the barcode analysis takes its product and
 * lot from the temp stock record of that barcode ("tempStocks"). WfStatus 0 unsubmitted, 1 submitted,
 * 2 audited (the audit is not done in the app), 99 executed: executing adds the lines to the temp
 * stock of the import's company, hospital, service and department.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.byId;
import static stubserver.StubServer.inStatus;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.paged;
import static stubserver.StubServer.rowsWith;
import static stubserver.StubServer.where;

final class TempStoreImportHandlers {

    private static final String IMPORT = "api/v2/SClientTempStore/ClientTempStoreImportApi/";
    private static final String[] PRODUCT = {"ProductId", "ProductNo", "ProductName", "Specification", "LotNo"};

    private TempStoreImportHandlers() {
    }

    static void register(StubServer s) {
        s.on(IMPORT + "GetTempStoreImportAsync", r -> paged(s.table("tempImports"), r));
        s.on(IMPORT + "GetTempStoreImportDetailAsync", r -> paged(where(s.table("tempImportDetails"), r, "ImportId:ImportId"), r));
        s.on("api/SClientTempStore/TempStoreImportAudit/GetImportDetail", r -> paged(where(s.table("tempImportDetails"), r, "importId:ImportId"), r));
        s.on(IMPORT + "BarCodeAsync", r -> {
            JSONObject head = withStatus(s, r.intParam("importId", 0), 0, "单据已提交，不能解析");
            int found = 0;
            int missing = 0;
            for (Object o : lines(s, head)) {
                JSONObject line = (JSONObject) o;
                JSONObject stock = null;
                for (Object t : s.table("tempStocks")) {
                    if (((JSONObject) t).getString("BarCode").equals(line.getString("BarCode"))) {
                        stock = (JSONObject) t;
                        break;
                    }
                }
                if (stock == null) {
                    missing++;
                    continue;
                }
                for (String key : PRODUCT) {
                    line.put(key, stock.get(key));
                }
                found++;
            }
            return ok("解析成功" + found + "条，未找到" + missing + "条", found);
        });
        s.on(IMPORT + "SubmitAuditAsync", r -> {
            JSONObject head = withStatus(s, r.intParam("Id", 0), 0, "单据已提交，不能提交");
            for (Object o : lines(s, head)) {
                if (((JSONObject) o).getIntValue("ProductId") == 0) {
                    throw new Fail("条码" + ((JSONObject) o).getString("BarCode") + "未解析，不能提交");
                }
            }
            setStatus(s, head, 1, "已提交", "提交");
            return ok("提交成功", null);
        });
        s.on(IMPORT + "CancelAuditAsync", r -> {
            setStatus(s, withStatus(s, r.intParam("Id", 0), 1, "单据未提交，不能撤销"), 0, "未提交", "撤销");
            return ok("撤销成功", null);
        });
        s.on(IMPORT + "ExecuteAsync", r -> {
            JSONObject head = withStatus(s, r.intParam("Id", 0), 2, "单据未审核，不能执行");
            JSONArray stocks = s.table("tempStocks");
            for (Object o : lines(s, head)) {
                JSONObject stock = new JSONObject(true);
                stock.put("Id", nextId(stocks));
                for (String key : new String[]{"CompanyId", "HospitalId", "ServiceId", "HospitalDeptId"}) {
                    stock.put(key, head.get(key));
                }
                for (String key : PRODUCT) {
                    stock.put(key, ((JSONObject) o).get(key));
                }
                stock.put("BarCode", ((JSONObject) o).getString("BarCode"));
                stock.put("Quantity", ((JSONObject) o).getIntValue("Quantity"));
                stocks.add(stock);
            }
            setStatus(s, head, 99, "已执行", "执行");
            return ok("执行成功", null);
        });
        s.on(IMPORT + "DeleteImportDetailAsync", r -> {
            JSONObject line = byId(s.table("tempImportDetails"), r.intParam("id", 0));
            withStatus(s, line.getIntValue("ImportId"), 0, "单据已提交，不能删除");
            s.table("tempImportDetails").remove(line);
            return ok("删除成功", null);
        });
    }

    private static List<JSONObject> lines(StubServer s, JSONObject head) {
        return rowsWith(s.table("tempImportDetails"), "ImportId", head.getIntValue("Id"));
    }

    /**
     * The import, which must be in that status, else fails with the message.
     */
    private static JSONObject withStatus(StubServer s, int id, int status, String message) {
        return inStatus(byId(s.table("tempImports"), id), status, message);
    }

    private static void setStatus(StubServer s, JSONObject head, int status, String name, String operate) {
        StubServer.setStatus(head, status, name);
        s.log(head, "TempStoreImport", operate, "", "yyyy-MM-dd HH:mm:ss");
    }
}
