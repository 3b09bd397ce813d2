package com.seldetia.application.service;

import com.alibaba.fastjson.JSON;
import com.seldetia.application.util.common.Preferences;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A bill whose route is reported: its id, and every how many ticks (minutes) of
 * PollingUploadGpsService the position is sent for it. The bills being tracked are kept as a JSON
 * array under ENTITIES_KEY in Preferences, e.g. [{"id":3,"interval":1}].
 */
public class PollingUploadGPSEntity {

    public static final String ENTITIES_KEY = "polling upload gps entities";

    private static List<PollingUploadGPSEntity> entities = new ArrayList<>();

    public int id;
    public int interval;

    /**
     * Reads the tracked bills from Preferences.
     */
    public static synchronized void initPollingEntity() {
        List<PollingUploadGPSEntity> list = JSON.parseArray(Preferences.getStringValue(ENTITIES_KEY, "[]"), PollingUploadGPSEntity.class);
        entities = list == null ? new ArrayList<>() : list;
    }

    /**
     * The tracked bills by interval.
     */
    public static synchronized Map<Integer, List<PollingUploadGPSEntity>> getGroupedMap() {
        Map<Integer, List<PollingUploadGPSEntity>> map = new HashMap<>();
        for (PollingUploadGPSEntity entity : entities) {
            List<PollingUploadGPSEntity> group = map.get(entity.interval);
            if (group == null) {
                group = new ArrayList<>();
                map.put(entity.interval, group);
            }
            group.add(entity);
        }
        return map;
    }
}
