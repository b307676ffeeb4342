// Stand-in for GeckoLib's GeoRenderer: a renderer with a geo model, the animatable being drawn and its render layers.
package software.bernie.geckolib.renderer;

import java.util.List;
import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.model.GeoModel;
import software.bernie.geckolib.renderer.layer.GeoRenderLayer;

public interface GeoRenderer<T extends GeoAnimatable> {
    GeoModel<T> getGeoModel();
    T getAnimatable();
    List<GeoRenderLayer<T>> getRenderLayers();
}
