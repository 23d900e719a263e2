/*
 * Draws a Material 3 card with 8 dp rounded corners, a 1 dp border and background and border
 * colors taken from ZaTheme, filled with caller-supplied column content. It follows the same
 * restartable-group steps as the button: build a dirty bitmask from $changed and $default, rebuild
 * or skip, then register a restart lambda. The content lambda is handed straight to Card and is
 * never invoked here.
 */
package app.ui.custom;

import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.material3.CardKt;

import app.theme.ComposeInterop;

import app.theme.ZaTheme;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.Modifier;

import kotlin.Unit;

public final class ZaCardKt {
  /**
   * Two parameters: modifier uses bits 1-3 of $changed and content bits 4-6. An omitted modifier
   * falls back to Modifier.Companion.
   */
  public static final void ZaCard(Modifier modifier, Function3<? super ColumnScope, ? super Composer, ? super Integer, Unit> content, Composer $composer, int $changed, int $default) {
    Composer $composer0 = $composer.startRestartGroup(-555843505);
    int $dirty = $changed;
    if (($default & 0x1) != 0) {
      $dirty = $dirty | 0x6;
    } else if (($changed & 0xE) == 0) {
      $dirty = $dirty | ((($composer0.changed(modifier) ^ true)) ? 2 : 4);
    }

    if (($default & 0x2) != 0) {
      $dirty = $dirty | 0x30;
    } else if (($changed & 0x70) == 0) {
      // content is compared by reference through changedInstance, so a new lambda instance counts
      // as changed even if it behaves the same.
      $dirty = $dirty | (($composer0.changedInstance(content)) ? 32 : 16);
    }

    // The mask 0x5B keeps bit 0 and bits 1, 3, 4 and 6; skipping needs 0x12. Example: a call
    // omitting modifier (0b011 in bits 1-3) with unchanged content (0b001 in bits 4-6) masks to
    // 0x12, so it may skip.
    Modifier modifier0;
    // Recompose unless no argument changed and the composer allows skipping.
    if ((($dirty & 0x5B) ^ 0x12) != 0 || !$composer0.getSkipping()) {
      modifier0 = ((($default & 0x1) != 0)) ? Modifier.Companion : modifier;
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-555843505, $dirty, -1, "com.example.za.ui.compose.custom.ZaCard (ZaCard.kt:13)");
      }

      ZaTheme zaTheme = ZaTheme.INSTANCE;

      // The modifier slot keeps bits 1-3, the content slot moves from bits 4-6 up to 16-18 to
      // match content's sixth position, and default mask 8 marks the fourth argument, passed as
      // null, as omitted.
      CardKt.Card(
        modifier0, ComposeInterop.roundedCornerShape(ComposeInterop.dp(8)), ComposeInterop.cardColors(zaTheme.getColors($composer0, 6).getCardBackground(), $composer0, 0), null, ComposeInterop.borderStroke(ComposeInterop.dp(1), zaTheme.getColors($composer0, 6).getCardBorder()), content, $composer0, $dirty & 0xE | 0x70000 & $dirty << 12, 8
      );

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      $composer0.skipToGroupEnd();
      modifier0 = modifier;
    }

    final Modifier mod = modifier0;
    final int flags = $changed;
    final int def = $default;
    ScopeUpdateScope endRestartGroup = $composer0.endRestartGroup();
    if (endRestartGroup != null) {
      final class RestartLambda extends Lambda implements kotlin.jvm.functions.Function2 {
        RestartLambda() {
          super(2);
        }

        public final void invoke(Composer composer, int changed) {
          // The restart passes the resolved modifier and the same content, ORs in bit 0 to force
          // recomposition, and reuses the original $default.
          ZaCardKt.ZaCard(mod, content, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1), def);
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
