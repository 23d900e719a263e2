/*
 * Renders a centered title in the theme's primary color with an optional font weight. Like the
 * button and card it records per-argument change bits, recomposes or skips, and registers a
 * restart lambda when the group closes, so later recompositions call it again with the resolved
 * arguments.
 */
package app.ui.custom;

import androidx.compose.material3.MaterialTheme;

import app.theme.ComposeInterop;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

import androidx.compose.ui.text.font.FontWeight;

public final class ZaTextKt {
  /**
   * Slots in $changed: modifier bits 1-3, fontWeight 4-6, text 7-9. An omitted modifier becomes
   * Modifier.Companion and an omitted fontWeight becomes null.
   */
  public static final void ZaTitleText(Modifier modifier, FontWeight fontWeight, String text, Composer $composer, int $changed, int $default) {
    Composer $composer0 = $composer.startRestartGroup(998011364);
    int $dirty = $changed;
    if (($default & 0x1) != 0) {
      $dirty = $dirty | 0x6;
    } else if (($changed & 0xE) == 0) {
      $dirty = $dirty | ((($composer0.changed(modifier) ^ true)) ? 2 : 4);
    }

    if (($default & 0x2) != 0) {
      $dirty = $dirty | 0x30;
    } else if (($changed & 0x70) == 0) {
      // fontWeight is compared with changed, so an equal FontWeight passed in a new object still
      // counts as unchanged only if the runtime's comparison says so.
      $dirty = $dirty | (($composer0.changed(fontWeight)) ? 32 : 16);
    }

    if (($default & 0x4) != 0) {
      $dirty = $dirty | 0x180;
    } else if (($changed & 0x380) == 0) {
      $dirty = $dirty | (($composer0.changed(text)) ? 256 : 128);
    }

    // The mask 0x2DB keeps bit 0 and the outer bits of all three slots; skipping needs 0x92.
    // Example: fontWeight omitted (0b011 in bits 4-6) with modifier and text unchanged masks to
    // exactly 0x92, so the text may skip.
    Modifier modifier0;
    FontWeight fontWeight0;
    // Recompose unless no argument changed and the composer allows skipping.
    if ((($dirty & 0x2DB) ^ 0x92) != 0 || !$composer0.getSkipping()) {
      modifier0 = ((($default & 0x1) != 0)) ? Modifier.Companion : modifier;
      // A null fontWeight is forwarded as is, leaving the weight choice to ComposeInterop.text.
      fontWeight0 = ((($default & 0x2) != 0)) ? ((FontWeight) null) : fontWeight;
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(998011364, $dirty, -1, "com.example.za.ui.compose.custom.ZaTitleText (ZaText.kt:19)");
      }

      // Color, the value 20 and center alignment are fixed here; flags of 0 make the callee
      // compare every argument itself.
      ComposeInterop.text(
        text, modifier0, ComposeInterop.primary(MaterialTheme.INSTANCE.getColorScheme($composer0, MaterialTheme.$stable)), 20, fontWeight0, ComposeInterop.textAlignCenter(), $composer0, 0
      );

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      $composer0.skipToGroupEnd();
      modifier0 = modifier;
      fontWeight0 = fontWeight;
    }

    final Modifier mod = modifier0;
    // The resolved weight is captured so a restart reuses it rather than re-applying the default.
    final FontWeight wrap = fontWeight0;
    final int flags = $changed;
    final int def = $default;
    ScopeUpdateScope endRestartGroup = $composer0.endRestartGroup();
    if (endRestartGroup != null) {
      final class RestartLambda extends Lambda implements kotlin.jvm.functions.Function2 {
        RestartLambda() {
          super(2);
        }

        public final void invoke(Composer composer, int changed) {
          // The restart ORs bit 0 into the original flags to force recomposition and passes
          // $default unchanged.
          ZaTextKt.ZaTitleText(mod, wrap, text, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1), def);
        }

        @Override
        public Object invoke(Object o, Object o1) {
          invoke((Composer) o, ((Number) o1).intValue());
          return Unit.INSTANCE;
        }
      }
      endRestartGroup.updateScope(new RestartLambda());
    }
  }
}
