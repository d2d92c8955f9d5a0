// Stand-in for SmartTable's @SmartColumn annotation (not served by Maven Central): marks a field of
// a row class as a column; id orders the columns left to right, name is the column title.
package com.bin.david.form.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Only id and name are declared here; the library's annotation has more, such as fixed.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface SmartColumn {
    int id() default 0;

    String name() default "";
}
