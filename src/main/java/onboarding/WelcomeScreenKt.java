/*
 * Builds the onboarding welcome screen as composables: a full-screen column whose weighted top
 * section centers a title, an image, the app name and an optional credit line, above a shaded
 * footer with consent links and a get-started button. welcomeScreen calls consentLinks, which
 * places two localized link labels inside one annotated sentence, underlines each label and tags
 * it with its URL, so a tap hands that URL to the listener's onTip. The button hands taps to
 * onAccept. Both composables read bit flags packed into the changed parameter to decide whether to
 * skip. Both also register a block that reruns them with the same arguments, and every group and
 * node they open must be closed in reverse order before endRestartGroup.
 */
package onboarding;

import androidx.compose.foundation.ImageKt;
import androidx.compose.foundation.layout.Arrangement;
import androidx.compose.foundation.layout.ColumnKt;
import androidx.compose.foundation.layout.ColumnScopeInstance;
import androidx.compose.foundation.layout.SizeKt;
import androidx.compose.foundation.layout.SpacerKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.layout.ContentScale;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.res.PainterResources_androidKt;
import androidx.compose.ui.res.StringResources_androidKt;
import androidx.compose.ui.text.AnnotatedString;
import androidx.compose.ui.text.style.TextDecoration;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import app.theme.ComposeInterop;
import app.ui.custom.ZaButtonKt;

import gr.cosmote.mobilesecurity.R;

import java.util.Map;

import kotlin.TuplesKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;
import kotlin.text.StringsKt;

public final class WelcomeScreenKt {

