/*
 * Keeps the server base addresses in mutable statics and lets the main one be switched at runtime.
 * changeBasePath makes sure the address ends in a slash, then sets it as the current address in
 * preferences. It then adds the address to the saved JSON list, unless it matches a bundled
 * default or an entry already saved.
 */
package com.seldetia.application.api;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.R;
import com.seldetia.application.base.App;
import com.seldetia.application.util.common.Preferences;

import java.util.List;

public final class Api extends BaseApi {

    public static String BASEPATH = "https://app-server.example/";

    //统计服务器
    public static String BASEPATH_STATISTICS = "https://stats-server.example/";

    public static void changeBasePath(String ip) {
        if (!ip.endsWith("/"))
            ip = ip + "/";
        BASEPATH = ip.trim();
        Preferences.setNowIP(ip);
        String[] defaultIP = App.getAppContext().getResources().getStringArray(R.array.default_ip_list);
        String ipListJsonStr = Preferences.getSavedIpListJsonStr();
        List<BaseBean> ipList = JSON.parseArray(ipListJsonStr, BaseBean.class);
        //已在默认列表或已保存列表中的地址不再重复保存
        for (String ipNode : defaultIP) {
            if (ipNode.equals(ip.trim())) {
                return;
            }
        }
        for (BaseBean node : ipList) {
            if (node.getName().equals(ip.trim())) {
                return;
            }
        }
        // Saved entries reuse BaseBean with Id 0, so only Name holds the address, and the loops
        // above compare only Name.
        ipList.add(new BaseBean(0, ip.trim()));
        Preferences.setSavedIpListJsonStr(
                JSON.toJSONString(ipList));
    }
}
