// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.client.event;

import net.minecraftforge.eventbus.api.Event;

public class InputEvent extends Event {
    /** A key was pressed or released, after the key mappings took it. */
    public static class Key extends InputEvent {}
}
