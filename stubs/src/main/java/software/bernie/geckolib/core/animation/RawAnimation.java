// Stand-in for GeckoLib's RawAnimation: a chain of (animation name, loop type) stages; equal when the stages are.
package software.bernie.geckolib.core.animation;

import java.util.ArrayList;
import java.util.List;

/**
 * GeckoLib's builder also has thenWait, thenPlayAndHold and thenPlayXTimes, and its stages carry
 * wait ticks; these do not.
 */
public final class RawAnimation {
    public record Stage(String animationName, Animation.LoopType loopType) {}
    private final List<Stage> stages = new ArrayList<>();
    private RawAnimation() {}
    public static RawAnimation begin() { return new RawAnimation(); }
    public RawAnimation then(String animationName, Animation.LoopType loopType) { stages.add(new Stage(animationName, loopType)); return this; }
    public RawAnimation thenLoop(String animationName) { return then(animationName, Animation.LoopType.LOOP); }
    public RawAnimation thenPlay(String animationName) { return then(animationName, Animation.LoopType.PLAY_ONCE); }
    public List<Stage> getAnimationStages() { return stages; }
    public boolean equals(Object o) { return o instanceof RawAnimation r && r.stages.equals(stages); }
    public int hashCode() { return stages.hashCode(); }
    public String toString() { return "RawAnimation" + stages; }
}
