/*
 * Runs the cache library end to end. A Spring context holding AlphaCacheBeanPostProcessor wraps
 * BookDao, so its @CacheMethod methods are served from the cache under keys built from Book's
 * prefix. An atomic callback then runs against the JVM cache. The loop calls each DAO method
 * twice, and the printed run count shows how many of those calls reached the DAO body rather than
 * the cache.
 */
package cn.sh.chineseall.framework.cache.core.example;

import cn.sh.chineseall.framework.cache.core.annotation.CacheBean;
import cn.sh.chineseall.framework.cache.core.annotation.CacheMethod;
import cn.sh.chineseall.framework.cache.core.annotation.CacheParameter;
import cn.sh.chineseall.framework.cache.core.annotation.CachePrefix;
import cn.sh.chineseall.framework.cache.core.atomic.AtomicCallbackBuilderFactory;
import cn.sh.chineseall.framework.cache.core.processor.AlphaCacheBeanPostProcessor;
import cn.sh.chineseall.framework.cache.core.util.CacheUtils;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import org.springframework.context.annotation.AnnotationConfigApplicationContext;

/**
 * The library at work: a cached DAO in a Spring context, and an atomic callback.
 */
public class CacheExample {

    /**
     * The prefix begins every key the cached DAO builds for books.
     */
    @CachePrefix(prefix = "book")
    public static class Book implements Serializable {
        private static final long serialVersionUID = 1L;
        final long id;

        Book(long id) {
            this.id = id;
        }

        @Override
        public String toString() {
            return "Book#" + id;
        }
    }

    @CacheBean(type = Book.class)
    public static class BookDao {
        /**
         * Counts only the calls that reach the method bodies; calls answered from the cache leave
         * it unchanged.
         */
        private int runs;

        public int getRuns() {
            return runs;
        }

        @CacheMethod
        public Book loadBook(@CacheParameter("id") long id) {
            runs++;
            System.out.println("  DAO loads book " + id);
            return new Book(id);
        }

        @CacheMethod
        public Map<Long, Book> loadBooks(@CacheParameter(value = "id", multiple = true) Collection<Long> ids) {
            runs++;
            System.out.println("  DAO loads books " + ids);
            Map<Long, Book> books = new LinkedHashMap<>();
            ids.forEach(id -> books.put(id, new Book(id)));
            return books;
        }
    }

    public static void main(String[] args) {
        try (AnnotationConfigApplicationContext context = new AnnotationConfigApplicationContext()) {
            // The post-processor is registered before refresh so that it can wrap BookDao when the
            // bean is created. getBean then returns the wrapped instance.
            context.registerBean(AlphaCacheBeanPostProcessor.class);
            context.registerBean(BookDao.class);
            context.refresh();
            BookDao dao = context.getBean(BookDao.class);
            for (int i = 0; i < 2; i++) {
                System.out.println("loadBook(1) = " + dao.loadBook(1));
                System.out.println("loadBooks([1, 2, 3]) = " + dao.loadBooks(Arrays.asList(1L, 2L, 3L)));
            }
            System.out.println("The DAO ran " + dao.getRuns() + " times");

            // Builds a callback on the JVM cache with key prefix "example" and key 1. execute
            // returns whatever the callback returns, here the fixed string.
            String result = AtomicCallbackBuilderFactory.getInstance().<String>newBuilder(CacheUtils.JVM_CACHE)
                    .keyPrefix("example").keys(1).callback(() -> "ran under the lock").build().execute();
            System.out.println("Atomic callback: " + result);
        }
    }
}
