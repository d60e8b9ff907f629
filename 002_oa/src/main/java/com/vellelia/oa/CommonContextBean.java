/*
 * Keeps the Spring application context in a static field once Spring passes it to
 * setApplicationContext, so code outside the container can fetch beans and typed properties. Until
 * that call the field is null and both lookups throw NullPointerException.
 */
package com.vellelia.oa;

import org.springframework.beans.BeansException;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;

/**
 * Static access to the Spring context for code that is not a bean.
 */
public class CommonContextBean implements ApplicationContextAware {

    private static ApplicationContext applicationContext;

    @Override
    public void setApplicationContext(ApplicationContext context) throws BeansException {
        CommonContextBean.applicationContext = context;
    }

    public static <T> T getBean(Class<T> clazz) {
        return applicationContext.getBean(clazz);
    }

    public static <T> T getProperty(String key, Class<T> targetType, T defaultValue) {
        return applicationContext.getEnvironment().getProperty(key, targetType, defaultValue);
    }
}
