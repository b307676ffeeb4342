// Stand-in for Minecraft's RegistryAccess: the registries a recipe result may consult (the built-in ones here).
package net.minecraft.core;

public interface RegistryAccess {
    RegistryAccess.Frozen f_243945_ = new Frozen() {};
    interface Frozen extends RegistryAccess {}
}
