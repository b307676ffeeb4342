// Stand-in for GeckoLib's Animation: only its loop types.
package software.bernie.geckolib.core.animation;

public class Animation {
    /**
     * This is an enum here, whereas GeckoLib's LoopType is an interface.
     */
    public enum LoopType { DEFAULT, PLAY_ONCE, HOLD_ON_LAST_FRAME, LOOP }
}
