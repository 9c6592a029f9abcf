// Replacement for LitePal's @Column (org.litepal.annotation), not served by any registry: marks a model field that gets no column.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {

    /** 为 true 时该字段不建列、不存储 */
    boolean ignore() default false;
}
