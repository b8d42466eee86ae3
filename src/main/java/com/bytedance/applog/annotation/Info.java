/*
 * Runtime-visible, deprecated annotation for types, carrying name and description strings that can
 * be read through reflection.
 */
package com.bytedance.applog.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Deprecated
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.TYPE})
public @interface Info {
    String name() default "";

    String description() default "";
}
