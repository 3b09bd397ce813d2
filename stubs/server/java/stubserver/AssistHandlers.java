/*
 * Part of the stand-in for the app's HTTP server: the assist functions. The hospitals of the signed-in
 * user and the binding of a hospital person to a WeChat account (AboutUsActivity), the positions
 * PollingUploadGpsService reports, and the files the server keeps (Glider's private images; the
 * uploads of other handlers keep theirs here).
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import static stubserver.StubServer.field;
import static stubserver.StubServer.matches;
import static stubserver.StubServer.where;

final class AssistHandlers {

    private AssistHandlers() {
    }

    static void register(StubServer s) {
        s.on("api/v1/CommAPI/GetHospitalsByUserExtend", r -> {
            String userName = s.currentUser().getString("UserName");
            JSONArray out = new JSONArray();
            for (Object o : s.table("hospitals")) {
                JSONObject h = (JSONObject) o;
                for (Object u : s.table("userHospitals")) {
                    JSONObject link = (JSONObject) u;
                    if (matches(field(link, "UserName"), userName)
                            && matches(field(link, "HospitalId"), String.valueOf(h.get("Id")))) {
                        out.add(h);
                        break;
                    }
                }
            }
            return out;
        });
        // One WeChat account (OpenID of an AppID) is bound to one hospital person.
        s.on("api/SClientWeChat/LotterySave/SaveOpenID", r -> {
            String personId = r.param("PersonID");
            String openId = r.param("OpenID");
            String appId = r.param("AppID");
            if (personId == null) {
                throw new StubServer.Fail("请选择医生");
            }
            if (where(s.table("hospitalPersons"), r, "PersonID:Id").isEmpty()) {
                throw new StubServer.Fail("医生不存在");
            }
            if (openId == null || appId == null) {
                throw new StubServer.Fail("二维码信息不完整");
            }
            JSONArray binds = s.table("weChatBinds");
            binds.removeIf(b -> matches(field((JSONObject) b, "OpenID"), openId) && matches(field((JSONObject) b, "AppID"), appId));
            JSONObject bind = new JSONObject(true);
            bind.put("PersonID", Integer.valueOf(personId));
            bind.put("OpenID", openId);
            bind.put("AppID", appId);
            binds.add(bind);
            return StubServer.ok("绑定成功", null);
        });
        // gps = {"lng":x,"lat":y}; ids = the comma-joined bills the position is for.
        s.on("api/CommAPI/Increase/GPS", r -> {
            JSONObject gps;
            try {
                gps = JSON.parseObject(r.param("gps"));
            } catch (JSONException e) {
                gps = null;
            }
            if (gps == null || gps.getDouble("lng") == null || gps.getDouble("lat") == null || r.param("ids") == null) {
                throw new StubServer.Fail("位置信息不完整");
            }
            String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            for (String id : r.param("ids").split(",")) {
                JSONObject rec = new JSONObject(true);
                rec.put("BillId", Integer.valueOf(id.trim()));
                rec.put("Lng", gps.getDouble("lng"));
                rec.put("Lat", gps.getDouble("lat"));
                rec.put("Time", time);
                s.table("gpsRecords").add(rec);
            }
            return StubServer.ok("上传成功", null);
        });
        // A kept file by its name; Content is the file in Base64.
        s.on("api/CommAPI/ShowFile", r -> {
            JSONArray found = where(s.table("files"), r, "fileName:FileName");
            if (r.param("fileName") == null || found.isEmpty()) {
                throw new StubServer.Fail("文件不存在");
            }
            return Base64.getDecoder().decode(found.getJSONObject(0).getString("Content"));
        });
    }

    /** Keeps each file of the upload in "files" under a name of its own; the names, in order. */
    static List<String> keep(StubServer s, Request r) {
        if (r.files.isEmpty()) {
            throw new StubServer.Fail("没有上传的文件");
        }
        List<String> names = new ArrayList<>();
        for (Request.Part file : r.files) {
            JSONObject kept = new JSONObject(true);
            kept.put("FileName", UUID.randomUUID() + "_" + file.fileName);
            kept.put("Content", Base64.getEncoder().encodeToString(file.bytes));
            s.table("files").add(kept);
            names.add(kept.getString("FileName"));
        }
        return names;
    }
}
