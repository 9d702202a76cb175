/*
 * A minimal application that enables the library through EnableSeataTransactional and imports
 * LockedService. main starts it and prints what update() reports. currentLock formats the thread's
 * global-lock flag and the current lock config, so the tests can see what the proxy set up around
 * a call.
 */
package io.seata.spring.boot.autoconfigure.example;

import io.seata.spring.boot.autoconfigure.anno.EnableSeataTransactional;
import io.seata.spring.boot.autoconfigure.anno.HussarGlobalLock;

import org.apache.seata.core.context.GlobalLockConfigHolder;
import org.apache.seata.core.context.RootContext;
import org.apache.seata.core.model.GlobalLockConfig;
import org.springframework.boot.SpringApplication;
import org.springframework.boot.context.properties.EnableConfigurationProperties;
import org.springframework.context.annotation.Configuration;
import org.springframework.context.annotation.Import;

/**
 * An application enabling the library, with a locked method.
 */
@Configuration
@EnableSeataTransactional
@EnableConfigurationProperties
@Import(ExampleApplication.LockedService.class)
public class ExampleApplication {

    public static void main(String[] args) {
        System.out.println(SpringApplication.run(ExampleApplication.class, args).getBean(LockedService.class).update());
    }

    public static String currentLock() {
        GlobalLockConfig config = GlobalLockConfigHolder.getCurrentGlobalLockConfig();
        // With a config this gives, for example, "global lock: true, retry 100 ms x 5". Without
        // one it gives only "global lock: false".
        return "global lock: " + RootContext.requireGlobalLock()
                + (config == null ? "" : ", retry " + config.getLockRetryInterval() + " ms x " + config.getLockRetryTimes());
    }

    public static class LockedService {

        @HussarGlobalLock(lockRetryInterval = 100, lockRetryTimes = 5)
        public String update() {
            return currentLock();
        }
    }
}
