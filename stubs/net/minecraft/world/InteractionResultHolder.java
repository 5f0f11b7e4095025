// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final T object;

    private InteractionResultHolder(T object) { this.object = object; }

    /** pass; the stand-in host goes on with the returned stack either way */
    public static <T> InteractionResultHolder<T> m_19098_(T object) { return new InteractionResultHolder<>(object); }

    /** success */
    public static <T> InteractionResultHolder<T> m_19090_(T object) { return new InteractionResultHolder<>(object); }

    public T getObject() { return object; }
}
