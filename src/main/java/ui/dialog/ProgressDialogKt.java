/*
 * Composable that shows a Dialog whose body is a column with 10 dp padding, placing a circular
 * progress indicator above the given text, both centred horizontally. Dismiss requests go to
 * NoOpAction, and the DialogProperties turn off dismissal by back press and by outside taps, so
 * only the caller removing this composable hides the dialog. Like the other composables here, it
 * computes dirty bits, skips when text is unchanged, and otherwise emits the Dialog; the inner
 * content lambda repeats the same skip test on its own flags. A restart lambda then re-invokes
 * showProgressDialog with the captured text.
 */
package ui.dialog;

import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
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
import androidx.compose.ui.window.AndroidDialog_androidKt;
import androidx.compose.ui.window.DialogProperties;
import androidx.compose.ui.window.SecureFlagPolicy;

import app.theme.ComposeInterop;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

/**
 * Shows a dialog with a progress indicator and the given text.
 */
public final class ProgressDialogKt {

   public static final void showProgressDialog(final String text, Composer parent, int changed) {
      Intrinsics.checkNotNullParameter(text, "text");

      // Opens the restart group under a fixed key; it is closed by endRestartGroup after the skip
      // branch.
      Composer composer = parent.startRestartGroup(-1501075285);

      int dirty = changed;
      // Bits 1 to 3 describe text. When the caller left them at 0, composer.changed(text) compares
      // with the last value: 4 means changed, 2 means same.
      if ((changed & 14) == 0) dirty = changed | (composer.changed(text) ? 4 : 2);
      // Copied into a final local so the inner content class can forward text's bits.
      final int flags = dirty;

      // The else branch is taken only when the text bits are exactly 2, bit 8 is clear and
      // getSkipping() is true. For example, flags 2 gives 2 & 11 == 2.
      if (!((flags & 11) == 2 && composer.getSkipping())) {

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(-1501075285, flags, -1, "com.example.app.ui.dialog.ZaProgressDialog (Dialog.kt:17)");
         }

         // Dialog body. Dialog calls invoke with its own composer and flags, which content
         // receives as contentComposer and contentChanged.
         final class ProgressDialogContent extends Lambda implements Function2 {

            ProgressDialogContent() {
               super(2);
            }

            public final void content(Composer contentComposer, int contentChanged) {
               // Same skip test as the outer function: flags exactly 2 in the low bits with bit 8
               // clear, while the composer allows skipping, keep the previous output.
               if ((contentChanged & 11) == 2 && contentComposer.getSkipping()) {
                  contentComposer.skipToGroupEnd();
               } else {
                  if (ComposerKt.isTraceInProgress()) {
                     ComposerKt.traceEventStart(-1797038206, contentChanged, -1, "com.example.app.ui.dialog.ZaProgressDialog.<anonymous> (Dialog.kt:21)");
                  }

                  Modifier modifier = ComposeInterop.padding(Modifier.Companion, ComposeInterop.dp(10));

                  Alignment.Horizontal alignment = Alignment.Companion.getCenterHorizontally();

                  // Opens the column's groups; together with the node started at 646 and the group
                  // opened at 665, they are closed in reverse order at 671 to 674.
                  contentComposer.startReplaceableGroup(-483455358);

                  // Top arrangement with horizontal centring; the children are stacked top to
                  // bottom in call order.
                  MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(Arrangement.INSTANCE.getTop(), alignment,  contentComposer, 48);

                  contentComposer.startReplaceableGroup(-1323940314);

                  Density density = contentComposer.consume(CompositionLocalsKt.getLocalDensity());
                  LayoutDirection layoutDirection = contentComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
                  ViewConfiguration viewConfiguration = contentComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());

                  ComposeUiNode.Companion companion = ComposeUiNode.Companion;
                  Function0<ComposeUiNode> factory = companion.getConstructor();
                  Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialized = LayoutKt.materializerOf(modifier);

                  if (!(contentComposer.getApplier() instanceof Applier)) {
                     ComposablesKt.invalidApplier();
                  }

                  contentComposer.startReusableNode();

                  // Creates the column node on first composition and reuses it afterwards.
                  if (contentComposer.getInserting()) {
                     contentComposer.createNode(factory);
                  } else {
                     contentComposer.useNode();
                  }

                  contentComposer.disableReusing();

                  ComposeInterop.updaterSet(contentComposer, measurePolicy, companion.getSetMeasurePolicy());
                  ComposeInterop.updaterSet(contentComposer, density, companion.getSetDensity());
                  ComposeInterop.updaterSet(contentComposer, layoutDirection, companion.getSetLayoutDirection());
                  ComposeInterop.updaterSet(contentComposer, viewConfiguration, companion.getSetViewConfiguration());

                  contentComposer.enableReusing();

                  // Applies the padded modifier to the column node.
                  materialized.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater(contentComposer), contentComposer, 0);

                  contentComposer.startReplaceableGroup(2058660585);

                  // Emitted before the text, so the indicator sits above it.
                  ComposeInterop.circularProgressIndicator(Modifier.Companion, contentComposer, 0);
                  // flags & 14 passes only text's bits on to this call.
                  ComposeInterop.text(text, Modifier.Companion, null, null, null, null, contentComposer, flags & 14);

                  contentComposer.endReplaceableGroup();
                  contentComposer.endNode();
                  contentComposer.endReplaceableGroup();
                  contentComposer.endReplaceableGroup();

                  if (ComposerKt.isTraceInProgress()) ComposerKt.traceEventEnd();
               }
            }

            @Override
            public Object invoke(Object p1, Object p2) {
               content((Composer)p1, ((Number)p2).intValue());
               return Unit.INSTANCE;
            }


         }

         // Arguments in order: onDismissRequest, then properties for back press dismissal,
         // outside-tap dismissal, secure flag policy, platform default width and decor fitting,
         // then the tracked content lambda.
         AndroidDialog_androidKt.Dialog(
                 NoOpAction.instance,
                 new DialogProperties( false,false, SecureFlagPolicy.Inherit, true, true),
                 (Function2) ComposableLambdaKt.composableLambda(
                         composer, -1797038206,true,  new ProgressDialogContent()
               ),
               composer,
            438,
            0);

         if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
         }
      } else {
         // text is unchanged and skipping is allowed, so the previous dialog output is kept.
         composer.skipToGroupEnd();
      }

      ScopeUpdateScope scope = composer.endRestartGroup();

      // When endRestartGroup() returns null, no restart callback is registered.
      if (scope == null) {
         return;
      }

      final class RecomposeProgressDialog extends Lambda implements Function2 {

         RecomposeProgressDialog() {
            super(2);
         }

         @Override
         public Object invoke(Object p1, Object p2) {
            update((Composer)p1, ((Number)p2).intValue());
            return Unit.INSTANCE;
         }

         public final void update(Composer restartComposer, int force) {
            // Reuses the captured text; changed | 1 sets bit 0, and updateChangedFlags normalizes
            // the flags for the re-invocation.
            ProgressDialogKt.showProgressDialog(text, restartComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
         }
      }

      // Registers the restart lambda the runtime calls when this scope is invalidated.
      scope.updateScope(new RecomposeProgressDialog());
   }
}
