package ui.dialog;

import bh.p_2;

import og.z_2;

/**
 * Stateless shared instance; D() has no side effects and returns z_2.a.
 */
final class NoOpAction extends p_2 implements ah.a_2 {
   public static final NoOpAction  instance =  new NoOpAction();

   NoOpAction() {
      super(0);
   }

   @Override
   public Object D() {
      doNothing();

      return z_2.a;
   }

   public final void doNothing() {
   }
}
