package com.seldetia.application.util.okhttp;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Request parameters: query values of a get, form fields of a post.
 */
public class Parameter {

    private final Map<String, Object> params = new LinkedHashMap<>();

    public Parameter addParams(String key, Object value) {
        params.put(key, value);
        return this;
    }

    public void putParams(HashMap<String, String> map) {
        params.putAll(map);
    }

    public Map<String, Object> getParams() {
        return params;
    }
}
