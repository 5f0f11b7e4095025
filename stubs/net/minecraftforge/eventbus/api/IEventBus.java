// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.eventbus.api;

import java.util.function.Consumer;

public interface IEventBus {
    /** Registers the listener for the event type its parameter names. */
    <T extends Event> void addListener(Consumer<T> listener);

    /** Calls the listeners of the event's type and its supertypes; true when the event ends cancelled. */
    boolean post(Event event);
}
