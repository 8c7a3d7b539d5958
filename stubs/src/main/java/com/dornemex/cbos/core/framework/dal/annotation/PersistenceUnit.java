/* Stand-in for the platform's cbos data layer: names the database an entity lives in. */
package com.dornemex.cbos.core.framework.dal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface PersistenceUnit {
    String value();
}
