// Stand-in of Forge 47 for building and running the mod outside the game; not part of the mod.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private final Supplier<? extends T> supplier;
    private T value;

    RegistryObject(ResourceLocation id, Supplier<? extends T> supplier) {
        this.id = id;
        this.supplier = supplier;
    }

    T create() { return value = supplier.get(); }

    public ResourceLocation getId() { return id; }

    @Override
    public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + id); }
}
