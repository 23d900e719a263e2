package onboarding;

import a2.s_2;

import ah.l_2;

import androidx.compose.material3.a1_2;
import androidx.compose.material3.x_2;
import androidx.compose.ui.platform.u3_2;
import androidx.compose.ui.platform.v0_2;

import bh.Intrinsics;
import bh.Lambda;

import custom.FilledButtonKt;

import d0.f1_2;
import d0.h2_2;
import d0.k_2;
import d0.l1_2;
import d0.m_2;
import d0.n1_2;

import g1.c0_2;
import g1.u_2;

import gr.cosmote.mobilesecurity.R;

import java.util.Map;
import java.util.Set;

import o1.h0_2;
import o1.z_2;

import og.v_2;

import pg.j0_2;
import pg.q_2;

import t.e0_2;

public final class WelcomeScreenKt {

    /**
     * Renders the consent sentence with its two tappable labels; a tap on either label hands that
     * label's URL to listener.onTip.
     */
    private static final void consentLinks(WelcomeActions listener, k_2 composer, int changed) {

        int $dirty = changed;

        k_2 $composer = composer.p(-895482715);

        // Bits 1-3 of changed (mask 14) describe listener; when the caller leaves them zero, they
        // are filled here with 4 or 2 from the check on listener.
        if ((changed & 14) == 0) {

            $dirty |= $composer.M(listener) ? 4 : 2;

        }

        // Mask 11 takes bit 0 plus bits 1 and 3; this branch needs the listener slot to equal 2
        // and t() to return true.
        if (((($dirty & 11) == 2) && $composer.t())) {

            $composer.z();

        } else {

            if (m_2.O()) {

                m_2.Z(-895482715, changed, -1, "com.example.app.ui.onboarding.ConsentLinks (WelcomeScreen.kt:99)");

            }

            // Each label string is both a placeholder value in the sentence and the annotation tag
            // read back on tap, so all uses must share the same resources.
            String licenseAgreement = l1.g_2.a(R.string.license_agreement, $composer, 0);
            String privacyPolicy = l1.g_2.a(R.string.privacy_policy, $composer, 0);
            String fullText = l1.g_2.b(R.string.welcome_screen_eula, new Object[]{licenseAgreement, privacyPolicy}, $composer, 64);
            // Maps each visible label to the URL it opens.
            Map urlMap = j0_2.k(v_2.a(licenseAgreement, l1.g_2.a(R.string.eula_link, $composer, 0)),
                    v_2.a(privacyPolicy, l1.g_2.a(R.string.consent_privacy_policy_link, $composer, 0)));

            $composer.d(1289066214);

            o1.d_2.a_2 builder = new o1.d_2.a_2(0, 1, null);
            builder.g(fullText);

            // Style each link label and tag it with its URL
            for (Map.Entry entry : (Set<Map.Entry>) urlMap.entrySet()) {
                String tag = (String) entry.getKey();
                String annotation = (String) entry.getValue();
                // The style and the annotation cover only the first match of the label in
                // fullText, searched from index 0.
                int startIndex = kh.g_2.I(fullText, tag, 0, false, 6, null);
                // For example, a 14-character label found at 30 spans 30 to 44.
                int endIndex = tag.length() + startIndex;
                builder.c(new z_2(l1.b_2.a(R.color.link_color, $composer, 0), s_2.e(14), null, null,
                        null, null, null, 0L, null, null, null, 0L, z1.k_2.b.d(), null, 12284, null), startIndex, endIndex);
                // The tag is the label text itself, so the click handler must query with the same
                // two strings.
                builder.a(tag, annotation, startIndex, endIndex);
            }
            o1.d_2 annotatedLinkString = builder.j();

            $composer.J();

            // Passes the URL of the tapped link to the listener
            final class LinkClickHandler extends Lambda implements l_2 {

                /**
                 * Both tags are queried at the single tapped offset; a tap outside both ranges
                 * calls nothing.
                 */
                public final void handleClick(int offset) {

                    o1.d_2.b_2 eulaAnnotation = (o1.d_2.b_2) q_2.Q(annotatedLinkString.h(licenseAgreement, offset, offset));
                    if (eulaAnnotation != null) {
                        listener.onTip((String) eulaAnnotation.e());
                    }

                    o1.d_2.b_2 ppAnnotation = (o1.d_2.b_2) q_2.Q(annotatedLinkString.h(privacyPolicy, offset, offset));
                    if (ppAnnotation != null) {
                        listener.onTip((String) ppAnnotation.e());
                    }

                }

                LinkClickHandler() {
                    super(1);
                }

                @Override
                public Object P(Object p1) {
                    handleClick(((Number) p1).intValue());
                    return og.z_2.a;
                }

            }

            LinkClickHandler clickHandler = new LinkClickHandler();

            x.d_2.a(annotatedLinkString,
                    e0_2.n(o0.g_2.r0, 0.0F, 1, null),
                    new h0_2(x_2.a.a($composer, x_2.b).i(), s_2.e(14), null, null, null, null, null, 0L, null, null, null, 0L,
                    null, null, null, null, 0L, null, null, null, null, null, 4194300, null), false, 0, 0, null, clickHandler, $composer, 48, 120);

            if (m_2.O()) {

                m_2.Y();

            }

        }

        // When x() returns a scope, it receives a block that reruns this function with the same
        // listener and changed | 1.
        l1_2 scope = $composer.x();

        if (scope != null) {

            final class Recomposer extends Lambda implements ah.p_2 {

                public final void recompose(k_2 composer, int ignoredChanged) {

                    // Goes through the public wrapper, which forwards its arguments unchanged.
                    WelcomeScreenKt.showConsentLinks(listener, composer, f1_2.a(changed | 1));

                }

                Recomposer() {
                    super(2);
                }

                @Override
                public Object y0(Object p1, Object p2) {
                    recompose((k_2) p1, ((Number) p2).intValue());
                    return og.z_2.a;
                }

            }

            Recomposer block = new Recomposer();
            scope.a(block);

        }

    }

