// Stand-in of Minecraft 1.20.1 for building and running the mod outside the game; not part of the mod.
package net.minecraft.world;

public class InteractionResultHolder<T> {
    private final boolean success;
    private final T object;

    private InteractionResultHolder(boolean success, T object) {
        this.success = success;
        this.object = object;
    }

    /** pass */
    public static <T> InteractionResultHolder<T> m_19098_(T object) { return new InteractionResultHolder<>(false, object); }

    /** success */
    public static <T> InteractionResultHolder<T> m_19090_(T object) { return new InteractionResultHolder<>(true, object); }

    public boolean isSuccess() { return success; }

    public T getObject() { return object; }
}
