/*
 * Replaces nulls by converting an object to fastjson text and then back into clazz. During that
 * conversion, null numbers become 0, null booleans become false, and null strings and lists are
 * written as empty values.
 */
package com.seldetia.application.util

import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.alibaba.fastjson.serializer.SerializerFeature

/**
 * 处理序列化时的null值
 */
class SerializerUtils {
    companion object {
        // 数字如果为null 自动为0
        @JvmStatic
        fun <T> handlerNullValue(obj: Any, clazz: Class<T>): T {
            val jsonStr = JSONObject.toJSONString(obj, SerializerFeature.WriteNullNumberAsZero, SerializerFeature.WriteNullBooleanAsFalse, SerializerFeature.WriteNullStringAsEmpty, SerializerFeature.WriteNullListAsEmpty)
            return JSON.parseObject(jsonStr).toJavaObject(clazz)
        }
    }

}
