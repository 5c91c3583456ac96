/*
 * Stand-in for the JavaObject library: calls a method of an object or class by name (reflection).
 */
package anywheresoftware.b4j.object;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

public class JavaObject extends AbsObjectWrapper<Object> {
    private static final Class<?>[][] BOXES = {{int.class, Integer.class}, {long.class, Long.class},
            {boolean.class, Boolean.class}, {float.class, Float.class}, {double.class, Double.class}};

    public void InitializeContext(BA ba) {
        setObject(ba.getActivity());
    }

    /** Holds the class, so that RunMethod calls its static methods. A nested class may be named with dots. */
    public JavaObject InitializeStatic(String className) throws ClassNotFoundException {
        try {
            setObject(Class.forName(className));
        } catch (ClassNotFoundException e) {
            int dot = className.lastIndexOf('.');
            setObject(Class.forName(className.substring(0, dot) + "$" + className.substring(dot + 1)));
        }
        return this;
    }

    public Object RunMethod(String name, Object[] args) throws Exception {
        Object target = getObject();
        Class<?> type = target instanceof Class ? (Class<?>) target : target.getClass();
        Object[] params = args == null ? new Object[0] : args;
        for (Method method : type.getMethods()) {
            if (method.getName().equals(name) && accepts(method.getParameterTypes(), params)) {
                try {
                    return method.invoke(Modifier.isStatic(method.getModifiers()) ? null : target, params);
                } catch (InvocationTargetException e) {
                    throw (Exception) e.getCause();
                }
            }
        }
        throw new NoSuchMethodException(type.getName() + "." + name);
    }

    private static boolean accepts(Class<?>[] types, Object[] args) {
        if (types.length != args.length) {
            return false;
        }
        for (int i = 0; i < types.length; i++) {
            if (args[i] != null && !box(types[i]).isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Class<?> box(Class<?> type) {
        for (Class<?>[] pair : BOXES) {
            if (pair[0] == type) {
                return pair[1];
            }
        }
        return type;
    }
}
