package resources;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.view.ContextThemeWrapper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.widget.ContentLoadingProgressBar;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentContainerView;
import androidx.navigation.NavAction;
import androidx.navigation.NavDestination;
import androidx.navigation.NavDirections;
import androidx.navigation.NavGraph;
import androidx.navigation.NavGraphNavigator;
import androidx.navigation.NavInflater;
import androidx.navigation.NavigatorProvider;
import androidx.navigation.fragment.DialogFragmentNavigator;
import androidx.navigation.fragment.FragmentNavigator;
import androidx.navigation.fragment.NavHostFragment;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

import app.quavevia.PermissionAppListArgs;
import app.selmelix.categories.BlockedCategoriesChooserFragmentArgs;

import com.velrino.odd.OddService;
import com.velrino.urlrsdk.utils.ContextHolder;
import com.velrino.zonealarm.mobilesecurity.apps_permission.overview.GoToPermissionAppListOverviewDirections;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.BlockedCategoriesDirections;
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.miscellaneous.ParentCategoryEnum;

import gr.cosmote.mobilesecurity.R;

import me.philio.pinentry.PinEntryView;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The screens' layouts hold the views that their code and their data-binding classes look up (by
 * id, or by the "binding_N" tag that a binding maps), with the types they are cast to; the menus
 * and navigation graphs hold the items, destinations and actions the code navigates by.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private View inflate(int layout) {
        return LayoutInflater.from(context).inflate(layout, null, false);
    }

    private static <T extends View> T view(View root, int id, Class<T> type) {
        View v = root.findViewById(id);
        assertNotNull("missing view " + root.getResources().getResourceEntryName(id), v);
        assertTrue(root.getResources().getResourceEntryName(id) + " is " + v.getClass().getName(), type.isInstance(v));
        return type.cast(v);
    }

    private static <T extends View> T bound(View root, int slot, Class<T> type) {
        View v = root.findViewWithTag("binding_" + slot);
        assertNotNull("missing binding_" + slot, v);
        assertTrue("binding_" + slot + " is " + v.getClass().getName(), type.isInstance(v));
        return type.cast(v);
    }

    @Test
    public void hostScreensCarryBindingTagsToolbarAndNavHost() throws Exception {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        activity.setContentView(R.layout.activity_activation);
        View activation = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(activation instanceof CoordinatorLayout);
        assertEquals("layout/activity_activation_0", activation.getTag());
        view(activation, R.id.toolbar, Toolbar.class);
        view(activation, R.id.nav_host_fragment, FragmentContainerView.class);
        // ActivationActivity casts the container's fragment and sets its graph itself.
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.nav_host_fragment) instanceof NavHostFragment);

        // MainActivity's host declares the main graph (its start screen is not built here, so the
        // layout is read rather than inflated).
        XmlResourceParser parser = context.getResources().getLayout(R.layout.activity_main);
        String hostName = null;
        int graph = 0;
        for (int event = parser.getEventType(); event != XmlResourceParser.END_DOCUMENT; event = parser.next()) {
            if (event == XmlResourceParser.START_TAG && parser.getName().equals(FragmentContainerView.class.getName())) {
                for (int i = 0; i < parser.getAttributeCount(); i++) {
                    if ("name".equals(parser.getAttributeName(i))) {
                        hostName = parser.getAttributeValue(i);
                    } else if ("navGraph".equals(parser.getAttributeName(i))) {
                        graph = parser.getAttributeResourceValue(i, 0);
                    }
                }
            }
        }
        assertEquals(NavHostFragment.class.getName(), hostName);
        assertEquals(R.navigation.main_nav_graph, graph);
    }

    @Test
    public void registrationScreensHoldTheirInputs() {
        View sms = inflate(R.layout.fragment_sms_registration_flow);
        assertEquals("layout/fragment_sms_registration_flow_0", sms.getTag());
        view(sms, R.id.ccp, CountryCodePicker.class);
        TextInputLayout phoneWrapper = view(sms, R.id.phoneNumberWrapper, TextInputLayout.class);
        assertSame(phoneWrapper.getEditText(), view(sms, R.id.phoneNumberText, TextInputEditText.class));
        view(sms, R.id.passwordPinEntryView, PinEntryView.class);
        view(sms, R.id.registrationProgressBar, ContentLoadingProgressBar.class);
        view(sms, R.id.signInButton, Button.class);

        View email = inflate(R.layout.fragment_email_registration_flow);
        TextInputLayout emailWrapper = view(email, R.id.emailWrapper, TextInputLayout.class);
        assertSame(emailWrapper.getEditText(), view(email, R.id.emailEditText, EditText.class));

        View partner = inflate(R.layout.partner_registration_fragment);
        view(partner, R.id.autoRegistrationBtn, Button.class);
        view(partner, R.id.activationCodeEditText, EditText.class);

        View deepLink = inflate(R.layout.deep_link_activation_fragment);
        view(deepLink, R.id.activation_progress_bar, ProgressBar.class);
        view(deepLink, R.id.activation_button, Button.class);

        View subscription = inflate(R.layout.subscription_fragment);
        bound(subscription, 4, ContentLoadingProgressBar.class);
        view(subscription, R.id.purchase, Button.class);
        view(subscription, R.id.monthly_plan, LinearLayout.class);
    }

    @Test
    public void categoryPanelsHaveHeaderWithCloseButtonAndList() {
        for (int layout : new int[] {R.layout.my_apps_fragment, R.layout.my_device_fragment,
                R.layout.my_network_fragment, R.layout.web_fragment}) {
            View panel = inflate(layout);
            ViewGroup header = view(panel, R.id.categoryScreenHeaderLayout, ViewGroup.class);
            view(header, R.id.closeCategoryFragment, ImageButton.class);
            view(header, R.id.categoryHeaderTextView, TextView.class);
            view(panel, R.id.dragView, View.class);
            view(panel, R.id.recyclerView, RecyclerView.class);
        }
        view(inflate(R.layout.my_device_fragment), R.id.myDeviceTv, TextView.class);
        view(inflate(R.layout.my_network_fragment), R.id.myNetworkTv, TextView.class);
    }

    @Test
    public void settingsAndRowsMapEveryBindingSlot() {
        View settings = inflate(R.layout.fragment_settings);
        assertEquals("layout/fragment_settings_0", settings.getTag());
        bound(settings, 1, LinearLayout.class);
        bound(settings, 4, SwitchCompat.class);
        bound(settings, 6, SwitchCompat.class);
        bound(settings, 12, SwitchCompat.class);
        bound(settings, 9, androidx.constraintlayout.widget.ConstraintLayout.class);
        bound(settings, 26, Button.class);

        View row = inflate(R.layout.row_layout);
        bound(row, 2, LinearLayout.class);
        view(row, R.id.mainLayout, RelativeLayout.class);
        view(row, R.id.lblListHeader, TextView.class);
        view(row, R.id.subRowRV, RecyclerView.class);
        view(row, R.id.second_button_layout, LinearLayout.class);
        view(row, R.id.muteImageView, ImageView.class);

        View dialog = inflate(R.layout.extensive_log_dialog_layout);
        view(dialog, R.id.status, TextView.class);
        view(dialog, R.id.okButton, Button.class);
    }

    @Test
    public void linkScanningInputIncludesTheQrButtonLayout() {
        ViewGroup root = (ViewGroup) inflate(R.layout.link_scanning_input_dialog);
        assertEquals("layout/link_scanning_input_dialog_0", root.getTag());
        boolean qrIncluded = false;
        for (int i = 0; i < root.getChildCount(); i++) {
            qrIncluded |= "layout/qr_layout_0".equals(root.getChildAt(i).getTag());
        }
        assertTrue("qr_layout must be a direct child of the root to be bound as an include", qrIncluded);
        view(root, R.id.input, TextInputEditText.class);
        view(root, R.id.btn_scan, Button.class);
    }

    @Test
    public void menusHoldTheItemsTheActivitiesHandle() {
        PopupMenu main = new PopupMenu(context, new View(context));
        main.inflate(R.menu.menu_main);
        for (int item : new int[] {R.id.recent_events, R.id.about, R.id.privacy_policy,
                R.id.menu_item_share, R.id.action_settings, R.id.report_a_bug}) {
            assertNotNull(main.getMenu().findItem(item));
        }
        PopupMenu permissions = new PopupMenu(context, new View(context));
        permissions.inflate(R.menu.menu_apps_permissions);
        assertNotNull(permissions.getMenu().findItem(R.id.filter));
        assertNotNull(permissions.getMenu().findItem(R.id.sort));
    }

    private static NavGraph inflateGraph(int graph) {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NavigatorProvider provider = new NavigatorProvider();
        provider.addNavigator(new NavGraphNavigator(provider));
        provider.addNavigator(new FragmentNavigator(activity, activity.getSupportFragmentManager(), R.id.nav_host_fragment));
        provider.addNavigator(new DialogFragmentNavigator(activity, activity.getSupportFragmentManager()));
        return new NavInflater(activity, provider).inflate(graph);
    }

    private static String target(NavGraph graph, NavDestination from, int action) {
        NavAction navAction = from.getAction(action);
        assertNotNull("no action in " + from.getDisplayName(), navAction);
        NavDestination destination = graph.findNode(navAction.getDestinationId());
        assertNotNull(destination);
        return destination instanceof FragmentNavigator.Destination
                ? ((FragmentNavigator.Destination) destination).getClassName()
                : ((DialogFragmentNavigator.Destination) destination).getClassName();
    }

    /**
     * Follows the code's directions as NavController does: the destination must take the
     * arguments (it throws on an argument of another type), which then reach the screen.
     */
    private static Bundle navigate(NavGraph graph, NavDestination from, NavDirections directions) {
        NavAction action = from.getAction(directions.getActionId());
        assertNotNull("no action in " + from.getDisplayName(), action);
        return graph.findNode(action.getDestinationId()).addInDefaultArgs(directions.getArguments());
    }

    @Test
    public void mainGraphStartsAtMainScreenAndReachesEveryScreenByTheCodesActions() {
        NavGraph graph = inflateGraph(R.navigation.main_nav_graph);
        NavDestination start = graph.findNode(graph.getStartDestinationId());
        assertEquals("com.velrino.zonealarm.mobilesecurity.fragments.MainScreenFragment",
                ((FragmentNavigator.Destination) start).getClassName());
        String za = "com.velrino.zonealarm.mobilesecurity.";
        assertEquals(za + "history.RecentEventsFragment", target(graph, start, R.id.action_go_to_recent_event));
        assertEquals("com.velrino.za.ui.about.AboutFragment", target(graph, start, R.id.action_go_to_about));
        assertEquals(za + "fragments.SettingsFragment", target(graph, start, R.id.action_go_to_settings));
        assertEquals(za + "selmelix.linkscaning.LinkScanningInputDialog", target(graph, start, R.id.action_go_to_link_scanning_input));
        assertEquals(za + "apps_permission.app_list.PermissionAppListOverviewFragment",
                target(graph, start, R.id.action_go_to_permission_app_list_overview));
        NavDestination parent = graph.findNode(R.id.parent_blocked_categories_fragment);
        assertEquals(za + "selmelix.blocked_categories.BlockedCategoriesChooserFragment",
                target(graph, parent, R.id.action_go_to_blocked_categories_fragment));
        Bundle category = navigate(graph, parent,
                BlockedCategoriesDirections.Companion.actionGoToBlockedCategories(ParentCategoryEnum.SECURITY));
        assertEquals(ParentCategoryEnum.SECURITY, BlockedCategoriesChooserFragmentArgs.fromBundle(category).getParentCategory());
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.reader";
        PermissionAppListArgs appList = PermissionAppListArgs.fromBundle(navigate(graph, start,
                GoToPermissionAppListOverviewDirections.actionGoToPermissionAppListOverview("android.permission.CAMERA", new PackageInfo[] {app})));
        assertEquals("android.permission.CAMERA", appList.getPermissionName());
        assertEquals("com.example.reader", appList.getAppsList()[0].packageName);
        // The link-scanning deep link opens this destination by id with a "url" argument.
        assertTrue(graph.findNode(R.id.link_scanning_fragment).getArguments().containsKey("url"));
        assertEquals(0, graph.findNode(R.id.subscribe_fragment).getArguments().get("sub_or_trial").getDefaultValue());
    }

    @Test
    public void registrationGraphHoldsTheStartDestinationsTheActivityPicks() {
        NavGraph graph = inflateGraph(R.navigation.registration_nav_graph);
        for (int destination : new int[] {R.id.subscription_fragment, R.id.deep_link_activation_fragment,
                R.id.partner_registration_fragment}) {
            assertNotNull(graph.findNode(destination));
        }
        assertEquals(Boolean.FALSE, graph.findNode(R.id.subscription_fragment).getArguments()
                .get("enter_activation_code").getDefaultValue());
        assertEquals("com.velrino.zonealarm.mobilesecurity.registration.activation_code_registration.ActivationCodeFragment",
                target(graph, graph.findNode(R.id.deep_link_activation_fragment), R.id.action_go_to_activation_code));
        assertEquals("com.velrino.za.ui.about.AboutFragment",
                target(graph, graph.findNode(R.id.partner_registration_fragment), R.id.action_go_to_about));
    }

    @Test
    public void manifestRunsOddIsolatedAndLetsTheUrlSdkBroadcastsReachTheApp() throws Exception {
        PackageManager pm = context.getPackageManager();
        ServiceInfo odd = pm.getServiceInfo(new android.content.ComponentName(context, OddService.class), 0);
        // OnDeviceDetection only works in an isolated process named ":odd".
        assertTrue(odd.processName.endsWith(":odd"));
        assertTrue((odd.flags & ServiceInfo.FLAG_ISOLATED_PROCESS) != 0);
        assertFalse(odd.exported);
        String[] requested = pm.getPackageInfo(context.getPackageName(), PackageManager.GET_PERMISSIONS).requestedPermissions;
        assertTrue(Arrays.asList(requested).contains(ContextHolder.getIpcPermission(context)));
    }
}
