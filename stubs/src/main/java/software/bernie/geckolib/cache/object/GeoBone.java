// Stand-in for GeckoLib's GeoBone: a named bone of a geo model with parent, children, pivot (px), rotation (radians) and hidden flag.
package software.bernie.geckolib.cache.object;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike GeckoLib's bone, pivot and rotation are fixed, with no cubes, position or scale, and the
 * constructor adds the bone to its parent's children.
 */
public class GeoBone {
    private final GeoBone parent;
    private final String name;
    private final List<GeoBone> children = new ArrayList<>();
    private final float pivotX, pivotY, pivotZ;
    private final float rotX, rotY, rotZ;
    private boolean hidden;
    public GeoBone(GeoBone parent, String name, float pivotX, float pivotY, float pivotZ, float rotX, float rotY, float rotZ) {
        this.parent = parent; this.name = name; this.pivotX = pivotX; this.pivotY = pivotY; this.pivotZ = pivotZ;
        this.rotX = rotX; this.rotY = rotY; this.rotZ = rotZ;
        if (parent != null) parent.children.add(this);
    }
    public String getName() { return name; }
    public GeoBone getParent() { return parent; }
    public List<GeoBone> getChildBones() { return children; }
    public float getPivotX() { return pivotX; }
    public float getPivotY() { return pivotY; }
    public float getPivotZ() { return pivotZ; }
    public float getRotX() { return rotX; }
    public float getRotY() { return rotY; }
    public float getRotZ() { return rotZ; }
    public boolean isHidden() { return hidden; }
    public void setHidden(boolean hidden) { this.hidden = hidden; }
    public String toString() { return "GeoBone[" + name + "]"; }
}