    /**
     * Builds a root column with two parts. The header column, weighted to fill the height above
     * the footer, holds the title, image, app name and optional powered-by line. The footer column
     * holds the consent links and the get-started button, which calls actions.onAccept.
     */
    public static final void welcomeScreen(boolean showPoweredBy, WelcomeActions actions, k_2 composer, int changed) {
        // actions must be non-null; this is checked before any composition call.
        Intrinsics.f(actions, "actions");
        int $dirty = changed;

        k_2 $composer = composer.p(2070388372);

        // showPoweredBy occupies bits 1-3 (values 4 or 2) and actions occupies bits 4-6 (values 32
        // or 16).
        if ((changed & 14) == 0) {

            $dirty |= $composer.c(showPoweredBy) ? 4 : 2;

        }

        if ((changed & 112) == 0) {

            $dirty |= $composer.M(actions) ? 32 : 16;

        }

        int it = $dirty;

        // Mask 91 covers bit 0 plus both three-bit slots; 18 means each slot holds 2 (2 + 16).
        if (((it & 91) == 18 && $composer.t())) {

            $composer.z();

        } else {

            if (m_2.O()) {

                m_2.Z(2070388372, $dirty, -1, "com.example.app.ui.onboarding.WelcomeScreen (WelcomeScreen.kt:42)");

            }

            o0.g_2.a_2 modifier = o0.g_2.r0;
            o0.g_2 rootModifier = e0_2.l(modifier, 0.0F, 1, null);
            // Every nested column repeats the same sequence: d(-483455358), d(-1323940314), node
            // setup, then d(2058660585). The closing J, K, J, J calls must mirror it when a column
            // is added or removed.
            $composer.d(-483455358);
            t.a_2 arrangements = t.a_2.a;
            t.a_2.k_2 arrangement = arrangements.d();
            o0.b_2.a_2 alignment = o0.b_2.a;
            c0_2 measurePolicy = t.f_2.a(arrangement, alignment.g(), $composer, 0);
            $composer.d(-1323940314);
            a2.d_2 density = $composer.N(v0_2.d());
            a2.q_2 layoutDirection = $composer.N(v0_2.i());
            u3_2 viewConfiguration = $composer.N(v0_2.m());
            i1.g_2.a_2 nodeCompanion = i1.g_2.n0;
            ah.a_2<i1.g_2> factory = nodeCompanion.a();
            ah.q_2<n1_2<i1.g_2>, k_2, Integer, og.z_2> materializerOf = u_2.a(rootModifier);
            if (!($composer.w() instanceof d0.e_2)) {

                d0.h_2.c();

            }

            $composer.s();
            if ($composer.n()) {

                $composer.E(factory);

            } else {

                $composer.D();

            }

            $composer.u();
            k_2 updater = h2_2.a($composer);
            // All four node properties are written before the children of this node are emitted.
            h2_2.b(updater, measurePolicy, nodeCompanion.d());
            h2_2.b(updater, density, nodeCompanion.b());
            h2_2.b(updater, layoutDirection, nodeCompanion.c());
            h2_2.b(updater, viewConfiguration, nodeCompanion.f());
            $composer.h();
            materializerOf.N(n1_2.a(n1_2.b($composer)), $composer, 0);
            $composer.d(2058660585);
            // Weight 1.0F lets the header take all the height the footer leaves.
            o0.g_2 headerModifier = t.g_2.b(t.h_2.a, e0_2.n(modifier, 0.0F, 1, null), 1.0F, false, 2, null);
            t.a_2.e_2 arrangement2 = arrangements.a();
            o0.b_2.b_3 alignment2 = alignment.c();
            $composer.d(-483455358);
            c0_2 measurePolicy2 = t.f_2.a(arrangement2, alignment2, $composer, 54);
            $composer.d(-1323940314);
            a2.d_2 density2 = $composer.N(v0_2.d());
            a2.q_2 layoutDirection2 = $composer.N(v0_2.i());
            u3_2 viewConfiguration2 = $composer.N(v0_2.m());
            ah.a_2<i1.g_2> factory2 = nodeCompanion.a();
            ah.q_2<n1_2<i1.g_2>, k_2, Integer, og.z_2> materializerOf2 = u_2.a(headerModifier);
            if (!($composer.w() instanceof d0.e_2)) {

                d0.h_2.c();

            }

            $composer.s();
            if ($composer.n()) {

                $composer.E(factory2);

            } else {

                $composer.D();

            }

            $composer.u();
            k_2 updater2 = h2_2.a($composer);
            h2_2.b(updater2, measurePolicy2, nodeCompanion.d());
            h2_2.b(updater2, density2, nodeCompanion.b());
            h2_2.b(updater2, layoutDirection2, nodeCompanion.c());
            h2_2.b(updater2, viewConfiguration2, nodeCompanion.f());
            $composer.h();
            materializerOf2.N(n1_2.a(n1_2.b($composer)), $composer, 0);
            $composer.d(2058660585);
            long titleFontSize = s_2.e(26);

            a1_2.b(l1.g_2.a(R.string.welcome_screen_title, $composer, 0), null, 0L, titleFontSize, null, null,
                    null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3072, 0, 131062);

            o0.g_2 imageModifier = e0_2.t(modifier, a2.g_2.h(130));
            q.p_2.a(l1.e_2.d(R.drawable.welcome, $composer, 0), null, imageModifier, null, g1.e_2.a.a(), 0.0F,
                    null, $composer, 25016, 104);

            long appNameFontSize = s_2.e(24);
            int textAlign = z1.j_2.b.a();

            a1_2.b(l1.g_2.a(R.string.welcome_screen_app_name, $composer, 0), null, 0L, appNameFontSize, null,
                    null, null, 0L, null, z1.j_2.g(textAlign), 0L, 0, false, 0, 0, null, null, $composer, 3072, 0, 130550);

            // The optional line sits in its own d(351337248) / J pair, so the group exists whether
            // or not the text is shown.
            $composer.d(351337248);
            if (showPoweredBy) {

                long poweredByFontSize = s_2.e(12);

                long poweredByColor = l1.b_2.a(R.color.powered_by_checkpoint_color, $composer, 0);

                a1_2.b(l1.g_2.a(R.string.powered_by_check_point, $composer, 0), null, poweredByColor, poweredByFontSize, null,
                        null, null, 0L, null, null, 0L, 0, false, 0, 0, null, null, $composer, 3072, 0, 131058);

            }

            // This J closes the optional-line group; the next four calls close the header column.
            $composer.J();

            $composer.J();
            $composer.K();
            $composer.J();
            $composer.J();

            o0.g_2 backgroundModifier = q.b_2.b(modifier, l1.b_2.a(R.color.row_background, $composer, 0), null, 2, null);
            // f1 = 40 and f2 = 20 are both passed to the padding call on the footer background.
            float f2 = a2.g_2.h(20);
            float f1 = a2.g_2.h(40);
            o0.g_2 footerModifier = e0_2.n(t.s_2.h(backgroundModifier, f1, f2), 0.0F, 1, null);
            t.a_2.e_2 arrangement3 = arrangements.a();
            o0.b_2.b_3 alignment3 = alignment.c();
            $composer.d(-483455358);
            c0_2 measurePolicy3 = t.f_2.a(arrangement3, alignment3, $composer, 54);
            $composer.d(-1323940314);
            a2.d_2 density3 = $composer.N(v0_2.d());
            a2.q_2 layoutDirection3 = $composer.N(v0_2.i());
            u3_2 viewConfiguration3 = $composer.N(v0_2.m());
            ah.a_2<i1.g_2> factory3 = nodeCompanion.a();
            ah.q_2<n1_2<i1.g_2>, k_2, Integer, og.z_2> materializerOf3 = u_2.a(footerModifier);
            if (!($composer.w() instanceof d0.e_2)) {

                d0.h_2.c();

            }

            $composer.s();
            if ($composer.n()) {

                $composer.E(factory3);

            } else {

                $composer.D();

            }

            $composer.u();
            k_2 updater3 = h2_2.a($composer);
            h2_2.b(updater3, measurePolicy3, nodeCompanion.d());
            h2_2.b(updater3, density3, nodeCompanion.b());
            h2_2.b(updater3, layoutDirection3, nodeCompanion.c());
            h2_2.b(updater3, viewConfiguration3, nodeCompanion.f());
            $composer.h();
            materializerOf3.N(n1_2.a(n1_2.b($composer)), $composer, 0);
            $composer.d(2058660585);
            o0.g_2 contentModifier = e0_2.y(modifier, a2.g_2.h(0), a2.g_2.h(400));
            $composer.d(-483455358);
            c0_2 measurePolicy4 = t.f_2.a(arrangements.d(), alignment.g(), $composer, 0);
            $composer.d(-1323940314);
            a2.d_2 density4 = $composer.N(v0_2.d());
            a2.q_2 layoutDirection4 = $composer.N(v0_2.i());
            u3_2 viewConfiguration4 = $composer.N(v0_2.m());
            ah.a_2<i1.g_2> factory4 = nodeCompanion.a();
            ah.q_2<n1_2<i1.g_2>, k_2, Integer, og.z_2> materializerOf4 = u_2.a(contentModifier);
            if (!($composer.w() instanceof d0.e_2)) {

                d0.h_2.c();

            }

            $composer.s();
            if ($composer.n()) {

                $composer.E(factory4);

            } else {

                $composer.D();

            }

            $composer.u();
            k_2 updater4 = h2_2.a($composer);
            h2_2.b(updater4, measurePolicy4, nodeCompanion.d());
            h2_2.b(updater4, density4, nodeCompanion.b());
            h2_2.b(updater4, layoutDirection4, nodeCompanion.c());
            h2_2.b(updater4, viewConfiguration4, nodeCompanion.f());
            $composer.h();
            materializerOf4.N(n1_2.a(n1_2.b($composer)), $composer, 0);
            $composer.d(2058660585);

            // Shifts the bits for actions (4-6) down into bits 1-3, the listener slot of
            // consentLinks; for example, $dirty 32 gives 32 >> 3 & 14 = 4.
            consentLinks(actions, $composer, (it >> 3 & 14));

            // Gap of 20 between the links and the button.
            t.h0_2.a(e0_2.o(modifier, a2.g_2.h(20)), $composer, 6);

            final class GetStartedClickHandler extends Lambda implements ah.a_2 {

                public final void onClick() {
                    actions.onAccept();
                }

                GetStartedClickHandler() {
                    super(0);
                }

                @Override
                public Object D() {
                    onClick();
                    return og.z_2.a;
                }

            }

            GetStartedClickHandler getStartedHandler = new GetStartedClickHandler();

            FilledButtonKt.FilledButton(e0_2.n(modifier, 0.0F, 1, null), false, getStartedHandler, l1.g_2.a(R.string.get_started, $composer, 0), $composer, 6, 2);

            // Closes the content column.
            $composer.J();
            $composer.K();
            $composer.J();
            $composer.J();

            // Closes the footer column, then the root column.
            $composer.J();
            $composer.K();
            $composer.J();
            $composer.J();
            $composer.J();
            $composer.K();
            $composer.J();
            $composer.J();
            if (m_2.O()) {

                m_2.Y();

            }

        }

        l1_2 scope = $composer.x();

        if (scope != null) {

            final class Recomposer extends Lambda implements ah.p_2 {

                public final void recompose(k_2 composer, int ignoredChanged) {

                    // Reruns with the original showPoweredBy, actions and changed | 1.
                    WelcomeScreenKt.welcomeScreen(showPoweredBy, actions, composer, f1_2.a(changed | 1));

                }

                Recomposer() {
                    super(2);
                }

                @Override
                public Object y0(Object p1, Object p2) {
                    recompose((k_2) p1, ((Number) p2).intValue());
                    return og.z_2.a;
                }

            }

            Recomposer block = new Recomposer();
            scope.a(block);

        }

    }

    /**
     * Public entry point to the private consentLinks; the recompose block in consentLinks also
     * calls it.
     */
    public static final void showConsentLinks(WelcomeActions listener, k_2 composer, int changed) {
        consentLinks(listener, composer, changed);
    }

}
