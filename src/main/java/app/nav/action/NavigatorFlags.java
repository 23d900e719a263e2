/*
 * Holds two boolean flags. visible has only a getter and so stays false, while pending can be set.
 */
package app.nav.action;

public final class NavigatorFlags {
   private boolean visible;
   private boolean pending;

   public final boolean isVisible() {
      return this.visible;
   }

   public final boolean isPending() {
      return this.pending;
   }

   public final void setPending(boolean pending) {
      this.pending = pending;
   }
}
