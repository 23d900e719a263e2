// Stand-in for at.grabner.circleprogress.AnimationState of the circle progress view library
// (com.github.jakob-grabner:Circle-Progress-View, which no registry serves here).
package at.grabner.circleprogress;

/** What a {@link CircleProgressView} is doing. */
public enum AnimationState {
    /** Showing a fixed value. */
    IDLE,
    /** Turning an arc of unknown progress (after {@link CircleProgressView#spin()}). */
    SPINNING,
    /** Moving its value (after {@link CircleProgressView#setValueAnimated(float, float, long)}). */
    ANIMATING
}
