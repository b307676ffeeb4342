// Stand-in for Minecraft's LootItemCondition: a test on a loot context; fromJson reads the conditions the mod's data uses (minecraft:match_tool).
package net.minecraft.world.level.storage.loot.predicates;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import java.util.function.Predicate;
import net.minecraft.world.level.storage.loot.LootContext;

public interface LootItemCondition extends Predicate<LootContext> {
    static LootItemCondition fromJson(JsonElement json) {
        JsonObject o = json.getAsJsonObject();
        String type = o.has("condition") ? o.get("condition").getAsString() : "";
        if (type.equals("minecraft:match_tool") || type.equals("match_tool"))
            return MatchTool.fromJson(o.has("predicate") ? o.getAsJsonObject("predicate") : new JsonObject());
        throw new JsonParseException("Unknown loot condition type: " + type);
    }
}
