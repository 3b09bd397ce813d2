// Stand-in for AndroidUtilCode (com.blankj:utilcode): ReflectUtils, reading a field (of any
// visibility, declared in the class or a superclass) from an object.
package com.blankj.utilcode.util;

import java.lang.reflect.Field;

public final class ReflectUtils {

    private final Object object;

    private ReflectUtils(Object object) {
        this.object = object;
    }

    public static ReflectUtils reflect(Object object) {
        return new ReflectUtils(object);
    }

    /**
     * Wraps the value of the named field. Throws IllegalArgumentException when there is no such
     * field.
     */
    public ReflectUtils field(String name) {
        for (Class<?> type = object.getClass(); type != null; type = type.getSuperclass()) {
            try {
                Field field = type.getDeclaredField(name);
                field.setAccessible(true);
                return new ReflectUtils(field.get(object));
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalArgumentException(new NoSuchFieldException(name));
    }

    @SuppressWarnings("unchecked")
    public <T> T get() {
        return (T) object;
    }
}
