// Stand-in for Minecraft's DirectionProperty: a property holding a Direction (e.g. a wall torch's facing).
package net.minecraft.world.level.block.state.properties;

import java.util.Collection;
import net.minecraft.core.Direction;

public class DirectionProperty extends Property<Direction> {
    public DirectionProperty(String name, Collection<Direction> values) { super(name, Direction.class, values); }
    public static DirectionProperty m_156003_(String name, Direction... values) { return new DirectionProperty(name, java.util.List.of(values)); }
}
