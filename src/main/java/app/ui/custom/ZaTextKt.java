package app.ui.custom;

import a2.s_2;

import androidx.compose.material3.a1_2;
import androidx.compose.material3.x_2;

import kotlin.jvm.internal.Lambda;

import d0.f1_2;
import d0.k_2;
import d0.l1_2;
import d0.m_2;

import o0.g_2;

import kotlin.Unit;

import t1.y_2;

import z1.j_2;

public final class ZaTextKt {
  /**
   * Slots in $changed: modifier bits 1-3, fontWeight 4-6, text 7-9. An omitted modifier becomes
   * g_2.r0 and an omitted fontWeight becomes null.
   */
  public static final void ZaTitleText(g_2 modifier, y_2 fontWeight, String text, k_2 $composer, int $changed, int $default) {
    k_2 $composer0 = $composer.p(998011364);
    int $dirty = $changed;
    if (($default & 0x1) != 0) {
      $dirty = $dirty | 0x6;
    } else if (($changed & 0xE) == 0) {
      $dirty = $dirty | ((($composer0.M(modifier) ^ true)) ? 2 : 4);
    }

    if (($default & 0x2) != 0) {
      $dirty = $dirty | 0x30;
    } else if (($changed & 0x70) == 0) {
      $dirty = $dirty | (($composer0.M(fontWeight)) ? 32 : 16);
    }

    if (($default & 0x4) != 0) {
      $dirty = $dirty | 0x180;
    } else if (($changed & 0x380) == 0) {
      $dirty = $dirty | (($composer0.M(text)) ? 256 : 128);
    }

    g_2 modifier0;
    y_2 fontWeight0;
    // Recompose unless no argument changed and the composer allows skipping.
    if ((($dirty & 0x2DB) ^ 0x92) != 0 || !$composer0.t()) {
      modifier0 = ((($default & 0x1) != 0)) ? g_2.r0 : modifier;
      fontWeight0 = ((($default & 0x2) != 0)) ? ((y_2) null) : fontWeight;
      if (m_2.O()) {
        m_2.Z(998011364, $dirty, -1, "com.example.za.ui.compose.custom.ZaTitleText (ZaText.kt:19)");
      }

      // Flags are moved to this call's argument order: text from bits 7-9 down to 1-3, modifier up
      // to 4-6, and fontWeight up twelve bits into 16-18 to match its sixth position.
      a1_2.b(
        text, modifier0, x_2.a.a($composer0, x_2.b).v(), s_2.e(20), null, fontWeight0, null, 0L, null, j_2.g(j_2.b.a()), 0L, 0, false, 0, 0, null, null, $composer0, $dirty >> 6 & 0xE | 0xC00 | $dirty << 3 & 0x70 | $dirty << 12 & 0x70000, 0, 130512
      );

      if (m_2.O()) {
        m_2.Y();
      }
    } else {
      $composer0.z();
      modifier0 = modifier;
      fontWeight0 = fontWeight;
    }

    final g_2 mod = modifier0;
    final y_2 wrap = fontWeight0;
    final int flags = $changed;
    final int def = $default;
    l1_2 endRestartGroup = $composer0.x();
    if (endRestartGroup != null) {
      final class RestartLambda extends Lambda implements kotlin.jvm.functions.Function2 {
        RestartLambda() {
          super(2);
        }

        public final void invoke(k_2 composer, int changed) {
          // Rerun with the resolved modifier and fontWeight. The default mask is passed again, so
          // omitted arguments resolve the same way on the next run.
          ZaTextKt.ZaTitleText(mod, wrap, text, composer, f1_2.a(flags | 0x1), def);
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
