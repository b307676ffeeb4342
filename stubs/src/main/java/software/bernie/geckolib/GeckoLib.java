// Stand-in for GeckoLib's GeckoLib: the mod id and the initialise call.
package software.bernie.geckolib;

public class GeckoLib {
    public static final String MOD_ID = "geckolib";
    public static boolean initialized;
    public static void initialize() { initialized = true; }
}
