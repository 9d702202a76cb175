package io.seata.spring.boot.autoconfigure.anno;

import java.lang.annotation.ElementType;
import java.lang.annotation.Inherited;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 全局锁注解，可配置锁重试间隔与次数
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.TYPE})
@Inherited
public @interface HussarGlobalLock {

    /**
     * 锁重试间隔
     *
     * @return int
     */
    public int lockRetryInterval() default 0;

    /**
     * 锁重试次数
     *
     * @return int
     */
    public int lockRetryTimes() default -1;

    /**
     * 锁重试间隔
     *
     * @return int
     */
    @Deprecated
    public int lockRetryInternel() default 0;
}
