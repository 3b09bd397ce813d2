/*
 * Part of the stand-in for the app's HTTP server: enterprise management. Sales statistics and the
 * sales data list are summed from "salesRecords" over the month range; the consignment overview
 * builds the advance-fund profit tree (year, company, service/hospital) from "advanceProfits" and
 * the overdue tree (company, service/hospital, one line per period) from "overdueFunds". Names come
 * from the companies, services and hospitals tables.
 */
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Function;

import static stubserver.StubServer.field;

final class EnterpriseHandlers {

    private static final String[] PROFITS = {"BasicProfit", "AdvanceInterest", "AdvanceReceiveInterest", "OverdueInterest"};

    private EnterpriseHandlers() {
    }

    static void register(StubServer s) {
        // Totals and the five largest groups of each kind (SalesStatisticsActivity). A user bound to
        // one company sees that company's name first in companyList, else "集团".
        s.on("api/v1/SalesStatistics/GetListForApp", r -> {
            List<JSONObject> sales = salesInRange(s, r);
            Object companyId = field(s.currentUser(), "CompanyId");
            JSONArray companyList = new JSONArray();
            companyList.add(companyId == null ? "集团" : name(s, "companies", companyId));
            JSONObject out = new JSONObject(true);
            out.put("companyList", companyList);
            out.put("totalSalesAmount", plain(sum(sales, "SalesAmount")));
            out.put("totalReceiveAmount", plain(sum(sales, "ReceiveAmount")));
            out.put("companyTop5", top5(groupSales(s, sales, "Company")));
            out.put("hospitalTop5", top5(groupSales(s, sales, "Hospital")));
            out.put("serviceTop5", top5(groupSales(s, sales, "Service")));
            out.put("serviceAttributesTop5", top5(groupSales(s, sales, "ServiceAttribute")));
            return out;
        });
        // All groups of one Type, largest sales first, narrowed by Keyword and paged
        // (SalesDataListActivity).
        s.on("api/v1/SalesStatistics/GetDetailsForApp", r -> {
            String type = r.param("Type");
            if (type == null) {
                throw new StubServer.Fail("缺少统计类型");
            }
            List<JSONObject> rows = groupSales(s, salesInRange(s, r), type);
            String keyword = r.param("Keyword");
            if (keyword != null) {
                rows.removeIf(row -> !row.getString("Name").toLowerCase().contains(keyword.toLowerCase()));
            }
            return StubServer.paged(rows, r);
        });
        // The consignment overview: the latest year with records is the current one, the others
        // are the previous years (newest first); the overdue list has one node per company.
        s.on("api/v1/AdvanceFundBusinessApplyAuditApi/ListForApp", r -> {
            List<JSONObject> profits = records(s, "advanceProfits");
            TreeSet<String> years = new TreeSet<>();
            for (JSONObject p : profits) {
                years.add(String.valueOf(field(p, "Year")));
            }
            JSONArray previous = new JSONArray();
            for (String year : years.descendingSet()) {
                List<JSONObject> ofYear = new ArrayList<>();
                for (JSONObject p : profits) {
                    if (year.equals(String.valueOf(field(p, "Year")))) {
                        ofYear.add(p);
                    }
                }
                JSONObject node = profitNode("Year", year, ofYear);
                JSONArray companies = new JSONArray();
                group(ofYear, p -> name(s, "companies", field(p, "CompanyId"))).forEach((company, list) -> {
                    JSONObject c = profitNode("Name", company, list);
                    c.put("ServiceList", profitNodes(group(list, p -> name(s, "services", field(p, "ServiceId")))));
                    c.put("HospitalList", profitNodes(group(list, p -> name(s, "hospitals", field(p, "HospitalId")))));
                    companies.add(c);
                });
                node.put("CompanyList", companies);
                previous.add(node);
            }
            List<JSONObject> overdue = records(s, "overdueFunds");
            Set<String> periods = new LinkedHashSet<>();
            for (JSONObject o : overdue) {
                periods.add(String.valueOf(field(o, "Period")));
            }
            JSONArray overdueList = new JSONArray();
            group(overdue, o -> name(s, "companies", field(o, "CompanyId"))).forEach((company, list) -> {
                JSONObject c = overdueNode(company, list, periods);
                c.put("ServiceList", overdueNodes(group(list, o -> name(s, "services", field(o, "ServiceId"))), periods));
                c.put("HospitalList", overdueNodes(group(list, o -> name(s, "hospitals", field(o, "HospitalId"))), periods));
                overdueList.add(c);
            });
            JSONObject out = new JSONObject(true);
            out.put("CurrentYear", previous.isEmpty() ? null : previous.remove(0));
            out.put("PreviousYearList", previous);
            out.put("OverdueList", overdueList);
            return out;
        });
    }

    private static List<JSONObject> records(StubServer s, String table) {
        List<JSONObject> out = new ArrayList<>();
        for (Object o : s.table(table)) {
            out.add((JSONObject) o);
        }
        return out;
    }

