package app.theme;

import a2.d_2;
import a2.q_2;

import kotlin.jvm.functions.Function2;

import androidx.compose.material3.l_2;
import androidx.compose.material3.n_2;
import androidx.compose.material3.x_2;
import androidx.compose.material3.y_2;
import androidx.compose.ui.platform.u3_2;
import androidx.compose.ui.platform.v0_2;

import kotlin.jvm.internal.Intrinsics;

import d0.b1_2;
import d0.c1_2;
import d0.e_2;
import d0.f1_2;
import d0.h2_2;
import d0.h_2;
import d0.k_2;
import d0.l1_2;
import d0.m_2;
import d0.n1_2;
import d0.t_2;

import g1.c0_2;
import g1.u_2;

import gr.cosmote.mobilesecurity.R;

import o0.g_2;

import kotlin.Unit;

import t0.a2_2;
import t0.c2_2;

public final class ZAThemeKt {
    /**
     * Its default is ZaColorsDefault, which throws, so this must be provided before anything reads
     * it.
     */
    private static final b1_2<ZaColors> LocalZaColors = t_2.d(ZaColorsDefault.INSTANCE);

    public static final void ZaMainTheme(final Function2<? super k_2, ? super Integer, Unit> content, k_2 parentComposer, final int changed) {
        Intrinsics.checkNotNullParameter(content, "content");
        k_2 composer = parentComposer.p(-1624218677);
        // Bits 1 to 3 hold the content parameter's state; if none are set, 4 or 2 is stored
        // depending on composer.m(content).
        int dirty = (changed & 14) == 0 ? (composer.m(content) ? 4 : 2) | changed : changed;
        // When these bits equal exactly 2 and composer.t() holds, the body is skipped and only
        // composer.z() runs.
        if ((dirty & 11) != 2 || !composer.t()) {
            // Every m_2.Z trace call here is paired with m_2.Y under the same m_2.O check.
            if (m_2.O()) {
                m_2.Z(-1624218677, dirty, -1, "com.example.app.ui.compose.ZaMainTheme (ZATheme.kt:78)");
            }
            y_2.a(getColorScheme(composer, 0), null, null, (Function2) k0.c_2.b(composer, -668991073, true, new Function2<k_2, Integer, Unit>() {

                public final void render(k_2 innerComposer, int innerChanged) {
                    if ((innerChanged & 11) != 2 || !innerComposer.t()) {
                        if (m_2.O()) {
                            m_2.Z(-668991073, innerChanged, -1, "com.example.app.ui.compose.ZaMainTheme.<anonymous> (ZATheme.kt:79)");
                        }
                        g_2.a_2 modifierCompanion = g_2.r0;
                        x_2 materialTheme = x_2.a;
                        int themeChanged = x_2.b;
                        g_2 modifier = q.b_2.b(modifierCompanion, materialTheme.a(innerComposer, themeChanged).c(), null, 2, null);
                        // Background container node that provides the content color and the za colors to its content
                        innerComposer.d(733328855);
                        c0_2 measurePolicy = t.c_2.h(o0.b_2.a.j(), false, innerComposer, 0);
                        innerComposer.d(-1323940314);
                        d_2 density = innerComposer.N(v0_2.d());
                        q_2 layoutDirection = innerComposer.N(v0_2.i());
                        u3_2 viewConfiguration = innerComposer.N(v0_2.m());
                        i1.g_2.a_2 nodeCompanion = i1.g_2.n0;
                        kotlin.jvm.functions.Function0<i1.g_2> nodeFactory = nodeCompanion.a();
                        kotlin.jvm.functions.Function3<n1_2<i1.g_2>, k_2, Integer, Unit> materialized = u_2.a(modifier);
                        if (!(innerComposer.w() instanceof e_2)) {
                            h_2.c();
                        }
                        innerComposer.s();
                        if (innerComposer.n()) {
                            innerComposer.E(nodeFactory);
                        } else {
                            innerComposer.D();
                        }
                        innerComposer.u();
                        // The measure policy, density, layout direction and view configuration are
                        // written to the node before its modifier content runs.
                        k_2 updater = h2_2.a(innerComposer);
                        h2_2.b(updater, measurePolicy, nodeCompanion.d());
                        h2_2.b(updater, density, nodeCompanion.b());
                        h2_2.b(updater, layoutDirection, nodeCompanion.c());
                        h2_2.b(updater, viewConfiguration, nodeCompanion.f());
                        innerComposer.h();
                        materialized.N(n1_2.a(n1_2.b(innerComposer)), innerComposer, 0);
                        innerComposer.d(2058660585);
                        t.e_2 boxScope = t.e_2.a;
                        // Provides a content color from the theme and the ZaColors from
                        // getZaColors, so content below can read ZaTheme.getColors.
                        t_2.a(new c1_2[]{n_2.a().c(a2_2.i(materialTheme.a(innerComposer, themeChanged).i())), getLocalZaColors().c(getZaColors(innerComposer, 0))},
                                (Function2) k0.c_2.b(innerComposer, -246307943, true, new Function2<k_2, Integer, Unit>() {

                                    public final void render(k_2 contentComposer, int contentChanged) {
                                        if ((contentChanged & 11) != 2 || !contentComposer.t()) {
                                            if (m_2.O()) {
                                                m_2.Z(-246307943, contentChanged, -1, "com.example.app.ui.compose.ZaMainTheme.<anonymous>.<anonymous>.<anonymous> (ZATheme.kt:86)");
                                            }
                                            // Passes only the content bits of the outer dirty, not
                                            // contentChanged.
                                            content.y0(contentComposer, dirty & 14);
                                            if (m_2.O()) {
                                                m_2.Y();
                                            }
                                        } else {
                                            contentComposer.z();
                                        }
                                    }

                                    @Override
                                    public Unit y0(k_2 contentComposer, Integer num) {
                                        render(contentComposer, num.intValue());
                                        return Unit.INSTANCE;
                                    }
                                }), innerComposer, 56);
                        innerComposer.J();
                        innerComposer.K();
                        innerComposer.J();
                        innerComposer.J();
                        if (m_2.O()) {
                            m_2.Y();
                        }
                    } else {
                        innerComposer.z();
                    }
                }

                @Override
                public Unit y0(k_2 innerComposer, Integer num) {
                    render(innerComposer, num.intValue());
                    return Unit.INSTANCE;
                }
            }), composer, 3072, 6);
            if (m_2.O()) {
                m_2.Y();
            }
        } else {
            composer.z();
        }
        // If a restart scope exists, it re-invokes ZaMainTheme with bit 1 set on the original
        // changed flags.
        l1_2 scope = composer.x();
        if (scope != null) {
            scope.a(new Function2<k_2, Integer, Unit>() {

                public final void render(k_2 innerComposer, int innerChanged) {
                    ZAThemeKt.ZaMainTheme(content, innerComposer, f1_2.a(changed | 1));
                }

                @Override
                public Unit y0(k_2 innerComposer, Integer num) {
                    render(innerComposer, num.intValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Applies only the color scheme; LocalZaColors is not provided here, so content must not read
     * ZaTheme.getColors unless an outer ZaMainTheme provides it.
     */
    public static final void ZaPrefTheme(final Function2<? super k_2, ? super Integer, Unit> content, k_2 parentComposer, final int changed) {
        Intrinsics.checkNotNullParameter(content, "content");
        k_2 composer = parentComposer.p(1201162657);
        int dirty = (changed & 14) == 0 ? (composer.m(content) ? 4 : 2) | changed : changed;
        if ((dirty & 11) != 2 || !composer.t()) {
            if (m_2.O()) {
                m_2.Z(1201162657, dirty, -1, "com.example.app.ui.compose.ZaPrefTheme (ZATheme.kt:97)");
            }
            y_2.a(getColorScheme(composer, 0), null, null, (Function2) k0.c_2.b(composer, -2138577035, true, new Function2<k_2, Integer, Unit>() {

                public final void render(k_2 innerComposer, int innerChanged) {
                    if ((innerChanged & 11) != 2 || !innerComposer.t()) {
                        if (m_2.O()) {
                            m_2.Z(-2138577035, innerChanged, -1, "com.example.app.ui.compose.ZaPrefTheme.<anonymous> (ZATheme.kt:98)");
                        }
                        content.y0(innerComposer, dirty & 14);
                        if (m_2.O()) {
                            m_2.Y();
                        }
                    } else {
                        innerComposer.z();
                    }
                }

                @Override
                public Unit y0(k_2 innerComposer, Integer num) {
                    render(innerComposer, num.intValue());
                    return Unit.INSTANCE;
                }
            }), composer, 3072, 6);
            if (m_2.O()) {
                m_2.Y();
            }
        } else {
            composer.z();
        }
        l1_2 scope = composer.x();
        if (scope != null) {
            // Re-invokes ZaPrefTheme with bit 1 set on the original changed flags.
            scope.a(new Function2<k_2, Integer, Unit>() {

                public final void render(k_2 innerComposer, int innerChanged) {
                    ZAThemeKt.ZaPrefTheme(content, innerComposer, f1_2.a(changed | 1));
                }

                @Override
                public Unit y0(k_2 innerComposer, Integer num) {
                    render(innerComposer, num.intValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Accent, background and text colors come from resources; the other colors are fixed literals.
     */
    public static final l_2 getColorScheme(k_2 composer, int changed) {
        if (m_2.O()) {
            m_2.Z(1152615462, changed, -1, "com.example.app.ui.compose.getColorScheme (ZATheme.kt:42)");
        }
        long accent = l1.b_2.a(R.color.accent, composer, 0);
        long background = l1.b_2.a(R.color.main_background, composer, 0);
        long textColor = l1.b_2.a(R.color.main_screen_text_color, composer, 0);
        // Colors are matched by position in this long argument list; inserting or dropping one
        // shifts every later color.
        l_2 colorScheme = androidx.compose.material3.m_2.d(accent, a2_2.b.a(), accent, a2_2.b.a(), 0L, accent, a2_2.b.a(), accent, a2_2.b.a(), accent, a2_2.b.a(), accent, a2_2.b.a(), background, textColor, c2_2.d(4280427045L), a2_2.b.d(), c2_2.d(4280427045L), a2_2.b.d(), 0L, 0L, 0L, c2_2.d(4293601577L), a2_2.b.a(), c2_2.d(4287823882L), c2_2.d(4294957782L), a2_2.b.c(), 0L, 0L, 406323216, null);
        if (m_2.O()) {
            m_2.Y();
        }
        return colorScheme;
    }

    public static final ZaColors getZaColors(k_2 composer, int changed) {
        if (m_2.O()) {
            m_2.Z(1898281750, changed, -1, "com.example.app.ui.compose.getZaColors (ZATheme.kt:28)");
        }
        // Argument order is border first, then background; the border is a fixed literal, the
        // background comes from a resource.
        ZaColors zaColors = new ZaColors(c2_2.d(4285558896L), l1.b_2.a(R.color.row_background, composer, 0), null);
        if (m_2.O()) {
            m_2.Y();
        }
        return zaColors;
    }

    public static final b1_2<ZaColors> getLocalZaColors() {
        return LocalZaColors;
    }

    /**
     * Default factory for LocalZaColors; it always throws, so an unprovided read fails rather than
     * returning colors.
     */
    static final class ZaColorsDefault extends kotlin.jvm.internal.Lambda<ZaColors> implements kotlin.jvm.functions.Function0<ZaColors> {
        public static final ZaColorsDefault INSTANCE = new ZaColorsDefault();

        @Override
        public final ZaColors D() {
            throw new IllegalStateException("za colors is not initialized".toString());
        }

        ZaColorsDefault() {
            super(0);
        }
    }
}
