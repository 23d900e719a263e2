// Stand-in for at.grabner.circleprogress.CircleProgressView of the circle progress view library
// (com.github.jakob-grabner:Circle-Progress-View, which no registry serves here). It draws a rim
// and a progress arc for the value the code sets (or a turning arc while spinning) with the value
// in percent in the middle, and animates value changes.
package at.grabner.circleprogress;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

public class CircleProgressView extends View {

    /** Told each time the shown value changes, also during an animation. */
    public interface OnProgressChangedListener {
        void onProgressChanged(float value);
    }

    private static final float MAX_VALUE = 100f;
    private static final float SPIN_ARC_DEGREES = 42f;
    private static final long SPIN_TURN_MILLIS = 1000L;

    private final Paint mRimPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mBarPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mTextPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mCircleBounds = new RectF();

    private float mCurrentValue;
    private float mSpinAngle;
    private AnimationState mAnimationState = AnimationState.IDLE;
    private ValueAnimator mAnimator;
    private AnimationStateChangedListener mAnimationStateChangedListener;
    private OnProgressChangedListener mOnProgressChangedListener;

    public CircleProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRimPaint.setStyle(Paint.Style.STROKE);
        mRimPaint.setStrokeWidth(8 * density);
        mRimPaint.setColor(0xAADDDDDD);
        mBarPaint.setStyle(Paint.Style.STROKE);
        mBarPaint.setStrokeCap(Paint.Cap.ROUND);
        mBarPaint.setStrokeWidth(8 * density);
        mBarPaint.setColor(0xFF33B5E5);
        mTextPaint.setColor(Color.BLACK);
        mTextPaint.setTextAlign(Paint.Align.CENTER);
        mTextPaint.setTextSize(24 * density);
    }

    public float getValue() {
        return mCurrentValue;
    }

    /** Shows {@code value} at once, ending any animation or spinning. */
    public void setValue(float value) {
        stopAnimator();
        setAnimationState(AnimationState.IDLE);
        updateValue(value);
    }

    /** Moves the shown value from {@code start} to {@code end} over {@code duration} milliseconds. */
    public void setValueAnimated(float start, float end, long duration) {
        stopAnimator();
        ValueAnimator animator = ValueAnimator.ofFloat(start, end);
        animator.setDuration(duration);
        animator.addUpdateListener(animation -> updateValue((Float) animation.getAnimatedValue()));
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAnimator = null;
                setAnimationState(AnimationState.IDLE);
            }
        });
        mAnimator = animator;
        setAnimationState(AnimationState.ANIMATING);
        updateValue(start);
        animator.start();
    }

    /** Turns an arc round the circle until {@link #stopSpinning()} or a new value. */
    public void spin() {
        if (mAnimationState == AnimationState.SPINNING) {
            return;
        }
        stopAnimator();
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 360f);
        animator.setDuration(SPIN_TURN_MILLIS);
        animator.setInterpolator(new LinearInterpolator());
        animator.setRepeatCount(ValueAnimator.INFINITE);
        animator.addUpdateListener(animation -> {
            mSpinAngle = (Float) animation.getAnimatedValue();
            invalidate();
        });
        mAnimator = animator;
        setAnimationState(AnimationState.SPINNING);
        animator.start();
    }

    public void stopSpinning() {
        if (mAnimationState != AnimationState.SPINNING) {
            return;
        }
        stopAnimator();
        setAnimationState(AnimationState.IDLE);
        invalidate();
    }

    public void setOnAnimationStateChangedListener(AnimationStateChangedListener listener) {
        mAnimationStateChangedListener = listener;
    }

    public void setOnProgressChangedListener(OnProgressChangedListener listener) {
        mOnProgressChangedListener = listener;
    }

    private void updateValue(float value) {
        mCurrentValue = value;
        if (mOnProgressChangedListener != null) {
            mOnProgressChangedListener.onProgressChanged(value);
        }
        invalidate();
    }

    private void setAnimationState(AnimationState state) {
        if (mAnimationState != state) {
            mAnimationState = state;
            if (mAnimationStateChangedListener != null) {
                mAnimationStateChangedListener.onAnimationStateChanged(state);
            }
        }
    }

    /** Ends the running animation without its end callback changing the state. */
    private void stopAnimator() {
        ValueAnimator animator = mAnimator;
        mAnimator = null;
        if (animator != null) {
            animator.removeAllListeners();
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float inset = mBarPaint.getStrokeWidth() / 2;
        float size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
                getHeight() - getPaddingTop() - getPaddingBottom());
        float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2;
        float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2;
        mCircleBounds.set(left + inset, top + inset, left + size - inset, top + size - inset);
        canvas.drawArc(mCircleBounds, 0, 360, false, mRimPaint);
        if (mAnimationState == AnimationState.SPINNING) {
            canvas.drawArc(mCircleBounds, mSpinAngle - 90, SPIN_ARC_DEGREES, false, mBarPaint);
            return;
        }
        float fraction = Math.max(0f, Math.min(1f, mCurrentValue / MAX_VALUE));
        canvas.drawArc(mCircleBounds, -90, 360 * fraction, false, mBarPaint);
        float textY = mCircleBounds.centerY() - (mTextPaint.descent() + mTextPaint.ascent()) / 2;
        canvas.drawText(Math.round(fraction * 100) + "%", mCircleBounds.centerX(), textY, mTextPaint);
    }
}
