package app.ui.custom;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function3;

import androidx.compose.material3.a1_2;
import androidx.compose.material3.d_2;
import androidx.compose.material3.e_2;
import androidx.compose.material3.x_2;

import kotlin.jvm.internal.Lambda;

import d0.f1_2;
import d0.k_2;
import d0.l1_2;
import d0.m_2;

import o0.g_2;

import kotlin.Unit;

import t.c0_2;
import t.s_2;

public final class ZaButtonKt {
  /**
   * Bit i of $default marks parameter i as omitted. $changed holds three bits per parameter from
   * bit 1 on (modifier 1-3, enabled 4-6, onClick 7-9, text 10-12), so bit 0 lies outside every
   * slot.
   */
  public static final void ZaFilledButton(g_2 modifier, boolean enabled, Function0<Unit> onClick, String text, k_2 $composer, int $changed, int $default) {
    k_2 $composer0 = $composer.p(-831386811);
    int $dirty = $changed;
    // An omitted argument counts as unchanged (0x6 in its slot). Otherwise the slot is filled only
    // when the caller left it at zero: 2 for unchanged, 4 for changed.
    if (($default & 0x1) != 0) {
      $dirty = $dirty | 0x6;
    } else if (($changed & 0xE) == 0) {
      $dirty = $dirty | ((($composer0.M(modifier) ^ true)) ? 2 : 4);
    }

    if (($default & 0x2) != 0) {
      $dirty = $dirty | 0x30;
    } else if (($changed & 0x70) == 0) {
      $dirty = $dirty | (($composer0.c(enabled)) ? 32 : 16);
    }

    if (($default & 0x4) != 0) {
      $dirty = $dirty | 0x180;
    } else if (($changed & 0x380) == 0) {
      $dirty = $dirty | (($composer0.m(onClick)) ? 256 : 128);
    }

    if (($default & 0x8) != 0) {
      $dirty = $dirty | 0xC00;
    } else if (($changed & 0x1C00) == 0) {
      $dirty = $dirty | (($composer0.M(text)) ? 2048 : 1024);
    }

    final int dirty = $dirty;
    g_2 modifier0;
    boolean enabled0;
    // Recompose unless no argument changed and the composer allows skipping.
    if (((dirty & 0x16DB) ^ 0x492) != 0 || !$composer0.t()) {
      modifier0 = ((($default & 0x1) != 0)) ? g_2.r0 : modifier;
      enabled0 = ((($default & 0x2) != 0)) ? true : enabled;
      if (m_2.O()) {
        m_2.Z(-831386811, dirty, -1, "com.example.za.ui.compose.custom.ZaFilledButton (ZaButton.kt:22)");
      }

      d_2 colors = e_2.a.a(x_2.a.a($composer0, x_2.b).i(), x_2.a.a($composer0, x_2.b).c(), 0L, 0L, $composer0, e_2.o << 12, 12);

      final class ContentLambda extends Lambda implements Function3 {
        ContentLambda() {
          super(3);
        }

        public final void invoke(c0_2 $this$Button, k_2 composer, int changed) {
          // The content lambda uses the same kind of test: it skips only when bit 4 is set and
          // bits 0 and 6 are clear.
          if (((changed & 0x51) ^ 0x10) != 0 || !composer.t()) {
            if (m_2.O()) {
              m_2.Z(-516337323, changed, -1, "com.example.za.ui.compose.custom.ZaFilledButton.<anonymous> (ZaButton.kt:33)");
            }

            // dirty >> 9 & 0xE moves the text slot (bits 10-12) into the first-argument slot of
            // this call.
            a1_2.b(
              text, s_2.g(g_2.r0, a2.g_2.h(5)), 0L, a2.s_2.e(16), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer, dirty >> 9 & 0xE | 0xC30, 0, 131060
            );

            if (m_2.O()) {
              m_2.Y();
            }
          } else {
            composer.z();
          }
        }

        @Override
        public Object N(Object o, Object o1, Object o2) {
          invoke((c0_2) o, (k_2) o1, ((Number) o2).intValue());
          return Unit.INSTANCE;
        }
      }

      k0.a_2 buttonContent = k0.c_2.b($composer0, -516337323, true, new ContentLambda());
      int shiftedDirty = dirty << 3;
      // The slots are moved to this call's argument order: onClick from bits 7-9 down to 1-3, and
      // modifier and enabled up three bits into 4-6 and 7-9.
      androidx.compose.material3.g_2.a(
        onClick, modifier0, enabled0, null, colors, null, null, null, null, (Function3) buttonContent, $composer0, dirty >> 6 & 0xE | 0x30000000 | shiftedDirty & 0x70 | shiftedDirty & 0x380, 488
      );

      if (m_2.O()) {
        m_2.Y();
      }
    } else {
      $composer0.z();
      modifier0 = modifier;
      enabled0 = enabled;
    }

    final g_2 mod = modifier0;
    final boolean isEnabled = enabled0;
    final int flags = $changed;
    final int def = $default;
    l1_2 endRestartGroup = $composer0.x();
    // x() may return null; the restart lambda is registered only when it doesn't.
    if (endRestartGroup != null) {
      final class RestartLambda extends Lambda implements kotlin.jvm.functions.Function2 {
        RestartLambda() {
          super(2);
        }

        public final void invoke(k_2 composer, int changed) {
          // Rerun with the resolved modifier and enabled value. Bit 0 is set on the caller's
          // original flags, and the default mask is passed unchanged.
          ZaButtonKt.ZaFilledButton(mod, isEnabled, onClick, text, composer, f1_2.a(flags | 0x1), def);
        }

        @Override
        public Object y0(Object o, Object o1) {
          invoke((k_2) o, ((Number) o1).intValue());
          return Unit.INSTANCE;
        }
      }
      endRestartGroup.a(new RestartLambda());
    }
  }
}
