package ui.dialog;

import a2.d_2;
import a2.q_2;

import androidx.compose.material3.a1_2;
import androidx.compose.material3.e0_2;
import androidx.compose.ui.platform.u3_2;
import androidx.compose.ui.platform.v0_2;
import androidx.compose.ui.window.g_2;

import bh.o_2;
import bh.p_2;

import d0.e_2;
import d0.f1_2;
import d0.h2_2;
import d0.h_2;
import d0.k_2;
import d0.l1_2;
import d0.m_2;
import d0.n1_2;

import g1.c0_2;
import g1.u_2;

import k0.c_2;

import og.z_2;

import t.f_2;
import t.s_2;

/**
 * Shows a dialog with a progress indicator and the given text.
 */
public final class ProgressDialogKt {

   public static final void showProgressDialog(final String text, k_2 parent, int changed) {
      o_2.f(text, "text");

      k_2 composer = parent.p(-1501075285);

      int dirty = changed;
      // The low three bits describe text. When they are 0, its state is determined here: 4 or 2 is
      // ORed in.
      if ((changed & 14) == 0) dirty = changed | (composer.M(text) ? 4 : 2);
      final int flags = dirty;

      // The else branch is taken only when the text bits are exactly 2, bit 8 is clear and t() is
      // true. For example, flags 2 gives 2 & 11 == 2.
      if (!((flags & 11) == 2 && composer.t())) {

         if (m_2.O()) {
            m_2.Z(-1501075285, flags, -1, "com.example.app.ui.dialog.ZaProgressDialog (Dialog.kt:17)");
         }

         // A final copy of flags, captured by the inner content class.
         final int i = flags;
         final class ProgressDialogContent extends p_2 implements ah.p_2 {

            ProgressDialogContent() {
               super(2);
            }

            public final void content(k_2 k, int i3) {
               if ((i3 & 11) == 2 && k.t()) {
                  k.z();
               } else {
                  if (m_2.O()) {
                     m_2.Z(-1797038206, i3, -1, "com.example.app.ui.dialog.ZaProgressDialog.<anonymous> (Dialog.kt:21)");
                  }

                  o0.g_2 modifier = s_2.g(o0.g_2.r0, a2.g_2.h(10));

                  o0.b_2.b_3 alignment = o0.b_2.a.c();
                  String text2 = text;
                  int i4 = i;

                  k.d(-483455358);

                  c0_2 measurePolicy = f_2.a(t.a_2.a.d(), alignment,  k, 48);

                  k.d(-1323940314);

                  d_2 density = k.N(v0_2.d());
                  q_2 layoutDirection = k.N(v0_2.i());
                  u3_2 viewConfiguration = k.N(v0_2.m());

                  i1.g_2.a_2 companion = i1.g_2.n0;
                  ah.a_2<i1.g_2> factory = companion.a();
                  ah.q_2<n1_2<i1.g_2>, k_2, Integer, z_2> materialized = u_2.a(modifier);

                  if (!(k.w() instanceof e_2)) {
                     h_2.c();
                  }

                  k.s();

                  if (k.n()) {
                     k.E(factory);
                  } else {
                     k.D();
                  }

                  k.u();

                  k_2 target = h2_2.a(k);
                  h2_2.b(target, measurePolicy, companion.d());
                  h2_2.b(target, density, companion.b());
                  h2_2.b(target, layoutDirection, companion.c());
                  h2_2.b(target, viewConfiguration, companion.f());

                  k.h();

                  materialized.N(n1_2.a(n1_2.b(k)), k, 0);

                  k.d(2058660585);

                  t.h_2 a1 = t.h_2.a;

                  e0_2.a(null, 0L, 0.0F, 0L, 0, k, 0, 31);
                  // i4 & 14 passes only text's bits on to this call.
                  a1_2.b(text2, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, k, i4 & 14, 0, 131070);

                  k.J();
                  k.K();
                  k.J();
                  k.J();

                  if (m_2.O()) m_2.Y();
               }
            }

            @Override
            public Object y0(Object p1, Object p2) {
               content((k_2)p1, ((Number)p2).intValue());
               return z_2.a;
            }


         }

         androidx.compose.ui.window.a_2.a(
                 NoOpAction.instance,
                 new g_2( false,false, null, 4, null),
                 c_2.b(
                         composer, -1797038206,true,  new ProgressDialogContent()
               ),
               composer,
            438,
            0);

         if (m_2.O()) {
            m_2.Y();
         }
      } else {
         composer.z();
      }

      l1_2 scope = composer.x();

      // When x() returns null, no restart callback is registered.
      if (scope == null) {
         return;
      }

      final class RecomposeProgressDialog extends p_2 implements ah.p_2 {

         RecomposeProgressDialog() {
            super(2);
         }

         @Override
         public Object y0(Object p1, Object p2) {
            update((k_2)p1, ((Number)p2).intValue());
            return z_2.a;
         }

         public final void update(k_2 k, int i2) {
            // The restart uses the caller's original changed value, not dirty, with the lowest bit
            // set.
            ProgressDialogKt.showProgressDialog(text, k, f1_2.a(changed | 1));
         }
      }

      scope.a(new RecomposeProgressDialog());
   }
}
