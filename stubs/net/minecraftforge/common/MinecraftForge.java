// Stand-in for Forge's MinecraftForge and its event bus.
package net.minecraftforge.common;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.SubscribeEvent;

public class MinecraftForge {

    public static final EventBus EVENT_BUS = new EventBus();

    public static class EventBus {

        private final List<Map.Entry<Object, Method>> listeners = new ArrayList<>();

        public void register(Object target) {
            for (Method method : target.getClass().getMethods()) {
                if (method.isAnnotationPresent(SubscribeEvent.class)) listeners.add(Map.entry(target, method));
            }
        }

        /** Calls each listener whose parameter the event fits; true when the event was cancelled. */
        public boolean post(Event event) {
            // Each fitting listener runs in registration order, even after a cancel; Forge orders
            // by priority and skips listeners not set to receive cancelled events.
            for (Map.Entry<Object, Method> listener : listeners) {
                if (!listener.getValue().getParameterTypes()[0].isInstance(event)) continue;
                try {
                    listener.getValue().invoke(listener.getKey(), event);
                } catch (ReflectiveOperationException e) { throw new RuntimeException(e); }
            }
            return event.isCanceled();
        }
    }
}
