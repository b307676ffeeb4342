// Stand-in for YUNG's Better Mineshafts BetterMineshaftPiece: base of its pieces, so a structure piece can be one.
package com.yungnickyoung.minecraft.bettermineshafts.world.generator.pieces;

import net.minecraft.world.level.levelgen.structure.BoundingBox;
import net.minecraft.world.level.levelgen.structure.StructurePiece;

public abstract class BetterMineshaftPiece extends StructurePiece {
    protected BetterMineshaftPiece(BoundingBox box) { super(box); }
}
