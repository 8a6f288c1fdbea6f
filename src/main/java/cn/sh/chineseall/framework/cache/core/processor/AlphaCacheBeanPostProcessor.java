/*
 * Wraps each bean that has cache metadata in a class-based Spring proxy that carries an
 * AlphaCacheInterceptor, once the bean is initialized. It unwraps any existing AOP proxy, reads
 * cache metadata from the target's class, rejects final classes and builds a new proxy around the
 * target. Beans without metadata pass through unchanged.
 */
package cn.sh.chineseall.framework.cache.core.processor;

import cn.sh.chineseall.framework.cache.core.interceptor.AlphaCacheInterceptor;
import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfo;
import cn.sh.chineseall.framework.cache.core.meta.CacheBeanMetaInfoParser;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocation;
import cn.sh.chineseall.framework.cache.core.spi.CacheSystemLocationUtils;
import cn.sh.chineseall.framework.core.context.FrameworkBeanPostProcessor;
import cn.sh.chineseall.framework.core.util.AopTargetUtils;
import cn.sh.chineseall.framework.core.util.ClassUtils;

import java.lang.reflect.Modifier;

import org.springframework.aop.framework.ProxyFactory;
import org.springframework.beans.BeansException;
import org.springframework.beans.factory.config.BeanPostProcessor;

public class AlphaCacheBeanPostProcessor implements FrameworkBeanPostProcessor, BeanPostProcessor {

	@Override
	public Object postProcessBeforeInitialization(Object bean, String beanName) throws BeansException {
		return bean;
	}

	@Override
	public Object postProcessAfterInitialization(Object bean, String beanName) throws BeansException {
		Object target = bean;
		try {
			// Unwrap any AOP proxy to its target, keeping the bean as given if that fails. The
			// target replaces the bean only where a cache proxy wraps it.
			target = AopTargetUtils.getTarget(bean);
		} catch (Exception e) {
		}

		// Metadata is read from the unwrapped target's class, not from a proxy's class.
		CacheBeanMetaInfo cacheBeanMetaInfo = CacheBeanMetaInfoParser.parse(target.getClass());

		// Beans without cache metadata get no proxy, and keep any advice they were given.
		if (cacheBeanMetaInfo == null)
			return bean;
		bean = target;

		// A target-class proxy is a generated subclass, so a final class cannot be proxied and
		// fails here instead.
		if (Modifier.isFinal(bean.getClass().getModifiers())) {
			String errMsg = "Cache bean META doesn't support final class: [%s]";
			errMsg = String.format(errMsg, bean.getClass());
			throw new UnsupportedOperationException(errMsg);
		}

		CacheSystemLocation location = cacheBeanMetaInfo.getCacheLocation();
		CacheSystemLocationUtils.extractNonNullCache(location);

		// The interceptor holds the unwrapped target and its metadata, and the proxy routes each
		// call through it.
		AlphaCacheInterceptor interceptor = new AlphaCacheInterceptor(bean, cacheBeanMetaInfo, true);
		ProxyFactory proxyFactory = new ProxyFactory();
		// Proxy the class itself, not its interfaces, so the result can still be injected by its
		// concrete type.
		proxyFactory.setProxyTargetClass(true);
		proxyFactory.setTarget(bean);
		proxyFactory.addAdvice(interceptor);
		return proxyFactory.getProxy(ClassUtils.getDefaultClassLoader());
	}

}
