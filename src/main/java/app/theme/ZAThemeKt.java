/*
 * Builds the app's Compose themes. getColorScheme turns color resources and fixed colors into a
 * Material ColorScheme. ZaMainTheme wraps content in MaterialTheme with that scheme, inside a
 * Box-style layout node whose background comes from the scheme, and provides a content color plus
 * the ZaColors from getZaColors through LocalZaColors. ZaPrefTheme applies the same MaterialTheme
 * but passes content straight through and provides neither. ZaTheme.getColors reads LocalZaColors
 * back, and its default factory throws, so reads need a provider above them.
 */
package app.theme;

import androidx.compose.foundation.BackgroundKt;
import androidx.compose.foundation.layout.BoxKt;
import androidx.compose.foundation.layout.BoxScopeInstance;
import androidx.compose.material3.ColorScheme;
import androidx.compose.material3.ContentColorKt;
import androidx.compose.material3.MaterialTheme;
import androidx.compose.material3.MaterialThemeKt;
import androidx.compose.runtime.Applier;
import androidx.compose.runtime.ComposablesKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.ComposerKt;
import androidx.compose.runtime.CompositionLocalKt;
import androidx.compose.runtime.ProvidableCompositionLocal;
import androidx.compose.runtime.ProvidedValue;
import androidx.compose.runtime.RecomposeScopeImplKt;
import androidx.compose.runtime.ScopeUpdateScope;
import androidx.compose.runtime.SkippableUpdater;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.Alignment;
import androidx.compose.ui.Modifier;
import androidx.compose.ui.graphics.ColorKt;
import androidx.compose.ui.layout.LayoutKt;
import androidx.compose.ui.layout.MeasurePolicy;
import androidx.compose.ui.node.ComposeUiNode;
import androidx.compose.ui.platform.CompositionLocalsKt;
import androidx.compose.ui.platform.ViewConfiguration;
import androidx.compose.ui.res.ColorResources_androidKt;
import androidx.compose.ui.unit.Density;
import androidx.compose.ui.unit.LayoutDirection;

import kotlin.jvm.functions.Function2;

import kotlin.jvm.internal.Intrinsics;

import gr.cosmote.mobilesecurity.R;

import kotlin.Unit;

public final class ZAThemeKt {
    /**
     * Static composition local whose factory throws, so it has no usable default; a change in the
     * provided value recomposes everything under the provider, not only the readers.
     */
    private static final ProvidableCompositionLocal<ZaColors> LocalZaColors = CompositionLocalKt.staticCompositionLocalOf(ZaColorsDefault.INSTANCE);

