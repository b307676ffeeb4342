// Stand-in for GeckoLib's GeoModel: the model/texture/animation resource getters; reads the geo file's bones and the animation file's names from the classpath assets.
package software.bernie.geckolib.model;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import net.minecraft.client.Minecraft;
import net.minecraft.resources.ResourceLocation;
import software.bernie.geckolib.cache.object.GeoBone;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.animation.AnimationState;

public abstract class GeoModel<T extends GeoAnimatable> {
    private final Map<ResourceLocation, Map<String, GeoBone>> bones = new HashMap<>();
    private final Map<ResourceLocation, Set<String>> animations = new HashMap<>();
    public abstract ResourceLocation getModelResource(T animatable);
    public abstract ResourceLocation getTextureResource(T animatable);
    public abstract ResourceLocation getAnimationResource(T animatable);
    public void setCustomAnimations(T animatable, long instanceId, AnimationState<T> animationState) {}
    private static JsonObject read(ResourceLocation id, String what) {
        try (InputStream in = Minecraft.openAsset(id)) {
            if (in == null) throw new IllegalStateException("Missing " + what + " file: assets/" + id.m_135827_() + "/" + id.m_135815_());
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new IllegalStateException("Unreadable " + what + " file " + id, e);
        }
    }
    private static float f(JsonObject o, String key, int i) {
        JsonArray a = o.getAsJsonArray(key);
        return a == null ? 0 : a.get(i).getAsFloat();
    }
    public List<GeoBone> rootBones(T animatable) {
        ResourceLocation id = getModelResource(animatable);
        // Bones are read from the asset on first use and cached per model id, keeping only each
        // bone's name, parent, pivot and rotation; GeckoLib bakes every model, cubes included,
        // when resources reload.
        Map<String, GeoBone> all = bones.computeIfAbsent(id, k -> {
            Map<String, GeoBone> byName = new LinkedHashMap<>();
            JsonObject geo = read(k, "geo model").getAsJsonArray("minecraft:geometry").get(0).getAsJsonObject();
            List<JsonObject> pending = new ArrayList<>();
            for (JsonElement e : geo.getAsJsonArray("bones")) pending.add(e.getAsJsonObject());
            while (!pending.isEmpty()) {
                int before = pending.size();
                for (var it = pending.iterator(); it.hasNext(); ) {
                    JsonObject b = it.next();
                    GeoBone parent = b.has("parent") ? byName.get(b.get("parent").getAsString()) : null;
                    if (b.has("parent") && parent == null) continue;
                    String name = b.get("name").getAsString();
                    byName.put(name, new GeoBone(parent, name, -f(b, "pivot", 0), f(b, "pivot", 1), f(b, "pivot", 2),
                            (float) Math.toRadians(-f(b, "rotation", 0)), (float) Math.toRadians(-f(b, "rotation", 1)), (float) Math.toRadians(f(b, "rotation", 2))));
                    it.remove();
                }
                if (pending.size() == before) throw new IllegalStateException("geo model " + k + ": bones with unknown parents " + pending);
            }
            return byName;
        });
        return all.values().stream().filter(b -> b.getParent() == null).toList();
    }
    public Set<String> animationNames(T animatable) {
        // Only the animation names are read, never their keyframes.
        return animations.computeIfAbsent(getAnimationResource(animatable), k -> {
            JsonObject anims = read(k, "animation").getAsJsonObject("animations");
            return anims == null ? Set.of() : Set.copyOf(anims.keySet());
        });
    }
}
