/*
 * Loads classes by name for fragment creation and caches each loaded class in a static map keyed
 * by name, so repeat lookups skip the class loader. isFragmentClass turns a missing class into
 * false. loadFragmentClass turns a lookup failure into a Fragment.InstantiationException with a
 * readable message.
 */
package app.map;

import androidx.fragment.app.Fragment;
import androidx.collection.SimpleArrayMap;

public class FragmentFactory {

    /**
     * Shared by all callers and keyed only by name, so after the first load a name returns the
     * cached class whatever loader is passed.
     */
    public static final SimpleArrayMap<String, Class<?>> classCache;

    static {
        classCache = new SimpleArrayMap<String, Class<?>>();
    }

    public static boolean isFragmentClass(ClassLoader classLoader, String className) {
        try {
            return Fragment.class.isAssignableFrom(loadClass(classLoader, className));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    public static Class<?> loadClass(ClassLoader classLoader, String className) throws ClassNotFoundException {
        // A miss returns null, which triggers loading and caching.
        Class<?> aClass = classCache.getOrDefault(className, null);
        if (aClass == null) {
            // Passing false loads the class without running its static initializers.
            aClass = Class.forName(className, false, classLoader);
            classCache.put(className, aClass);
        }
        return aClass;
    }

    public Fragment instantiate(ClassLoader classLoader, String className) {
        throw null;
    }

    public static Class<? extends Fragment> loadFragmentClass(ClassLoader classLoader, String className) {
        try {
            return (Class<? extends Fragment>) loadClass(classLoader, className);
        } catch (ClassNotFoundException e) {
            // Names the class and points at the likely cause: the name does not exist, or the
            // class does not extend Fragment.
            throw new Fragment.InstantiationException(StringHelper.concat("Unable to instantiate fragment ", className, ": make sure class name exists"), e);
        } catch (ClassCastException e) {
            throw new Fragment.InstantiationException(StringHelper.concat("Unable to instantiate fragment ", className, ": make sure class is a valid subclass of Fragment"), e);
        }
    }
}
