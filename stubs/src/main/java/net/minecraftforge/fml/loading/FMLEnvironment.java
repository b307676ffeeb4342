// Stand-in for Forge's FMLEnvironment: the physical side this process runs as (client: single-player plays both sides).
package net.minecraftforge.fml.loading;

import net.minecraftforge.api.distmarker.Dist;

public class FMLEnvironment {
    public static Dist dist = Dist.CLIENT;
}
