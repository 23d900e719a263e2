package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.activity.ComponentActivity;
import androidx.activity.compose.ComponentActivityKt;
import androidx.compose.runtime.Composer;
import androidx.compose.runtime.internal.ComposableLambdaKt;
import androidx.compose.ui.platform.ViewRootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.text.AnnotatedString;

import app.theme.ZAThemeKt;

import gr.cosmote.mobilesecurity.R;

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

import ui.dialog.LoadingScreenKt;

/**
 * The onboarding composables (decompiled Java on the real Compose API) compose under Robolectric:
 * the permissions screen inside the loading screen as OnBoardingScreen joins them, and the welcome
 * screen; their texts show and their buttons and switches call back.
 */
@RunWith(RobolectricTestRunner.class)
public class OnboardingComposablesTest {

    @Test
    public void permissionsScreenAsksOnlyForWhatIsNotGrantedAndGoesOn() {
        Map<PermissionType, Boolean> permissions = new LinkedHashMap<>();
        permissions.put(PermissionType.VPN, false);
        permissions.put(PermissionType.NOTIFICATIONS, true);
        OnBoardingUiState state = new OnBoardingUiState(OnBoardingStep.PermissionsScreen, permissions);
        List<PermissionType> asked = new ArrayList<>();
        int[] next = {0};
        ComponentActivity activity = show((composer, changed) -> {
            LoadingScreenKt.LoadingScreen(false, (Function2) ComposableLambdaKt.composableLambdaInstance(2, true,
                    (Function2<Composer, Integer, Unit>) (inner, innerChanged) -> {
                        PermissionsScreenKt.PermissionsScreen(state, type -> { asked.add(type); return Unit.INSTANCE; },
                                () -> { next[0]++; return Unit.INSTANCE; }, inner, 0);
                        return Unit.INSTANCE;
                    }), composer, 0);
            return Unit.INSTANCE;
        });

        List<SemanticsNode> nodes = nodes(activity);
        assertNotNull(withText(nodes, activity.getString(R.string.permission_screen_title)));
        assertNotNull(withText(nodes, activity.getString(R.string.permission_vpn_title)));
        assertNotNull(withText(nodes, activity.getString(R.string.permission_notifications_title)));
        assertFalse("no progress while not loading", hasProgress(nodes));
        List<SemanticsNode> switches = new ArrayList<>();
        for (SemanticsNode node : nodes) {
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())) {
                switches.add(node);
            }
        }
        assertEquals(2, switches.size());
        click(switches.get(0));
        click(switches.get(1));
        assertEquals(List.of(PermissionType.VPN), asked);

        click(withText(nodes, activity.getString(R.string.accept_and_continue)));
        assertEquals(1, next[0]);
    }

    @Test
    public void loadingScreenShowsProgressOverItsContent() {
        ComponentActivity activity = show((composer, changed) -> {
            LoadingScreenKt.LoadingScreen(true, (Function2) ComposableLambdaKt.composableLambdaInstance(3, true,
                    (Function2<Composer, Integer, Unit>) (inner, innerChanged) -> {
                        PermissionsScreenKt.PermissionsScreen(new OnBoardingUiState(OnBoardingStep.InitializingSdk,
                                Map.of(PermissionType.VPN, true)), type -> Unit.INSTANCE, () -> Unit.INSTANCE, inner, 0);
                        return Unit.INSTANCE;
                    }), composer, 0);
            return Unit.INSTANCE;
        });

        // read at once: the indicator animates for as long as it shows, so the looper never idles
        List<SemanticsNode> nodes = SemanticsOwnerKt.getAllSemanticsNodes(findRoot(activity.getWindow().getDecorView()).getSemanticsOwner(), true, false);
        assertTrue(hasProgress(nodes));
        // while the SDK initializes the accept button is off
        SemanticsNode accept = withText(nodes, activity.getString(R.string.accept_and_continue));
        assertTrue(accept.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));
        // end cleanly: take the screen down so the indicator stops and its last frame runs
        activity.setContentView(new View(activity));
        shadowOf(Looper.getMainLooper()).runToEndOfTasks();
    }

    @Test
    public void welcomeScreenShowsItsTextsAndGetStartedAccepts() {
        int[] accepted = {0};
        List<String> tips = new ArrayList<>();
        OnBoardingListener listener = new OnBoardingListener() {
            @Override
            public void onAccept() {
                accepted[0]++;
            }

            @Override
            public void onTip(String url) {
                tips.add(url);
            }
        };
        ComponentActivity activity = show((composer, changed) -> {
            WelcomeScreenKt.welcomeScreen(true, listener, composer, 0);
            return Unit.INSTANCE;
        });

        List<SemanticsNode> nodes = nodes(activity);
        assertNotNull(withText(nodes, activity.getString(R.string.welcome_screen_title)));
        assertNotNull(withText(nodes, activity.getString(R.string.welcome_screen_app_name)));
        assertNotNull(withText(nodes, activity.getString(R.string.powered_by_check_point)));
        assertNotNull(withText(nodes, activity.getString(R.string.welcome_screen_eula,
                activity.getString(R.string.license_agreement), activity.getString(R.string.privacy_policy))));
        click(withText(nodes, activity.getString(R.string.get_started)));
        assertEquals(1, accepted[0]);
        assertTrue(tips.isEmpty());
    }

    private static ComponentActivity show(Function2<Composer, Integer, Unit> content) {
        ComponentActivity activity = Robolectric.buildActivity(ComponentActivity.class).setup().get();
        // as the onboarding activity shows it: inside the app's theme
        Function2<Composer, Integer, Unit> themed = (composer, changed) -> {
            ZAThemeKt.ZaMainTheme((Function2) ComposableLambdaKt.composableLambda(composer, 4, true, content), composer, 0);
            return Unit.INSTANCE;
        };
        ComponentActivityKt.setContent(activity, null, (Function2) ComposableLambdaKt.composableLambdaInstance(1, true, themed));
        return activity;
    }

    private static List<SemanticsNode> nodes(ComponentActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        ViewRootForTest root = findRoot(activity.getWindow().getDecorView());
        return SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, false);
    }

    private static ViewRootForTest findRoot(View view) {
        if (view instanceof ViewRootForTest) {
            return (ViewRootForTest) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ViewRootForTest root = findRoot(((ViewGroup) view).getChildAt(i));
                if (root != null) {
                    return root;
                }
            }
        }
        return null;
    }

    private static SemanticsNode withText(List<SemanticsNode> nodes, String text) {
        for (SemanticsNode node : nodes) {
            List<AnnotatedString> texts = node.getConfig().getOrElseNullable(SemanticsProperties.INSTANCE.getText(), () -> null);
            if (texts != null) {
                for (AnnotatedString shown : texts) {
                    if (shown.getText().equals(text)) {
                        return node;
                    }
                }
            }
        }
        return null;
    }

    private static boolean hasProgress(List<SemanticsNode> nodes) {
        for (SemanticsNode node : nodes) {
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getProgressBarRangeInfo())) {
                return true;
            }
        }
        return false;
    }

    private static void click(SemanticsNode node) {
        SemanticsConfiguration config = node.getConfig();
        AccessibilityAction<Function0<Boolean>> onClick = config.get(SemanticsActions.INSTANCE.getOnClick());
        onClick.getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
