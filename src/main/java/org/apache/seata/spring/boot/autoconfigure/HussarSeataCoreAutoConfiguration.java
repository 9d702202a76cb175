/*
 * Registers a SpringApplicationContextProvider under a fixed bean name and picks up components in
 * the properties package; SeataTransactionConfigurationSelector imports it together with the other
 * Seata configurations.
 */
package org.apache.seata.spring.boot.autoconfigure;

import org.apache.seata.spring.boot.autoconfigure.provider.SpringApplicationContextProvider;
import org.springframework.boot.autoconfigure.condition.ConditionalOnMissingBean;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

@Configuration(proxyBeanMethods = false)
@ComponentScan(basePackages = {
        "org.apache.seata.spring.boot.autoconfigure.properties"
})
public class HussarSeataCoreAutoConfiguration {

    // The condition matches by name, so an existing bean called springApplicationContextProvider
    // suppresses this one whatever its type.
    @Bean(value = "springApplicationContextProvider")
    @ConditionalOnMissingBean(name = "springApplicationContextProvider")
    public SpringApplicationContextProvider springApplicationContextProvider() {
        return new SpringApplicationContextProvider();
    }

}
