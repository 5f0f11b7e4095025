// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.eventbus;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.Consumer;
import net.jodah.typetools.TypeResolver;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.eventbus.api.IEventBus;

/**
 * Calls every matching listener in registration order, even after the event is cancelled; Forge
 * skips cancelled events for listeners not asking for them.
 */
public class EventBus implements IEventBus {
    private final List<Map.Entry<Class<?>, Consumer<Event>>> listeners = new ArrayList<>();

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Event> void addListener(Consumer<T> listener) {
        Class<?> type = TypeResolver.resolveRawArgument(Consumer.class, listener.getClass());
        listeners.add(Map.entry(type, (Consumer<Event>) listener));
    }

    @Override
    public boolean post(Event event) {
        for (Map.Entry<Class<?>, Consumer<Event>> l : List.copyOf(listeners))
            if (l.getKey().isInstance(event)) l.getValue().accept(event);
        return event.isCanceled();
    }
}
