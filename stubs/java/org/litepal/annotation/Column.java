// Stands in for LitePal's org.litepal.annotation.Column, written from the app's calls;
// LitePal.getDatabase() reads it when creating tables on SQLite through Android's database classes.
package org.litepal.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a model field's column options; {@code unique = true} adds a UNIQUE constraint. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Column {
    boolean unique() default false;
}
