/*
 * Decides whether a function described by a JSON object may be used, by matching its "Controller"
 * against a server function list held in a static in-memory list and mirrored in Preferences under
 * a per-user key. saveServerGetFunction writes both copies, getServerFunctionList refills memory
 * from the stored JSON when memory is empty, and clearServerFunctionList empties memory only, so
 * the next read restores the stored copy.
 */
package com.seldetia.application.base.manager;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.seldetia.application.api.CommonApi;
import com.seldetia.application.util.common.Preferences;

import java.util.ArrayList;
import java.util.List;

public class FunctionCheckManager {

    private static boolean openFunctionCheck = true;

    private static List<CommonApi.Function> serverFunctionList = new ArrayList<>();

    /**
     * Checks run in order: checking off gives true, a true BlockUp gives false even without a
     * Controller, a missing or empty Controller gives true, otherwise the trimmed Controller must
     * equal some server entry ignoring case, so " Temp " matches "temp".
     */
    public static boolean checkFunctionValide(JSONObject jsonObject) {
        if (!FunctionCheckManager.openFunctionCheck) {
            return true;
        }
        String Controller = jsonObject.getString("Controller");
        Boolean BlockUp = jsonObject.getBoolean("BlockUp");
        if (BlockUp != null && BlockUp) {
            return false;
        }
        if (Controller == null || Controller.equals("")) {
            return true;
        }
        List<CommonApi.Function> functionList = getServerFunctionList();
        for (CommonApi.Function function : functionList) {
            if (Controller.trim().equalsIgnoreCase(function.Controller.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 检测是否配置忽略权限检测
     */
    public static boolean checkIgnoreCheckPermission(JSONObject jsonObject) {
        return jsonObject.getBooleanValue("IgnoreCheckPermission");
    }

    public static boolean needGetServerFunction() {
        return openFunctionCheck && (serverFunctionList.isEmpty());
    }

    public static void saveServerGetFunction(List<CommonApi.Function> functionList) {
        serverFunctionList.clear();
        serverFunctionList.addAll(functionList);
        // The list is also stored as JSON so that a later empty in-memory list can be rebuilt
        // without asking the server again.
        Preferences.put(getServerFunctionPreferencesName(), JSON.toJSONString(functionList));
    }

    public static List<CommonApi.Function> getServerFunctionList() {
        if (serverFunctionList.isEmpty()) {
            String serverFunctionListJson = Preferences.getStringValue(getServerFunctionPreferencesName());
            List<CommonApi.Function> functionList = JSON.parseArray(serverFunctionListJson, CommonApi.Function.class);
            // Guards the case where nothing was stored for this user, leaving the in-memory list
            // empty.
            if (functionList != null) {
                serverFunctionList.addAll(functionList);
            }
        }
        return serverFunctionList;
    }

    /**
     * 清理权限数据
     */
    public static void clearServerFunctionList() {
        // Preferences keep their copy, so needGetServerFunction turns true while
        // getServerFunctionList can still reload the old list.
        serverFunctionList.clear();
    }

    private static String getServerFunctionPreferencesName() {
        // The key is the current user name followed by a fixed suffix, so each login reads and
        // writes its own list.
        return Preferences.getUserName() + "SERVERFUNCTION";
    }

}
