/*
 * Part of the stand-in for the app's HTTP server: invoices. Making one (receivables of a hospital,
 * their sales lines, saved as an invoice of lines sharing a GuidString), publishing it (lines
 * saved, reordered, split, moved to a new invoice; publish and cancel; its attachment) and the
 * dispatch bills of invoices (sending them to a person of the hospital, their photos and settlement
 * proofs). Tables: invoiceCredits, invoiceSalesLines, taxPublish, taxDetails, invoiceBills,
 * invoices; hospitals and hospitalPersons; uploaded files are kept in files.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.byId;
import static stubserver.StubServer.find;
import static stubserver.StubServer.nextId;
import static stubserver.StubServer.ok;
import static stubserver.StubServer.paged;
import static stubserver.StubServer.rowsWith;
import static stubserver.StubServer.where;

/**
 * Registers in-memory handlers for invoice routes on the StubServer; they read and change its
 * named JSON tables in place. Making an invoice turns the chosen receivables into lines in
 * taxDetails that share a new GuidString, adds a header row with that GuidString to taxPublish,
 * and marks those receivables as invoiced. Later handlers find the header by that GuidString and
 * refuse changes once it is published. After lines are moved, saved or a split is cancelled, they
 * recompute the header's TotalAmount from its lines. Dispatch handlers write the name of the first
 * uploaded file onto invoice rows, then mark those invoices delivered, and mark the bill delivered
 * once none of its invoices is still waiting.
 */
final class InvoiceHandlers {

    private static final String TAX = "api/v2/Finance/TaxDetailsForApp/";
    private static final String OUT = "api/v2/SClientFinance/OutNew/";
    private static final String UNPUBLISHED = "未发布";
    private static final String PUBLISHED = "已发布";

    private InvoiceHandlers() {
    }

