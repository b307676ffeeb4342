// Stand-in for Forge's RegistryObject: a name whose value is filled when its DeferredRegister's registry event fires.
package net.minecraftforge.registries;

import java.util.Objects;
import java.util.function.Supplier;
import net.minecraft.resources.ResourceLocation;

public final class RegistryObject<T> implements Supplier<T> {
    private final ResourceLocation id;
    private T value;

    RegistryObject(ResourceLocation id) { this.id = id; }

    @Override public T get() { return Objects.requireNonNull(value, () -> "Registry Object not present: " + id); }
    public ResourceLocation getId() { return id; }
    void bind(Object v) { @SuppressWarnings("unchecked") T t = (T) v; value = t; }
    @Override public String toString() { return "RegistryObject[" + id + "]"; }
}
