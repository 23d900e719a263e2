package animation;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.view.View;

import app.databinding.QrBaseBinding;

/**
 * The pulsing QR button of the link-scanning input dialog: resume starts it when the dialog comes
 * to the front, pause stops it and puts the button back to its resting size. The running animator
 * is kept in the button's tag, so a second resume does not start a second pulse.
 */
public final class QrAnimationHelper {

    private QrAnimationHelper() {
    }

    public static void resume(QrBaseBinding binding) {
        View button = binding.qrButton;
        if (button.getTag() instanceof ValueAnimator) {
            return;
        }
        ObjectAnimator pulse = ObjectAnimator.ofPropertyValuesHolder(button,
                PropertyValuesHolder.ofFloat(View.SCALE_X, 1f, 1.15f),
                PropertyValuesHolder.ofFloat(View.SCALE_Y, 1f, 1.15f));
        pulse.setDuration(600);
        pulse.setRepeatCount(ValueAnimator.INFINITE);
        pulse.setRepeatMode(ValueAnimator.REVERSE);
        button.setTag(pulse);
        pulse.start();
    }

    public static void pause(QrBaseBinding binding) {
        View button = binding.qrButton;
        if (button.getTag() instanceof ValueAnimator) {
            ((ValueAnimator) button.getTag()).cancel();
            button.setTag(null);
        }
        button.setScaleX(1f);
        button.setScaleY(1f);
    }
}
