/*
 * Delivers events by reflection. When called off the main thread, post moves itself to the main
 * thread; there it walks a snapshot of the subscribers and invokes each cached @EventHandler
 * method whose parameter type accepts the event. The handler cache is static, so every Bus
 * instance shares it and each class is scanned once.
 */
package bus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's event bus: each posted event reaches, on the main thread, every {@link EventHandler}
 * method of the registered objects whose parameter type accepts it.
 */
public final class Bus {
    private final List<Object> subscribers = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /** The {@link EventHandler} methods of each subscriber class, found once. */
    private static final Map<Class<?>, List<Method>> handlers = new ConcurrentHashMap<>();

    public void register(Object subscriber) {
        if (!subscribers.contains(subscriber)) {
            subscribers.add(subscriber);
        }
    }

    public void unregister(Object subscriber) {
        subscribers.remove(subscriber);
    }

    public void post(Object event) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            // The delivery runs later on the main thread, so an off-thread post returns before any
            // handler runs.
            mainHandler.post(() -> post(event));
            return;
        }
        for (Object subscriber : subscribers) {
            for (Method method : handlers.computeIfAbsent(subscriber.getClass(), Bus::handlersOf)) {
                // A handler for a supertype also receives subtypes; a null event matches no
                // handler.
                if (method.getParameterTypes()[0].isInstance(event)) {
                    try {
                        method.invoke(subscriber, event);
                    } catch (IllegalAccessException | InvocationTargetException e) {
                        // An exception from a handler is rethrown wrapped, which skips the
                        // remaining handlers and subscribers for this event.
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
    }

    private static List<Method> handlersOf(Class<?> type) {
        List<Method> found = new ArrayList<>();
        // getMethods sees only public methods, inherited ones included, so a non-public handler is
        // never found.
        for (Method method : type.getMethods()) {
            if (method.isAnnotationPresent(EventHandler.class) && method.getParameterTypes().length == 1) {
                found.add(method);
            }
        }
        return found;
    }
}
