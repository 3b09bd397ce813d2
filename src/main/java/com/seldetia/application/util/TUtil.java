package com.seldetia.application.util;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TUtil {

    /**
     * A new instance of the i-th type argument of o's superclass; null when it cannot be made
     * (an interface, an abstract class, or no type argument).
     */
    @SuppressWarnings("unchecked")
    public static <T> T getT(Object o, int i) {
        try {
            Type superclass = o.getClass().getGenericSuperclass();
            Type argument = ((ParameterizedType) superclass).getActualTypeArguments()[i];
            return ((Class<T>) argument).newInstance();
        } catch (ReflectiveOperationException | ClassCastException | ArrayIndexOutOfBoundsException e) {
            return null;
        }
    }
}
