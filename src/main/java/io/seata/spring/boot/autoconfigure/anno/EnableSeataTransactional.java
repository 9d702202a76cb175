/*
 * Placed on a configuration class, it imports SeataTransactionConfigurationSelector, which brings
 * in the Seata HTTP, core, transaction and data-source configurations.
 */
package io.seata.spring.boot.autoconfigure.anno;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import org.apache.seata.spring.boot.autoconfigure.support.SeataTransactionConfigurationSelector;
import org.springframework.context.annotation.AdviceMode;
import org.springframework.context.annotation.Import;
import org.springframework.core.Ordered;

@Target(ElementType.TYPE)
@Retention(RetentionPolicy.RUNTIME)
@Documented
@Import(SeataTransactionConfigurationSelector.class)
public @interface EnableSeataTransactional {

    boolean proxyTargetClass() default false;

    /**
     * The selector's base class reads this attribute, but the selector returns the same four
     * configurations whatever mode is given.
     */
    AdviceMode mode() default AdviceMode.PROXY;

    int order() default Ordered.LOWEST_PRECEDENCE;
}
