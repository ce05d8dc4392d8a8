/*
 * Fills a holder's @Res fields by reflection from the row's root view. The constructor injects the
 * subclass's fields, and the static injectViews does the same for any object.
 */
package com.bradevan.juyouhui.common.viewholder;

import android.view.View;

import java.lang.reflect.Field;

/**
 * 列表项的 ViewHolder 基类：构造时按 @Res 注解从 root 里找到控件并赋给字段。
 */
public class AutomaticViewHolder {

    protected View root;

    public AutomaticViewHolder(View root) {
        this.root = root;
        // This runs before the subclass's field initializers. An @Res field must therefore not be
        // initialized in its declaration, or the initializer will overwrite the injected view.
        injectViews(this, root, AutomaticViewHolder.class);
    }

    /**
     * 给 target 及其父类（到 stop 为止）里带 @Res 的字段赋值。
     */
    public static void injectViews(Object target, View root, Class<?> stop) {
        // Walks up from the runtime class and stops before reaching stop, so the fields of stop
        // and its superclasses are skipped.
        for (Class<?> c = target.getClass(); c != null && c != stop; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                Res res = field.getAnnotation(Res.class);
                if (res != null) {
                    field.setAccessible(true);
                    try {
                        // If root has no view with that id, findViewById returns null and the
                        // field is set to null.
                        field.set(target, root.findViewById(res.value()));
                    } catch (IllegalAccessException e) {
                        throw new RuntimeException(e);
                    }
                }
            }
        }
    }
}
