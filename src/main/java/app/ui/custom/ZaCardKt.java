package app.ui.custom;

import kotlin.jvm.functions.Function3;

import androidx.compose.material3.i_2;

import app.theme.ZaTheme;

import kotlin.jvm.internal.Lambda;

import d0.f1_2;
import d0.k_2;
import d0.l1_2;
import d0.m_2;

import o0.g_2;

import kotlin.Unit;

public final class ZaCardKt {
  /**
   * Two parameters: modifier uses bits 1-3 of $changed and content bits 4-6. An omitted modifier
   * falls back to g_2.r0.
   */
  public static final void ZaCard(g_2 modifier, Function3<? super t.g_2, ? super k_2, ? super Integer, Unit> content, k_2 $composer, int $changed, int $default) {
    k_2 $composer0 = $composer.p(-555843505);
    int $dirty = $changed;
    if (($default & 0x1) != 0) {
      $dirty = $dirty | 0x6;
    } else if (($changed & 0xE) == 0) {
      $dirty = $dirty | ((($composer0.M(modifier) ^ true)) ? 2 : 4);
    }

    if (($default & 0x2) != 0) {
      $dirty = $dirty | 0x30;
    } else if (($changed & 0x70) == 0) {
      $dirty = $dirty | (($composer0.m(content)) ? 32 : 16);
    }

    g_2 modifier0;
    // Recompose unless no argument changed and the composer allows skipping.
    if ((($dirty & 0x5B) ^ 0x12) != 0 || !$composer0.t()) {
      modifier0 = ((($default & 0x1) != 0)) ? g_2.r0 : modifier;
      if (m_2.O()) {
        m_2.Z(-555843505, $dirty, -1, "com.example.za.ui.compose.custom.ZaCard (ZaCard.kt:13)");
      }

      ZaTheme zaTheme = ZaTheme.INSTANCE;

      // The modifier slot stays in bits 1-3. Content moves from bits 4-6 up twelve bits into
      // 16-18, the slot for its sixth position in this call.
      androidx.compose.material3.k_2.a(
        modifier0, w.g_2.c(a2.g_2.h(8)), i_2.a.a(zaTheme.getColors($composer0, 6).getCardSurface(), 0L, 0L, 0L, $composer0, i_2.b << 12, 14), null, q.f_2.a(a2.g_2.h(1), zaTheme.getColors($composer0, 6).getCardBorder()), content, $composer0, $dirty & 0xE | 0x70000 & $dirty << 12, 8
      );

      if (m_2.O()) {
        m_2.Y();
      }
    } else {
      $composer0.z();
      modifier0 = modifier;
    }

    final g_2 mod = modifier0;
    final int flags = $changed;
    final int def = $default;
    l1_2 endRestartGroup = $composer0.x();
    if (endRestartGroup != null) {
      final class RestartLambda extends Lambda implements kotlin.jvm.functions.Function2 {
        RestartLambda() {
          super(2);
        }

        public final void invoke(k_2 composer, int changed) {
          // Rerun with the resolved modifier, the caller's flags with bit 0 set, and the original
          // default mask.
          ZaCardKt.ZaCard(mod, content, composer, f1_2.a(flags | 0x1), def);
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
