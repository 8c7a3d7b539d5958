/* Stand-in for the old Morphia annotation of the same name (the line is not served); Morphia 1.3.2 maps. */
package com.google.code.morphia.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface Index {
    String value();

    boolean background() default false;

    boolean unique() default false;

    boolean dropDups() default false;
}
