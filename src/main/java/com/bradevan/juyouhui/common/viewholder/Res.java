/*
 * Marks a field with the id of the view to inject; runtime retention lets reflection read the
 * annotation.
 */
package com.bradevan.juyouhui.common.viewholder;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 标在 View 字段上，值是控件的 id，由基类在 init 之前注入。
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Res {
    int value();
}