    static void register(StubServer s) {
        s.on(TAX + "GetHospitalsLst", r -> {
            JSONObject out = new JSONObject(true);
            out.put("rows", s.table("hospitals"));
            return out;
        });
        // Receivables not yet made into an invoice; codes match in part.
        s.on(TAX + "GetReInvoiceCreditLst", r -> {
            JSONArray rows = new JSONArray();
            for (Object o : where(s.table("invoiceCredits"), r, "hospitalId:PayerId", "creditType:CreditType")) {
                JSONObject c = (JSONObject) o;
                if (c.getIntValue("InvoiceStatus") == 0 && contains(c.getString("BillCode"), r.param("strCreditBillCode"))
                        && contains(c.getString("SalesItemCode"), r.param("strSalesItemCode"))) {
                    rows.add(c);
                }
            }
            return rowsBean(paged(rows, r), null);
        });
        s.on(TAX + "GetSalesDetail", r -> rowsBean(paged(linesOf(s, (JSONObject) r.json), r), null));
        // Makes the lines of the chosen receivables an invoice to publish.
        s.on(TAX + "SaveTaxDetail", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONArray lines = linesOf(s, body);
            if (lines.isEmpty()) {
                throw new StubServer.Fail("没有可开票的明细");
            }
            String guid = UUID.randomUUID().toString();
            JSONArray details = s.table("taxDetails");
            for (Object o : lines) {
                JSONObject line = (JSONObject) o;
                line.put("Id", nextId(details));
                line.put("GuidString", guid);
                line.put("IsPublish", 0);
                line.put("OriginId", 0);
                details.add(line);
            }
            JSONObject first = lines.getJSONObject(0);
            JSONObject invoice = new JSONObject(true);
            invoice.put("GuidString", guid);
            invoice.put("PayerName", first.get("PayerName"));
            invoice.put("CompanyName", first.get("CompanyName"));
            invoice.put("IsPublish", UNPUBLISHED);
            invoice.put("InvoiceNote", "");
            invoice.put("UserName", s.currentUser().get("RealName"));
            invoice.put("CreateTime", new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date()));
            s.table("taxPublish").add(invoice);
            updateTotal(s, guid);
            for (Object p : body.getJSONArray("lstPar")) {
                credit(s, ((JSONObject) p).getString("strCreditCode")).put("InvoiceStatus", 1);
            }
            return ok("保存成功", null);
        });

        s.on(TAX + "GetTaxForPublish", r -> paged(s.table("taxPublish"), r));
        s.on(TAX + "GetTaxDetailForPublish",
                r -> rowsBean(paged(where(s.table("taxDetails"), r, "strGuidString:GuidString"), r), null));
        s.on(TAX + "PublishAndCancelPublishTax", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONObject invoice = invoice(s, body.getString("strGuidString"));
            boolean publish = body.getIntValue("type") == 1;
            if (publish == PUBLISHED.equals(invoice.getString("IsPublish"))) {
                throw new StubServer.Fail(publish ? "该开票信息已发布" : "该开票信息未发布");
            }
            invoice.put("IsPublish", publish ? PUBLISHED : UNPUBLISHED);
            if (publish) {
                invoice.put("InvoiceNote", body.containsKey("InvoiceNote") ? body.getString("InvoiceNote") : "");
                invoice.put("IsAccountSales", body.getBooleanValue("isAccountSalesText") ? 1 : 0);
            }
            for (JSONObject line : lines(s, invoice.getString("GuidString"))) {
                line.put("IsPublish", publish ? 1 : 0);
                line.put("IsAccountSales", invoice.getIntValue("IsAccountSales"));
            }
            return ok(publish ? "发布成功" : "取消发布成功", null);
        });
        // Moves the lines sent into a new invoice of their own.
        s.on(TAX + "SetTaxDetailGuidForPublish", r -> {
            JSONArray ids = ((JSONObject) r.json).getJSONArray("lstId");
            if (ids == null || ids.isEmpty()) {
                throw new StubServer.Fail("请勾选明细");
            }
            String oldGuid = null;
            for (Object id : ids) {
                JSONObject line = detail(s, ((Number) id).intValue());
                if (oldGuid != null && !oldGuid.equals(line.getString("GuidString"))) {
                    throw new StubServer.Fail("明细不属于同一张发票");
                }
                oldGuid = line.getString("GuidString");
            }
            JSONObject old = unpublished(s, oldGuid);
            String guid = UUID.randomUUID().toString();
            for (Object id : ids) {
                detail(s, ((Number) id).intValue()).put("GuidString", guid);
            }
            JSONObject invoice = new JSONObject(new LinkedHashMap<>(old));
            invoice.put("GuidString", guid);
            s.table("taxPublish").add(invoice);
            updateTotal(s, guid);
            if (lines(s, oldGuid).length == 0) {
                s.table("taxPublish").remove(old);
            } else {
                updateTotal(s, oldGuid);
            }
            return ok("合并成功", null);
        });
        // Saves the lines sent (their fields and, for their invoice, their order).
        s.on(TAX + "SaveTaxDetailForPublish", r -> {
            JSONArray sent = (JSONArray) r.json;
            if (sent == null || sent.isEmpty()) {
                return rowsBean(null, "没有可保存的明细");
            }
            JSONArray details = s.table("taxDetails");
            String guid = null;
            for (Object o : sent) {
                JSONObject line = find(details, ((JSONObject) o).getIntValue("Id"));
                if (line == null) {
                    return rowsBean(null, "明细不存在");
                }
                if (line.getIntValue("IsPublish") == 1) {
                    return rowsBean(null, "已发布的明细不能修改");
                }
                guid = line.getString("GuidString");
            }
            for (Object o : sent) {
                JSONObject values = (JSONObject) o;
                JSONObject line = find(details, values.getIntValue("Id"));
                for (String key : new String[]{"PackUnit", "Specification", "Amount", "Price", "TaxClassNo"}) {
                    line.put(key, values.get(key));
                }
                details.remove(line);
                details.add(line);
            }
            updateTotal(s, guid);
            JSONObject out = new JSONObject(true);
            out.put("rows", lines(s, guid));
            return rowsBean(out, "保存成功");
        });
        // Splits newQuanity (a multiple of 0.5 below the line's quantity) off a line.
        s.on(TAX + "SplitDetailForPublish", r -> {
            JSONObject body = (JSONObject) r.json;
            JSONObject line = detail(s, body.getIntValue("detailId"));
            unpublished(s, line.getString("GuidString"));
            double origin = line.getDoubleValue("Quantity");
            double part;
            try {
                part = Double.parseDouble(body.getString("newQuanity"));
            } catch (NumberFormatException | NullPointerException e) {
                part = -1;
            }
            if (part <= 0 || part >= origin || part * 2 != Math.floor(part * 2)) {
                throw new StubServer.Fail("拆分数量须为0.5的倍数且小于原数量");
            }
            JSONArray details = s.table("taxDetails");
            JSONObject split = new JSONObject(new LinkedHashMap<>(line));
            split.put("Id", nextId(details));
            split.put("OriginId", line.getIntValue("Id"));
            split.put("Quantity", part);
            for (String key : new String[]{"Amount", "TaxAmount"}) {
                double whole = line.getDoubleValue(key);
                split.put(key, round(whole * part / origin));
                line.put(key, round(whole - split.getDoubleValue(key)));
            }
            line.put("Quantity", origin - part);
            details.add(details.indexOf(line) + 1, split);
            return ok("拆分成功", null);
        });
        // Gives a split-off line back to the line it came from.
        s.on(TAX + "CancelSplitDetail", r -> {
            JSONObject line = detail(s, ((JSONObject) r.json).getIntValue("detailId"));
            if (line.getIntValue("OriginId") == 0) {
                throw new StubServer.Fail("该明细不是拆分出的明细");
            }
            JSONObject origin = detail(s, line.getIntValue("OriginId"));
            unpublished(s, line.getString("GuidString"));
            for (String key : new String[]{"Quantity", "Amount", "TaxAmount"}) {
                origin.put(key, round(origin.getDoubleValue(key) + line.getDoubleValue(key)));
            }
            s.table("taxDetails").remove(line);
            updateTotal(s, line.getString("GuidString"));
            return ok("取消拆分成功", null);
        });

        s.on(OUT + "GetNoneSendItem", r -> paged(s.table("invoiceBills"), r));
        s.on(OUT + "GetLeftSendInvoiceDetail", r -> where(s.table("invoices"), r, "Id:BillId"));
        // An upload keeps its files; the first one's name goes on the invoice(s) it is for.
        s.on(TAX + "UploadAttachFile", r -> {
            invoice(s, r.param("GuidString")).put("AttachFile", AssistHandlers.keep(s, r).get(0));
            return ok("上传成功", null);
        });
        s.on(OUT + "ReBatchUploadInvoicePhoto", r -> upload(s, invoices(s, r), r, "Photo"));
        s.on(OUT + "BatchUploadHospitalSettlementPhoto", r -> upload(s, invoices(s, r), r, "SettlementPhoto"));
        // One invoice's photo: the screen hands over the invoice's own Id as BillId.
        s.on(OUT + "ReUploadInvoicePhoto",
                r -> upload(s, Collections.singletonList(byId(s.table("invoices"), r.intParam("BillId", 0))), r, "Photo"));
        // The persons of the bill's hospital, who can take the invoices over.
        s.on(OUT + "GetTakeOverUser", r -> {
            String hospital = byId(s.table("invoiceBills"), r.intParam("BillId", 0)).getString("PayerName");
            JSONArray out = new JSONArray();
            for (Object h : s.table("hospitals")) {
                if (((JSONObject) h).getString("Name").equals(hospital)) {
                    out.addAll(rowsWith(s.table("hospitalPersons"), "HospitalId", ((JSONObject) h).getIntValue("Id")));
                }
            }
            return out;
        });
        s.on(OUT + "EndSendInvoice", r -> endSend(s, r, StubServer.found(
                find(s.table("hospitalPersons"), r.intParam("TakeOverUserId", 0)), "请选择签收人").getString("Name")));
        s.on(OUT + "EndSendInvoiceForExpress", r -> endSend(s, r, "快递"));
    }

    /** The invoices of the comma-joined Ids. */
    private static List<JSONObject> invoices(StubServer s, Request r) {
        if (r.param("Ids") == null) {
            throw new StubServer.Fail("至少选择一张发票");
        }
        List<JSONObject> out = new ArrayList<>();
        for (String id : r.param("Ids").split(",")) {
            out.add(byId(s.table("invoices"), Integer.parseInt(id.trim())));
        }
        return out;
    }

    private static JSONObject upload(StubServer s, List<JSONObject> invoices, Request r, String field) {
        String name = AssistHandlers.keep(s, r).get(0);
        for (JSONObject invoice : invoices) {
            invoice.put(field, name);
        }
        return ok("上传成功", null);
    }

    /** The invoices, with the photo, are delivered to the receiver; the bill once none of its invoices waits. */
    private static JSONObject endSend(StubServer s, Request r, String receiver) {
        JSONObject bill = byId(s.table("invoiceBills"), r.intParam("BillId", 0));
        List<JSONObject> invoices = invoices(s, r);
        upload(s, invoices, r, "Photo");
        for (JSONObject invoice : invoices) {
            invoice.put("TakeOverUser", receiver);
            delivered(invoice);
        }
        if (rowsWith(s.table("invoices"), "BillId", bill.getIntValue("Id")).stream()
                .noneMatch(i -> i.getIntValue("WfStatus") == 2 && i.getIntValue("IsAbolish") == 0)) {
            delivered(bill);
        }
        return ok("送达成功", null);
    }

    private static void delivered(JSONObject record) {
        record.put("IsNoHandle", 0);
        StubServer.setStatus(record, 3, "已送达");
    }

    /**
     * The lines the receivables of body.lstPar give: their sales lines, one row per line, or with
     * type 1 one row per product and specification; with isOriginType 1 under the original
     * product name.
     */
    private static JSONArray linesOf(StubServer s, JSONObject body) {
        JSONArray rows = new JSONArray();
        boolean byProduct = body.getIntValue("type") == 1;
        boolean originName = body.getIntValue("isOriginType") == 1;
        for (Object p : body.getJSONArray("lstPar")) {
            JSONObject par = (JSONObject) p;
            JSONObject credit = credit(s, par.getString("strCreditCode"));
            if (credit.getIntValue("InvoiceStatus") != 0) {
                throw new StubServer.Fail("应收单" + par.getString("strCreditCode") + "已开票");
            }
            for (Object o : s.table("invoiceSalesLines")) {
                JSONObject line = (JSONObject) o;
                if (line.getIntValue("SalesItemId") != par.getIntValue("salesItemId")) {
                    continue;
                }
                JSONObject row = new JSONObject(new LinkedHashMap<>(line));
                row.remove("Id");
                row.put("CreditBillCode", credit.get("BillCode"));
                row.put("SaleItemCode", credit.get("SalesItemCode"));
                row.put("PayerName", credit.get("PayerName"));
                row.put("HospitalId", credit.get("PayerId"));
                row.put("CompanyId", credit.get("CompanyId"));
                row.put("CompanyName", credit.get("CompanyName"));
                row.put("ServiceId", par.get("serviceId"));
                if (originName) {
                    row.put("ProductName", line.get("OriginProductName"));
                }
                JSONObject same = null;
                for (int i = 0; byProduct && i < rows.size(); i++) {
                    JSONObject other = rows.getJSONObject(i);
                    if (String.valueOf(other.get("ProductName")).equals(String.valueOf(row.get("ProductName")))
                            && String.valueOf(other.get("Specification")).equals(String.valueOf(row.get("Specification")))) {
                        same = other;
                    }
                }
                if (same == null) {
                    rows.add(row);
                } else {
                    for (String key : new String[]{"Quantity", "Amount", "TaxAmount"}) {
                        same.put(key, round(same.getDoubleValue(key) + row.getDoubleValue(key)));
                    }
                    same.put("Price", round(same.getDoubleValue("Amount") / same.getDoubleValue("Quantity")));
                }
            }
        }
        return rows;
    }

    /** The answer the app reads as InvoiceReleaseDetailBean: status 1 with rows, or 0 with msg. */
    private static JSONObject rowsBean(JSONObject rows, String msg) {
        JSONObject out = rows == null ? new JSONObject(true) : rows;
        out.put("status", rows == null ? 0 : 1);
        out.put("msg", msg);
        return out;
    }

    private static boolean contains(String value, String wanted) {
        return wanted == null || (value != null && value.toLowerCase().contains(wanted.toLowerCase()));
    }

    private static JSONObject credit(StubServer s, String billCode) {
        for (Object o : s.table("invoiceCredits")) {
            if (((JSONObject) o).getString("BillCode").equalsIgnoreCase(billCode)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Fail("应收单不存在");
    }

    private static JSONObject invoice(StubServer s, String guid) {
        for (Object o : s.table("taxPublish")) {
            if (((JSONObject) o).getString("GuidString").equalsIgnoreCase(guid)) {
                return (JSONObject) o;
            }
        }
        throw new StubServer.Fail("开票信息不存在");
    }

    private static JSONObject unpublished(StubServer s, String guid) {
        JSONObject invoice = invoice(s, guid);
        if (PUBLISHED.equals(invoice.getString("IsPublish"))) {
            throw new StubServer.Fail("已发布的开票信息不能修改");
        }
        return invoice;
    }

    private static JSONObject detail(StubServer s, int id) {
        JSONObject line = find(s.table("taxDetails"), id);
        if (line == null) {
            throw new StubServer.Fail("明细不存在");
        }
        return line;
    }

    private static JSONObject[] lines(StubServer s, String guid) {
        return s.table("taxDetails").stream().map(o -> (JSONObject) o)
                .filter(l -> l.getString("GuidString").equalsIgnoreCase(guid)).toArray(JSONObject[]::new);
    }

    private static void updateTotal(StubServer s, String guid) {
        double total = 0;
        for (JSONObject line : lines(s, guid)) {
            total += line.getDoubleValue("Amount");
        }
        invoice(s, guid).put("TotalAmount", String.format("%.2f", total));
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
