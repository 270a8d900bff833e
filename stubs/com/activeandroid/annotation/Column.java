// Stand-in for ActiveAndroid's @Column: a public model field saved under this column name.
package com.activeandroid.annotation;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface Column {
    /**
     * Required here, unlike ActiveAndroid.
     */
    String name();
}
