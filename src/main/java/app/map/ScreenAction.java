/*
 * Method annotation, kept at runtime so it can be read by reflection, that tags a method with a
 * Lifecycle.Event.
 */
package app.map;

import androidx.lifecycle.Lifecycle;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ScreenAction {
    Lifecycle.Event value();
}
