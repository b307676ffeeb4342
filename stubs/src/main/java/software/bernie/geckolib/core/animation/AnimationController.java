// Stand-in for GeckoLib's AnimationController: runs its state handler each render and keeps the animation it chose (no keyframe playback).
package software.bernie.geckolib.core.animation;

import software.bernie.geckolib.core.animatable.GeoAnimatable;
import software.bernie.geckolib.core.object.PlayState;

public class AnimationController<T extends GeoAnimatable> {
    @FunctionalInterface
    public interface AnimationStateHandler<A extends GeoAnimatable> { PlayState handle(AnimationState<A> state); }
    protected final T animatable;
    protected final String name;
    protected final int transitionLength;
    protected final AnimationStateHandler<T> stateHandler;
    private RawAnimation currentRawAnimation;
    private boolean playing;
    public AnimationController(T animatable, String name, int transitionTickTime, AnimationStateHandler<T> handler) {
        this.animatable = animatable; this.name = name; this.transitionLength = transitionTickTime; this.stateHandler = handler;
    }
    public String getName() { return name; }
    /**
     * Stores any value, even null, whereas GeckoLib's stops on a null or empty animation and
     * requeues only a different one.
     */
    public AnimationController<T> setAnimation(RawAnimation animation) { currentRawAnimation = animation; return this; }
    public RawAnimation getCurrentRawAnimation() { return currentRawAnimation; }
    public boolean isPlaying() { return playing; }
    public PlayState process(AnimationState<T> state) {
        state.withController(this);
        PlayState result = stateHandler.handle(state);
        playing = result == PlayState.CONTINUE && currentRawAnimation != null;
        return result;
    }
}