    /**
     * Restartable composable: it opens a restart group keyed by its own constant, decides from the
     * changed bits whether to skip, and at the end registers itself for a rerun.
     */
    public static final void ZaMainTheme(final Function2<? super Composer, ? super Integer, Unit> content, Composer parentComposer, final int changed) {
        // Throws on a null content before any group is opened, so no group is left unbalanced.
        Intrinsics.checkNotNullParameter(content, "content");
        // Opens the restart group that endRestartGroup closes below, on both the run path and the
        // skip path. Example for the dirty value computed next: changed 0 with a content instance
        // the composer sees as changed gives 4, and 4 & 11 is 0, so the body runs; an unchanged
        // instance gives 2, which skips while composer.getSkipping() holds.
        Composer composer = parentComposer.startRestartGroup(-1624218677);
        // Bits 1 to 3 hold the content parameter's state; if none are set, 4 or 2 is stored
        // depending on composer.changedInstance(content).
        int dirty = (changed & 14) == 0 ? (composer.changedInstance(content) ? 4 : 2) | changed : changed;
        // When these bits equal exactly 2 and composer.getSkipping() holds, the body is skipped and only
        // composer.skipToGroupEnd() runs.
        if ((dirty & 11) != 2 || !composer.getSkipping()) {
            // Every traceEventStart call here is paired with traceEventEnd under the same isTraceInProgress check.
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(-1624218677, dirty, -1, "com.example.app.ui.compose.ZaMainTheme (ZATheme.kt:78)");
            }
            // MaterialTheme gets getColorScheme's scheme and null for its two middle arguments;
            // the body is a composableLambda under its own key, so the composer can track and
            // restart it separately.
            MaterialThemeKt.MaterialTheme(getColorScheme(composer, 0), null, null, (Function2) ComposableLambdaKt.composableLambda(composer, -668991073, true, new Function2<Composer, Integer, Unit>() {

                public final void render(Composer innerComposer, int innerChanged) {
                    // Applies the outer function's skip rule to the changed bits that
                    // MaterialTheme passes in.
                    if ((innerChanged & 11) != 2 || !innerComposer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-668991073, innerChanged, -1, "com.example.app.ui.compose.ZaMainTheme.<anonymous> (ZATheme.kt:79)");
                        }
                        Modifier.Companion modifierCompanion = Modifier.Companion;
                        MaterialTheme materialTheme = MaterialTheme.INSTANCE;
                        int themeChanged = MaterialTheme.$stable;
                        // Reads the scheme MaterialTheme has just provided, not getColorScheme
                        // directly, and turns it into a background modifier through
                        // ComposeInterop.background.
                        Modifier modifier = ComposeInterop.background(modifierCompanion, ComposeInterop.background(materialTheme.getColorScheme(innerComposer, themeChanged)));
                        // Background container node that provides the content color and the za colors to its content
                        innerComposer.startReplaceableGroup(733328855);
                        // Top-start alignment, with false as the propagate-min-constraints flag of
                        // the Box measure policy.
                        MeasurePolicy measurePolicy = BoxKt.rememberBoxMeasurePolicy(Alignment.Companion.getTopStart(), false, innerComposer, 0);
                        // The three replaceable groups and the reusable node opened here are
                        // closed in reverse order further down; the composer needs this nesting
                        // balanced.
                        innerComposer.startReplaceableGroup(-1323940314);
                        // Density, layout direction and view configuration are read from
                        // composition locals so they can be handed to the node below.
                        Density density = innerComposer.consume(CompositionLocalsKt.getLocalDensity());
                        LayoutDirection layoutDirection = innerComposer.consume(CompositionLocalsKt.getLocalLayoutDirection());
                        ViewConfiguration viewConfiguration = innerComposer.consume(CompositionLocalsKt.getLocalViewConfiguration());
                        ComposeUiNode.Companion nodeCompanion = ComposeUiNode.Companion;
                        kotlin.jvm.functions.Function0<ComposeUiNode> nodeFactory = nodeCompanion.getConstructor();
                        kotlin.jvm.functions.Function3<SkippableUpdater<ComposeUiNode>, Composer, Integer, Unit> materialized = LayoutKt.materializerOf(modifier);
                        if (!(innerComposer.getApplier() instanceof Applier)) {
                            ComposablesKt.invalidApplier();
                        }
                        innerComposer.startReusableNode();
                        // While inserting (first composition), a new node is created from the
                        // ComposeUiNode constructor; on recomposition, the node already in place
                        // is reused.
                        if (innerComposer.getInserting()) {
                            innerComposer.createNode(nodeFactory);
                        } else {
                            innerComposer.useNode();
                        }
                        // Reuse is turned off while the measure policy, density, layout direction
                        // and view configuration are passed to their ComposeUiNode setters, then
                        // turned back on.
                        innerComposer.disableReusing();
                        Composer updater = innerComposer;
                        ComposeInterop.updaterSet(updater, measurePolicy, nodeCompanion.getSetMeasurePolicy());
                        ComposeInterop.updaterSet(updater, density, nodeCompanion.getSetDensity());
                        ComposeInterop.updaterSet(updater, layoutDirection, nodeCompanion.getSetLayoutDirection());
                        ComposeInterop.updaterSet(updater, viewConfiguration, nodeCompanion.getSetViewConfiguration());
                        innerComposer.enableReusing();
                        // Applies the modifier to the node through a skippable updater before the
                        // children are composed.
                        materialized.invoke((SkippableUpdater<ComposeUiNode>) ComposeInterop.skippableUpdater(innerComposer), innerComposer, 0);
                        innerComposer.startReplaceableGroup(2058660585);
                        BoxScopeInstance boxScope = BoxScopeInstance.INSTANCE;
                        // Provides two locals to the content: LocalContentColor from
                        // ComposeInterop.boxColor of the scheme's onBackground, and LocalZaColors
                        // from getZaColors, so ZaTheme.getColors works inside this theme.
                        CompositionLocalKt.CompositionLocalProvider(new ProvidedValue[]{ContentColorKt.getLocalContentColor().provides(ComposeInterop.boxColor(ComposeInterop.onBackground(materialTheme.getColorScheme(innerComposer, themeChanged)))), getLocalZaColors().provides(getZaColors(innerComposer, 0))},
                                (Function2) ComposableLambdaKt.composableLambda(innerComposer, -246307943, true, new Function2<Composer, Integer, Unit>() {

                                    public final void render(Composer contentComposer, int contentChanged) {
                                        // Innermost lambda: runs the caller's content unless its
                                        // own changed bits allow a skip.
                                        if ((contentChanged & 11) != 2 || !contentComposer.getSkipping()) {
                                            if (ComposerKt.isTraceInProgress()) {
                                                ComposerKt.traceEventStart(-246307943, contentChanged, -1, "com.example.app.ui.compose.ZaMainTheme.<anonymous>.<anonymous>.<anonymous> (ZATheme.kt:86)");
                                            }
                                            // Passes on only the content parameter's bits of the
                                            // outer dirty value; for dirty 4, the content receives
                                            // 4.
                                            content.invoke(contentComposer, dirty & 14);
                                            if (ComposerKt.isTraceInProgress()) {
                                                ComposerKt.traceEventEnd();
                                            }
                                        } else {
                                            contentComposer.skipToGroupEnd();
                                        }
                                    }

                                    // Function2 entry point: unboxes the Integer flags and
                                    // delegates to render.
                                    @Override
                                    public Unit invoke(Composer contentComposer, Integer num) {
                                        render(contentComposer, num.intValue());
                                        return Unit.INSTANCE;
                                    }
                                }), innerComposer, 56);
                        // Closes in reverse order: the 2058660585 group, then the node, then the
                        // -1323940314 and 733328855 groups.
                        innerComposer.endReplaceableGroup();
                        innerComposer.endNode();
                        innerComposer.endReplaceableGroup();
                        innerComposer.endReplaceableGroup();
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        innerComposer.skipToGroupEnd();
                    }
                }

                @Override
                public Unit invoke(Composer innerComposer, Integer num) {
                    render(innerComposer, num.intValue());
                    return Unit.INSTANCE;
                }
            }), composer, 3072, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            // Skip path: nothing inside is recomposed, but the restart group is still closed
            // below.
            composer.skipToGroupEnd();
        }
        // A non-null scope means the composer may rerun this call later, so a lambda is registered
        // that calls ZaMainTheme again with the same content.
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new Function2<Composer, Integer, Unit>() {

                public final void render(Composer innerComposer, int innerChanged) {
                    // Reruns with the original changed value, not dirty, with bit 0 ORed in and
                    // passed through updateChangedFlags.
                    ZAThemeKt.ZaMainTheme(content, innerComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Unit invoke(Composer innerComposer, Integer num) {
                    render(innerComposer, num.intValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Same restart, skip and rerun handling as ZaMainTheme, but the MaterialTheme body calls
     * content directly: no layout node, no content color and no LocalZaColors, so
     * ZaTheme.getColors throws inside this content unless an outer provider exists.
     */
    public static final void ZaPrefTheme(final Function2<? super Composer, ? super Integer, Unit> content, Composer parentComposer, final int changed) {
        Intrinsics.checkNotNullParameter(content, "content");
        Composer composer = parentComposer.startRestartGroup(1201162657);
        int dirty = (changed & 14) == 0 ? (composer.changedInstance(content) ? 4 : 2) | changed : changed;
        if ((dirty & 11) != 2 || !composer.getSkipping()) {
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventStart(1201162657, dirty, -1, "com.example.app.ui.compose.ZaPrefTheme (ZATheme.kt:97)");
            }
            MaterialThemeKt.MaterialTheme(getColorScheme(composer, 0), null, null, (Function2) ComposableLambdaKt.composableLambda(composer, -2138577035, true, new Function2<Composer, Integer, Unit>() {

                public final void render(Composer innerComposer, int innerChanged) {
                    if ((innerChanged & 11) != 2 || !innerComposer.getSkipping()) {
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventStart(-2138577035, innerChanged, -1, "com.example.app.ui.compose.ZaPrefTheme.<anonymous> (ZATheme.kt:98)");
                        }
                        // Receives dirty & 14, the content parameter's bits, as in ZaMainTheme.
                        content.invoke(innerComposer, dirty & 14);
                        if (ComposerKt.isTraceInProgress()) {
                            ComposerKt.traceEventEnd();
                        }
                    } else {
                        innerComposer.skipToGroupEnd();
                    }
                }

                @Override
                public Unit invoke(Composer innerComposer, Integer num) {
                    render(innerComposer, num.intValue());
                    return Unit.INSTANCE;
                }
            }), composer, 3072, 6);
            if (ComposerKt.isTraceInProgress()) {
                ComposerKt.traceEventEnd();
            }
        } else {
            composer.skipToGroupEnd();
        }
        ScopeUpdateScope scope = composer.endRestartGroup();
        if (scope != null) {
            scope.updateScope(new Function2<Composer, Integer, Unit>() {

                public final void render(Composer innerComposer, int innerChanged) {
                    // The rerun passes changed with bit 0 set, through updateChangedFlags.
                    ZAThemeKt.ZaPrefTheme(content, innerComposer, RecomposeScopeImplKt.updateChangedFlags(changed | 1));
                }

                @Override
                public Unit invoke(Composer innerComposer, Integer num) {
                    render(innerComposer, num.intValue());
                    return Unit.INSTANCE;
                }
            });
        }
    }

    /**
     * Builds a fresh ColorScheme on each call from three color resources read through the
     * composer, plus fixed colors.
     */
    public static final ColorScheme getColorScheme(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1152615462, changed, -1, "com.example.app.ui.compose.getColorScheme (ZATheme.kt:42)");
        }
        long accent = ColorResources_androidKt.colorResource(R.color.accent, composer, 0);
        long background = ColorResources_androidKt.colorResource(R.color.main_background, composer, 0);
        long textColor = ColorResources_androidKt.colorResource(R.color.main_screen_text_color, composer, 0);
        // Positional arguments to ComposeInterop.colorScheme: accent and ComposeInterop.black()
        // alternate in the leading slots, with one 0L among them. Next come background and
        // textColor, then literal and helper colors, with 0L in several slots and a trailing int.
        ColorScheme colorScheme = ComposeInterop.colorScheme(accent, ComposeInterop.black(), accent, ComposeInterop.black(), 0L, accent, ComposeInterop.black(), accent, ComposeInterop.black(), accent, ComposeInterop.black(), accent, ComposeInterop.black(), background, textColor, ColorKt.Color(4280427045L), ComposeInterop.lightGray(), ColorKt.Color(4280427045L), ComposeInterop.lightGray(), 0L, 0L, 0L, ColorKt.Color(4293601577L), ComposeInterop.black(), ColorKt.Color(4287823882L), ColorKt.Color(4294957782L), ComposeInterop.gray(), 0L, 0L, 406323216);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return colorScheme;
    }

    /**
     * Builds the ZaColors that ZaMainTheme provides: a fixed literal card border, and the
     * row_background resource as card background.
     */
    public static final ZaColors getZaColors(Composer composer, int changed) {
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventStart(1898281750, changed, -1, "com.example.app.ui.compose.getZaColors (ZATheme.kt:28)");
        }
        ZaColors zaColors = new ZaColors(ColorKt.Color(4285558896L), ColorResources_androidKt.colorResource(R.color.row_background, composer, 0), null);
        if (ComposerKt.isTraceInProgress()) {
            ComposerKt.traceEventEnd();
        }
        return zaColors;
    }

    public static final ProvidableCompositionLocal<ZaColors> getLocalZaColors() {
        return LocalZaColors;
    }

    /**
     * Default factory for LocalZaColors; it runs only when the local is read with no provider
     * above, and then throws IllegalStateException instead of returning a value.
     */
    static final class ZaColorsDefault extends kotlin.jvm.internal.Lambda<ZaColors> implements kotlin.jvm.functions.Function0<ZaColors> {
        public static final ZaColorsDefault INSTANCE = new ZaColorsDefault();

        @Override
        public final ZaColors invoke() {
            throw new IllegalStateException("za colors is not initialized".toString());
        }

        ZaColorsDefault() {
            super(0);
        }
    }
}
