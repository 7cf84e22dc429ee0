// Stand-in for kotlinx.coroutines' anonymous ClassValue cache, which javac cannot name: a top-level
// class under that name doing the same lookup.
package kotlinx.coroutines.internal;

import java.lang.reflect.Constructor;

/**
 * Caches, per class, its public constructor taking one String; null when it has none.
 */
public class ClassValueCtorCache$cache$1 extends ClassValue<Constructor<?>> {

    @Override
    protected Constructor<?> computeValue(Class<?> type) {
        try {
            return type.getConstructor(String.class);
        } catch (NoSuchMethodException e) {
            return null;
        }
    }
}
