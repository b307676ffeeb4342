// Stand-in for Minecraft's MinecraftServer: its levels (the first is the overworld), player list, tick count and recipes; tick() runs one server tick with Forge's ServerTickEvent.
package net.minecraft.server;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.players.PlayerList;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public class MinecraftServer {
    private final List<ServerLevel> levels = new ArrayList<>();
    private final PlayerList playerList = new PlayerList(this);
    private final RecipeManager recipeManager = new RecipeManager();
    private int tickCount;

    public void addLevel(ServerLevel level) { levels.add(level); level.setRecipeManager(recipeManager); }
    public PlayerList m_6846_() { return playerList; }
    public int m_129921_() { return tickCount; }
    public RecipeManager m_129894_() { return recipeManager; }

    public void tick() { m_5705_(() -> true); }

    public void m_5705_(BooleanSupplier hasTime) {
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.START, this));
        tickCount++;
        // Ticks only the levels, over a copy of the list; Minecraft's server tick also runs
        // connections, the player list and autosaves.
        for (ServerLevel level : new ArrayList<>(levels)) level.m_8793_(hasTime);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ServerTickEvent(TickEvent.Phase.END, this));
    }
}
