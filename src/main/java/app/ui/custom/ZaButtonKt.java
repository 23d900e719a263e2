/*
 * Draws a Material 3 filled button whose body is one padded text label, following Compose's
 * restartable-group protocol. The call opens a group, folds each argument's change state into a
 * dirty bitmask, and then either rebuilds the button or skips to the group's end when nothing
 * changed. On rebuild it resolves defaults, derives button colors from the current color scheme,
 * wraps the label in a composable lambda and forwards remapped flags to Button. Closing the group
 * registers a restart lambda that calls this function again with the resolved modifier and enabled
 * value.
 */
package app.ui.custom;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import androidx.compose.foundation.layout.RowScope;
import androidx.compose.material3.ButtonColors;
import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.internal.ComposableLambda;
import androidx.compose.runtime.internal.ComposableLambdaKt;

import app.theme.ComposeInterop;

import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerKt;

import androidx.compose.ui.Modifier;

import kotlin.Unit;


public final class ZaButtonKt {
  public static final void ZaFilledButton(Modifier modifier, boolean enabled, Function0<Unit> onClick, String text, Composer $composer, int $changed, int $default) {
    Composer $composer0 = $composer.startRestartGroup(-831386811);
    // Each parameter owns a three-bit slot in $dirty: modifier bits 1-3, enabled 4-6, onClick 7-9,
    // text 10-12. Within a slot 0b001 means unchanged, 0b010 changed, and 0b011, set when $default
    // marks the parameter omitted, also passes the skip test.
    int $dirty = $changed;
    if (($default & 0x1) != 0) {
      $dirty = $dirty | 0x6;
    } else if (($changed & 0xE) == 0) {
      // The negation keeps the encoding uniform: an unchanged modifier yields 2 (0b001 in its
      // slot) and a changed one 4 (0b010), matching 16/32 for enabled.
      $dirty = $dirty | ((($composer0.changed(modifier) ^ true)) ? 2 : 4);
    }

    if (($default & 0x2) != 0) {
      $dirty = $dirty | 0x30;
    } else if (($changed & 0x70) == 0) {
      $dirty = $dirty | (($composer0.changed(enabled)) ? 32 : 16);
    }

    if (($default & 0x4) != 0) {
      $dirty = $dirty | 0x180;
    } else if (($changed & 0x380) == 0) {
      // onClick is compared with changedInstance, by reference, while the other arguments use
      // changed.
      $dirty = $dirty | (($composer0.changedInstance(onClick)) ? 256 : 128);
    }

    if (($default & 0x8) != 0) {
      $dirty = $dirty | 0xC00;
    } else if (($changed & 0x1C00) == 0) {
      $dirty = $dirty | (($composer0.changed(text)) ? 2048 : 1024);
    }

    // The mask 0x16DB keeps bit 0 and the outer two bits of every slot; skipping needs the result
    // to equal 0x492, meaning bit 0 clear and each slot reading 0b001. Example: if only text
    // changed, bits 10-12 hold 0b010, the masked slot reads 0 instead of 0b001, and the button
    // recomposes.
    final int dirty = $dirty;
    Modifier modifier0;
    boolean enabled0;
    // Recompose unless no argument changed and the composer allows skipping.
    if (((dirty & 0x16DB) ^ 0x492) != 0 || !$composer0.getSkipping()) {
      // Defaults are applied only on the rebuild path: an omitted modifier becomes
      // Modifier.Companion and an omitted enabled becomes true.
      modifier0 = ((($default & 0x1) != 0)) ? Modifier.Companion : modifier;
      enabled0 = ((($default & 0x2) != 0)) ? true : enabled;
      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventStart(-831386811, dirty, -1, "com.example.za.ui.compose.custom.ZaFilledButton (ZaButton.kt:22)");
      }

      // Colors are built from the scheme's onBackground and background, passed to buttonColors in
      // that order.
      ButtonColors colors = ComposeInterop.buttonColors(ComposeInterop.onBackground(MaterialTheme.INSTANCE.getColorScheme($composer0, MaterialTheme.$stable)), ComposeInterop.background(MaterialTheme.INSTANCE.getColorScheme($composer0, MaterialTheme.$stable)), $composer0, 0);

      final class ContentLambda extends Lambda implements Function3 {
        ContentLambda() {
          super(3);
        }

        public final void invoke(RowScope $this$Button, Composer composer, int changed) {
          // The label lambda runs its own skip test: it may skip only when bit 0 of changed is
          // clear, bit 4 set and bit 6 clear, and the composer allows skipping.
          if (((changed & 0x51) ^ 0x10) != 0 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
              ComposerKt.traceEventStart(-516337323, changed, -1, "com.example.za.ui.compose.custom.ZaFilledButton.<anonymous> (ZaButton.kt:33)");
            }

            // The label always gets 5 dp padding; 16 sits in the slot where ZaTitleText passes 20,
            // and flags of 0 leave the callee to compare every argument itself.
            ComposeInterop.text(
              text, ComposeInterop.padding(Modifier.Companion, ComposeInterop.dp(5)), null, 16, null, null, composer, 0
            );

            if (ComposerKt.isTraceInProgress()) {
              ComposerKt.traceEventEnd();
            }
          } else {
            composer.skipToGroupEnd();
          }
        }

        @Override
        public Object invoke(Object o, Object o1, Object o2) {
          invoke((RowScope) o, (Composer) o1, ((Number) o2).intValue());
          return Unit.INSTANCE;
        }
      }

      // The key equals the lambda's trace key, and true asks the runtime to track the lambda so it
      // can be restarted apart from the button.
      ComposableLambda buttonContent = ComposableLambdaKt.composableLambda($composer0, -516337323, true, new ContentLambda());
      // Flags are remapped to Button's parameter order: onClick moves from bits 7-9 down to 1-3,
      // modifier from 1-3 up to 4-6, enabled from 4-6 up to 7-9.
      int shiftedDirty = dirty << 3;
      // The default mask 488 sets bits 3, 5, 6, 7 and 8, exactly the positions given null, so
      // Button substitutes its own defaults there.
      ButtonKt.Button(
        onClick, modifier0, enabled0, null, colors, null, null, null, null, (Function3) buttonContent, $composer0, dirty >> 6 & 0xE | 0x30000000 | shiftedDirty & 0x70 | shiftedDirty & 0x380, 488
      );

      if (ComposerKt.isTraceInProgress()) {
        ComposerKt.traceEventEnd();
      }
    } else {
      $composer0.skipToGroupEnd();
      modifier0 = modifier;
      enabled0 = enabled;
    }

    final Modifier mod = modifier0;
    final boolean isEnabled = enabled0;
    final int flags = $changed;
    final int def = $default;
    ScopeUpdateScope endRestartGroup = $composer0.endRestartGroup();
    // endRestartGroup() may return null; the restart lambda is registered only when it doesn't.
    if (endRestartGroup != null) {
      final class RestartLambda extends Lambda implements kotlin.jvm.functions.Function2 {
        RestartLambda() {
          super(2);
        }

        public final void invoke(Composer composer, int changed) {
          // The restart reuses the resolved modifier and enabled value, ORs in bit 0 to force
          // recomposition, and passes the original $default again.
          ZaButtonKt.ZaFilledButton(mod, isEnabled, onClick, text, composer, RecomposeScopeImplKt.updateChangedFlags(flags | 0x1), def);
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
