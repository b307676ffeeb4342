// Stand-in for Minecraft's EntityDataSerializer: a kind of synched value (copying it; nothing goes over a network).
package net.minecraft.network.syncher;

public interface EntityDataSerializer<T> {
    default EntityDataAccessor<T> m_135021_(int id) { return new EntityDataAccessor<>(id, this); }
}
