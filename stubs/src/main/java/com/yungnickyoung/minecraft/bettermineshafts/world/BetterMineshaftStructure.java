// Stand-in for YUNG's Better Mineshafts BetterMineshaftStructure: the structure type, so a structure start can be one.
package com.yungnickyoung.minecraft.bettermineshafts.world;

import net.minecraft.world.level.levelgen.structure.Structure;

public class BetterMineshaftStructure extends Structure {
}
