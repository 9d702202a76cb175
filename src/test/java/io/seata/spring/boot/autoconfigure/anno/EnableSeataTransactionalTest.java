/*
 * Boots ExampleApplication plus TestBeans and checks that EnableSeataTransactional brings in the
 * scanner, properties and data-source proxy creator, and registers the running context in
 * ObjectHolder. Further tests check that a user's own springApplicationContextProvider bean
 * survives, that the configuration selector returns the same four imports for either advice mode,
 * and that HussarGlobalLock methods run with the expected retry settings. The lock checks read the
 * thread's state through ExampleApplication.currentLock.
 */
package io.seata.spring.boot.autoconfigure.anno;

import io.seata.spring.boot.autoconfigure.example.ExampleApplication;

import com.alibaba.druid.pool.DruidDataSource;

import org.apache.seata.common.holder.ObjectHolder;
import org.apache.seata.spring.boot.autoconfigure.properties.SeataProperties;
import org.apache.seata.spring.boot.autoconfigure.support.SeataTransactionConfigurationSelector;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.runner.ApplicationContextRunner;
import org.springframework.context.ApplicationContext;
import org.springframework.context.annotation.AdviceMode;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;
import org.springframework.context.annotation.Lazy;
import org.springframework.core.type.AnnotationMetadata;

import static io.seata.spring.boot.autoconfigure.example.ExampleApplication.currentLock;
import static org.assertj.core.api.Assertions.assertThat;

@SpringBootTest(classes = {ExampleApplication.class, EnableSeataTransactionalTest.TestBeans.class})
class EnableSeataTransactionalTest {

    @Autowired
    private ApplicationContext context;

    @Test
    void bringsSeataInAndProxiesTheDataSource() {
        assertThat(context.containsBean("globalTransactionScanner")).isTrue();
        assertThat(context.getBean(SeataProperties.class).getTxServiceGroup()).isEqualTo("example_tx_group");
        // The holder must hold the very context under test, not a copy or another context.
        assertThat(ObjectHolder.INSTANCE.getObject("springApplicationContext")).isSameAs(context);
        assertThat(context.containsBean("seataAutoDataSourceProxyCreator")).isTrue();
    }

    @Test
    void keepsAnOwnApplicationContextProvider() {
        // A plain runner without the example application, with seata.enabled=false. The
        // user-defined bean of that name must still be the string "own".
        new ApplicationContextRunner().withUserConfiguration(OwnProvider.class).withPropertyValues("seata.enabled=false")
                .run(own -> assertThat(own.getBean("springApplicationContextProvider")).isEqualTo("own"));
    }

    @Test
    void everyAdviceModeGetsTheSameConfigurations() {
        SeataTransactionConfigurationSelector selector = new SeataTransactionConfigurationSelector();
        // AspectjMode uses AspectJ mode and OwnProvider uses the default mode. Both must yield the
        // same four class names in the same order.
        assertThat(selector.selectImports(AnnotationMetadata.introspect(AspectjMode.class)))
                .hasSize(4).containsExactly(selector.selectImports(AnnotationMetadata.introspect(OwnProvider.class)));
    }

    @Test
    void runsAnnotatedMethodsUnderTheGlobalLock() {
        // Values come straight from LockedService's annotation: 100 ms interval, 5 retries.
        assertThat(context.getBean(ExampleApplication.LockedService.class).update()).isEqualTo("global lock: true, retry 100 ms x 5");
        // LockedClass is annotated only at class level, so locked() takes 20 ms and 3 retries from
        // it.
        assertThat(context.getBean(LockedClass.class).locked()).isEqualTo("global lock: true, retry 20 ms x 3");
        // Only lockRetryInternel = 30 is set, so the interval falls back to it, and the retry
        // count keeps its default of -1.
        assertThat(context.getBean(LockedMethods.class).deprecatedInterval()).isEqualTo("global lock: true, retry 30 ms x -1");
        // Neither the method nor its class is annotated, so no lock config exists and the retry
        // part is left out.
        assertThat(context.getBean(LockedMethods.class).unlocked()).isEqualTo("global lock: false");
    }

    @Configuration
    @Import({LockedClass.class, LockedMethods.class})
    static class TestBeans {

        @Bean
        @Lazy
        public DruidDataSource dataSource() {
            return new DruidDataSource();
        }
    }

    @HussarGlobalLock(lockRetryInterval = 20, lockRetryTimes = 3)
    public static class LockedClass {

        public String locked() {
            return currentLock();
        }
    }

    public static class LockedMethods {

        @HussarGlobalLock(lockRetryInternel = 30)
        public String deprecatedInterval() {
            return currentLock();
        }

        public String unlocked() {
            return currentLock();
        }
    }

    // Declares its own springApplicationContextProvider. It also serves as the default-mode
    // metadata in the selector test.
    @Configuration
    @EnableSeataTransactional
    static class OwnProvider {

        @Bean
        public Object springApplicationContextProvider() {
            return "own";
        }
    }

    // Read only as annotation metadata and never registered as a bean.
    @EnableSeataTransactional(mode = AdviceMode.ASPECTJ)
    static class AspectjMode {
    }
}
