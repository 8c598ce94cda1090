/*
 * Lists, in argument order, the query keys Router.applyQueries passes to a presenter pass method;
 * kept at runtime for reflection.
 */
package app.arch.viper.v4;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Query {
    public String[] keys();
}
