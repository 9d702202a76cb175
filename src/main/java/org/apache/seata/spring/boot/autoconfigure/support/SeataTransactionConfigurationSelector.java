/*
 * Chooses the configurations that @EnableSeataTransactional imports. The AdviceModeImportSelector
 * base reads the annotation's mode attribute and passes it to selectImports, which returns the
 * HTTP, core, transaction and data-source configurations by class name.
 */
package org.apache.seata.spring.boot.autoconfigure.support;

import io.seata.spring.boot.autoconfigure.anno.EnableSeataTransactional;

import org.apache.seata.spring.boot.autoconfigure.HussarSeataCoreAutoConfiguration;
import org.apache.seata.spring.boot.autoconfigure.SeataAutoConfiguration;
import org.apache.seata.spring.boot.autoconfigure.SeataDataSourceAutoConfiguration;
import org.apache.seata.spring.boot.autoconfigure.SeataHttpAutoConfiguration;
import org.springframework.context.annotation.AdviceMode;
import org.springframework.context.annotation.AdviceModeImportSelector;
import org.springframework.context.annotation.DeferredImportSelector;

/**
 * Deferred, so that the imported configurations' conditions see the application's beans and Boot's.
 */
public class SeataTransactionConfigurationSelector extends AdviceModeImportSelector<EnableSeataTransactional>
        implements DeferredImportSelector {

    @Override
    protected String[] selectImports(AdviceMode adviceMode) {
        // The advice mode is not consulted, so PROXY and ASPECTJ yield the same four class names,
        // handed back to Spring in this listed order.
        return new String[]{
                SeataHttpAutoConfiguration.class.getName(),
                HussarSeataCoreAutoConfiguration.class.getName(),
                SeataAutoConfiguration.class.getName(),
                SeataDataSourceAutoConfiguration.class.getName()
                };
    }
}
