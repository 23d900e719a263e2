package onboarding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsOwnerKt;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.state.ToggleableState;
import androidx.compose.ui.text.AnnotatedString;

import com.velrino.za.ui.onboarding.OnBoardingActivity;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

/**
 * The first-run onboarding as LaunchRouter starts it: the permissions screen shows its texts, its
 * switches and the accept button; the notifications switch (Android 13 and later) asks the system
 * and shows the grant.
 */
@RunWith(RobolectricTestRunner.class)
public class OnBoardingScreenTest {

    private OnBoardingActivity activity;

    @Test
    public void permissionsScreenAsksForNotificationsAndShowsTheGrant() {
        activity = Robolectric.buildActivity(OnBoardingActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();

        assertNotNull(node(activity.getString(R.string.permission_screen_title)));
        assertNotNull(node(activity.getString(R.string.permission_notifications_title)));
        SemanticsNode accept = node(activity.getString(R.string.accept_and_continue));
        assertFalse(accept.getConfig().contains(SemanticsProperties.INSTANCE.getDisabled()));
        // the notifications row comes last (after the VPN row where URL filtering is supported)
        List<SemanticsNode> switches = toggles();
        SemanticsNode notifications = switches.get(switches.size() - 1);
        assertEquals(ToggleableState.Off, notifications.getConfig().get(SemanticsProperties.INSTANCE.getToggleableState()));

        notifications.getConfig().get(SemanticsActions.INSTANCE.getOnClick()).getAction().invoke();
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.POST_NOTIFICATIONS, request.requestedPermissions[0]);
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {0});
        shadowOf(Looper.getMainLooper()).idle();

        switches = toggles();
        assertEquals(ToggleableState.On, switches.get(switches.size() - 1).getConfig().get(SemanticsProperties.INSTANCE.getToggleableState()));
    }

    private List<SemanticsNode> toggles() {
        List<SemanticsNode> toggles = new ArrayList<>();
        for (SemanticsNode node : nodes()) {
            if (node.getConfig().contains(SemanticsProperties.INSTANCE.getToggleableState())) {
                toggles.add(node);
            }
        }
        return toggles;
    }

    private SemanticsNode node(String text) {
        for (SemanticsNode node : nodes()) {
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

    private List<SemanticsNode> nodes() {
        List<SemanticsNode> nodes = new ArrayList<>();
        for (RootForTest root : roots(activity.getWindow().getDecorView(), new ArrayList<>())) {
            nodes.addAll(SemanticsOwnerKt.getAllSemanticsNodes(root.getSemanticsOwner(), true, false));
        }
        return nodes;
    }

    private static List<RootForTest> roots(View view, List<RootForTest> out) {
        if (view instanceof RootForTest) {
            out.add((RootForTest) view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                roots(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
