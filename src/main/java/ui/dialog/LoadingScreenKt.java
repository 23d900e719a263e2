package ui.dialog;

import a2.d_2;
import a2.q_2;

import ah.p_2;

import androidx.compose.ui.platform.u3_2;
import androidx.compose.ui.platform.v0_2;

import bh.o_2;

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

import o0.g_2;

import og.z_2;

import t.c_2;
import t.e0_2;

/**
 * Wraps content with a material progress overlay that can be toggled via [isLoading].
 */
public final class LoadingScreenKt {

	public static final void LoadingScreen(boolean isLoading, final p_2<? super k_2, ? super Integer, z_2> content, k_2 parent, final int changed) {

		o_2.f(content, "content");

		k_2 composer = parent.p(1948347805);
		int i = changed;

		// The low three bits describe isLoading: 4 or 2 is ORed in when they are 0.
		if ((changed & 14) == 0) {
			i = changed | (composer.c(isLoading) ? 4 : 2);
		}
		// Bits 4 to 6 describe content: 32 or 16 is ORed in when they are 0.
		if ((0x70 & changed) == 0) {
			i = i | (composer.m(content) ? 32 : 16);
		}

		// 0x5b covers both parameters' low two bits and bit 8. The else branch needs isLoading
		// bits of 2 and content bits of 16 (sum 18), with t() true.
		if (!((i & 0x5b) == 18 && composer.t())) {
			if (m_2.O()) {
				m_2.Z(1948347805, i, -1, "com.example.app.ui.dialog.LoadingScreen (Progress.kt:11)");
			}

			final int i4 = i;
			composer.d(733328855);
			final g_2.a_2 modifier = g_2.r0;
			c0_2 measurePolicy = c_2.h(o0.b_2.a.j(), false, composer, 0);

			composer.d(-1323940314);

			d_2 density = composer.N(v0_2.d());
			q_2 layoutDirection = composer.N(v0_2.i());
			u3_2 viewConfiguration = composer.N(v0_2.m());

			i1.g_2.a_2 companion = i1.g_2.n0;

			ah.a_2<i1.g_2> factory = companion.a();

			ah.q_2<n1_2<i1.g_2>, k_2, Integer, z_2> materialized = u_2.a(modifier);

			if (!(composer.w() instanceof e_2)) {
				h_2.c();
			}

			composer.s();

			if (composer.n()) {
				composer.E(factory);

			} else {

				composer.D();
			}

			composer.u();

			k_2 k = h2_2.a(composer);
			h2_2.b(k, measurePolicy, companion.d());
			h2_2.b(k, density, companion.b());
			h2_2.b(k, layoutDirection, companion.c());
			h2_2.b(k, viewConfiguration, companion.f());
			composer.h();
			materialized.N(n1_2.a(n1_2.b(composer)), composer, 0);
			composer.d(2058660585);
			final t.d_2 boxScope = t.e_2.a;
			// Shifts content's bits into the first parameter position. For example, 32 >> 3 is 4,
			// and 4 & 0xe is 4.
			content.y0(composer, i4 >> 3 & 0xe);
			final class LoadingScreenContent extends bh.p_2 implements ah.q_2 {

				LoadingScreenContent() {
					super(3);
				}

				public final void content(o.d_2 scope, k_2 k, int i2) {
					o_2.f(scope, "$this$AnimatedVisibility");

					if (m_2.O()) {
						m_2.Z(64228731, i2, -1, "com.example.app.ui.dialog.LoadingScreen.<anonymous>.<anonymous> (Progress.kt:14)");
					}

					// Built from the outer modifier and boxScope, which the inner class captures.
					g_2 indicatorModifier = boxScope.a(e0_2.n(modifier, 0.0F, 1, null), o0.b_2.a.i());
					androidx.compose.material3.e0_2.b(indicatorModifier, 0L, 0L, 0, k, 0, 14);

					if (m_2.O()) m_2.Y();
				}

				@Override
				public Object N(Object p1, Object p2, Object p3) {

					content((o.d_2)p1, (k_2)p2, ((Number)p3).intValue());
					return z_2.a;
				}
			}

			// isLoading's own bits are forwarded (i4 & 0xe) and ORed with the fixed 0x30000.
			o.c_2.b(
				isLoading,
				null,
				null,
				null,
				null,
				k0.c_2.b(composer,64228731,true,new LoadingScreenContent()),
			   composer,
			   i4 & 0xe | 0x30000,
			   30);

			composer.J();
			composer.K();
			composer.J();
			composer.J();

			if (m_2.O()) m_2.Y();
		} else {
			composer.z();
		}

		l1_2 scope = composer.x();
		if (scope == null) {
			return;
		}

		final class RecomposeLoadingScreen extends bh.p_2 implements p_2 {

			RecomposeLoadingScreen() {
				super(2);
			}

			@Override
			public Object y0(Object p1, Object p2) {
				update((k_2)p1, ((Number)p2).intValue());
				return z_2.a;
			}

			public final void update(k_2 k, int i5) {

				// Re-invokes LoadingScreen with the same isLoading and content, and sets the
				// lowest bit of the original changed value.
				LoadingScreenKt.LoadingScreen(isLoading, content, k, f1_2.a(changed | 1));
			}
		}

		scope.a(new RecomposeLoadingScreen());
	}
}
