/*
 * Marks methods that carry HussarGlobalLock, on the method itself or on its class, for proxying,
 * and supplies a handler that gives those methods a global lock configuration read from the
 * annotation. existsAnnotation fills the inherited methodsToProxy set with method names.
 * createProxyInvocationHandler passes that same set to a GlobalTransactionalInterceptorHandler
 * whose getGlobalLockConfig is overridden to build the retry settings.
 */
package org.apache.seata.spring.boot.autoconfigure.extend.lock;

import io.seata.spring.boot.autoconfigure.anno.HussarGlobalLock;

import java.lang.reflect.Method;

import org.apache.seata.core.model.GlobalLockConfig;
import org.apache.seata.integration.tx.api.interceptor.handler.GlobalTransactionalInterceptorHandler;
import org.apache.seata.integration.tx.api.interceptor.handler.ProxyInvocationHandler;
import org.apache.seata.integration.tx.api.interceptor.parser.GlobalTransactionalInterceptorParser;
import org.apache.seata.tm.api.FailureHandlerHolder;

/**
 * Seata's InterfaceParser (META-INF/services) running HussarGlobalLock methods under the global lock.
 */
public class HussarGlobalLockInterceptorParser extends GlobalTransactionalInterceptorParser {

    @Override
    protected boolean existsAnnotation(Class<?>... classes) {
        // Becomes true once any method of any given class matches, and null entries are skipped.
        // With no match the result is false.
        boolean result = false;
        for (Class<?> clazz : classes) {
            if (clazz == null) {
                continue;
            }
            // methodsToProxy serves every bean, so an annotated class adds all its methods
            boolean onClass = clazz.isAnnotationPresent(HussarGlobalLock.class);
            // getMethods returns the public methods, inherited ones included, and only names are
            // stored, so every overload of a matched name is covered.
            for (Method method : clazz.getMethods()) {
                if (onClass || method.isAnnotationPresent(HussarGlobalLock.class)) {
                    methodsToProxy.add(method.getName());
                    result = true;
                }
            }
        }
        return result;
    }

    @Override
    protected ProxyInvocationHandler createProxyInvocationHandler() {
        return new GlobalTransactionalInterceptorHandler(FailureHandlerHolder.getFailureHandler(), methodsToProxy) {
            @Override
            public GlobalLockConfig getGlobalLockConfig(Method method, Class<?> targetClass) {
                HussarGlobalLock lock = getAnnotation(method, targetClass, HussarGlobalLock.class);
                // A method with no HussarGlobalLock gets no lock config. The test expects such a
                // call to report no global lock.
                if (lock == null) {
                    return null;
                }
                GlobalLockConfig config = new GlobalLockConfig();
                // lockRetryInterval wins when it is non-zero, and otherwise lockRetryInternel is
                // used. For example, lockRetryInternel = 30 with the interval left at 0 gives 30
                // ms.
                config.setLockRetryInterval(lock.lockRetryInterval() != 0 ? lock.lockRetryInterval() : lock.lockRetryInternel());
                // Copied unchanged, so an unset value stays as the annotation default, which the
                // test expects to be -1.
                config.setLockRetryTimes(lock.lockRetryTimes());
                return config;
            }
        };
    }
}
