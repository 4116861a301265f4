/*
 * Runtime-retained marker annotation for fields, visible through reflection; it declares no
 * attributes.
 */
package br.com.lanvivan.testyourquery.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
@Inherited
public @interface Dao {

}
