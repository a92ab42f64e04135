// Stand-in for Forge (stubs/, not Forge's code): calls every listener whose parameter type fits the posted event.
package net.minecraftforge.eventbus.api;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Consumer;

public class EventBus implements IEventBus {
    private final List<Listener> listeners = new ArrayList<>();

    @Override
    public void register(Object target) {
        boolean statics = target instanceof Class<?>;
        Class<?> type = statics ? (Class<?>) target : target.getClass();
        for (Method m : type.getDeclaredMethods()) {
            if (!m.isAnnotationPresent(SubscribeEvent.class) || Modifier.isStatic(m.getModifiers()) != statics || m.getParameterCount() != 1) continue;
            m.setAccessible(true);
            listeners.add(new Listener(m.getParameterTypes()[0], event -> invoke(m, statics ? null : target, event)));
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) { listeners.add(new Listener(null, (Consumer<Event>) listener)); }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Class<T> eventType, Consumer<T> listener) { listeners.add(new Listener(eventType, (Consumer<Event>) listener)); }

    /**
     * A lambda listener's event type is not known until it is called: the cast at its start fails for other events
     * (the lambda's own frame is hidden, so the failure stands at this method), and that event type is then skipped.
     */
    @Override
    public boolean post(Event event) {
        // Listeners run in the order they were added; Forge orders them by priority first.
        for (Listener l : List.copyOf(listeners)) {
            if (l.type != null) {
                if (l.type.isInstance(event)) l.action.accept(event);
            } else if (!l.rejected.contains(event.getClass())) {
                try {
                    l.action.accept(event);
                } catch (ClassCastException e) {
                    StackTraceElement[] trace = e.getStackTrace();
                    if (trace.length > 0 && !(trace[0].getClassName().equals(EventBus.class.getName()) && trace[0].getMethodName().equals("post"))) throw e;
                    l.rejected.add(event.getClass());
                }
            }
        }
        // Always false here; Forge returns true when a cancelable event was canceled.
        return false;
    }

    private static void invoke(Method method, Object target, Event event) {
        try {
            method.invoke(target, event);
        } catch (InvocationTargetException e) {
            if (e.getCause() instanceof RuntimeException r) throw r;
            if (e.getCause() instanceof Error r) throw r;
            throw new IllegalStateException(e.getCause());
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static final class Listener {
        final Class<?> type;
        final Consumer<Event> action;
        final Set<Class<?>> rejected = new HashSet<>();

        Listener(Class<?> type, Consumer<Event> action) { this.type = type; this.action = action; }
    }
}
