package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import app.theme.ZAThemeKt;

/** The onboarding steps as the decompiled composables draw them, inside the app's theme. */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingScreensTest {

    @Test
    public void permissionSwitchAsksOnlyForPermissionsNotYetGranted() {
        Map<PermissionType, Boolean> permissions = new LinkedHashMap<>();
        permissions.put(PermissionType.VPN, false);
        permissions.put(PermissionType.NOTIFICATIONS, true);
        OnBoardingUiState state = new OnBoardingUiState(OnBoardingStep.PermissionsScreen, permissions);
        List<PermissionType> asked = new ArrayList<>();
        int[] next = {0};
        RootForTest root = show((composer, changed) -> {
            PermissionsScreenKt.PermissionsScreen(state, permission -> {
                asked.add(permission);
                return Unit.INSTANCE;
            }, () -> {
                next[0]++;
                return Unit.INSTANCE;
            }, composer, 0);
            return Unit.INSTANCE;
        });

        List<SemanticsNode> switches = new ArrayList<>();
        collectSwitches(root.getSemanticsOwner().getRootSemanticsNode(), switches);
        assertEquals(2, switches.size());
        click(switches.get(0));
        click(switches.get(1));
        assertEquals(List.of(PermissionType.VPN), asked);

        click(node(root, "Accept and continue"));
        assertEquals(1, next[0]);
    }

    @Test
    public void welcomeScreenShowsTheConsentAndGetStartedAccepts() {
        int[] accepted = {0};
        OnBoardingListener listener = new OnBoardingListener() {
            @Override
            public void onAccept() {
                accepted[0]++;
            }

            @Override
            public void onTip(String url) {
            }
        };
        RootForTest root = show((composer, changed) -> {
            WelcomeScreenKt.welcomeScreen(false, listener, composer, 0);
            return Unit.INSTANCE;
        });

        assertNotNull(node(root, "By continuing you accept the License Agreement and the Privacy Policy."));
        click(node(root, "Get started"));
        assertEquals(1, accepted[0]);
    }

    private static RootForTest show(Function2<Composer, Integer, Unit> content) {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        Function2<Composer, Integer, Unit> themed = (composer, changed) -> {
            ZAThemeKt.ZaMainTheme((Function2) ComposableLambdaKt.composableLambda(composer, 2, true, content), composer, 6);
            return Unit.INSTANCE;
        };
        ComponentActivityKt.setContent(activity, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1, true, themed));
        ShadowLooper.idleMainLooper();
        return find(activity.getWindow().getDecorView());
    }

    private static RootForTest find(View view) {
        if (view instanceof RootForTest) {
            return (RootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RootForTest found = find(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static void collectSwitches(SemanticsNode node, List<SemanticsNode> out) {
        if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())) {
            out.add(node);
        }
        for (SemanticsNode child : node.getChildren()) {
            collectSwitches(child, out);
        }
    }

    private static SemanticsNode node(RootForTest root, String text) {
        return find(root.getSemanticsOwner().getRootSemanticsNode(), text);
    }

    private static SemanticsNode find(SemanticsNode node, String text) {
        List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
        if (texts != null && texts.size() == 1 && texts.get(0).getText().equals(text)) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = find(child, text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static void click(SemanticsNode node) {
        AccessibilityAction<Function0<Boolean>> click = node.getConfig().get(SemanticsActions.INSTANCE.getOnClick());
        click.getAction().invoke();
        ShadowLooper.idleMainLooper();
    }
}
