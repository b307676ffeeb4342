// Stand-in for Minecraft's MineshaftPieces: the mineshaft's corridor, crossing, room and stairs pieces (boxes only).
package net.minecraft.world.level.levelgen.structure.structures;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public class MineshaftPieces {
    public abstract static class MineShaftPiece extends StructurePiece {
        protected MineShaftPiece(BoundingBox box) { super(box); }
    }
    public static class MineShaftCorridor extends MineShaftPiece { public MineShaftCorridor(BoundingBox box) { super(box); } }
    public static class MineShaftCrossing extends MineShaftPiece { public MineShaftCrossing(BoundingBox box) { super(box); } }
    public static class MineShaftRoom extends MineShaftPiece { public MineShaftRoom(BoundingBox box) { super(box); } }
    public static class MineShaftStairs extends MineShaftPiece { public MineShaftStairs(BoundingBox box) { super(box); } }
}
