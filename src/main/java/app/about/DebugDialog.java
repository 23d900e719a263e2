package app.about;

import kotlin.jvm.functions.Function1;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.RadioButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import d0.f1_2;
import d0.h2_2;
import d0.k_2;
import d0.l1_2;
import d0.m_2;
import d0.n1_2;
import d0.u0_2;
import d0.v1_2;

import g1.c0_2;
import g1.u_2;

import java.util.Iterator;
import java.util.List;

import logging.LogHelper;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import t.b0_2;
import t.d0_2;
import t.e0_2;
import t.h0_2;
import t.s_2;

import t1.y_2;

/**
 * Compose UI for a debug dialog that chooses between the PRODUCTION and STAGING base URLs and can
 * show an optional extra button.
 */
public final class DebugDialog {

    /**
     * Each parameter has a 3-bit field in changed and dirty: initialSelected at 14, showRetry at
     * 112, onUrlChanged at 896 and onCodeRegClick at 7168.
     */
    private static final void DebugDialogContent(boolean initialSelected, boolean showRetry, Function1<? super Boolean, Unit> onUrlChanged, kotlin.jvm.functions.Function0<Unit> onCodeRegClick, k_2 composer, int changed) {

        k_2 composer2;

        int dirty = changed;
        k_2 restartComposer = composer.p(1945980259);
        // A field is filled in only when the caller left it zero. c() or m() returning true gives
        // the upper code (4, 32, 256, 2048), otherwise the lower one (2, 16, 128, 1024).
        if ((changed & 14) == 0) {
            dirty = (restartComposer.c(initialSelected) ? 4 : 2) | changed;
        }
        if ((changed & 112) == 0) {
            dirty |= restartComposer.c(showRetry) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= restartComposer.m(onUrlChanged) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= restartComposer.m(onCodeRegClick) ? 2048 : 1024;
        }
        // 1170 is 2+16+128+1024, so this branch needs every field to hold its lower code and bit 0
        // to be clear (bit 0 is inside 5851), and t() must also return true.
        if ((dirty & 5851) == 1170 && restartComposer.t()) {
            restartComposer.z();
            composer2 = restartComposer;
        } else {
            if (m_2.O()) {
                composer2 = restartComposer;
                m_2.Z(1945980259, dirty, -1, "com.example.app.ui.about.DebugDialogContent (DebugDialog.kt:63)");
            } else {
                composer2 = restartComposer;
            }
            // The order matters: index 0 maps to initialSelected == true and to
            // onUrlChanged(true), and index 1 to false.
            final List options = CollectionsKt.l("PRODUCTION", "STAGING");
            composer2.d(-492369756);
            Object it = composer2.f();
            if (it == k_2.a.a()) {
                // index 0 is PRODUCTION, index 1 is STAGING
                it = v1_2.e(Integer.valueOf(initialSelected ? 0 : 1), null, 2, null);
                composer2.F(it);
            }
            composer2.J();
            final u0_2 selected = (u0_2) it;
            // Handles a click on an option index; rows and radio buttons both route here.
            final class OnRadioButtonClick extends Lambda implements Function1 {
                OnRadioButtonClick() {
                    super(1);
                }

                public final void invoke(int index) {
                    LogHelper.i("onRadioButtonClick: [" + index + "]: [" + options.get(index) + "]");
                    // The comparison must run before setSelected, otherwise the indices would
                    // always match and onUrlChanged would never fire. Clicking the option that is
                    // already selected only logs.
                    if (DebugDialog.getSelected(selected) != index) {
                        LogHelper.i("onChangeState: [" + index + "]: [" + options.get(index) + "]");
                        // Reports true only for PRODUCTION, the same mapping that initialSelected
                        // uses.
                        onUrlChanged.P(index == 0);
                    }
                    // Written even when unchanged, which keeps the stored index equal to the last
                    // click.
                    DebugDialog.setSelected(selected, index);
                }

                @Override
                public Object P(Object obj) {
                    invoke(((Number) obj).intValue());
                    return Unit.INSTANCE;
                }
            }
            Function1 onRadioButtonClick = new OnRadioButtonClick();
            composer2.d(-483455358);
            o0.g_2.a_2 modifier = o0.g_2.r0;
            c0_2 columnMeasurePolicy = t.f_2.a(t.a_2.a.d(), o0.b_2.a.g(), composer2, 0);
            composer2.d(-1323940314);
            a2.d_2 density = composer2.N(CompositionLocalsKt.d());
            a2.q_2 layoutDirection = composer2.N(CompositionLocalsKt.i());
            ViewConfiguration viewConfiguration = composer2.N(CompositionLocalsKt.m());
            i1.g_2.a_2 companion = i1.g_2.n0;
            kotlin.jvm.functions.Function0<i1.g_2> constructor = companion.a();
            kotlin.jvm.functions.Function3<n1_2<i1.g_2>, k_2, Integer, Unit> materializer = u_2.a(modifier);
            if (!(composer2.w() instanceof d0.e_2)) {
                d0.h_2.c();
            }
            composer2.s();
            if (composer2.n()) {
                composer2.E(constructor);
            } else {
                composer2.D();
            }
            composer2.u();
            k_2 updater = h2_2.a(composer2);
            h2_2.b(updater, columnMeasurePolicy, companion.d());
            h2_2.b(updater, density, companion.b());
            h2_2.b(updater, layoutDirection, companion.c());
            h2_2.b(updater, viewConfiguration, companion.f());
            composer2.h();
            materializer.N(n1_2.a(n1_2.b(composer2)), composer2, 0);
            composer2.d(2058660585);
            t.h_2 columnScopeInstance = t.h_2.a;
            TextKt.b("Change base url and restart the app", null, 0L, 0L, null, y_2.b.a(), null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 196614, 0, 131038);
            composer2.d(1812822041);
            Iterable iterable = options;
            Iterator iterator = iterable.iterator();
            // Index runs 0..options.size()-1 and is passed to the click handler. It must stay
            // aligned with options.get(index) in OnRadioButtonClick.
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object next = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.r();
                }
                String str = (String) next;
                // Exactly one row matches, because the stored index is always 0 or 1.
                boolean isSelected = index == readSelected(selected);
                o0.g_2 rowModifier = s_2.g(e0_2.n(o0.g_2.r0, 0.0f, 1, null), a2.g_2.h(8));
                m1.g_2 role = m1.g_2.h(m1.g_2.b.e());
                composer2.d(511388516);
                Function1 onClick = onRadioButtonClick;
                // A new OnRowClick is built only when the handler or the index differs from the
                // last pass, or when f() returned k_2.a.a(). Otherwise the stored object is
                // reused.
                boolean rowChanged = composer2.M(onClick) | composer2.M(Integer.valueOf(index));
                Object rowClick = composer2.f();
                if (rowChanged || rowClick == k_2.a.a()) {
                    // Copied into a final local so each row's closure keeps its own index rather
                    // than the loop variable.
                    final int clickedIndex = index;
                    final class OnRowClick extends Lambda implements kotlin.jvm.functions.Function0 {
                        OnRowClick() {
                            super(0);
                        }

                        @Override
                        public Object D() {
                            invoke();
                            return Unit.INSTANCE;
                        }

                        public final void invoke() {
                            onClick.P(clickedIndex);
                        }
                    }
                    rowClick = new OnRowClick();
                    composer2.F(rowClick);
                }
                composer2.J();
                // The whole row is selectable, so tapping the label behaves like tapping the radio
                // button.
                o0.g_2 selectableModifier = v.a_2.c(rowModifier, isSelected, false, role, (kotlin.jvm.functions.Function0) rowClick, 2, null);
                o0.b_2.c_2 vertical = o0.b_2.a.e();
                composer2.d(693286680);
                c0_2 rowMeasurePolicy = b0_2.a(t.a_2.a.c(), vertical, composer2, 48);
                composer2.d(-1323940314);
                a2.d_2 density2 = composer2.N(CompositionLocalsKt.d());
                a2.q_2 layoutDirection2 = composer2.N(CompositionLocalsKt.i());
                ViewConfiguration viewConfiguration2 = composer2.N(CompositionLocalsKt.m());
                i1.g_2.a_2 companion2 = i1.g_2.n0;
                kotlin.jvm.functions.Function0<i1.g_2> constructor2 = companion2.a();
                kotlin.jvm.functions.Function3<n1_2<i1.g_2>, k_2, Integer, Unit> materializer2 = u_2.a(selectableModifier);
                if (!(composer2.w() instanceof d0.e_2)) {
                    d0.h_2.c();
                }
                composer2.s();
                if (composer2.n()) {
                    composer2.E(constructor2);
                } else {
                    composer2.D();
                }
                composer2.u();
                k_2 updater2 = h2_2.a(composer2);
                h2_2.b(updater2, rowMeasurePolicy, companion2.d());
                h2_2.b(updater2, density2, companion2.b());
                h2_2.b(updater2, layoutDirection2, companion2.c());
                h2_2.b(updater2, viewConfiguration2, companion2.f());
                composer2.h();
                materializer2.N(n1_2.a(n1_2.b(composer2)), composer2, 0);
                composer2.d(2058660585);
                d0_2 rowScopeInstance = d0_2.a;
                composer2.d(511388516);
                final int radioIndex = index;
                // Keyed on the same handler and index as the row click, and calls the same
                // handler, so both targets stay consistent.
                boolean radioChanged = composer2.M(onClick) | composer2.M(Integer.valueOf(radioIndex));
                Object radioClick = composer2.f();
                if (radioChanged || radioClick == k_2.a.a()) {
                    final class OnRadioClick extends Lambda implements kotlin.jvm.functions.Function0 {
                        OnRadioClick() {
                            super(0);
                        }

                        @Override
                        public Object D() {
                            invoke();
                            return Unit.INSTANCE;
                        }

                        public final void invoke() {
                            onClick.P(radioIndex);
                        }
                    }
                    radioClick = new OnRadioClick();
                    composer2.F(radioClick);
                }
                composer2.J();
                RadioButtonKt.a(isSelected, (kotlin.jvm.functions.Function0) radioClick, null, false, null, null, composer2, 0, 60);
                TextKt.b(str, null, 0L, 0L, null, null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, composer2, 0, 0, 131070);
                composer2.J();
                composer2.K();
                composer2.J();
                composer2.J();
                onRadioButtonClick = onClick;
                index = nextIndex;
            }
            composer2.J();
            composer2.d(322093134);
            // The spacer and the button appear only when showRetry is true. With false, the column
            // ends after the last option.
            if (showRetry) {
                h0_2.a(e0_2.o(o0.g_2.r0, a2.g_2.h(20)), composer2, 6);
                composer2.d(1157296644);
                // The click wrapper is rebuilt only when onCodeRegClick differs from the last pass
                // or f() returned k_2.a.a().
                boolean codeRegChanged = composer2.M(onCodeRegClick);
                Object codeRegClick = composer2.f();
                if (codeRegChanged || codeRegClick == k_2.a.a()) {
                    final class CodeRegClick extends Lambda implements kotlin.jvm.functions.Function0 {
                        CodeRegClick() {
                            super(0);
                        }

                        @Override
                        public Object D() {
                            invoke();
                            return Unit.INSTANCE;
                        }

                        public final void invoke() {
                            onCodeRegClick.D();
                        }
                    }
                    codeRegClick = new CodeRegClick();
                    composer2.F(codeRegClick);
                }
                composer2.J();
                ButtonKt.b((kotlin.jvm.functions.Function0) codeRegClick, null, false, null, null, null, null, null, null, DebugDialogSingletons.INSTANCE.codeRegButtonContent(), composer2, 805306368, 510);
            }
            composer2.J();
            composer2.J();
            composer2.K();
            composer2.J();
            composer2.J();
            if (m_2.O()) {
                m_2.Y();
            }
        }
        // When x() returns null, nothing is registered and the method simply returns.
        l1_2 scope = composer2.x();
        if (scope == null) {
            return;
        }
        // recomposes this content with the original arguments
        final class RestartDebugDialogContent extends Lambda implements kotlin.jvm.functions.Function2 {
            RestartDebugDialogContent() {
                super(2);
            }

            public final void invoke(k_2 composer3, int flags) {
                // Bit 0 is set on the passed value, and the skip test above requires bit 0 to be
                // clear.
                DebugDialog.renderDebugDialogContent(initialSelected, showRetry, onUrlChanged, onCodeRegClick, composer3, f1_2.a(changed | 1));
            }

            @Override
            public Object y0(Object composerArg, Object flagsArg) {
                invoke((k_2) composerArg, ((Number) flagsArg).intValue());
                return Unit.INSTANCE;
            }
        }
        scope.a(new RestartDebugDialogContent());
    }

    /**
     * Shows the base-URL dialog. The confirm action runs onConfirm then onDismiss, the dismiss
     * action runs onDismiss only, and the body is DebugDialogContent.
     */
    public static final void ShowDebugDialog(boolean initialSelected, boolean showRetry, kotlin.jvm.functions.Function0<Unit> onConfirm, Function1<? super Boolean, Unit> onUrlChanged, kotlin.jvm.functions.Function0<Unit> onCodeRegClick, kotlin.jvm.functions.Function0<Unit> onDismiss, k_2 composer, int changed) {

        k_2 composer2;

        int dirty = changed;
        Intrinsics.checkNotNullParameter(onConfirm, "onConfirm");
        Intrinsics.checkNotNullParameter(onUrlChanged, "onUrlChanged");
        Intrinsics.checkNotNullParameter(onCodeRegClick, "onCodeRegClick");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        k_2 restartComposer = composer.p(921404572);
        // Same 3-bit layout as DebugDialogContent, with six fields: 14, 112, 896, 7168, 57344 and
        // 458752.
        if ((changed & 14) == 0) {
            dirty = (restartComposer.c(initialSelected) ? 4 : 2) | changed;
        }
        if ((changed & 112) == 0) {
            dirty |= restartComposer.c(showRetry) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= restartComposer.m(onConfirm) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= restartComposer.m(onUrlChanged) ? 2048 : 1024;
        }
        if ((changed & 57344) == 0) {
            dirty |= restartComposer.m(onCodeRegClick) ? 16384 : 8192;
        }
        // The sixth field, for onDismiss, is folded in here and kept final so the nested classes
        // can read it.
        final int dirtyFlags = (458752 & changed) == 0 ? dirty | (restartComposer.m(onDismiss) ? 131072 : 65536) : dirty;
        // 74898 is 2+16+128+1024+8192+65536: every field at its lower code and bit 0 clear.
        if ((374491 & dirtyFlags) == 74898 && restartComposer.t()) {
            restartComposer.z();
            composer2 = restartComposer;
        } else {
            if (m_2.O()) {
                composer2 = restartComposer;
                m_2.Z(921404572, dirtyFlags, -1, "com.example.app.ui.about.DebugDialog (DebugDialog.kt:30)");
            } else {
                composer2 = restartComposer;
            }
            final class ConfirmButton extends Lambda implements kotlin.jvm.functions.Function2 {
                ConfirmButton() {
                    super(2);
                }

                public final void invoke(k_2 composer3, int flags) {
                    // 11 covers bits 0, 1 and 3. Skipping needs bit 1 set and bits 0 and 3 clear.
                    if ((flags & 11) == 2 && composer3.t()) {
                        composer3.z();
                        return;
                    }
                    if (m_2.O()) {
                        m_2.Z(751054676, flags, -1, "com.example.app.ui.about.DebugDialog.<anonymous> (DebugDialog.kt:42)");
                    }
                    kotlin.jvm.functions.Function0<Unit> confirm = onConfirm;
                    kotlin.jvm.functions.Function0<Unit> dismiss = onDismiss;
                    composer3.d(511388516);
                    // The combined action is rebuilt when either callback differs from the last
                    // pass.
                    boolean actionsChanged = composer3.M(confirm) | composer3.M(dismiss);
                    Object action = composer3.f();
                    if (actionsChanged || action == k_2.a.a()) {
                        // Confirming also dismisses, in that order.
                        action = new ConfirmAction(confirm, dismiss);
                        composer3.F(action);
                    }
                    composer3.J();
                    ButtonKt.a((kotlin.jvm.functions.Function0) action, null, false, null, null, null, null, null, null, DebugDialogSingletons.INSTANCE.confirmButtonContent(), composer3, 805306368, 510);
                    if (m_2.O()) {
                        m_2.Y();
                    }
                }

                @Override
                public Object y0(Object composerArg, Object flagsArg) {
                    invoke((k_2) composerArg, ((Number) flagsArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            final class DismissButton extends Lambda implements kotlin.jvm.functions.Function2 {
                DismissButton() {
                    super(2);
                }

                public final void invoke(k_2 composer3, int flags) {
                    if ((flags & 11) == 2 && composer3.t()) {
                        composer3.z();
                        return;
                    }
                    if (m_2.O()) {
                        m_2.Z(-572124270, flags, -1, "com.example.app.ui.about.DebugDialog.<anonymous> (DebugDialog.kt:52)");
                    }
                    kotlin.jvm.functions.Function0<Unit> dismiss = onDismiss;
                    composer3.d(1157296644);
                    boolean actionChanged = composer3.M(dismiss);
                    Object action = composer3.f();
                    if (actionChanged || action == k_2.a.a()) {
                        action = new DismissAction(dismiss);
                        composer3.F(action);
                    }
                    composer3.J();
                    ButtonKt.a((kotlin.jvm.functions.Function0) action, null, false, null, null, null, null, null, null, DebugDialogSingletons.INSTANCE.dismissButtonContent(), composer3, 805306368, 510);
                    if (m_2.O()) {
                        m_2.Y();
                    }
                }

                @Override
                public Object y0(Object composerArg, Object flagsArg) {
                    invoke((k_2) composerArg, ((Number) flagsArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            final class DialogText extends Lambda implements kotlin.jvm.functions.Function2 {
                DialogText() {
                    super(2);
                }

                public final void invoke(k_2 composer3, int flags) {
                    if ((flags & 11) == 2 && composer3.t()) {
                        composer3.z();
                        return;
                    }
                    if (m_2.O()) {
                        m_2.Z(1738074607, flags, -1, "com.example.app.ui.about.DebugDialog.<anonymous> (DebugDialog.kt:41)");
                    }
                    // The outer fields for onUrlChanged (bits 10-12) and onCodeRegClick (bits
                    // 13-15) are shifted right by 3 into the inner slots 896 and 7168. For
                    // example, 2048 >> 3 = 256. The onConfirm bits are dropped.
                    DebugDialog.renderDebugDialogContent(initialSelected, showRetry, onUrlChanged, onCodeRegClick, composer3, (dirtyFlags & 112) | (dirtyFlags & 14) | ((dirtyFlags >> 3) & 896) | ((dirtyFlags >> 3) & 7168));
                    if (m_2.O()) {
                        m_2.Y();
                    }
                }

                @Override
                public Object y0(Object composerArg, Object flagsArg) {
                    invoke((k_2) composerArg, ((Number) flagsArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            // NoOpAction fills the first slot, so that argument does nothing on its own. Confirm
            // and dismiss are handled only by the two buttons.
            androidx.compose.material3.c_2.b(NoOpAction.INSTANCE, (kotlin.jvm.functions.Function2) k0.c_2.b(composer2, 751054676, true, new ConfirmButton()), null, (kotlin.jvm.functions.Function2) k0.c_2.b(composer2, -572124270, true, new DismissButton()), null, DebugDialogSingletons.INSTANCE.titleContent(), (kotlin.jvm.functions.Function2) k0.c_2.b(composer2, 1738074607, true, new DialogText()), null, 0L, 0L, 0L, 0L, 0.0f, null, composer2, 1772598, 0, 16276);
            if (m_2.O()) {
                m_2.Y();
            }
        }
        l1_2 scope = composer2.x();
        if (scope == null) {
            return;
        }
        // recomposes the dialog with the original arguments
        final class RestartDebugDialog extends Lambda implements kotlin.jvm.functions.Function2 {
            RestartDebugDialog() {
                super(2);
            }

            public final void invoke(k_2 composer3, int flags) {
                DebugDialog.ShowDebugDialog(initialSelected, showRetry, onConfirm, onUrlChanged, onCodeRegClick, onDismiss, composer3, f1_2.a(changed | 1));
            }

            @Override
            public Object y0(Object composerArg, Object flagsArg) {
                invoke((k_2) composerArg, ((Number) flagsArg).intValue());
                return Unit.INSTANCE;
            }
        }
        scope.a(new RestartDebugDialog());
    }

    /**
     * The state holds a boxed Integer; this is the only writer used by the click handler.
     */
    private static final void writeSelected(u0_2<Integer> state, int value) {
        state.setValue(Integer.valueOf(value));
    }

    /**
     * Reads through Number, so any numeric value stored in the state unboxes to int.
     */
    private static final int readSelected(u0_2<Integer> state) {
        return ((Number) state.getValue()).intValue();
    }

    /**
     * Public entry used by the nested DialogText and the restart lambda; it forwards unchanged.
     */
    public static final void renderDebugDialogContent(boolean initialSelected, boolean showRetry, Function1 onUrlChanged, kotlin.jvm.functions.Function0 onCodeRegClick, k_2 composer, int changed) {
        DebugDialogContent(initialSelected, showRetry, onUrlChanged, onCodeRegClick, composer, changed);
    }

    /**
     * Exposed so the local handler class can read the private state helpers.
     */
    public static final int getSelected(u0_2 state) {
        return readSelected(state);
    }

    public static final void setSelected(u0_2 state, int value) {
        writeSelected(state, value);
    }
}
