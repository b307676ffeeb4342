// Stand-in for Forge's FMLJavaModLoadingContext: hands the mod its MOD event bus (one bus per mod, made by the launcher).
package net.minecraftforge.fml.javafmlmod;

import java.util.HashMap;
import java.util.Map;
import net.minecraftforge.eventbus.EventBus;
import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModLoadingContext;

public class FMLJavaModLoadingContext {
    private static final FMLJavaModLoadingContext INSTANCE = new FMLJavaModLoadingContext();
    private static final Map<String, IEventBus> BUSES = new HashMap<>();

    public static FMLJavaModLoadingContext get() { return INSTANCE; }
    public IEventBus getModEventBus() { return modBus(ModLoadingContext.get().getActiveNamespace()); }
    public static IEventBus modBus(String modId) { return BUSES.computeIfAbsent(modId, k -> new EventBus()); }
}
