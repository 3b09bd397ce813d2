/*
 * Part of the stand-in for the app's HTTP server: temp-store stocktake records ("tempStoreRecords",
 * photos in "tempStoreImages", their bytes in "files") over the temp stock held at hospitals
 * ("tempStocks"; a finished record keeps the rows it counted in "tempStoreCounts" under its
 * RecordId), and temp-store transfers ("tempChanges", lines in "tempChangeDetails", the holders of
 * each product in "tempStoreHolders"). A holder can transfer at most Count - LockQuantity.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static stubserver.StubServer.Fail;
import static stubserver.StubServer.byId;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.paged;
import static stubserver.StubServer.rowsWith;
import static stubserver.StubServer.unsubmitted;
import static stubserver.StubServer.where;

final class StocktakeTransferHandlers {

    private static final String RECORD = "api/v2/SClientTempStore/ClientTempStoreRecordApi/";
    private static final String CHANGE = "api/v2/SClientTempStore/TempStoreChangeServiceApi/";

    private StocktakeTransferHandlers() {
    }

    static void register(StubServer s) {
        // ---- stocktake records ----
        s.on(RECORD + "GetTempStoreRecordAsync", r -> {
            List<Object> records = new ArrayList<>(s.table("tempStoreRecords"));
            Collections.reverse(records);
            return paged(records, r);
        });
        s.on(RECORD + "AddTempStoreRecordAsync", r -> {
            JSONArray table = s.table("tempStoreRecords");
            JSONObject record = new JSONObject(true);
            int id = nextId(table);
            record.put("Id", id);
            record.put("Code", "SP" + (1000 + id));
            record.put("BillDate", r.param("BillDate"));
            record.put("CompanyId", firstId(r, "CompanyId", "公司"));
            record.put("CompanyName", names(s, "companies", r.param("CompanyId")));
            record.put("HospitalId", firstId(r, "HospitalId", "暂存单位"));
            record.put("HospitalName", names(s, "hospitals", r.param("HospitalId")));
            record.put("ServiceId", firstId(r, "ServiceId", "业务单元"));
            record.put("ServiceName", names(s, "services", r.param("ServiceId")));
            record.put("HospitalDepartId", r.param("HospitalDepartId") == null ? 0 : firstId(r, "HospitalDepartId", "暂存部门"));
            record.put("HospitalDeptName", names(s, "hospitalDepts", r.param("HospitalDepartId")));
            record.put("InCrease", r.intParam("InCrease", 0));
            record.put("InCreaseName", r.intParam("InCrease", 0) == 1 ? "递增" : "覆盖");
            record.put("Operator", s.currentUser().getString("RealName"));
            record.put("Note", r.param("Note") == null ? "" : r.param("Note"));
            record.put("WfStatus", 0);
            record.put("WfStatusName", "未提交");
            table.add(record);
            return ok("创建成功", id);
        });
        s.on(RECORD + "DeleteRecordAsync", r -> {
            JSONObject record = byId(s.table("tempStoreRecords"), r.intParam("id", 0));
            if (record.getIntValue("WfStatus") == 99) {
                throw new Fail("单据已完成，不能删除");
            }
            s.table("tempStoreRecords").remove(record);
            return ok("删除成功", null);
        });
        // The temp stock the record counts: its company, hospital, service (and department when set).
        s.on(RECORD + "GetGroupTempStoreListNew", r -> paged(stock(s, byId(s.table("tempStoreRecords"), r.intParam("RecordId", 0))), r));
        // A finished record's detail: the stock counted when it was finished.
        s.on(RECORD + "GetTempStoreRecordDetailAsync", r -> {
            JSONObject record = byId(s.table("tempStoreRecords"), r.intParam("Id", 0));
            return paged(rowsWith(s.table("tempStoreCounts"), "RecordId", record.getIntValue("Id")), r);
        });
        s.on(RECORD + "ExecuteAsync", r -> {
            JSONObject record = byId(s.table("tempStoreRecords"), r.intParam("Id", 0));
            if (record.getIntValue("WfStatus") == 99) {
                throw new Fail("单据已完成");
            }
            record.put("WfStatus", 99);
            record.put("WfStatusName", "已完成");
            for (Object o : stock(s, record)) {
                JSONObject counted = (JSONObject) ((JSONObject) o).clone();
                counted.put("RecordId", record.get("Id"));
                s.table("tempStoreCounts").add(counted);
            }
            return ok("盘点完成", null);
        });
        s.on(RECORD + "ImageList", r -> where(s.table("tempStoreImages"), r, "Id:RecordId"));
        s.on(RECORD + "UploadFilesToAzure", r -> {
            JSONObject record = byId(s.table("tempStoreRecords"), r.intParam("Id", 0));
            List<String> files = AssistHandlers.keep(s, r);
            for (String file : files) {
                JSONObject image = new JSONObject(true);
                image.put("RecordId", record.getIntValue("Id"));
                image.put("FileName", file);
                image.put("ServerUrl", "images/" + file);
                s.table("tempStoreImages").add(image);
            }
            return ok("上传成功", files.size());
        });

        // ---- transfers ----
        s.on(CHANGE + "GetTempStoreChange", r -> paged(s.table("tempChanges"), r));
        s.on(CHANGE + "GetTempStoreChangeDetail", r -> paged(where(s.table("tempChangeDetails"), r, "changeId:ChangeId"), r));
        s.on(CHANGE + "DeleteChange", r -> {
            JSONObject change = openChange(s, r.intParam("Id", 0));
            s.table("tempChanges").remove(change);
            s.table("tempChangeDetails").removeIf(o -> ((JSONObject) o).getIntValue("ChangeId") == change.getIntValue("Id"));
            return ok("删除成功", null);
        });
        s.on(CHANGE + "DelToDetail", r -> {
            JSONObject detail = byId(s.table("tempChangeDetails"), r.intParam("id", 0));
            openChange(s, detail.getIntValue("ChangeId"));
            s.table("tempChangeDetails").remove(detail);
            return ok("删除成功", null);
        });
        s.on(CHANGE + "SubmitEditDetail", r -> {
            JSONArray details = ((JSONObject) r.json).getJSONArray("Details");
            JSONObject change = openChange(s, details.getJSONObject(0).getIntValue("TempStoreChangeItemId"));
            for (Object o : details) {
                JSONObject sent = (JSONObject) o;
                JSONObject detail = byId(s.table("tempChangeDetails"), sent.getIntValue("Id"));
                if (sent.getIntValue("Quantity") <= 0) {
                    throw new Fail("货号" + detail.getString("ProductNo") + "的数量应大于0");
                }
                detail.put("Quantity", sent.getIntValue("Quantity"));
            }
            setStatus(s, change, 1, "已提交", "提交");
            return ok("提交成功", null);
        });
        s.on(CHANGE + "CancelAudit", r -> {
            JSONObject change = byId(s.table("tempChanges"), r.intParam("Id", 0));
            if (change.getIntValue("WfStatus") != 1) {
                throw new Fail("单据未提交，不能撤销");
            }
            setStatus(s, change, 0, "未提交", "撤销");
            return ok("撤销成功", null);
        });
        s.on(CHANGE + "GetTempStoreProduct", r -> {
            JSONObject change = byId(s.table("tempChanges"), r.intParam("tempstorechangeItemId", 0));
            JSONArray out = new JSONArray();
            for (Object o : where(s.table("tempStoreHolders"), r, "productId:ProductId", "mark:Mark", "hospitalpersonId:HospitalPersonId")) {
                if (((JSONObject) o).getIntValue("HospitalId") == change.getIntValue("FromHospitalId")) {
                    out.add(o);
                }
            }
            return out;
        });
        // Each holder's UsedCount is kept; the bill's line of that product and mark takes the sum of
        // the source hospital's holders.
        s.on(CHANGE + "CreateFromDetail", r -> {
            JSONArray rows = ((JSONObject) r.json).getJSONArray("Details");
            if (rows.isEmpty()) {
                throw new Fail("明细为空");
            }
            JSONObject change = openChange(s, rows.getJSONObject(0).getIntValue("TempStoreChangeItemId"));
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                JSONObject holder = byId(s.table("tempStoreHolders"), row.getIntValue("Id"));
                int max = holder.getIntValue("Count") - holder.getIntValue("LockQuantity");
                if (row.getIntValue("UsedCount") < 0 || row.getIntValue("UsedCount") > max) {
                    throw new Fail(holder.getString("FromHospitalPersonName") + "的数量超出可转移数量" + max);
                }
            }
            for (Object o : rows) {
                JSONObject row = (JSONObject) o;
                byId(s.table("tempStoreHolders"), row.getIntValue("Id")).put("UsedCount", row.getIntValue("UsedCount"));
                for (Object d : s.table("tempChangeDetails")) {
                    JSONObject detail = (JSONObject) d;
                    if (detail.getIntValue("ChangeId") == change.getIntValue("Id")
                            && detail.getIntValue("ProductId") == row.getIntValue("ProductId")
                            && detail.getIntValue("Mark") == row.getIntValue("Mark")) {
                        detail.put("Quantity", usedSum(s, detail, change));
                    }
                }
            }
            return ok("保存成功", null);
        });
    }

    private static int usedSum(StubServer s, JSONObject detail, JSONObject change) {
        int sum = 0;
        for (Object o : s.table("tempStoreHolders")) {
            JSONObject holder = (JSONObject) o;
            if (holder.getIntValue("ProductId") == detail.getIntValue("ProductId") && holder.getIntValue("Mark") == detail.getIntValue("Mark")
                    && holder.getIntValue("HospitalId") == change.getIntValue("FromHospitalId")) {
                sum += holder.getIntValue("UsedCount");
            }
        }
        return sum;
    }

    private static List<Object> stock(StubServer s, JSONObject record) {
        List<Object> out = new ArrayList<>();
        for (Object o : s.table("tempStocks")) {
            JSONObject row = (JSONObject) o;
            if (row.getIntValue("CompanyId") == record.getIntValue("CompanyId")
                    && row.getIntValue("HospitalId") == record.getIntValue("HospitalId")
                    && row.getIntValue("ServiceId") == record.getIntValue("ServiceId")
                    && (record.getIntValue("HospitalDepartId") == 0 || row.getIntValue("HospitalDeptId") == record.getIntValue("HospitalDepartId"))) {
                out.add(row);
            }
        }
        return out;
    }

    /**
     * The transfer, which must still be unsubmitted to be changed.
     */
    private static JSONObject openChange(StubServer s, int id) {
        return unsubmitted(byId(s.table("tempChanges"), id));
    }

    private static void setStatus(StubServer s, JSONObject change, int status, String name, String operate) {
        StubServer.setStatus(change, status, name);
        s.log(change, "TempStoreChange", operate, "", "yyyy-MM-dd HH:mm:ss");
    }

    /** The first of the ids sent ("11,12" gives 11); a missing one fails with the title. */
    private static int firstId(Request r, String key, String title) {
        String value = r.param(key);
        if (value == null) {
            throw new Fail("请选择" + title);
        }
        return Integer.parseInt(value.split(",")[0].trim());
    }

    /** The names of the records of those ids, comma-joined ("" for none). */
    private static String names(StubServer s, String table, String ids) {
        if (ids == null) {
            return "";
        }
        StringBuilder out = new StringBuilder();
        for (String id : ids.split(",")) {
            for (Object o : s.table(table)) {
                if (String.valueOf(((JSONObject) o).get("Id")).equals(id.trim())) {
                    out.append(out.length() == 0 ? "" : ",").append(((JSONObject) o).getString("Name"));
                }
            }
        }
        return out.toString();
    }
}
