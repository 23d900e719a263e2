/*
 * Composable that emits a Box-style layout node holding the caller's content, followed by an
 * AnimatedVisibility child that shows a full-width circular progress indicator at the top centre
 * while isLoading is true. It follows the Compose runtime protocol: it derives dirty bits from
 * changed, skips when inputs are unchanged and the composer allows skipping, and otherwise emits
 * groups and a node, closing them in reverse order. Finally it registers a lambda that calls
 * LoadingScreen again with the same arguments when the scope is recomposed. Every start call must
 * keep its matching end call, or the composer's group structure breaks.
 */
package ui.dialog;

import androidx.compose.animation.AnimatedVisibilityKt;
import androidx.compose.animation.AnimatedVisibilityScope;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScope;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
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
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import app.theme.ComposeInterop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Wraps content with a material progress overlay that can be toggled via [isLoading].
 */
public final class LoadingScreenKt {

	public static final void LoadingScreen(boolean isLoading, final Function2<? super Composer, ? super Integer, Unit> content, Composer parent, final int changed) {

		Intrinsics.checkNotNullParameter(content, "content");

		// Opens the restart group under a fixed key so the runtime can re-run just this function;
		// it is closed by endRestartGroup after the skip branch.
		Composer composer = parent.startRestartGroup(1948347805);
		int dirty = changed;

		// Bits 1 to 3 (mask 14) describe isLoading. When they are 0 the caller gave no
		// information, so the composer is asked: 4 means changed, 2 means same.
		if ((changed & 14) == 0) {
			dirty = changed | (composer.changed(isLoading) ? 4 : 2);
		}
		// Bits 4 to 6 (mask 0x70) describe content, so the same answers become 32 and 16;
		// changedInstance compares the lambda by identity.
		if ((0x70 & changed) == 0) {
			dirty = dirty | (composer.changedInstance(content) ? 32 : 16);
		}

		// 0x5b covers both parameters' low two bits and bit 8. The else branch needs isLoading
		// bits of 2 and content bits of 16 (sum 18), with getSkipping() true.
		if (!((dirty & 0x5b) == 18 && composer.getSkipping())) {
			if (ComposerKt.isTraceInProgress()) {
				ComposerKt.traceEventStart(1948347805, dirty, -1, "com.example.app.ui.dialog.LoadingScreen (Progress.kt:11)");
			}

			// Opens the outer group. The groups opened here, at 414 and at 448, plus the node
			// started at 430, are closed in reverse order at 490 to 493.
			composer.startReplaceableGroup(733328855);
			final Modifier.Companion modifier = Modifier.Companion;
			// TopStart alignment with propagateMinConstraints false, so children are placed at the
			// top-left and measured with the box's own minimum constraints.
			MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, composer, 0);

			composer.startReplaceableGroup(-1323940314);

			// Density, layout direction and view configuration are read from composition locals
			// and then pushed onto the node by the updaterSet calls below.
			Density density = composer.consume(CompositionLocalsKt.getLocalDensity());
			LayoutDirection layoutDirection = composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
			ViewConfiguration viewConfiguration = composer.consume(CompositionLocalsKt.getLocalViewConfiguration());

			ComposeUiNode.Companion companion = ComposeUiNode.Companion;

			Function0<ComposeUiNode> factory = companion.getConstructor();

			Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialized = LayoutKt.materializerOf(modifier);

			if (!(composer.getApplier() instanceof Applier)) {
				ComposablesKt.invalidApplier();
			}

			composer.startReusableNode();

			// On first composition the node is created from the factory; on later passes the
			// existing node is reused.
			if (composer.getInserting()) {
				composer.createNode(factory);

			} else {

				composer.useNode();
			}

			composer.disableReusing();

			ComposeInterop.updaterSet(composer, measurePolicy, companion.getSetMeasurePolicy());
			ComposeInterop.updaterSet(composer, density, companion.getSetDensity());
			ComposeInterop.updaterSet(composer, layoutDirection, companion.getSetLayoutDirection());
			ComposeInterop.updaterSet(composer, viewConfiguration, companion.getSetViewConfiguration());
			composer.enableReusing();
			// Applies the modifier to the emitted node.
			materialized.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater(composer), composer, 0);
			composer.startReplaceableGroup(2058660585);
			final BoxScope boxScope = BoxScopeInstance.INSTANCE;
			// Shifts content's bits down into the first parameter slot; for dirty 36 (isLoading 4,
			// content 32), 36 >> 3 = 4, and & 0xe keeps 4, which marks content as changed.
			content.invoke(composer, dirty >> 3 & 0xe);
			// Body of the AnimatedVisibility child, wrapped below by composableLambda under a
			// fixed key so the runtime can track it across recompositions.
			final class LoadingScreenContent extends Lambda implements Function3 {

				LoadingScreenContent() {
					super(3);
				}

				public final void content(AnimatedVisibilityScope scope, Composer contentComposer, int contentChanged) {
					Intrinsics.checkNotNullParameter(scope, "$this$AnimatedVisibility");

					if (ComposerKt.isTraceInProgress()) {
						ComposerKt.traceEventStart(64228731, contentChanged, -1, "com.example.app.ui.dialog.LoadingScreen.<anonymous>.<anonymous> (Progress.kt:14)");
					}

					// Fills the box width, then aligns the indicator to the top centre through the
					// captured BoxScope.
					Modifier indicatorModifier = boxScope.align(SizeKt.fillMaxWidth(modifier, 1.0f), Alignment.Companion.getTopCenter());
					ComposeInterop.circularProgressIndicator(indicatorModifier, contentComposer, 0);

					if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
				}

				@Override
				public Object invoke(Object p1, Object p2, Object p3) {

					content((AnimatedVisibilityScope)p1, (Composer)p2, ((Number)p3).intValue());
					return Unit.INSTANCE;
				}
			}

			// isLoading's own bits are forwarded (dirty & 0xe) and ORed with the fixed 0x30000.
			AnimatedVisibilityKt.AnimatedVisibility(
				isLoading,
				null,
				null,
				null,
				null,
				(Function3) ComposableLambdaKt.composableLambda(composer,64228731,true,new LoadingScreenContent()),
			   composer,
			   dirty & 0xe | 0x30000,
			   30);

			composer.endReplaceableGroup();
			composer.endNode();
			composer.endReplaceableGroup();
			composer.endReplaceableGroup();

			if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
		} else {
			// Nothing changed, so the output recorded on the previous pass is kept.
			composer.skipToGroupEnd();
		}

		ScopeUpdateScope scope = composer.endRestartGroup();
		// A null scope means the runtime needs no restart lambda for this group.
		if (scope == null) {
			return;
		}

		final class RecomposeLoadingScreen extends Lambda implements Function2 {

			RecomposeLoadingScreen() {
				super(2);
			}

			@Override
			public Object invoke(Object p1, Object p2) {
				update((Composer)p1, ((Number)p2).intValue());
				return Unit.INSTANCE;
			}

			public final void update(Composer restartComposer, int force) {

				// Reuses the captured isLoading and content; changed | 1 sets bit 0, and
				// updateChangedFlags normalizes the flags for the new call.
				LoadingScreenKt.LoadingScreen(isLoading, content, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
			}
		}

		scope.updateScope(new RecomposeLoadingScreen());
	}
}
