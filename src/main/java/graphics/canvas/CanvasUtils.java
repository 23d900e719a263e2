package graphics.canvas;

import android.graphics.Canvas;

public class CanvasUtils {

	/**
	 * Lets callers pass drawing code as a value.
	 */
	public static interface CanvasDrawable {
		void draw(final Canvas canvas);
	}

	/**
	 * Delegates to {@link Canvas#saveLayerAlpha(float, float, float, float, int)}.
	 *
	 * @param canvas canvas to call saveLayerAlpha on
	 * @param left   coordinates
	 * @param top    coordinates
	 * @param right  coordinates
	 * @param bottom coordinates
	 * @param alpha  value
	 * @return see Canvas.saveLayerAlpha javadoc
	 */
	public static int saveLayerAlpha(final Canvas canvas, float left, float top, float right, float bottom, int alpha) {
		// Returns the save count. Pass it to restoreToCount to pop this layer.
		return canvas.saveLayerAlpha(left, top, right, bottom, alpha);
	}

}
