/*
 * Draws an alert dialog that lets the user switch the base URL between two options, PRODUCTION and
 * STAGING, and can show one more action button. ShowDebugDialog checks its callbacks and builds
 * confirm, dismiss and body lambdas, then hands them with a title to alertDialog. The body calls
 * DebugDialogContent through renderDebugDialogContent. DebugDialogContent keeps the chosen index
 * in remembered MutableState and draws a column with a bold heading and one selectable row per
 * option, plus a spaced TextButton when showRetry is true. Every row or radio click goes to one
 * handler, which reports a new choice to onUrlChanged as a boolean (true for index 0) before
 * storing it. Both composables skip their body when no argument changed, and each registers a
 * restart lambda that reruns it with the same arguments.
 */
package app.about;

import kotlin.jvm.functions.Function1;

import androidx.compose.material3.ButtonKt;
import androidx.compose.material3.RadioButtonKt;
import androidx.compose.material3.TextKt;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import androidx.compose.runtime.RecomposeScopeImplKt;
import app.theme.ComposeInterop;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.MutableState;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.runtime.SnapshotStateKt;

import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.layout.LayoutKt;

import java.util.Iterator;
import java.util.List;

import app.log.Logger;

import kotlin.Unit;

import kotlin.collections.CollectionsKt;

import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.ui.Modifier;

import androidx.compose.ui.text.font.FontWeight;

public final class DebugDialog {

