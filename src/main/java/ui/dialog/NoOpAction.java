package ui.dialog;

import kotlin.jvm.internal.Lambda;

import kotlin.Unit;

/**
 * Stateless shared instance; invoke() has no side effects and returns Unit.INSTANCE.
 */
final class NoOpAction extends Lambda implements kotlin.jvm.functions.Function0 {
   public static final NoOpAction  instance =  new NoOpAction();

   NoOpAction() {
      super(0);
   }

   @Override
   public Object invoke() {
      doNothing();

      return Unit.INSTANCE;
   }

   public final void doNothing() {
   }
}
