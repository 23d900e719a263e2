// Stand-in for at.grabner.circleprogress.AnimationStateChangedListener of the circle progress view
// library (com.github.jakob-grabner:Circle-Progress-View, which no registry serves here).
package at.grabner.circleprogress;

/** Told each time a {@link CircleProgressView} changes its {@link AnimationState}. */
public interface AnimationStateChangedListener {

    void onAnimationStateChanged(AnimationState animationState);
}
