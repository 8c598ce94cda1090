/*
 * Marks a presenter method to receive the query value whose key matches key(), compared ignoring
 * case.
 */
package app.arch.viper.generic3;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Pass parameters by annotation
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface Pass {
    String key();
}