    /**
     * Renders the consent sentence with tappable links. Only the listener takes part in the skip
     * check, and its state sits in bits 1 to 3 of changed.
     */
    private static final void consentLinks(OnBoardingListener listener, Composer composer, int changed) {

        int $dirty = changed;

        // Opens the restartable group that endRestartGroup closes at the end; both the skip path
        // and the render path reach that call.
        Composer $composer = composer.startRestartGroup(-895482715);

        // A zero slot means the caller did not say whether listener changed, so the composer
        // compares it itself and records 4 for changed or 2 for same in $dirty.
        if ((changed & 14) == 0) {

            $dirty |= $composer.changed(listener) ? 4 : 2;

        }

        // Mask 11 takes bit 0 plus bits 1 and 3; this branch needs the listener slot to equal 2
        // and getSkipping() to return true.
        if (((($dirty & 11) == 2) && $composer.getSkipping())) {

            // Skipping keeps the text and click handler emitted last time; nothing in the else
            // branch runs.
            $composer.skipToGroupEnd();

        } else {

            // Trace events are emitted only while a trace is in progress, and the start here is
            // paired with the end at the close of this branch.
            if (ComposerKt.isTraceInProgress()) {

                ComposerKt.traceEventStart(-895482715, changed, -1, "com.example.app.ui.onboarding.ConsentLinks (WelcomeScreen.kt:99)");

            }

            // The two labels are resolved first because the full sentence formats them into its
            // placeholders, so each label appears word for word inside fullText and can be found
            // by search below.
            String licenseAgreement = StringResources_androidKt.stringResource(R.string.license_agreement, $composer, 0);
            String privacyPolicy = StringResources_androidKt.stringResource(R.string.privacy_policy, $composer, 0);
            String fullText = StringResources_androidKt.stringResource(R.string.welcome_screen_eula, new Object[]{licenseAgreement, privacyPolicy}, $composer, 64);
            // Keys are the visible labels and values are their URLs; each label also serves as the
            // annotation tag that LinkClickHandler looks up.
            Map<String, String> urlMap = MapsKt.mapOf(TuplesKt.to(licenseAgreement, StringResources_androidKt.stringResource(R.string.eula_link, $composer, 0)),
                    TuplesKt.to(privacyPolicy, StringResources_androidKt.stringResource(R.string.consent_privacy_policy_link, $composer, 0)));

            // Keeps the loop's colorResource calls inside a replaceable group that is closed
            // before the text is emitted.
            $composer.startReplaceableGroup(1289066214);

            AnnotatedString.Builder builder = new AnnotatedString.Builder();
            builder.append(fullText);

            // Style each link label and tag it with its URL
            for (Map.Entry<String, String> entry : urlMap.entrySet()) {
                String tag = entry.getKey();
                String annotation = entry.getValue();
                // Only the first case-sensitive occurrence of each label is styled, and the range
                // assumes the label is present, because indexOf returns -1 otherwise. Example: a
                // 17-character label found at index 30 gives the range 30 to 47, end exclusive.
                int startIndex = StringsKt.indexOf(fullText, tag, 0, false);
                int endIndex = tag.length() + startIndex;
                // Each label range gets the link color resource, the value 14 and an underline
                // through spanStyle.
                builder.addStyle(ComposeInterop.spanStyle(ColorResources_androidKt.colorResource(R.color.link_color, $composer, 0), 14,
                        TextDecoration.Companion.getUnderline()), startIndex, endIndex);
                // The annotation uses the label as its tag and stores the URL as its item, which
                // LinkClickHandler reads back.
                builder.addStringAnnotation(tag, annotation, startIndex, endIndex);
            }
            AnnotatedString annotatedLinkString = builder.toAnnotatedString();

            $composer.endReplaceableGroup();

            // Passes the URL of the tapped link to the listener
            final class LinkClickHandler extends Lambda implements Function1 {

                /**
                 * Receives the character offset of the tap and queries each label's tag at that
                 * single offset; a hit passes the stored URL to onTip. A tap outside both ranges
                 * calls nothing, and if the two ranges overlapped, both URLs would be sent.
                 */
                public final void handleClick(int offset) {

                    AnnotatedString.Range<String> eulaAnnotation = CollectionsKt.firstOrNull(annotatedLinkString.getStringAnnotations(licenseAgreement, offset, offset));
                    if (eulaAnnotation != null) {
                        listener.onTip(eulaAnnotation.getItem());
                    }

                    AnnotatedString.Range<String> ppAnnotation = CollectionsKt.firstOrNull(annotatedLinkString.getStringAnnotations(privacyPolicy, offset, offset));
                    if (ppAnnotation != null) {
                        listener.onTip(ppAnnotation.getItem());
                    }

                }

                LinkClickHandler() {
                    super(1);
                }

                /**
                 * Unboxes the offset that clickableText delivers as a Number and returns Unit to
                 * satisfy Function1.
                 */
                @Override
                public Object invoke(Object p1) {
                    handleClick(((Number) p1).intValue());
                    return Unit.INSTANCE;
                }

            }

            LinkClickHandler clickHandler = new LinkClickHandler();

            // The base style uses the theme's onBackground color and the value 14, and
            // clickHandler is called with the tapped offset.
            ComposeInterop.clickableText(annotatedLinkString,
                    SizeKt.fillMaxWidth(Modifier.Companion, 1.0f),
                    ComposeInterop.textStyle(ComposeInterop.onBackground(MaterialTheme.INSTANCE.getColorScheme($composer, MaterialTheme.$stable)), 14),
                    clickHandler, $composer, 0);

            if (ComposerKt.isTraceInProgress()) {

                ComposerKt.traceEventEnd();

            }

        }

        // When endRestartGroup() returns a scope, it receives a block that reruns this function with
        // the same listener and changed | 1.
        ScopeUpdateScope scope = $composer.endRestartGroup();

        if (scope != null) {

            // Captures listener and the caller's original changed value, not $dirty, so the rerun
            // starts from the same caller flags.
            final class Recomposer extends Lambda implements Function2 {

                public final void recompose(Composer composer, int ignoredChanged) {

                    // Goes back through showConsentLinks, which forwards to this function. Bit 0
                    // falls inside the skip mask but is clear in the expected value 2, so a call
                    // carrying it fails that skip test.
                    WelcomeScreenKt.showConsentLinks(listener, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));

                }

                Recomposer() {
                    super(2);
                }

                @Override
                public Object invoke(Object p1, Object p2) {
                    recompose((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }

            }

            Recomposer block = new Recomposer();
            scope.updateScope(block);

        }

    }

    /**
     * Lays out the whole welcome screen. showPoweredBy uses slot bits 1 to 3 of changed, and
     * actions uses bits 4 to 6.
     */
    public static final void welcomeScreen(boolean showPoweredBy, OnBoardingListener actions, Composer composer, int changed) {
        // A null actions throws here, before any group is opened.
        Intrinsics.checkNotNullParameter(actions, "actions");
        int $dirty = changed;

        Composer $composer = composer.startRestartGroup(2070388372);

        // Each slot is filled only when the caller sent 0 for it: 4 or 2 for showPoweredBy and 32
        // or 16 for actions, meaning changed or same.
        if ((changed & 14) == 0) {

            $dirty |= $composer.changed(showPoweredBy) ? 4 : 2;

        }

        if ((changed & 112) == 0) {

            $dirty |= $composer.changed(actions) ? 32 : 16;

        }

        // Mask 91 covers bit 0, bits 1 and 3 of the first slot and bits 4 and 6 of the second. It
        // equals 18 only when both arguments read as same (2 + 16) with bit 0 clear, and only then
        // is the previous output kept, if the composer allows skipping.
        if ((($dirty & 91) == 18 && $composer.getSkipping())) {

            $composer.skipToGroupEnd();

        } else {

            if (ComposerKt.isTraceInProgress()) {

                ComposerKt.traceEventStart(2070388372, $dirty, -1, "com.example.app.ui.onboarding.WelcomeScreen (WelcomeScreen.kt:42)");

            }

            // This empty Modifier is the start of every child modifier chain below.
            Modifier.Companion modifier = Modifier.Companion;
            // The root column fills the screen and stacks the header and footer from the top at
            // the start edge.
            Modifier rootModifier = SizeKt.fillMaxSize(modifier, 1.0f);
            // Every nested column repeats the same sequence: startReplaceableGroup(-483455358),
            // startReplaceableGroup(-1323940314), node setup, then startReplaceableGroup(2058660585).
            // The closing endReplaceableGroup, endNode, endReplaceableGroup, endReplaceableGroup
            // calls must mirror it when a column is added or removed.
            $composer.startReplaceableGroup(-483455358);
            Arrangement arrangements = Arrangement.INSTANCE;
            Arrangement.Vertical arrangement = arrangements.getTop();
            Alignment.Companion alignment = Alignment.Companion;
            MeasurePolicy measurePolicy = ColumnKt.columnMeasurePolicy(arrangement, alignment.getStart(), $composer, 0);
            $composer.startReplaceableGroup(-1323940314);
            // Density, layout direction and view configuration are read from composition locals so
            // they can be written onto the new layout node below.
            Density density = $composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection layoutDirection = $composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration viewConfiguration = $composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
            Function0<ComposeUiNode> factory = nodeCompanion.getConstructor();
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materializerOf = LayoutKt.materializerOf(rootModifier);
            // invalidApplier is reached when the composer's applier is not an Applier, which stops
            // node creation.
            if (!($composer.getApplier() instanceof Applier)) {

                ComposablesKt.invalidApplier();

            }

            $composer.startReusableNode();
            // On first composition the composer is inserting and builds a fresh node with factory.
            // On later passes, useNode takes the node already at this position, so the node
            // survives recomposition.
            if ($composer.getInserting()) {

                $composer.createNode(factory);

            } else {

                $composer.useNode();

            }

            // Reuse is switched off while the four properties are passed to the node with their
            // matching setters, then switched back on.
            $composer.disableReusing();
            ComposeInterop.updaterSet($composer, measurePolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeInterop.updaterSet($composer, density, nodeCompanion.getSetDensity());
            ComposeInterop.updaterSet($composer, layoutDirection, nodeCompanion.getSetLayoutDirection());
            ComposeInterop.updaterSet($composer, viewConfiguration, nodeCompanion.getSetViewConfiguration());
            $composer.enableReusing();
            // Applies rootModifier to the node before the column's children are emitted inside
            // group 2058660585.
            materializerOf.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater($composer), $composer, 0);
            $composer.startReplaceableGroup(2058660585);
            // Weight 1 with fill true lets the header take all the height the footer leaves. The
            // unweighted footer is measured first and ends up at the bottom.
            Modifier headerModifier = ColumnScopeInstance.INSTANCE.weight(SizeKt.fillMaxWidth(modifier, 1.0f), 1.0F, true);
            Arrangement.HorizontalOrVertical headerArrangement = arrangements.getCenter();
            Alignment.Horizontal headerAlignment = alignment.getCenterHorizontally();
            $composer.startReplaceableGroup(-483455358);
            // Header children are centered both vertically and horizontally.
            MeasurePolicy headerMeasurePolicy = ColumnKt.columnMeasurePolicy(headerArrangement, headerAlignment, $composer, 54);
            $composer.startReplaceableGroup(-1323940314);
            Density headerDensity = $composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection headerLayoutDirection = $composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration headerViewConfiguration = $composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0<ComposeUiNode> headerFactory = nodeCompanion.getConstructor();
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> headerMaterializerOf = LayoutKt.materializerOf(headerModifier);
            if (!($composer.getApplier() instanceof Applier)) {

                ComposablesKt.invalidApplier();

            }

            $composer.startReusableNode();
            if ($composer.getInserting()) {

                $composer.createNode(headerFactory);

            } else {

                $composer.useNode();

            }

            $composer.disableReusing();
            ComposeInterop.updaterSet($composer, headerMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeInterop.updaterSet($composer, headerDensity, nodeCompanion.getSetDensity());
            ComposeInterop.updaterSet($composer, headerLayoutDirection, nodeCompanion.getSetLayoutDirection());
            ComposeInterop.updaterSet($composer, headerViewConfiguration, nodeCompanion.getSetViewConfiguration());
            $composer.enableReusing();
            headerMaterializerOf.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater($composer), $composer, 0);
            $composer.startReplaceableGroup(2058660585);
            // Title, app name and credit line pass their sizes 26, 24 and 12 as the fourth
            // argument of ComposeInterop.text.
            int titleFontSize = 26;

            ComposeInterop.text(StringResources_androidKt.stringResource(R.string.welcome_screen_title, $composer, 0), Modifier.Companion, null, titleFontSize, null, null,
                    $composer, 0);

            // The image is sized with 130 dp and scaled with ContentScale Fit, which keeps the
            // whole drawable inside the bounds without cropping. Its null content description
            // leaves it without an accessibility label.
            Modifier imageModifier = ComposeInterop.size(modifier, ComposeInterop.dp(130));
            ImageKt.Image(PainterResources_androidKt.painterResource(R.drawable.welcome, $composer, 0), null, imageModifier, null, ContentScale.Companion.getFit(), 0.0F,
                    null, $composer, 25016, 104);

            int appNameFontSize = 24;
            // Only the app name sets a text alignment; the title and credit line pass null in that
            // position.
            Object textAlign = ComposeInterop.textAlignCenter();

            ComposeInterop.text(StringResources_androidKt.stringResource(R.string.welcome_screen_app_name, $composer, 0), Modifier.Companion, null, appNameFontSize, null,
                    textAlign, $composer, 0);

            // The optional line sits in its own startReplaceableGroup(351337248) /
            // endReplaceableGroup pair, so the group exists whether or not the text is shown.
            $composer.startReplaceableGroup(351337248);
            // With showPoweredBy false, the surrounding group is opened and closed empty; when
            // true, the line uses its own color resource.
            if (showPoweredBy) {

                int poweredByFontSize = 12;

                long poweredByColor = ColorResources_androidKt.colorResource(R.color.powered_by_checkpoint_color, $composer, 0);

                ComposeInterop.text(StringResources_androidKt.stringResource(R.string.powered_by_check_point, $composer, 0), Modifier.Companion, poweredByColor, poweredByFontSize, null,
                        null, $composer, 0);

            }

            // This endReplaceableGroup closes the optional-line group; the next four calls close the
            // header column.
            $composer.endReplaceableGroup();

            $composer.endReplaceableGroup();
            $composer.endNode();
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();

            // Background comes before padding in the chain, so the colored area includes the
            // padding and the content sits inside it.
            Modifier backgroundModifier = ComposeInterop.background(modifier, ColorResources_androidKt.colorResource(R.color.row_background, $composer, 0));
            // The footer background is padded 40 horizontally and 20 vertically.
            float verticalPadding = ComposeInterop.dp(20);
            float horizontalPadding = ComposeInterop.dp(40);
            Modifier footerModifier = SizeKt.fillMaxWidth(ComposeInterop.padding(backgroundModifier, horizontalPadding, verticalPadding), 1.0f);
            Arrangement.HorizontalOrVertical footerArrangement = arrangements.getCenter();
            Alignment.Horizontal footerAlignment = alignment.getCenterHorizontally();
            $composer.startReplaceableGroup(-483455358);
            // The footer column centers its only child, the content column.
            MeasurePolicy footerMeasurePolicy = ColumnKt.columnMeasurePolicy(footerArrangement, footerAlignment, $composer, 54);
            $composer.startReplaceableGroup(-1323940314);
            Density footerDensity = $composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection footerLayoutDirection = $composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration footerViewConfiguration = $composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0<ComposeUiNode> footerFactory = nodeCompanion.getConstructor();
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> footerMaterializerOf = LayoutKt.materializerOf(footerModifier);
            if (!($composer.getApplier() instanceof Applier)) {

                ComposablesKt.invalidApplier();

            }

            $composer.startReusableNode();
            if ($composer.getInserting()) {

                $composer.createNode(footerFactory);

            } else {

                $composer.useNode();

            }

            $composer.disableReusing();
            ComposeInterop.updaterSet($composer, footerMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeInterop.updaterSet($composer, footerDensity, nodeCompanion.getSetDensity());
            ComposeInterop.updaterSet($composer, footerLayoutDirection, nodeCompanion.getSetLayoutDirection());
            ComposeInterop.updaterSet($composer, footerViewConfiguration, nodeCompanion.getSetViewConfiguration());
            $composer.enableReusing();
            footerMaterializerOf.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater($composer), $composer, 0);
            $composer.startReplaceableGroup(2058660585);
            // Content width is held between 0 and 400 dp, so on wide screens the links and button
            // stay narrow and the footer centers them.
            Modifier contentModifier = ComposeInterop.widthIn(modifier, ComposeInterop.dp(0), ComposeInterop.dp(400));
            $composer.startReplaceableGroup(-483455358);
            // Inside the capped column, children stack from the top at the start edge.
            MeasurePolicy contentMeasurePolicy = ColumnKt.columnMeasurePolicy(arrangements.getTop(), alignment.getStart(), $composer, 0);
            $composer.startReplaceableGroup(-1323940314);
            Density contentDensity = $composer.consume(CompositionLocalsKt.getLocalDensity());
            LayoutDirection contentLayoutDirection = $composer.consume(CompositionLocalsKt.getLocalLayoutDirection());
            ViewConfiguration contentViewConfiguration = $composer.consume(CompositionLocalsKt.getLocalViewConfiguration());
            Function0<ComposeUiNode> contentFactory = nodeCompanion.getConstructor();
            Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> contentMaterializerOf = LayoutKt.materializerOf(contentModifier);
            if (!($composer.getApplier() instanceof Applier)) {

                ComposablesKt.invalidApplier();

            }

            $composer.startReusableNode();
            if ($composer.getInserting()) {

                $composer.createNode(contentFactory);

            } else {

                $composer.useNode();

            }

            $composer.disableReusing();
            ComposeInterop.updaterSet($composer, contentMeasurePolicy, nodeCompanion.getSetMeasurePolicy());
            ComposeInterop.updaterSet($composer, contentDensity, nodeCompanion.getSetDensity());
            ComposeInterop.updaterSet($composer, contentLayoutDirection, nodeCompanion.getSetLayoutDirection());
            ComposeInterop.updaterSet($composer, contentViewConfiguration, nodeCompanion.getSetViewConfiguration());
            $composer.enableReusing();
            contentMaterializerOf.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater($composer), $composer, 0);
            $composer.startReplaceableGroup(2058660585);

            // Shifting $dirty right by 3 moves the actions slot (bits 4 to 6) onto consentLinks'
            // first slot. For example, 16 (same) becomes 2 and 32 (changed) becomes 4, so
            // consentLinks can skip without comparing the listener again.
            consentLinks(actions, $composer, ($dirty >> 3 & 14));

            // Puts a 20 dp gap between the consent text and the button.
            SpacerKt.Spacer(ComposeInterop.height(modifier, ComposeInterop.dp(20)), $composer, 6);

            // Captures actions so that a button tap calls onAccept; a new handler is built on each
            // pass through this branch.
            final class GetStartedClickHandler extends Lambda implements Function0 {

                public final void onClick() {
                    actions.onAccept();
                }

                GetStartedClickHandler() {
                    super(0);
                }

                @Override
                public Object invoke() {
                    onClick();
                    return Unit.INSTANCE;
                }

            }

            GetStartedClickHandler getStartedHandler = new GetStartedClickHandler();

            // The button fills the capped content width and shows the localized get-started label.
            ZaButtonKt.ZaFilledButton(SizeKt.fillMaxWidth(modifier, 1.0f), false, getStartedHandler, StringResources_androidKt.stringResource(R.string.get_started, $composer, 0), $composer, 6, 2);

            // Closes, in order, the content column, the footer column and the root column, each
            // with endReplaceableGroup, endNode and two more endReplaceableGroup calls.
            $composer.endReplaceableGroup();
            $composer.endNode();
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();

            $composer.endReplaceableGroup();
            $composer.endNode();
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();
            $composer.endNode();
            $composer.endReplaceableGroup();
            $composer.endReplaceableGroup();
            if (ComposerKt.isTraceInProgress()) {

                ComposerKt.traceEventEnd();

            }

        }

        // A rerun block is registered only when the composer returns a scope; it reuses both
        // arguments and changed with bit 0 set.
        ScopeUpdateScope scope = $composer.endRestartGroup();

        if (scope != null) {

            final class Recomposer extends Lambda implements Function2 {

                public final void recompose(Composer composer, int ignoredChanged) {

                    // Bit 0 falls inside mask 91 but is clear in the expected 18, so a call
                    // carrying it fails the skip test.
                    WelcomeScreenKt.welcomeScreen(showPoweredBy, actions, composer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));

                }

                Recomposer() {
                    super(2);
                }

                @Override
                public Object invoke(Object p1, Object p2) {
                    recompose((Composer) p1, ((Number) p2).intValue());
                    return Unit.INSTANCE;
                }

            }

            Recomposer block = new Recomposer();
            scope.updateScope(block);

        }

    }

    /**
     * Public entry that forwards unchanged to the private consentLinks; the rerun block inside
     * consentLinks calls back through it.
     */
    public static final void showConsentLinks(OnBoardingListener listener, Composer composer, int changed) {
        consentLinks(listener, composer, changed);
    }

}
