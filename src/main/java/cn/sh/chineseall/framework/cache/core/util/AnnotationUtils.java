package cn.sh.chineseall.framework.cache.core.util;

import java.lang.annotation.Annotation;
import java.util.Objects;

public class AnnotationUtils extends cn.sh.chineseall.framework.core.repackaged.org.apache.commons.lang3.AnnotationUtils {

    /**
     * Checks if the specified annotation {@code annotationClass} is present on
     * the class {@code clazz} or its superclass.
     *
     * @param clazz the class which may have the annotation {@code annotationClass}
     * @param annotationClass the annotation type
     * @return true only if the annotation is present
     */
    public static boolean isAnnotationPresent(Class<?> clazz, Class<? extends Annotation> annotationClass) {
        Objects.requireNonNull(clazz);

        Class<?> classForUse = clazz;
        // Only the superclass chain is walked, not interfaces. The loop ends after Object, whose
        // superclass is null.
        while (classForUse != null) {
            // Class.isAnnotationPresent already sees @Inherited annotations. The walk also finds
            // annotations that are not inherited. A null annotationClass throws here.
            if (classForUse.isAnnotationPresent(annotationClass))
                return true;
            classForUse = classForUse.getSuperclass();
        }
        return false;
    }

    /**
     * Gets the annotation {@code annotationClass} present on the class
     * {@code clazz} or its superclass.
     *
     * @param clazz the class which may have the annotation {@code annotationClass}
     * @param annotationClass the annotation type
     * @param <A> The annotation type.
     * @return The annotation or null if not present
     */
    public static <A extends Annotation> A getAnnotation(Class<?> clazz, Class<A> annotationClass) {
        Objects.requireNonNull(clazz);

        Class<?> classForUse = clazz;
        while (classForUse != null) {
            // The first match wins, so the nearest class's annotation shadows any on its
            // ancestors.
            A annotation = classForUse.getAnnotation(annotationClass);
            if (annotation != null)
                return annotation;
            classForUse = classForUse.getSuperclass();
        }
        return null;
    }
}
