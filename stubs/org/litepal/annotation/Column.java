// Stand-in for LitePal's @Column (org.litepal, ORM not served on Maven Central): column options
// of a model field; unique = the column gets a UNIQUE constraint.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;
}
