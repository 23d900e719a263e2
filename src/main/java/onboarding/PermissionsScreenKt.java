package onboarding;

import a2.q_2;
import a2.s_2;

import ah.l_2;

import androidx.compose.material3.DividerKt;
import androidx.compose.material3.SwitchKt;
import androidx.compose.material3.TextKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;

import bh.o_2;
import bh.p_2;

import app.ui.custom.ZaButtonKt;
import app.ui.custom.ZaCardKt;
import app.ui.custom.ZaTextKt;

import d0.f1_2;
import d0.h2_2;
import d0.k_2;
import d0.l1_2;
import d0.m_2;
import d0.n1_2;

import g1.c0_2;
import g1.u_2;

import gr.cosmote.mobilesecurity.R;

import java.util.Iterator;
import java.util.Map;

import og.z_2;

import t.b0_2;
import t.d0_2;
import t.e0_2;
import t.h0_2;

import t1.y_2;

public final class PermissionsScreenKt {
    /**
     * Lists the permissions in the map's own iteration order. onPermissionClick gets the type of a
     * toggled switch that was not yet granted. onNextClick is wired to the accept button.
     */
    public static final void PermissionsScreen(final OnBoardingUiState onBoardingUiState, final l_2<? super PermissionType, z_2> onPermissionClick, final ah.a_2<z_2> onNextClick, k_2 composer, final int changed) {
        o_2.f(onBoardingUiState, "state");
        o_2.f(onPermissionClick, "onPermissionClick");
        o_2.f(onNextClick, "onNextClick");
        // The key -459722824 also appears in the trace call below. Change both together.
        k_2 screenComposer = composer.p(-459722824);
        if (m_2.O()) {
            m_2.Z(-459722824, changed, -1, "com.velrino.za.ui.onboarding.PermissionsScreen (PermissionsScreen.kt:32)");
        }
        o0.g_2 paddedModifier = t.s_2.g(e0_2.l(o0.g_2.r0, 0.0f, 1, null), a2.g_2.h(20));
        o0.b_2.b_3 horizontalAlignment = o0.b_2.a.c();
        // The d(...) groups opened from here are closed by the J() calls below, and s() is matched
        // by K(). Adding or dropping one without its partner unbalances the composer.
        screenComposer.d(-483455358);
        c0_2 columnMeasurePolicy = t.f_2.a(t.a_2.a.d(), horizontalAlignment, screenComposer, 48);
        screenComposer.d(-1323940314);
        a2.d_2 density = screenComposer.N(CompositionLocalsKt.d());
        q_2 layoutDirection = screenComposer.N(CompositionLocalsKt.i());
        ViewConfiguration viewConfiguration = screenComposer.N(CompositionLocalsKt.m());
        final ah.a_2<i1.g_2> nodeFactory = i1.g_2.n0.a();
        ah.q_2<n1_2<i1.g_2>, k_2, Integer, z_2> materializedContent = u_2.a(paddedModifier);
        if (!(screenComposer.w() instanceof d0.e_2)) {
            d0.h_2.c();
        }
        screenComposer.s();
        if (screenComposer.n()) {
            screenComposer.E(nodeFactory);
        } else {
            screenComposer.D();
        }
        screenComposer.u();
        k_2 updater = h2_2.a(screenComposer);
        h2_2.b(updater, columnMeasurePolicy, i1.g_2.n0.d());
        h2_2.b(updater, density, i1.g_2.n0.b());
        h2_2.b(updater, layoutDirection, i1.g_2.n0.c());
        h2_2.b(updater, viewConfiguration, i1.g_2.n0.f());
        screenComposer.h();
        materializedContent.N(n1_2.a(n1_2.b(screenComposer)), screenComposer, 0);
        screenComposer.d(2058660585);
        t.h_2 columnScope = t.h_2.a;
        q.p_2.a(l1.e_2.d(R.drawable.ic_permissions, screenComposer, 0), null, null, null, g1.e_2.a.a(), 0.0f, null, screenComposer, 24632, 108);
        ZaTextKt.ZaText(t.s_2.k(o0.g_2.r0, 0.0f, a2.g_2.h(15), 0.0f, 0.0f, 13, null), null, l1.g_2.a(R.string.permission_screen_title, screenComposer, 0), screenComposer, 6, 2);
        h0_2.a(e0_2.o(o0.g_2.r0, a2.g_2.h(20)), screenComposer, 6);
        Map<PermissionType, Boolean> permissionsState = onBoardingUiState.getPermissionsState();
        // With 3 entries lastIndex is 2, so no divider follows the third item. With an empty map
        // it is -1 and the loop body never runs.
        int lastIndex = permissionsState.entrySet().size() - 1;
        screenComposer.d(-209658457);
        Iterator<Map.Entry<PermissionType, Boolean>> iterator = permissionsState.entrySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // index starts at 0 and only increments, so it turns negative only if the count passes
            // Integer.MAX_VALUE.
            if (index < 0) {
                pg.q_2.r();
            }
            Map.Entry entry = (Map.Entry) next;
            // Shifting left by 3 moves this function's onPermissionClick bits (mask 112, second
            // parameter) into mask 896, the slot PermissionItem reads for its third parameter. For
            // example, 16 becomes 128.
            PermissionItem((PermissionType) entry.getKey(), ((Boolean) entry.getValue()).booleanValue(), onPermissionClick, screenComposer, (changed << 3) & 896);
            // Divider between items, but not after the last one
            if (permissionsState.size() > 1 && lastIndex != index) {
                DividerKt.a(t.s_2.i(o0.g_2.r0, 0.0f, a2.g_2.h(10), 1, null), a2.g_2.h(2), 0L, screenComposer, 54, 4);
            }
            index = nextIndex;
        }
        // Closes the group opened just before the loop. It must stay outside the loop.
        screenComposer.J();
        h0_2.a(t.g_2.b(columnScope, o0.g_2.r0, 1.0f, false, 2, null), screenComposer, 0);
        PermissionTip(l1.g_2.a(R.string.permission_screen_tooltip, screenComposer, 0), screenComposer, 0);
        h0_2.a(e0_2.o(o0.g_2.r0, a2.g_2.h(20)), screenComposer, 6);
        // Enabled only at PermissionsScreen, so the button is disabled during InitializingSdk and
        // after OnBoardingFinished. onNextClick sits in the 896 slot of this function, so those
        // bits pass through unshifted.
        ZaButtonKt.ZaButton(e0_2.n(e0_2.y(o0.g_2.r0, a2.g_2.h(0), a2.g_2.h(400)), 0.0f, 1, null), onBoardingUiState.getStep() == OnBoardingStep.PermissionsScreen, onNextClick, l1.g_2.a(R.string.accept_and_continue, screenComposer, 0), screenComposer, (changed & 896) | 6, 0);
        screenComposer.J();
        screenComposer.K();
        screenComposer.J();
        screenComposer.J();
        if (m_2.O()) {
            m_2.Y();
        }
        // When a restart scope exists, it re-runs this function with the same arguments and
        // changed with bit 0 set.
        l1_2 restartScope = screenComposer.x();
        if (restartScope != null) {
            final class PermissionsScreenRestart extends p_2 implements ah.p_2 {
                PermissionsScreenRestart() {
                    super(2);
                }

                public final void recompose(k_2 restartComposer, int force) {
                    PermissionsScreenKt.PermissionsScreen(onBoardingUiState, onPermissionClick, onNextClick, restartComposer, f1_2.a(changed | 1));
                }

                @Override
                public Object y0(Object o, Object o1) {
                    recompose((k_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            restartScope.a(new PermissionsScreenRestart());
        }
    }

    /**
     * One row per permission: the title and a switch side by side, with the description
     * underneath.
     */
    private static final void PermissionItem(final PermissionType permissionType, final boolean isGranted, final l_2<? super PermissionType, z_2> onPermissionClick, k_2 composer, final int changed) {
        int dirty;
        k_2 itemComposer = composer.p(-17725194);
        // For each slot left at 0 by the caller, the flag is filled from the composer check. A
        // true result gives 4, 32 or 256; a false result gives 2, 16 or 128.
        if ((changed & 14) == 0) {
            dirty = (itemComposer.M(permissionType) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= itemComposer.c(isGranted) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= itemComposer.m(onPermissionClick) ? 256 : 128;
        }
        // 731 keeps bit 0 and the 2-bit and 8-bit of each three-bit slot. The body is skipped only
        // when all three slots carry the false-result values (2+16+128 = 146), bit 0 is clear and
        // t() is true.
        if ((dirty & 731) == 146 && itemComposer.t()) {
            itemComposer.z();
        } else {
            if (m_2.O()) {
                m_2.Z(-17725194, dirty, -1, "com.velrino.za.ui.onboarding.PermissionItem (PermissionsScreen.kt:81)");
            }
            o0.g_2.a_2 companion = o0.g_2.r0;
            // Captured so the switch call below can reuse the isGranted bits.
            final int itemFlags = dirty;
            o0.g_2 columnModifier = e0_2.n(companion, 0.0f, 1, null);
            itemComposer.d(-483455358);
            c0_2 columnMeasurePolicy = t.f_2.a(t.a_2.a.d(), o0.b_2.a.g(), itemComposer, 0);
            itemComposer.d(-1323940314);
            a2.d_2 density = itemComposer.N(CompositionLocalsKt.d());
            q_2 layoutDirection = itemComposer.N(CompositionLocalsKt.i());
            ViewConfiguration viewConfiguration = itemComposer.N(CompositionLocalsKt.m());
            final ah.a_2<i1.g_2> nodeFactory = i1.g_2.n0.a();
            ah.q_2<n1_2<i1.g_2>, k_2, Integer, z_2> materializedContent = u_2.a(columnModifier);
            if (!(itemComposer.w() instanceof d0.e_2)) {
                d0.h_2.c();
            }
            itemComposer.s();
            if (itemComposer.n()) {
                itemComposer.E(nodeFactory);
            } else {
                itemComposer.D();
            }
            itemComposer.u();
            k_2 updater = h2_2.a(itemComposer);
            h2_2.b(updater, columnMeasurePolicy, i1.g_2.n0.d());
            h2_2.b(updater, density, i1.g_2.n0.b());
            h2_2.b(updater, layoutDirection, i1.g_2.n0.c());
            h2_2.b(updater, viewConfiguration, i1.g_2.n0.f());
            itemComposer.h();
            materializedContent.N(n1_2.a(n1_2.b(itemComposer)), itemComposer, 0);
            itemComposer.d(2058660585);
            t.h_2 columnScope = t.h_2.a;
            o0.g_2 rowModifier = e0_2.n(companion, 0.0f, 1, null);
            o0.b_2.c_2 verticalAlignment = o0.b_2.a.e();
            itemComposer.d(693286680);
            c0_2 rowMeasurePolicy = b0_2.a(t.a_2.a.c(), verticalAlignment, itemComposer, 48);
            itemComposer.d(-1323940314);
            a2.d_2 rowDensity = itemComposer.N(CompositionLocalsKt.d());
            q_2 rowLayoutDirection = itemComposer.N(CompositionLocalsKt.i());
            ViewConfiguration rowViewConfiguration = itemComposer.N(CompositionLocalsKt.m());
            final ah.a_2<i1.g_2> rowNodeFactory = i1.g_2.n0.a();
            ah.q_2<n1_2<i1.g_2>, k_2, Integer, z_2> rowContent = u_2.a(rowModifier);
            if (!(itemComposer.w() instanceof d0.e_2)) {
                d0.h_2.c();
            }
            itemComposer.s();
            if (itemComposer.n()) {
                itemComposer.E(rowNodeFactory);
            } else {
                itemComposer.D();
            }
            itemComposer.u();
            k_2 rowUpdater = h2_2.a(itemComposer);
            h2_2.b(rowUpdater, rowMeasurePolicy, i1.g_2.n0.d());
            h2_2.b(rowUpdater, rowDensity, i1.g_2.n0.b());
            h2_2.b(rowUpdater, rowLayoutDirection, i1.g_2.n0.c());
            h2_2.b(rowUpdater, rowViewConfiguration, i1.g_2.n0.f());
            itemComposer.h();
            rowContent.N(n1_2.a(n1_2.b(itemComposer)), itemComposer, 0);
            itemComposer.d(2058660585);
            d0_2 rowScope = d0_2.a;
            TextKt.b(l1.g_2.a(permissionType.getTitle(), itemComposer, 0), t.c0_2.b(rowScope, companion, 1.0f, false, 2, null), 0L, s_2.e(16), null, y_2.b.a(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, itemComposer, 199680, 0, 131028);
            Boolean granted = isGranted;
            itemComposer.d(1618982084);
            // The listener is rebuilt only when granted, onPermissionClick or permissionType
            // differ from the last pass, or nothing is stored yet. Otherwise the object returned
            // by f() is reused, and F() stores any new one.
            boolean inputsChanged = itemComposer.M(granted) | itemComposer.M(onPermissionClick) | itemComposer.M(permissionType);
            Object onCheckedChange = itemComposer.f();
            if (inputsChanged || onCheckedChange == k_2.a.a()) {
                final class CheckedChangeLambda extends p_2 implements l_2 {
                    CheckedChangeLambda() {
                        super(1);
                    }

                    // Only a permission that is not granted yet can be requested
                    public final void onCheckedChange(boolean checked) {
                        if (!isGranted) {
                            onPermissionClick.P(permissionType);
                        }
                    }

                    @Override
                    public Object P(Object o) {
                        onCheckedChange((Boolean) o);
                        return z_2.a;
                    }
                }
                onCheckedChange = new CheckedChangeLambda();
                itemComposer.F(onCheckedChange);
            }
            itemComposer.J();
            // Shifting right by 3 moves isGranted's slot (mask 112) into mask 14, because it is
            // the switch's first argument. For example, 16 becomes 2.
            SwitchKt.a(isGranted, (l_2) onCheckedChange, null, null, false, null, null, itemComposer, (itemFlags >> 3) & 14, 124);
            itemComposer.J();
            itemComposer.K();
            itemComposer.J();
            itemComposer.J();
            TextKt.b(l1.g_2.a(permissionType.getDescription(), itemComposer, 0), null, 0L, s_2.e(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, itemComposer, 3072, 0, 131062);
            itemComposer.J();
            itemComposer.K();
            itemComposer.J();
            itemComposer.J();
            if (m_2.O()) {
                m_2.Y();
            }
        }
        l1_2 restartScope = itemComposer.x();
        if (restartScope != null) {
            final class PermissionItemRestart extends p_2 implements ah.p_2 {
                PermissionItemRestart() {
                    super(2);
                }

                public final void recompose(k_2 restartComposer, int force) {
                    // Re-enters through the public show overload with the same arguments.
                    PermissionsScreenKt.show(permissionType, isGranted, onPermissionClick, restartComposer, f1_2.a(changed | 1));
                }

                @Override
                public Object y0(Object o, Object o1) {
                    recompose((k_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            restartScope.a(new PermissionItemRestart());
        }
    }

    /**
     * Public forwarder to the private PermissionItem, used by its restart lambda.
     */
    public static final void show(PermissionType permissionType, boolean isGranted, l_2 onPermissionClick, k_2 composer, int changed) {
        PermissionItem(permissionType, isGranted, onPermissionClick, composer, changed);
    }

    /**
     * A card holding a bulb icon and the tip text.
     */
    private static final void PermissionTip(final String text, k_2 composer, final int changed) {
        int dirty;
        k_2 tipComposer = composer.p(1730200978);
        if ((changed & 14) == 0) {
            dirty = (tipComposer.M(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // 11 keeps bit 0 and the 2-bit and 8-bit of slot 0. A value of 2 means the text check gave
        // the false result and bit 0 is clear, so the body may be skipped.
        if ((dirty & 11) == 2 && tipComposer.t()) {
            tipComposer.z();
        } else {
            if (m_2.O()) {
                m_2.Z(1730200978, dirty, -1, "com.velrino.za.ui.onboarding.PermissionTip (PermissionsScreen.kt:112)");
            }
            final int textFlags = dirty;
            final class TipContent extends p_2 implements ah.q_2 {
                TipContent() {
                    super(3);
                }

                public final void content(t.g_2 cardScope, k_2 contentComposer, int contentChanged) {
                    o_2.f(cardScope, "$this$ZaCard");
                    // 81 keeps bit 0 and the 16-bit and 64-bit of slot 1. The content is skipped
                    // only when the result is exactly 16 and t() is true.
                    if ((contentChanged & 81) == 16 && contentComposer.t()) {
                        contentComposer.z();
                    } else {
                        if (m_2.O()) {
                            // The key -423174265 must match the one passed to k0.c_2.b below.
                            m_2.Z(-423174265, contentChanged, -1, "com.velrino.za.ui.onboarding.PermissionTip.<anonymous> (PermissionsScreen.kt:113)");
                        }
                        o0.g_2 paddedModifier = t.s_2.j(e0_2.n(o0.g_2.r0, 0.0f, 1, null), a2.g_2.h(10), a2.g_2.h(10), a2.g_2.h(2), a2.g_2.h(10));
                        o0.b_2.c_2 verticalAlignment = o0.b_2.a.e();
                        contentComposer.d(693286680);
                        c0_2 rowMeasurePolicy = b0_2.a(t.a_2.a.c(), verticalAlignment, contentComposer, 48);
                        contentComposer.d(-1323940314);
                        a2.d_2 density = contentComposer.N(CompositionLocalsKt.d());
                        q_2 layoutDirection = contentComposer.N(CompositionLocalsKt.i());
                        ViewConfiguration viewConfiguration = contentComposer.N(CompositionLocalsKt.m());
                        final ah.a_2<i1.g_2> nodeFactory = i1.g_2.n0.a();
                        ah.q_2<n1_2<i1.g_2>, k_2, Integer, z_2> materializedContent = u_2.a(paddedModifier);
                        if (!(contentComposer.w() instanceof d0.e_2)) {
                            d0.h_2.c();
                        }
                        contentComposer.s();
                        if (contentComposer.n()) {
                            contentComposer.E(nodeFactory);
                        } else {
                            contentComposer.D();
                        }
                        contentComposer.u();
                        k_2 updater = h2_2.a(contentComposer);
                        h2_2.b(updater, rowMeasurePolicy, i1.g_2.n0.d());
                        h2_2.b(updater, density, i1.g_2.n0.b());
                        h2_2.b(updater, layoutDirection, i1.g_2.n0.c());
                        h2_2.b(updater, viewConfiguration, i1.g_2.n0.f());
                        contentComposer.h();
                        materializedContent.N(n1_2.a(n1_2.b(contentComposer)), contentComposer, 0);
                        contentComposer.d(2058660585);
                        d0_2 rowScope = d0_2.a;
                        q.p_2.a(l1.e_2.d(R.drawable.ic_bulb, contentComposer, 0), null, null, null, g1.e_2.a.a(), 0.0f, null, contentComposer, 24632, 108);
                        h0_2.a(e0_2.x(o0.g_2.r0, a2.g_2.h(10)), contentComposer, 6);
                        // textFlags & 14 forwards the text slot unchanged, since text is
                        // TextKt.b's first argument as well.
                        TextKt.b(text, null, 0L, s_2.e(14), null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, contentComposer, (textFlags & 14) | 3072, 0, 131062);
                        contentComposer.J();
                        contentComposer.K();
                        contentComposer.J();
                        contentComposer.J();
                        if (m_2.O()) {
                            m_2.Y();
                        }
                    }
                }

                @Override
                public Object N(Object o, Object o1, Object o2) {
                    content((t.g_2) o, (k_2) o1, ((Number) o2).intValue());
                    return z_2.a;
                }
            }
            // The lambda is created on each pass, but it is handed to k0.c_2.b under a fixed key.
            ZaCardKt.ZaCard(e0_2.n(o0.g_2.r0, 0.0f, 1, null), (ah.q_2) k0.c_2.b(tipComposer, -423174265, true, new TipContent()), tipComposer, 54, 0);
            if (m_2.O()) {
                m_2.Y();
            }
        }
        l1_2 restartScope = tipComposer.x();
        if (restartScope != null) {
            final class PermissionTipRestart extends p_2 implements ah.p_2 {
                PermissionTipRestart() {
                    super(2);
                }

                public final void recompose(k_2 restartComposer, int force) {
                    // Re-enters through the String overload of show with changed bit 0 set.
                    PermissionsScreenKt.show(text, restartComposer, f1_2.a(changed | 1));
                }

                @Override
                public Object y0(Object o, Object o1) {
                    recompose((k_2) o, ((Number) o1).intValue());
                    return z_2.a;
                }
            }
            restartScope.a(new PermissionTipRestart());
        }
    }

    /**
     * Public forwarder to the private PermissionTip. It shares the name show with the
     * PermissionItem forwarder, and the argument types pick the overload.
     */
    public static final void show(String text, k_2 composer, int changed) {
        PermissionTip(text, composer, changed);
    }
}