    /**
     * Sales records dated within StartDate..EndDate (yyyy-MM-dd; a bound not sent is open), of the
     * user's company when the user has one.
     */
    private static List<JSONObject> salesInRange(StubServer s, Request r) {
        String start = r.param("StartDate");
        String end = r.param("EndDate");
        Object companyId = field(s.currentUser(), "CompanyId");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject rec : records(s, "salesRecords")) {
            String date = String.valueOf(field(rec, "Date"));
            if ((start == null || date.compareTo(start) >= 0) && (end == null || date.compareTo(end) <= 0)
                    && (companyId == null || StubServer.matches(field(rec, "CompanyId"), String.valueOf(companyId)))) {
                out.add(rec);
            }
        }
        return out;
    }

    /** One row {Name, SalesAmount, ReceiveAmount} per company, service, hospital or attribute, largest sales first. */
    private static List<JSONObject> groupSales(StubServer s, List<JSONObject> sales, String type) {
        Function<JSONObject, String> key;
        switch (type.toLowerCase()) {
            case "company":
                key = rec -> name(s, "companies", field(rec, "CompanyId"));
                break;
            case "service":
                key = rec -> name(s, "services", field(rec, "ServiceId"));
                break;
            case "hospital":
                key = rec -> name(s, "hospitals", field(rec, "HospitalId"));
                break;
            case "serviceattribute":
                key = rec -> String.valueOf(field(rec, "ServiceAttribute"));
                break;
            default:
                throw new StubServer.Fail("未知的统计类型: " + type);
        }
        List<JSONObject> rows = new ArrayList<>();
        group(sales, key).forEach((name, list) -> {
            JSONObject row = new JSONObject(true);
            row.put("Name", name);
            row.put("SalesAmount", plain(sum(list, "SalesAmount")));
            row.put("ReceiveAmount", plain(sum(list, "ReceiveAmount")));
            rows.add(row);
        });
        rows.sort((a, b) -> new BigDecimal(b.getString("SalesAmount")).compareTo(new BigDecimal(a.getString("SalesAmount"))));
        return rows;
    }

    private static List<JSONObject> top5(List<JSONObject> rows) {
        return new ArrayList<>(rows.subList(0, Math.min(5, rows.size())));
    }

    /** The records by key, in the order each key first appears. */
    private static Map<String, List<JSONObject>> group(List<JSONObject> records, Function<JSONObject, String> key) {
        Map<String, List<JSONObject>> groups = new LinkedHashMap<>();
        for (JSONObject rec : records) {
            groups.computeIfAbsent(key.apply(rec), k -> new ArrayList<>()).add(rec);
        }
        return groups;
    }

    /**
     * The summed profits of the records; the risk income is the three interests, the total income
     * adds the basic profit to it. Amounts are plain numbers (the app formats them).
     */
    private static JSONObject profitNode(String nameKey, String name, List<JSONObject> list) {
        JSONObject node = new JSONObject(true);
        node.put(nameKey, name);
        BigDecimal risk = BigDecimal.ZERO;
        for (String f : PROFITS) {
            BigDecimal v = sum(list, f);
            node.put(f, plain(v));
            if (!f.equals("BasicProfit")) {
                risk = risk.add(v);
            }
        }
        node.put("SumRiskInterest", plain(risk));
        node.put("SumInterest", plain(risk.add(sum(list, "BasicProfit"))));
        return node;
    }

    private static JSONArray profitNodes(Map<String, List<JSONObject>> groups) {
        JSONArray out = new JSONArray();
        groups.forEach((name, list) -> out.add(profitNode("Name", name, list)));
        return out;
    }

    /** {Name, Details}: one detail per period, amounts shown as "1,234.00" ("0.00" when none). */
    private static JSONObject overdueNode(String name, List<JSONObject> list, Set<String> periods) {
        JSONArray details = new JSONArray();
        for (String period : periods) {
            List<JSONObject> ofPeriod = new ArrayList<>();
            for (JSONObject o : list) {
                if (period.equals(String.valueOf(field(o, "Period")))) {
                    ofPeriod.add(o);
                }
            }
            JSONObject d = new JSONObject(true);
            d.put("ItemName", period);
            d.put("OccupyFundBalance", shown(sum(ofPeriod, "OccupyFundBalance")));
            d.put("OverdueInterest", shown(sum(ofPeriod, "OverdueInterest")));
            details.add(d);
        }
        JSONObject node = new JSONObject(true);
        node.put("Name", name);
        node.put("Details", details);
        return node;
    }

    private static JSONArray overdueNodes(Map<String, List<JSONObject>> groups, Set<String> periods) {
        JSONArray out = new JSONArray();
        groups.forEach((name, list) -> out.add(overdueNode(name, list, periods)));
        return out;
    }

    private static String name(StubServer s, String table, Object id) {
        for (Object o : s.table(table)) {
            if (String.valueOf(field((JSONObject) o, "Id")).equals(String.valueOf(id))) {
                return ((JSONObject) o).getString("Name");
            }
        }
        return "";
    }

    /** The sum of a numeric field; a missing value counts as 0. */
    private static BigDecimal sum(List<JSONObject> list, String f) {
        BigDecimal total = BigDecimal.ZERO;
        for (JSONObject rec : list) {
            Object v = field(rec, f);
            if (v != null) {
                total = total.add(new BigDecimal(String.valueOf(v)));
            }
        }
        return total;
    }

    private static String plain(BigDecimal v) {
        return v.setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
    }

    private static String shown(BigDecimal v) {
        return new DecimalFormat("#,##0.00").format(v);
    }
}
