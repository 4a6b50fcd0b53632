/*
 * Runtime-visible annotation for types that carries one required string value, readable through
 * reflection while the program runs.
 */
package dev.gartedex.litecore.managers.files;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.TYPE)
public @interface ConfigFile {
    String value();

}
