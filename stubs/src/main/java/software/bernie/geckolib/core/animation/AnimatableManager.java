// Stand-in for GeckoLib's AnimatableManager: the animatable's controllers by name, collected through a ControllerRegistrar.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import software.bernie.geckolib.core.animatable.GeoAnimatable;

/**
 * Holds only the controllers; GeckoLib's manager also keeps bone snapshots, extra data and tick
 * state.
 */
public class AnimatableManager<T extends GeoAnimatable> {
    private final Map<String, AnimationController<T>> controllers = new LinkedHashMap<>();
    @SuppressWarnings("unchecked")
    public AnimatableManager(GeoAnimatable animatable) {
        ControllerRegistrar registrar = new ControllerRegistrar(new ArrayList<>());
        animatable.registerControllers(registrar);
        for (AnimationController<?> c : registrar.controllers) controllers.put(c.getName(), (AnimationController<T>) c);
    }
    public Map<String, AnimationController<T>> getAnimationControllers() { return controllers; }
    public static final class ControllerRegistrar {
        private final List<AnimationController<? extends GeoAnimatable>> controllers;
        public ControllerRegistrar(List<AnimationController<? extends GeoAnimatable>> controllers) { this.controllers = controllers; }
        public ControllerRegistrar add(AnimationController<?>... added) {
            for (AnimationController<?> c : added) controllers.add(c);
            return this;
        }
    }
}
