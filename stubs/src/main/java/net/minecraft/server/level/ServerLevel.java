// Stand-in for Minecraft's ServerLevel: the server side of a level, with its server, saved data, particle sending and Forge's level tick events.
package net.minecraft.server.level;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleOptions;
import net.minecraft.server.MinecraftServer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.ServerLevelAccessor;
import net.minecraft.world.level.storage.DimensionDataStorage;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.fml.LogicalSide;

public class ServerLevel extends Level implements ServerLevelAccessor {
    private final MinecraftServer server;
    private final DimensionDataStorage dataStorage = new DimensionDataStorage();

    public ServerLevel(MinecraftServer server) {
        super(false);
        this.server = server;
        server.addLevel(this);
    }

    @Override public MinecraftServer m_7654_() { return server; }
    public DimensionDataStorage m_8895_() { return dataStorage; }
    @Override public ServerLevel m_6018_() { return this; }
    public net.minecraft.world.DifficultyInstance m_6436_(BlockPos pos) {
        // Ignores pos: Minecraft also weighs the chunk's inhabited time, the moon phase and the
        // game difficulty, while this stub fixes the Normal multiplier of 2.
        float days = Math.max(0.0F, Math.min(1.0F, (m_46468_() - 72000.0F) / 1440000.0F));
        return new net.minecraft.world.DifficultyInstance(2.0F * (0.75F + days * 0.25F));
    }

    @Override public List<ServerPlayer> m_6907_() {
        List<ServerPlayer> out = new ArrayList<>();
        for (Player p : super.m_6907_()) if (p instanceof ServerPlayer sp) out.add(sp);
        return out;
    }

    public <T extends ParticleOptions> int m_8767_(T type, double x, double y, double z, int count, double dx, double dy, double dz, double speed) {
        recordParticles(type, x, y, z, count);
        // Counts every player in the level, where Minecraft counts only the players within range
        // that it sent the particles to.
        return m_6907_().size();
    }

    // The server's per-level tick: Forge's LevelTickEvent around the level's own tick.
    public void m_8793_(BooleanSupplier hasTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.START, this));
        tick();
        MinecraftForge.EVENT_BUS.post(new TickEvent.LevelTickEvent(LogicalSide.SERVER, TickEvent.Phase.END, this));
    }
}
