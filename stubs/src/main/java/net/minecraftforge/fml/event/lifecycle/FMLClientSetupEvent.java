// Stand-in for Forge's FMLClientSetupEvent: keeps the work enqueued by mods until the launcher runs it (runEnqueuedWork).
package net.minecraftforge.fml.event.lifecycle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import net.minecraftforge.eventbus.api.Event;

public class FMLClientSetupEvent extends Event {
    private final List<Runnable> work = new ArrayList<>();
    private final List<CompletableFuture<Void>> futures = new ArrayList<>();

    public CompletableFuture<Void> enqueueWork(Runnable r) {
        CompletableFuture<Void> f = new CompletableFuture<>();
        work.add(r); futures.add(f);
        return f;
    }
    public List<Runnable> getEnqueuedWork() { return work; }
    public void runEnqueuedWork() {
        for (int i = 0; i < work.size(); i++) {
            try { work.get(i).run(); futures.get(i).complete(null); }
            catch (RuntimeException | Error e) { futures.get(i).completeExceptionally(e); throw e; }
        }
    }
}