    /**
     * Body of the dialog. changed holds one 3-bit field per parameter, starting at bit 1, in the
     * order initialSelected, showRetry, onUrlChanged, onCodeRegClick. Fields the caller already
     * set are kept as given. The click wrappers and the restart lambda capture the same four
     * arguments.
     */
    private static final void DebugDialogContent(boolean initialSelected, boolean showRetry, Function1<? super Boolean, Unit> onUrlChanged, kotlin.jvm.functions.Function0<Unit> onCodeRegClick, Composer composer, int changed) {

        int dirty = changed;
        // Opens the restart group that endRestartGroup closes at the end. The same key is the
        // trace id used below.
        Composer restartComposer = composer.startRestartGroup(1945980259);
        // A field is filled in only when the caller left it zero. changed() or changedInstance() returning true gives
        // the upper code (4, 32, 256, 2048), otherwise the lower one (2, 16, 128, 1024).
        if ((changed & 14) == 0) {
            dirty = (restartComposer.changed(initialSelected) ? 4 : 2) | changed;
        }
        if ((changed & 112) == 0) {
            dirty |= restartComposer.changed(showRetry) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= restartComposer.changedInstance(onUrlChanged) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= restartComposer.changedInstance(onCodeRegClick) ? 2048 : 1024;
        }
        // 1170 is 2+16+128+1024, so this branch needs every field to hold its lower code and bit 0
        // to be clear (bit 0 is inside 5851), and getSkipping() must also return true.
        if ((dirty & 5851) == 1170 && restartComposer.getSkipping()) {
            // Skipping still falls through to endRestartGroup, so a restart lambda is registered
            // on this pass as well.
            restartComposer.skipToGroupEnd();
        } else {
            // traceEventStart here is paired with traceEventEnd before the branch ends. Both run
            // only while tracing is active.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1945980259, dirty, -1, "com.example.app.ui.about.DebugDialogContent (DebugDialog.kt:63)");
            }
            // The list order fixes what an index means, so onUrlChanged gets index == 0 as true
            // for the first option. The list is rebuilt on every pass; only the selection is
            // remembered.
            final List options = CollectionsKt.listOf("PRODUCTION", "STAGING");
            restartComposer.startReplaceableGroup(-492369756);
            Object rememberedState = restartComposer.rememberedValue();
            // rememberedValue returns the empty marker only before a value is stored.
            // initialSelected is therefore read once, and later values of it do not reset the
            // stored index.
            if (rememberedState == Composer.Companion.getEmpty()) {
                // index 0 is PRODUCTION, index 1 is STAGING
                rememberedState = SnapshotStateKt.mutableStateOf(Integer.valueOf(initialSelected ? 0 : 1), SnapshotStateKt.structuralEqualityPolicy());
                restartComposer.updateRememberedValue(rememberedState);
            }
            restartComposer.endReplaceableGroup();
            // Shared by the click handler and the loop. Reads and writes go through getSelected
            // and setSelected, which unbox and box the Integer.
            final MutableState selected = (MutableState) rememberedState;
            // Handles a choice by index. Example: the stored index is 0 and the user clicks 1.
            // Both lines are logged, onUrlChanged(false) runs, and 1 is stored. Clicking 1 again
            // logs only the first line and calls nothing. The callback always runs before the new
            // index is written.
            final class OnRadioButtonClick extends Lambda implements Function1 {
                OnRadioButtonClick() {
                    super(1);
                }

                public final void invoke(int index) {
                    Logger.infoMessage("onRadioButtonClick: [" + index + "]: [" + options.get(index) + "]");
                    if (DebugDialog.getSelected(selected) != index) {
                        Logger.infoMessage("onChangeState: [" + index + "]: [" + options.get(index) + "]");
                        onUrlChanged.invoke(index == 0);
                    }
                    // Written even when the index is unchanged. Under the structural equality
                    // policy given at creation, an equal Integer does not count as a change.
                    DebugDialog.setSelected(selected, index);
                }

                @Override
                public Object invoke(Object indexArg) {
                    // Unboxes through Number, so an argument that is not a Number fails with
                    // ClassCastException.
                    invoke(((Number) indexArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            Function1 onRadioButtonClick = new OnRadioButtonClick();
            // Column layout node whose children are placed top-down and start-aligned. The groups
            // opened here close in reverse order after the loop and the optional button.
            restartComposer.startReplaceableGroup(-483455358);
            Modifier.Companion modifier = Modifier.Companion;
            MeasurePolicy columnMeasurePolicy = androidx.compose.foundation.layout.ColumnKt.columnMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getTop(), androidx.compose.ui.Alignment.Companion.getStart(), restartComposer, 0);
            restartComposer.startReplaceableGroup(-1323940314);
            // Density, layout direction and view configuration are read from composition locals
            // and copied onto the node below.
            androidx.compose.ui.unit.Density density = restartComposer.consume(CompositionLocalsKt.getLocalDensity());
            androidx.compose.ui.unit.LayoutDirection layoutDirection = restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            androidx.compose.ui.node.ComposeUiNode.Companion companion = androidx.compose.ui.node.ComposeUiNode.Companion;
            kotlin.jvm.functions.Function0<androidx.compose.ui.node.ComposeUiNode> constructor = companion.getConstructor();
            kotlin.jvm.functions.Function3<SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>, Composer, Integer, Unit> materializer = LayoutKt.materializerOf(modifier);
            // The node code needs an Applier. Any other applier goes to invalidApplier before a
            // node is created or reused.
            if (!(restartComposer.getApplier() instanceof androidx.compose.runtime.Applier)) {
                androidx.compose.runtime.ComposablesKt.invalidApplier();
            }
            restartComposer.startReusableNode();
            // On the first pass getInserting is true, so a new node is made from the constructor.
            // Later passes take the existing node through useNode.
            if (restartComposer.getInserting()) {
                restartComposer.createNode(constructor);
            } else {
                restartComposer.useNode();
            }
            restartComposer.disableReusing();
            // The four setters run between disableReusing and enableReusing. The materializer then
            // applies the modifier to the node.
            ComposeInterop.updaterSet(restartComposer, columnMeasurePolicy, companion.getSetMeasurePolicy());
            ComposeInterop.updaterSet(restartComposer, density, companion.getSetDensity());
            ComposeInterop.updaterSet(restartComposer, layoutDirection, companion.getSetLayoutDirection());
            ComposeInterop.updaterSet(restartComposer, viewConfiguration, companion.getSetViewConfiguration());
            restartComposer.enableReusing();
            materializer.invoke((SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>) ComposeInterop.skippableUpdater(restartComposer), restartComposer, 0);
            restartComposer.startReplaceableGroup(2058660585);
            androidx.compose.foundation.layout.ColumnScopeInstance columnScopeInstance = androidx.compose.foundation.layout.ColumnScopeInstance.INSTANCE;
            // The heading is emitted before the loop so it sits above the option rows.
            ComposeInterop.text("Change base url and restart the app", Modifier.Companion, null, null, FontWeight.Companion.getBold(), null, restartComposer, 0);
            restartComposer.startReplaceableGroup(1812822041);
            Iterable iterable = options;
            // Walks options with an explicit index. nextIndex is taken before the body, and a
            // negative index, which only an int overflow could give, goes to throwIndexOverflow.
            // With two options the body runs for 0 and then 1.
            Iterator iterator = iterable.iterator();
            int index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    break;
                }
                Object next = iterator.next();
                int nextIndex = index + 1;
                if (index < 0) {
                    CollectionsKt.throwIndexOverflow();
                }
                String option = (String) next;
                // Reading the state here ties this pass to the selection, so a later setSelected
                // redraws the radio states.
                boolean isSelected = index == readSelected(selected);
                // Full width with 8 dp padding, which makes the whole row the click target.
                Modifier rowModifier = ComposeInterop.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), ComposeInterop.dp(8));
                Object role = ComposeInterop.radioButtonRole();
                restartComposer.startReplaceableGroup(511388516);
                Function1 onClick = onRadioButtonClick;
                // A new OnRowClick is built only when the handler or the index differs from the
                // last pass, or when rememberedValue() returned Composer.Companion.getEmpty(). Otherwise the stored object is
                // reused.
                boolean rowChanged = restartComposer.changed(onClick) | restartComposer.changed(Integer.valueOf(index));
                Object rowClick = restartComposer.rememberedValue();
                if (rowChanged || rowClick == Composer.Companion.getEmpty()) {
                    final int clickedIndex = index;
                    final class OnRowClick extends Lambda implements kotlin.jvm.functions.Function0 {
                        OnRowClick() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            doInvoke();
                            return Unit.INSTANCE;
                        }

                        public final void doInvoke() {
                            onClick.invoke(clickedIndex);
                        }
                    }
                    rowClick = new OnRowClick();
                    restartComposer.updateRememberedValue(rowClick);
                }
                restartComposer.endReplaceableGroup();
                // The row itself is selectable with the radio-button role. A tap on the row or on
                // the radio button reaches the same handler with the same index.
                Modifier selectableModifier = ComposeInterop.selectable(rowModifier, isSelected, role, (kotlin.jvm.functions.Function0) rowClick);
                androidx.compose.ui.Alignment.Vertical vertical = androidx.compose.ui.Alignment.Companion.getCenterVertically();
                restartComposer.startReplaceableGroup(693286680);
                // Row layout node built the same way as the column, with children start-aligned
                // and centred vertically.
                MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(androidx.compose.foundation.layout.Arrangement.INSTANCE.getStart(), vertical, restartComposer, 48);
                restartComposer.startReplaceableGroup(-1323940314);
                androidx.compose.ui.unit.Density density2 = restartComposer.consume(CompositionLocalsKt.getLocalDensity());
                androidx.compose.ui.unit.LayoutDirection layoutDirection2 = restartComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
                ViewConfiguration viewConfiguration2 = restartComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
                androidx.compose.ui.node.ComposeUiNode.Companion companion2 = androidx.compose.ui.node.ComposeUiNode.Companion;
                kotlin.jvm.functions.Function0<androidx.compose.ui.node.ComposeUiNode> constructor2 = companion2.getConstructor();
                kotlin.jvm.functions.Function3<SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>, Composer, Integer, Unit> materializer2 = LayoutKt.materializerOf(selectableModifier);
                if (!(restartComposer.getApplier() instanceof androidx.compose.runtime.Applier)) {
                    androidx.compose.runtime.ComposablesKt.invalidApplier();
                }
                restartComposer.startReusableNode();
                if (restartComposer.getInserting()) {
                    restartComposer.createNode(constructor2);
                } else {
                    restartComposer.useNode();
                }
                restartComposer.disableReusing();
                ComposeInterop.updaterSet(restartComposer, rowMeasurePolicy, companion2.getSetMeasurePolicy());
                ComposeInterop.updaterSet(restartComposer, density2, companion2.getSetDensity());
                ComposeInterop.updaterSet(restartComposer, layoutDirection2, companion2.getSetLayoutDirection());
                ComposeInterop.updaterSet(restartComposer, viewConfiguration2, companion2.getSetViewConfiguration());
                restartComposer.enableReusing();
                materializer2.invoke((SkippableUpdater<androidx.compose.ui.node.ComposeUiNode>) ComposeInterop.skippableUpdater(restartComposer), restartComposer, 0);
                restartComposer.startReplaceableGroup(2058660585);
                RowScopeInstance rowScopeInstance = RowScopeInstance.INSTANCE;
                restartComposer.startReplaceableGroup(511388516);
                final int radioIndex = index;
                // Same caching rule as the row click, kept in its own group so the two remembered
                // wrappers do not share a slot.
                boolean radioChanged = restartComposer.changed(onClick) | restartComposer.changed(Integer.valueOf(radioIndex));
                Object radioClick = restartComposer.rememberedValue();
                if (radioChanged || radioClick == Composer.Companion.getEmpty()) {
                    final class OnRadioClick extends Lambda implements kotlin.jvm.functions.Function0 {
                        OnRadioClick() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            doInvoke();
                            return Unit.INSTANCE;
                        }

                        public final void doInvoke() {
                            onClick.invoke(radioIndex);
                        }
                    }
                    radioClick = new OnRadioClick();
                    restartComposer.updateRememberedValue(radioClick);
                }
                restartComposer.endReplaceableGroup();
                // The radio button shows isSelected and calls the remembered wrapper. The option
                // text follows it inside the row.
                RadioButtonKt.RadioButton(isSelected, (kotlin.jvm.functions.Function0) radioClick, null, false, null, null, restartComposer, 0, 60);
                ComposeInterop.text(option, Modifier.Companion, null, null, null, null, restartComposer, 0);
                // Closes, innermost first, the row content group, the row node and the two row
                // groups opened above.
                restartComposer.endReplaceableGroup();
                restartComposer.endNode();
                restartComposer.endReplaceableGroup();
                restartComposer.endReplaceableGroup();
                onRadioButtonClick = onClick;
                // The index advances only after the row is fully closed.
                index = nextIndex;
            }
            restartComposer.endReplaceableGroup();
            // This group is opened and closed on both branches, so the group structure here does
            // not depend on showRetry.
            restartComposer.startReplaceableGroup(322093134);
            if (showRetry) {
                // 20 dp gap between the option rows and the button.
                SpacerKt.Spacer(ComposeInterop.height(Modifier.Companion, ComposeInterop.dp(20)), restartComposer, 6);
                restartComposer.startReplaceableGroup(1157296644);
                // The click wrapper is rebuilt only when onCodeRegClick differs from the last pass
                // or rememberedValue() returned Composer.Companion.getEmpty().
                boolean codeRegChanged = restartComposer.changed(onCodeRegClick);
                Object codeRegClick = restartComposer.rememberedValue();
                if (codeRegChanged || codeRegClick == Composer.Companion.getEmpty()) {
                    final class CodeRegClick extends Lambda implements kotlin.jvm.functions.Function0 {
                        CodeRegClick() {
                            super(0);
                        }

                        @Override
                        public Object invoke() {
                            doInvoke();
                            return Unit.INSTANCE;
                        }

                        public final void doInvoke() {
                            onCodeRegClick.invoke();
                        }
                    }
                    codeRegClick = new CodeRegClick();
                    restartComposer.updateRememberedValue(codeRegClick);
                }
                restartComposer.endReplaceableGroup();
                // Text button that calls onCodeRegClick through the remembered wrapper. Its
                // content lambda is the shared one from DebugDialogSingletons.
                ButtonKt.TextButton((kotlin.jvm.functions.Function0) codeRegClick, null, false, null, null, null, null, null, null, DebugDialogSingletons.INSTANCE.codeRegButtonContent(), restartComposer, 805306368, 510);
            }
            // Closes the showRetry group, then the column content group, the column node and its
            // two outer groups, in that order.
            restartComposer.endReplaceableGroup();
            restartComposer.endReplaceableGroup();
            restartComposer.endNode();
            restartComposer.endReplaceableGroup();
            restartComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // When endRestartGroup() returns null, nothing is registered and the method simply returns.
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        // recomposes this content with the original arguments
        final class RestartDebugDialogContent extends Lambda implements kotlin.jvm.functions.Function2 {
            RestartDebugDialogContent() {
                super(2);
            }

            public final void invoke(Composer scopeComposer, int flags) {
                // Reruns with the caller's changed plus bit 0, passed through updateChangedFlags,
                // rather than with this pass's dirty value.
                DebugDialog.renderDebugDialogContent(initialSelected, showRetry, onUrlChanged, onCodeRegClick, scopeComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            }

            @Override
            public Object invoke(Object composerArg, Object flagsArg) {
                invoke((Composer) composerArg, ((Number) flagsArg).intValue());
                return Unit.INSTANCE;
            }
        }
        // Only reached when endRestartGroup returned a scope.
        scope.updateScope(new RestartDebugDialogContent());
    }

    /**
     * Entry point. Six parameters give six 3-bit fields in changed, starting at bit 1:
     * initialSelected, showRetry, onConfirm, onUrlChanged, onCodeRegClick, onDismiss. A null
     * callback stops here at the Intrinsics checks, before any group is opened.
     */
    public static final void ShowDebugDialog(boolean initialSelected, boolean showRetry, kotlin.jvm.functions.Function0<Unit> onConfirm, Function1<? super Boolean, Unit> onUrlChanged, kotlin.jvm.functions.Function0<Unit> onCodeRegClick, kotlin.jvm.functions.Function0<Unit> onDismiss, Composer composer, int changed) {

        int dirty = changed;
        Intrinsics.checkNotNullParameter(onConfirm, "onConfirm");
        Intrinsics.checkNotNullParameter(onUrlChanged, "onUrlChanged");
        Intrinsics.checkNotNullParameter(onCodeRegClick, "onCodeRegClick");
        Intrinsics.checkNotNullParameter(onDismiss, "onDismiss");
        Composer restartComposer = composer.startRestartGroup(921404572);
        // Same fill-in rule as in DebugDialogContent, extended to six fields.
        if ((changed & 14) == 0) {
            dirty = (restartComposer.changed(initialSelected) ? 4 : 2) | changed;
        }
        if ((changed & 112) == 0) {
            dirty |= restartComposer.changed(showRetry) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            dirty |= restartComposer.changedInstance(onConfirm) ? 256 : 128;
        }
        if ((changed & 7168) == 0) {
            dirty |= restartComposer.changedInstance(onUrlChanged) ? 2048 : 1024;
        }
        if ((changed & 57344) == 0) {
            dirty |= restartComposer.changedInstance(onCodeRegClick) ? 16384 : 8192;
        }
        // onDismiss takes the highest field, 131072 when changed and 65536 otherwise. The result
        // is held in a final local so DialogText can capture it.
        final int dirtyFlags = (458752 & changed) == 0 ? dirty | (restartComposer.changedInstance(onDismiss) ? 131072 : 65536) : dirty;
        // 74898 is 2+16+128+1024+8192+65536, the lower code of all six fields. The mask 374491
        // also keeps bit 0 and the top bit of each field, so a changed argument, bit 0 or any top
        // bit stops the skip.
        if ((374491 & dirtyFlags) == 74898 && restartComposer.getSkipping()) {
            restartComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(921404572, dirtyFlags, -1, "com.example.app.ui.about.DebugDialog (DebugDialog.kt:30)");
            }
            // Confirm slot content. It skips when flags masked with 11 equal 2 and the composer is
            // skipping. Otherwise it remembers one ConfirmAction per pair of callbacks, rebuilt
            // when either callback differs or on first insert.
            final class ConfirmButton extends Lambda implements kotlin.jvm.functions.Function2 {
                ConfirmButton() {
                    super(2);
                }

                public final void invoke(Composer contentComposer, int flags) {
                    if ((flags & 11) == 2 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(751054676, flags, -1, "com.example.app.ui.about.DebugDialog.<anonymous> (DebugDialog.kt:42)");
                    }
                    kotlin.jvm.functions.Function0<Unit> confirm = onConfirm;
                    kotlin.jvm.functions.Function0<Unit> dismiss = onDismiss;
                    contentComposer.startReplaceableGroup(511388516);
                    boolean actionsChanged = contentComposer.changed(confirm) | contentComposer.changed(dismiss);
                    Object action = contentComposer.rememberedValue();
                    if (actionsChanged || action == Composer.Companion.getEmpty()) {
                        // Pressing confirm runs onConfirm and then onDismiss, so confirming also
                        // asks for the dialog to close.
                        action = new ConfirmAction(confirm, dismiss);
                        contentComposer.updateRememberedValue(action);
                    }
                    contentComposer.endReplaceableGroup();
                    ButtonKt.Button((kotlin.jvm.functions.Function0) action, null, false, null, null, null, null, null, null, DebugDialogSingletons.INSTANCE.confirmButtonContent(), contentComposer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composerArg, Object flagsArg) {
                    invoke((Composer) composerArg, ((Number) flagsArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            // Dismiss slot content with the same skip test. Its button runs only onDismiss,
            // through a DismissAction remembered per callback.
            final class DismissButton extends Lambda implements kotlin.jvm.functions.Function2 {
                DismissButton() {
                    super(2);
                }

                public final void invoke(Composer contentComposer, int flags) {
                    if ((flags & 11) == 2 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(-572124270, flags, -1, "com.example.app.ui.about.DebugDialog.<anonymous> (DebugDialog.kt:52)");
                    }
                    kotlin.jvm.functions.Function0<Unit> dismiss = onDismiss;
                    contentComposer.startReplaceableGroup(1157296644);
                    boolean actionChanged = contentComposer.changed(dismiss);
                    Object action = contentComposer.rememberedValue();
                    if (actionChanged || action == Composer.Companion.getEmpty()) {
                        action = new DismissAction(dismiss);
                        contentComposer.updateRememberedValue(action);
                    }
                    contentComposer.endReplaceableGroup();
                    ButtonKt.Button((kotlin.jvm.functions.Function0) action, null, false, null, null, null, null, null, null, DebugDialogSingletons.INSTANCE.dismissButtonContent(), contentComposer, 805306368, 510);
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composerArg, Object flagsArg) {
                    invoke((Composer) composerArg, ((Number) flagsArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            // Dialog body. It forwards to the content composable with the flags repacked for that
            // composable's four parameters.
            final class DialogText extends Lambda implements kotlin.jvm.functions.Function2 {
                DialogText() {
                    super(2);
                }

                public final void invoke(Composer contentComposer, int flags) {
                    if ((flags & 11) == 2 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                        return;
                    }
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventStart(1738074607, flags, -1, "com.example.app.ui.about.DebugDialog.<anonymous> (DebugDialog.kt:41)");
                    }
                    // Keeps the initialSelected and showRetry fields (14, 112) in place and shifts
                    // onUrlChanged and onCodeRegClick down 3 bits into the third and fourth
                    // fields; the onConfirm field is dropped. Example: an unchanged onUrlChanged
                    // is 1024 here, and 1024 >> 3 = 128, the lower code expected at that position.
                    DebugDialog.renderDebugDialogContent(initialSelected, showRetry, onUrlChanged, onCodeRegClick, contentComposer, (dirtyFlags & 112) | (dirtyFlags & 14) | ((dirtyFlags >> 3) & 896) | ((dirtyFlags >> 3) & 7168));
                    if (ComposerKt.isTraceInProgress()) {
                        ComposerKt.traceEventEnd();
                    }
                }

                @Override
                public Object invoke(Object composerArg, Object flagsArg) {
                    invoke((Composer) composerArg, ((Number) flagsArg).intValue());
                    return Unit.INSTANCE;
                }
            }
            // composableLambda wraps each content lambda with the same key its trace uses. The
            // first function passed to alertDialog is NoOpAction, which does nothing, so in this
            // code onDismiss is reached only through the two buttons.
            ComposeInterop.alertDialog(NoOpAction.INSTANCE, (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambda(restartComposer, 751054676, true, new ConfirmButton()), (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambda(restartComposer, -572124270, true, new DismissButton()), DebugDialogSingletons.INSTANCE.titleContent(), (kotlin.jvm.functions.Function2) ComposableLambdaKt.composableLambda(restartComposer, 1738074607, true, new DialogText()), restartComposer, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        ScopeUpdateScope scope = restartComposer.endRestartGroup();
        if (scope == null) {
            return;
        }
        // recomposes the dialog with the original arguments
        final class RestartDebugDialog extends Lambda implements kotlin.jvm.functions.Function2 {
            RestartDebugDialog() {
                super(2);
            }

            public final void invoke(Composer scopeComposer, int flags) {
                // Reruns the whole dialog with the captured arguments and the caller's changed
                // plus bit 0.
                DebugDialog.ShowDebugDialog(initialSelected, showRetry, onConfirm, onUrlChanged, onCodeRegClick, onDismiss, scopeComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
            }

            @Override
            public Object invoke(Object composerArg, Object flagsArg) {
                invoke((Composer) composerArg, ((Number) flagsArg).intValue());
                return Unit.INSTANCE;
            }
        }
        scope.updateScope(new RestartDebugDialog());
    }

    /**
     * Boxes the index into the state.
     */
    private static final void writeSelected(MutableState<Integer> state, int value) {
        state.setValue(Integer.valueOf(value));
    }

    /**
     * Unboxes through Number, so it fails if the state holds something other than a number.
     */
    private static final int readSelected(MutableState<Integer> state) {
        return ((Number) state.getValue()).intValue();
    }

    /**
     * Public entry to the private content composable, used by the dialog body and by the content's
     * restart lambda.
     */
    public static final void renderDebugDialogContent(boolean initialSelected, boolean showRetry, Function1 onUrlChanged, kotlin.jvm.functions.Function0 onCodeRegClick, Composer composer, int changed) {
        DebugDialogContent(initialSelected, showRetry, onUrlChanged, onCodeRegClick, composer, changed);
    }

    /**
     * Public delegates to the private read and write helpers, used by the click handler.
     */
    public static final int getSelected(MutableState state) {
        return readSelected(state);
    }

    public static final void setSelected(MutableState state, int value) {
        writeSelected(state, value);
    }
}
