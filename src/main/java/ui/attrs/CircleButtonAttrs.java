/*
 * Groups the styleable attribute array for CircleButton with the index of each attribute within
 * that array.
 */
package ui.attrs;

public final class CircleButtonAttrs {

      /**
       * Index constants pointing into CircleButton: color at 0, pressedRingWidth at 1.
       */
      public static final int CircleButton_cb_color = 0;
      public static final int CircleButton_cb_pressedRingWidth = 1;
      public static final int[] CircleButton;

      static {
         int[] ids = new int[]{2130968759, 2130968760};
         CircleButton = ids;
      }
}
