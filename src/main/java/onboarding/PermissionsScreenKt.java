/*
 * Draws the onboarding permissions screen with Jetpack Compose: a centred, full-size column
 * holding an image, a title, one row per entry of the state's permission map, a tip card and a
 * button at the bottom. PermissionsScreen walks the map and calls PermissionItem for each entry,
 * then PermissionTip, passing the caller's click callbacks through unchanged. Each of the three
 * composables opens a restart group and reads its change flags. On leaving, each registers a
 * lambda that calls it again with the same arguments. The public show overloads let the restart
 * lambdas reach the private PermissionItem and PermissionTip.
 */
package onboarding;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScope;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.RowKt;
import androidx.compose.foundation.layout.RowScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.SwitchKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.font.FontWeight;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import app.theme.ComposeInterop;
import app.ui.custom.ZaButtonKt;
import app.ui.custom.ZaCardKt;
import app.ui.custom.ZaTextKt;

import gr.cosmote.mobilesecurity.R;

import java.util.Iterator;
import java.util.Map;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Holds only static composables and no instance state, so everything a screen draws comes from its
 * arguments, resources and composition locals.
 */
public final class PermissionsScreenKt {
    /**
     * Renders the whole screen from state. onPermissionClick goes to the switch of every item, and
     * onNextClick goes to the bottom button. changed carries the caller's per-argument flags in
     * three-bit slots starting at bit 1. This function never skips its body; it only reads the
     * flags to forward parts of them.
     */
    public static final void PermissionsScreen(final OnBoardingUiState onBoardingUiState, final Function1<? super PermissionType, Unit> onPermissionClick, final Function0<Unit> onNextClick, Composer composer, final int changed) {
        Intrinsics.checkNotNullParameter(onBoardingUiState, "state");
        Intrinsics.checkNotNullParameter(onPermissionClick, "onPermissionClick");
        Intrinsics.checkNotNullParameter(onNextClick, "onNextClick");
        // The restart group opened here is closed by endRestartGroup() at the end of the method.
        // All layout work sits between the two, so the runtime can rerun just this function.
        Composer screenComposer = composer.startRestartGroup(-459722824);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-459722824, changed, -1, "com.velrino.za.ui.onboarding.PermissionsScreen (PermissionsScreen.kt:32)");
        }
        Modifier paddedModifier = ComposeInterop.padding(SizeKt.fillMaxSize(Modifier.Companion, 1.0f), ComposeInterop.dp(20));
        Alignment.Horizontal horizontalAlignment = Alignment.Companion.getCenterHorizontally();
        // The startReplaceableGroup(...) groups opened from here are closed by the
        // endReplaceableGroup() calls below, and startReusableNode() is matched by endNode().
        // Adding or dropping one without its partner unbalances the composer.
        screenComposer.startReplaceableGroup(-483455358);
        // The column stacks children from the top and centres each one horizontally. Its measure
        // policy is built before the node exists and is set on the node below.
        MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), horizontalAlignment, screenComposer, 48);
        screenComposer.startReplaceableGroup(-1323940314);
        // These three values are read from composition locals and written onto the node by the
        // updaterSet calls. That way the node measures with the values in force where it is
        // composed.
        Density density = screenComposer.consume(CompositionLocalsKt.getLocalDensity());
        LayoutDirection layoutDirection = screenComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
        ViewConfiguration viewConfiguration = screenComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
        final Function0<ComposeUiNode> nodeFactory = ComposeUiNode.Companion.getConstructor();
        Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materializedContent = LayoutKt.materializerOf(paddedModifier);
        if (!(screenComposer.getApplier() instanceof Applier)) {
            ComposablesKt.invalidApplier();
        }
        // On the first composition getInserting() is true, and a new layout node is built from
        // nodeFactory. On later passes, useNode() takes the existing node. Either way, the
        // updaterSet calls that follow target that node, so they must stay after this branch.
        screenComposer.startReusableNode();
        if (screenComposer.getInserting()) {
            screenComposer.createNode(nodeFactory);
        } else {
            screenComposer.useNode();
        }
        screenComposer.disableReusing();
        ComposeInterop.updaterSet(screenComposer, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
        ComposeInterop.updaterSet(screenComposer, density, ComposeUiNode.Companion.getSetDensity());
        ComposeInterop.updaterSet(screenComposer, layoutDirection, ComposeUiNode.Companion.getSetLayoutDirection());
        ComposeInterop.updaterSet(screenComposer, viewConfiguration, ComposeUiNode.Companion.getSetViewConfiguration());
        screenComposer.enableReusing();
        // Applies paddedModifier to the node that was just created or reused.
        materializedContent.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater(screenComposer), screenComposer, 0);
        screenComposer.startReplaceableGroup(2058660585);
        // columnScope is needed only for the weighted spacer further down.
        ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
        ImageKt.Image(PainterResources_androidKt.painterResource(R.drawable.ic_permissions, screenComposer, 0), null, null, null, ContentScale.Companion.getFit(), 0.0f, null, screenComposer, 24632, 108);
        ZaTextKt.ZaTitleText(ComposeInterop.padding(Modifier.Companion, 0.0f, ComposeInterop.dp(15), 0.0f, 0.0f), null, StringResources_androidKt.stringResource(R.string.permission_screen_title, screenComposer, 0), screenComposer, 6, 2);
        SpacerKt.Spacer(ComposeInterop.height(Modifier.Companion, ComposeInterop.dp(20)), screenComposer, 6);
        // Items follow the map's own iteration order, so the way the state's map was built decides
        // their order on screen. An empty map draws no items and no dividers.
        Map<PermissionType, Boolean> permissionsState = onBoardingUiState.getPermissionsState();
        // lastIndex is size - 1 and marks the item that gets no divider after it. For an empty map
        // it is -1 and is never compared, because the loop does not run.
        int lastIndex = permissionsState.entrySet().size() - 1;
        // The loop sits in its own replaceable group, so a change in the number of entries stays
        // inside this group and does not shift the content that follows.
        screenComposer.startReplaceableGroup(-209658457);
        Iterator<Map.Entry<PermissionType, Boolean>> iterator = permissionsState.entrySet().iterator();
        int index = 0;
        while (iterator.hasNext()) {
            Map.Entry<PermissionType, Boolean> entry = iterator.next();
            int nextIndex = index + 1;
            // index only goes negative if it wraps past Integer.MAX_VALUE. In that case
            // throwIndexOverflow() throws instead of carrying on with a bad index.
            if (index < 0) {
                CollectionsKt.throwIndexOverflow();
            }
            // (changed << 3) & 896 moves this function's onPermissionClick flags from its second
            // slot (bits 4 to 6) to the third slot (bits 7 to 9), where PermissionItem keeps the
            // same callback. The item's other two slots stay 0, so it asks the composer about
            // those values itself.
            PermissionItem(entry.getKey(), entry.getValue(), onPermissionClick, screenComposer, (changed << 3) & 896);
            // Divider between items, but not after the last one
            if (permissionsState.size() > 1 && lastIndex != index) {
                // With three entries lastIndex is 2, so dividers follow indices 0 and 1 only. With
                // one entry, the size test alone rules the divider out.
                ComposeInterop.divider(ComposeInterop.padding(Modifier.Companion, 0.0f, ComposeInterop.dp(10)), ComposeInterop.dp(2), screenComposer, 0);
            }
            index = nextIndex;
        }
        screenComposer.endReplaceableGroup();
        // A weighted spacer with fill set takes all the height left over in the column, which
        // pushes the tip and the button to the bottom of the screen.
        SpacerKt.Spacer(columnScope.weight(Modifier.Companion, 1.0f, true), screenComposer, 0);
        // PermissionTip gets 0 as its flags, so it asks the composer itself whether the tip text
        // changed since the last pass.
        PermissionTip(StringResources_androidKt.stringResource(R.string.permission_screen_tooltip, screenComposer, 0), screenComposer, 0);
        SpacerKt.Spacer(ComposeInterop.height(Modifier.Companion, ComposeInterop.dp(20)), screenComposer, 6);
        // widthIn comes before fillMaxWidth, so the button fills the width but grows no wider than
        // 400 dp. The second argument is true only while the step is PermissionsScreen. (changed &
        // 896) forwards the onNextClick slot unchanged, since onNextClick is also the button's
        // third argument.
        ZaButtonKt.ZaFilledButton(SizeKt.fillMaxWidth(ComposeInterop.widthIn(Modifier.Companion, ComposeInterop.dp(0), ComposeInterop.dp(400)), 1.0f), onBoardingUiState.getStep() == OnBoardingStep.PermissionsScreen, onNextClick, StringResources_androidKt.stringResource(R.string.accept_and_continue, screenComposer, 0), screenComposer, (changed & 896) | 6, 0);
        // These four calls close, innermost first, the content group, the column node and the two
        // outer groups opened above. Their order mirrors the order in which those were opened.
        screenComposer.endReplaceableGroup();
        screenComposer.endNode();
        screenComposer.endReplaceableGroup();
        screenComposer.endReplaceableGroup();
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        // endRestartGroup() returns null when nothing read in this pass can trigger a restart. In
        // that case no restart lambda is registered.
        ScopeUpdateScope restartScope = screenComposer.endRestartGroup();
        if (restartScope != null) {
            final class PermissionsScreenRestart extends Lambda implements Function2 {
                PermissionsScreenRestart() {
                    super(2);
                }

                /**
                 * Invoked by the runtime to redraw only this screen. It reuses the arguments
                 * captured from this pass and sets bit 0 of changed before passing it through
                 * updateChangedFlags.
                 */
                public final void recompose(Composer restartComposer, int force) {
                    PermissionsScreenKt.PermissionsScreen(onBoardingUiState, onPermissionClick, onNextClick, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    recompose((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            restartScope.updateScope(new PermissionsScreenRestart());
        }
    }

    /**
     * Draws one permission: a full-width row with the permission's title and a Switch showing
     * isGranted, then the description underneath. Unlike PermissionsScreen, it builds a dirty mask
     * for each argument and can skip its whole body when nothing changed.
     */
    private static final void PermissionItem(final PermissionType permissionType, final boolean isGranted, final Function1<? super PermissionType, Unit> onPermissionClick, Composer composer, final int changed) {
        int dirty;
        Composer itemComposer = composer.startRestartGroup(-17725194);
        // A slot the caller left at 0 means the caller did not know. The composer is then asked,
        // and the slot becomes 4 if the value differs from last time or 2 if it matches. Slot 1
        // gets 32 or 16 and slot 2 gets 256 or 128 the same way. A nonzero slot from the caller is
        // kept as given.
        if ((changed & 14) == 0) {
            dirty = (itemComposer.changed(permissionType) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        if ((changed & 112) == 0) {
            dirty |= itemComposer.changed(isGranted) ? 32 : 16;
        }
        if ((changed & 896) == 0) {
            // changedInstance compares the callback by identity, so a new lambda with the same
            // behaviour still counts as changed.
            dirty |= itemComposer.changedInstance(onPermissionClick) ? 256 : 128;
        }
        // 731 keeps bit 0 and the 2-bit and 8-bit of each three-bit slot. The body is skipped only
        // when all three slots carry the false-result values (2+16+128 = 146), bit 0 is clear and
        // getSkipping() is true.
        if ((dirty & 731) == 146 && itemComposer.getSkipping()) {
            // Example: the same type and callback but a flipped isGranted gives dirty 2 | 32 | 128
            // = 162, and 162 & 731 = 130. That is not 146, so this branch is not taken and the
            // body below runs.
            itemComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-17725194, dirty, -1, "com.velrino.za.ui.onboarding.PermissionItem (PermissionsScreen.kt:81)");
            }
            Modifier.Companion companion = Modifier.Companion;
            // itemFlags keeps the dirty mask for the Switch call further down, which needs the
            // isGranted slot.
            final int itemFlags = dirty;
            // The item column spans the full width and aligns its children to the start edge.
            Modifier columnModifier = SizeKt.fillMaxWidth(companion, 1.0f);
            itemComposer.startReplaceableGroup(-483455358);
            MeasurePolicy columnMeasurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), Alignment.Companion.getStart(), itemComposer, 0);
            itemComposer.startReplaceableGroup(-1323940314);
            Density density = itemComposer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = itemComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = itemComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            final Function0<ComposeUiNode> nodeFactory = ComposeUiNode.Companion.getConstructor();
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materializedContent = LayoutKt.materializerOf(columnModifier);
            if (!(itemComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            itemComposer.startReusableNode();
            if (itemComposer.getInserting()) {
                itemComposer.createNode(nodeFactory);
            } else {
                itemComposer.useNode();
            }
            itemComposer.disableReusing();
            ComposeInterop.updaterSet(itemComposer, columnMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeInterop.updaterSet(itemComposer, density, ComposeUiNode.Companion.getSetDensity());
            ComposeInterop.updaterSet(itemComposer, layoutDirection, ComposeUiNode.Companion.getSetLayoutDirection());
            ComposeInterop.updaterSet(itemComposer, viewConfiguration, ComposeUiNode.Companion.getSetViewConfiguration());
            itemComposer.enableReusing();
            materializedContent.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater(itemComposer), itemComposer, 0);
            itemComposer.startReplaceableGroup(2058660585);
            ColumnScopeInstance columnScope = ColumnScopeInstance.INSTANCE;
            // The inner row holds the title and the switch side by side. It is centred vertically
            // and also spans the full width.
            Modifier rowModifier = SizeKt.fillMaxWidth(companion, 1.0f);
            Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
            itemComposer.startReplaceableGroup(693286680);
            MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, itemComposer, 48);
            itemComposer.startReplaceableGroup(-1323940314);
            Density rowDensity = itemComposer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection rowLayoutDirection = itemComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration rowViewConfiguration = itemComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            final Function0<ComposeUiNode> rowNodeFactory = ComposeUiNode.Companion.getConstructor();
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> rowContent = LayoutKt.materializerOf(rowModifier);
            if (!(itemComposer.getApplier() instanceof Applier)) {
                ComposablesKt.invalidApplier();
            }
            // This second node is nested inside the column node created above. It is closed before
            // the description text, so that text lands in the column under the row and not in the
            // row.
            itemComposer.startReusableNode();
            if (itemComposer.getInserting()) {
                itemComposer.createNode(rowNodeFactory);
            } else {
                itemComposer.useNode();
            }
            itemComposer.disableReusing();
            ComposeInterop.updaterSet(itemComposer, rowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
            ComposeInterop.updaterSet(itemComposer, rowDensity, ComposeUiNode.Companion.getSetDensity());
            ComposeInterop.updaterSet(itemComposer, rowLayoutDirection, ComposeUiNode.Companion.getSetLayoutDirection());
            ComposeInterop.updaterSet(itemComposer, rowViewConfiguration, ComposeUiNode.Companion.getSetViewConfiguration());
            itemComposer.enableReusing();
            rowContent.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater(itemComposer), itemComposer, 0);
            itemComposer.startReplaceableGroup(2058660585);
            RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
            // The title takes weight 1 with fill, so it uses all the width the Switch leaves and
            // keeps the switch at the row's end.
            ComposeInterop.text(StringResources_androidKt.stringResource(permissionType.getTitle(), itemComposer, 0), rowScope.weight(companion, 1.0f, true), null, 16, FontWeight.Companion.getBold(), null, itemComposer, 0);
            Boolean granted = isGranted;
            itemComposer.startReplaceableGroup(1618982084);
            // The listener is rebuilt only when granted, onPermissionClick or permissionType
            // differ from the last pass, or nothing is stored yet. Otherwise the object returned
            // by rememberedValue() is reused, and updateRememberedValue() stores any new one.
            boolean inputsChanged = itemComposer.changed(granted) | itemComposer.changed(onPermissionClick) | itemComposer.changed(permissionType);
            Object onCheckedChange = itemComposer.rememberedValue();
            // getEmpty() marks a slot with no stored value yet, which is the case on the first
            // pass. Keying on granted matters because the listener reads the captured isGranted; a
            // listener kept across a grant change would act on the old value.
            if (inputsChanged || onCheckedChange == Composer.Companion.getEmpty()) {
                final class CheckedChangeLambda extends Lambda implements Function1 {
                    CheckedChangeLambda() {
                        super(1);
                    }

                    // Only a permission that is not granted yet can be requested
                    public final void onCheckedChange(boolean checked) {
                        // The checked value passed in is ignored, and only the isGranted captured
                        // when this listener was built decides. So switching a granted item off
                        // does not call back.
                        if (!isGranted) {
                            onPermissionClick.invoke(permissionType);
                        }
                    }

                    @Override
                    public Object invoke(Object o) {
                        onCheckedChange((Boolean) o);
                        return Unit.INSTANCE;
                    }
                }
                // The new listener replaces the stored one. Later passes with the same inputs then
                // get this same instance, and the Switch sees a stable callback.
                onCheckedChange = new CheckedChangeLambda();
                itemComposer.updateRememberedValue(onCheckedChange);
            }
            itemComposer.endReplaceableGroup();
            // (itemFlags >> 3) & 14 moves the isGranted slot from bits 4 to 6 down to bits 1 to 3,
            // since isGranted is also the Switch's first argument. The cast is needed because the
            // remembered listener is held as Object.
            SwitchKt.Switch(isGranted, (Function1) onCheckedChange, null, null, false, null, null, itemComposer, (itemFlags >> 3) & 14, 124);
            // Closes the row's content group, the row node and the row's two outer groups, in
            // reverse of their opening order.
            itemComposer.endReplaceableGroup();
            itemComposer.endNode();
            itemComposer.endReplaceableGroup();
            itemComposer.endReplaceableGroup();
            // The description sits in the column below the row and takes only the default
            // modifier.
            ComposeInterop.text(StringResources_androidKt.stringResource(permissionType.getDescription(), itemComposer, 0), Modifier.Companion, null, 14, null, null, itemComposer, 0);
            itemComposer.endReplaceableGroup();
            itemComposer.endNode();
            itemComposer.endReplaceableGroup();
            itemComposer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // Reached whether or not the body was skipped, so a restart lambda is registered on every
        // pass that has a restart scope.
        ScopeUpdateScope restartScope = itemComposer.endRestartGroup();
        if (restartScope != null) {
            final class PermissionItemRestart extends Lambda implements Function2 {
                PermissionItemRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    // Goes through the public show wrapper, which forwards to this same method
                    // with the captured arguments.
                    PermissionsScreenKt.show(permissionType, isGranted, onPermissionClick, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    recompose((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            restartScope.updateScope(new PermissionItemRestart());
        }
    }

    /**
     * Public pass-through to PermissionItem, used by that method's restart lambda. It adds no
     * logic of its own.
     */
    public static final void show(PermissionType permissionType, boolean isGranted, Function1 onPermissionClick, Composer composer, int changed) {
        PermissionItem(permissionType, isGranted, onPermissionClick, composer, changed);
    }

    /**
     * Shows text in a full-width card with a bulb icon to its left. The body is skipped when the
     * composer reports that text is unchanged.
     */
    private static final void PermissionTip(final String text, Composer composer, final int changed) {
        int dirty;
        Composer tipComposer = composer.startRestartGroup(1730200978);
        if ((changed & 14) == 0) {
            dirty = (tipComposer.changed(text) ? 4 : 2) | changed;
        } else {
            dirty = changed;
        }
        // With caller flags 0 and unchanged text, dirty is 2, and 2 & 11 = 2, so the body is
        // skipped. Changed text gives 4, and 4 & 11 = 0, so the body runs.
        if ((dirty & 11) == 2 && tipComposer.getSkipping()) {
            tipComposer.skipToGroupEnd();
        } else {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1730200978, dirty, -1, "com.velrino.za.ui.onboarding.PermissionTip (PermissionsScreen.kt:112)");
            }
            // textFlags carries the text slot into the card content lambda, which forwards it to
            // the text call.
            final int textFlags = dirty;
            // Declared inside this branch so that it captures the text and textFlags of the
            // current pass.
            final class TipContent extends Lambda implements Function3 {
                TipContent() {
                    super(3);
                }

                /**
                 * Card body: a full-width, vertically centred row with the bulb image, a 10 dp gap
                 * and the tip text.
                 */
                public final void content(ColumnScope cardScope, Composer contentComposer, int contentChanged) {
                    Intrinsics.checkNotNullParameter(cardScope, "$this$ZaCard");
                    // 81 keeps bit 0 and the 16-bit and 64-bit of slot 1. The content is skipped
                    // only when the result is exactly 16 and getSkipping() is true.
                    if ((contentChanged & 81) == 16 && contentComposer.getSkipping()) {
                        contentComposer.skipToGroupEnd();
                    } else {
                        if (ComposerKt.isTraceInProgress()) {
                            // The key -423174265 must match the one passed to composableLambda below.
                            ComposerKt.traceEventStart(-423174265, contentChanged, -1, "com.velrino.za.ui.onboarding.PermissionTip.<anonymous> (PermissionsScreen.kt:113)");
                        }
                        Modifier paddedModifier = ComposeInterop.padding(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), ComposeInterop.dp(10), ComposeInterop.dp(10), ComposeInterop.dp(2), ComposeInterop.dp(10));
                        Alignment.Vertical verticalAlignment = Alignment.Companion.getCenterVertically();
                        contentComposer.startReplaceableGroup(693286680);
                        MeasurePolicy rowMeasurePolicy = RowKt.rowMeasurePolicy(Arrangement.INSTANCE.getStart(), verticalAlignment, contentComposer, 48);
                        contentComposer.startReplaceableGroup(-1323940314);
                        Density density = contentComposer.consume(CompositionLocalsKt.getLocalDensity());
                        LayoutDirection layoutDirection = contentComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
                        ViewConfiguration viewConfiguration = contentComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
                        final Function0<ComposeUiNode> nodeFactory = ComposeUiNode.Companion.getConstructor();
                        Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materializedContent = LayoutKt.materializerOf(paddedModifier);
                        if (!(contentComposer.getApplier() instanceof Applier)) {
                            ComposablesKt.invalidApplier();
                        }
                        contentComposer.startReusableNode();
                        if (contentComposer.getInserting()) {
                            contentComposer.createNode(nodeFactory);
                        } else {
                            contentComposer.useNode();
                        }
                        contentComposer.disableReusing();
                        ComposeInterop.updaterSet(contentComposer, rowMeasurePolicy, ComposeUiNode.Companion.getSetMeasurePolicy());
                        ComposeInterop.updaterSet(contentComposer, density, ComposeUiNode.Companion.getSetDensity());
                        ComposeInterop.updaterSet(contentComposer, layoutDirection, ComposeUiNode.Companion.getSetLayoutDirection());
                        ComposeInterop.updaterSet(contentComposer, viewConfiguration, ComposeUiNode.Companion.getSetViewConfiguration());
                        contentComposer.enableReusing();
                        materializedContent.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater(contentComposer), contentComposer, 0);
                        contentComposer.startReplaceableGroup(2058660585);
                        RowScopeInstance rowScope = RowScopeInstance.INSTANCE;
                        ImageKt.Image(PainterResources_androidKt.painterResource(R.drawable.ic_bulb, contentComposer, 0), null, null, null, ContentScale.Companion.getFit(), 0.0f, null, contentComposer, 24632, 108);
                        SpacerKt.Spacer(ComposeInterop.width(Modifier.Companion, ComposeInterop.dp(10)), contentComposer, 6);
                        // textFlags & 14 forwards the text slot unchanged, since text is
                        // ComposeInterop.text's first argument as well.
                        ComposeInterop.text(text, Modifier.Companion, null, 14, null, null, contentComposer, (textFlags & 14) | 3072);
                        contentComposer.endReplaceableGroup();
                        contentComposer.endNode();
                        contentComposer.endReplaceableGroup();
                        contentComposer.endReplaceableGroup();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    }
                }

                @Override
                public Object invoke(Object o, Object o1, Object o2) {
                    content((ColumnScope) o, (Composer) o1, ((Number) o2).intValue());
                    return Unit.INSTANCE;
                }
            }
            // The lambda is created on each pass, but it is handed to composableLambda under a fixed key.
            ZaCardKt.ZaCard(SizeKt.fillMaxWidth(Modifier.Companion, 1.0f), (Function3) ComposableLambdaKt.composableLambda(tipComposer, -423174265, true, new TipContent()), tipComposer, 54, 0);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        }
        // As in the other two composables, the restart lambda is attached even after a skipped
        // pass.
        ScopeUpdateScope restartScope = tipComposer.endRestartGroup();
        if (restartScope != null) {
            final class PermissionTipRestart extends Lambda implements Function2 {
                PermissionTipRestart() {
                    super(2);
                }

                public final void recompose(Composer restartComposer, int force) {
                    // Calls the String overload of show, which forwards to this same method with
                    // the captured text.
                    PermissionsScreenKt.show(text, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Object invoke(Object o, Object o1) {
                    recompose((Composer) o, ((Number) o1).intValue());
                    return Unit.INSTANCE;
                }
            }
            restartScope.updateScope(new PermissionTipRestart());
        }
    }

    /**
     * Public pass-through to PermissionTip, used by its restart lambda. It is told apart from the
     * other show overload by its parameter types.
     */
    public static final void show(String text, Composer composer, int changed) {
        PermissionTip(text, composer, changed);
    }
}
