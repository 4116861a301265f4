package br.com.lanvivan.testyourquery.annotations;

import br.com.lanvivan.testyourquery.util.ScriptRunner;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Kept at runtime so reflection can read it from a test method; value has no default, so it is
 * required.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
@Inherited
public @interface MassPreparer {

    /**
     * Set with your implementation class to run the mass preparation.
     */
    Class<? extends ScriptRunner> value();

    /**
     * You can inform a script to be run before the test is executed.
     */
    String script() default "";
}
