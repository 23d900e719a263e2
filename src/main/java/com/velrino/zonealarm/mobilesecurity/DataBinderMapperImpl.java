/*
 * Maps layout resources to data binding classes. A static SparseIntArray turns each R.layout value
 * into a small local index; getDataBinder switches on that index and then on the root view's tag,
 * which names the resource folder variant, to build the matching binding. getLayoutId goes the
 * other way, from tag to R.layout value, through a HashMap built on first use. The two tables and
 * the switch must agree: a known layout with an unlisted tag throws, and an unknown layout id
 * yields null. collectDependencies adds the base adapters mapper alongside this one.
 */
package com.velrino.zonealarm.mobilesecurity;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import app.databinding.RegistrationBindingImpl;
import app.databinding.SecurityRowBindingImpl;
import app.databinding.HomeBindingImpl;
import app.databinding.SecurityRowAltBindingImpl;
import app.databinding.SubscriptionStatusBindingImpl;
import app.databinding.NavHostBindingImpl;
import app.databinding.SubscriptionStatusBindingAlt;
import app.databinding.WebCategoryBindingImpl;
import app.databinding.ScanResultBindingImpl;
import app.databinding.PermissionsBindingImpl;
import app.databinding.QrCodeInputBindingImpl;
import app.databinding.AlarmDialogBinding;
import app.databinding.ScanStatusBindingImpl;
import app.databinding.InfoListBindingImpl;
import app.databinding.ScanStatusBindingSw600dpImpl;
import app.databinding.ScanStatusBindingSw720dpImpl;
import app.databinding.ListItemBindingImpl;
import app.databinding.MyAppsSheetBinding;
import app.databinding.TimelineItemBinding;
import app.databinding.MyAppsSheetAltBinding;
import app.databinding.TimelineItemAltBinding;
import app.databinding.AutoRegistrationBinding;
import app.databinding.StatusDialogBinding;
import app.databinding.AutoRegistrationAltBinding;
import app.databinding.SignInBinding;
import app.databinding.QrBinding;
import app.databinding.PrivacyPolicyBinding;
import app.databinding.HistoryBinding;
import app.databinding.SecuritySettingsBindingImpl;
import app.databinding.EventsBindingImpl;
import app.databinding.SecuritySettingsBindingSw720dpImpl;
import app.databinding.EventsBindingSw720dpImpl;
import app.databinding.SecuritySettingsBindingXlargeImpl;
import app.databinding.NavHostBindingAlt;
import com.velrino.zonealarm.mobilesecurity.binding.ActivationBindingBaseImpl;
import com.velrino.zonealarm.mobilesecurity.binding.ActivationBindingImpl;
import com.velrino.zonealarm.mobilesecurity.binding.SubscriptionDialogBinding;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Holds no instance state; the two static tables are filled once during class initialization and
 * only read afterwards.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  /**
   * Local indices start at 1 because SparseIntArray.get returns 0 for a missing key, so 0 means
   * unknown layout and the check localizedLayoutId > 0 relies on no constant being 0.
   */
  private static final int LAYOUT_ACTIVITYACTIVATION = 1;
  private static final int LAYOUT_ACTIVITYMAIN = 2;
  private static final int LAYOUT_ACTIVITYONBOARDING = 3;
  private static final int LAYOUT_ALERTDIALOGLAYOUT = 4;
  private static final int LAYOUT_APPSPERMISSIONSOVERVIEWFRAGMENT = 5;
  private static final int LAYOUT_APPSPERMISSIONSVIEWHOLDER = 6;
  private static final int LAYOUT_EVENTITEM = 7;
  private static final int LAYOUT_EXTENSIVELOGDIALOGLAYOUT = 8;
  private static final int LAYOUT_FRAGMENTEMAILREGISTRATIONFLOW = 9;
  private static final int LAYOUT_FRAGMENTPRIVACYPOLICY = 10;
  private static final int LAYOUT_FRAGMENTSETTINGS = 11;
  private static final int LAYOUT_FRAGMENTSMSREGISTRATIONFLOW = 12;
  private static final int LAYOUT_FRAGMENTSUBSCRIBE = 13;
  private static final int LAYOUT_LINKSCANNINGFRAGMENT = 14;
  private static final int LAYOUT_LINKSCANNINGINPUTDIALOG = 15;
  private static final int LAYOUT_MAINSCREENFRAGMENT = 16;
  private static final int LAYOUT_MYAPPSFRAGMENT = 17;
  private static final int LAYOUT_PARTNERREGISTRATIONFRAGMENT = 18;
  private static final int LAYOUT_QRLAYOUT = 19;
  private static final int LAYOUT_RECENTEVENTHEADER = 20;
  private static final int LAYOUT_RECENTEVENTS = 21;
  private static final int LAYOUT_ROWLAYOUT = 22;
  private static final int LAYOUT_WEBFRAGMENT = 23;
  private static final int LAYOUT_ACTIVATIONCODEFRAGMENT = 24;
  private static final int LAYOUT_DEEPLINKACTIVATIONFRAGMENT = 25;
  /**
   * Indices run from 1 to 26 with no gaps, and each is used by exactly one switch case in
   * getDataBinder.
   */
  private static final int LAYOUT_SUBSCRIPTIONFRAGMENT = 26;

  /**
   * Keyed by R.layout value and valued by the local index; lookups of any id not put here return
   * 0.
   */
  private static final SparseIntArray layoutIds;

  static {
    // The capacity 26 equals the number of layouts. Adding a layout needs a new constant, a put
    // here, a switch case and matching sKeys entries; missing any one makes that layout return
    // null or 0.
    layoutIds = new SparseIntArray(26);
    // Put order does not matter: SparseIntArray keeps its keys sorted, and putting the same key
    // twice would overwrite the earlier index.
    layoutIds.put(R.layout.activity_activation, LAYOUT_ACTIVITYACTIVATION);
    layoutIds.put(R.layout.activity_main, LAYOUT_ACTIVITYMAIN);
    layoutIds.put(R.layout.activity_on_boarding, LAYOUT_ACTIVITYONBOARDING);
    layoutIds.put(R.layout.alert_dialog_layout, LAYOUT_ALERTDIALOGLAYOUT);
    layoutIds.put(R.layout.apps_permissions_overview_fragment, LAYOUT_APPSPERMISSIONSOVERVIEWFRAGMENT);
    layoutIds.put(R.layout.apps_permissions_viewholder, LAYOUT_APPSPERMISSIONSVIEWHOLDER);
    layoutIds.put(R.layout.event_item, LAYOUT_EVENTITEM);
    layoutIds.put(R.layout.extensive_log_dialog_layout, LAYOUT_EXTENSIVELOGDIALOGLAYOUT);
    layoutIds.put(R.layout.fragment_email_registration_flow, LAYOUT_FRAGMENTEMAILREGISTRATIONFLOW);
    layoutIds.put(R.layout.fragment_privacy_policy, LAYOUT_FRAGMENTPRIVACYPOLICY);
    layoutIds.put(R.layout.fragment_settings, LAYOUT_FRAGMENTSETTINGS);
    layoutIds.put(R.layout.fragment_sms_registration_flow, LAYOUT_FRAGMENTSMSREGISTRATIONFLOW);
    layoutIds.put(R.layout.fragment_subscribe, LAYOUT_FRAGMENTSUBSCRIBE);
    layoutIds.put(R.layout.link_scanning_fragment, LAYOUT_LINKSCANNINGFRAGMENT);
    layoutIds.put(R.layout.link_scanning_input_dialog, LAYOUT_LINKSCANNINGINPUTDIALOG);
    layoutIds.put(R.layout.main_screen_fragment, LAYOUT_MAINSCREENFRAGMENT);
    layoutIds.put(R.layout.my_apps_fragment, LAYOUT_MYAPPSFRAGMENT);
    layoutIds.put(R.layout.partner_registration_fragment, LAYOUT_PARTNERREGISTRATIONFRAGMENT);
    layoutIds.put(R.layout.qr_layout, LAYOUT_QRLAYOUT);
    layoutIds.put(R.layout.recent_event_header, LAYOUT_RECENTEVENTHEADER);
    layoutIds.put(R.layout.recent_events, LAYOUT_RECENTEVENTS);
    layoutIds.put(R.layout.row_layout, LAYOUT_ROWLAYOUT);
    layoutIds.put(R.layout.web_fragment, LAYOUT_WEBFRAGMENT);
    layoutIds.put(R.layout.activation_code_fragment, LAYOUT_ACTIVATIONCODEFRAGMENT);
    layoutIds.put(R.layout.deep_link_activation_fragment, LAYOUT_DEEPLINKACTIVATIONFRAGMENT);
    // Each put must be matched by a case for the same constant in getDataBinder; a put without a
    // case leaves the id known but falls through the switch to return null.
    layoutIds.put(R.layout.subscription_fragment, LAYOUT_SUBSCRIPTIONFRAGMENT);
  }

  /**
   * Builds a fresh one-element list on every call holding a new base adapters mapper; the
   * ArrayList capacity of 1 matches that single entry.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Resolves a binding for one root view. For example, R.layout.activity_main maps to index 2, and
   * the tag "layout-sw720dp/activity_main_0" then gives NavHostBindingAlt while
   * "layout/activity_main_0" gives NavHostBindingImpl.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // Unknown layout ids give 0, skip the whole block, and reach the final return null without the
    // tag ever being read.
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only for known layouts, so a known layout inflated without a tag fails
      // with a RuntimeException instead of returning null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // Each case compares the tag to string literals with equals, so it must match the folder
      // path plus "_0" exactly; any other value, including the tag of a different layout, throws
      // IllegalArgumentException naming the layout and the received tag.
      switch(localizedLayoutId) {
        // Binding class names do not follow layout names (activity_activation builds
        // HomeBindingImpl), so this switch is where to look up which class a layout gets.
        case  LAYOUT_ACTIVITYACTIVATION: {
          if ("layout/activity_activation_0".equals(tag)) {
            return new HomeBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_activation is invalid. Received: " + tag);
        }
        // Both activity_main tags are also keys in sKeys, so getLayoutId returns the same R.layout
        // value for either variant while this case builds a different class for each.
        case  LAYOUT_ACTIVITYMAIN: {
          if ("layout/activity_main_0".equals(tag)) {
            return new NavHostBindingImpl(bindingComponent, view);
          }
          if ("layout-sw720dp/activity_main_0".equals(tag)) {
            return new NavHostBindingAlt(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_main is invalid. Received: " + tag);
        }
        // Only the default folder is accepted; a qualified tag such as a sw720dp one would throw,
        // since neither this case nor sKeys lists it.
        case  LAYOUT_ACTIVITYONBOARDING: {
          if ("layout/activity_on_boarding_0".equals(tag)) {
            return new PermissionsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_on_boarding is invalid. Received: " + tag);
        }
        case  LAYOUT_ALERTDIALOGLAYOUT: {
          if ("layout/alert_dialog_layout_0".equals(tag)) {
            return new AlarmDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for alert_dialog_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSPERMISSIONSOVERVIEWFRAGMENT: {
          if ("layout/apps_permissions_overview_fragment_0".equals(tag)) {
            return new InfoListBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for apps_permissions_overview_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_APPSPERMISSIONSVIEWHOLDER: {
          if ("layout/apps_permissions_viewholder_0".equals(tag)) {
            return new ListItemBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for apps_permissions_viewholder is invalid. Received: " + tag);
        }
        // The sw720dp tag is tested before the default one here; because matching is exact, the
        // order of tests inside a case never changes which class is built.
        case  LAYOUT_EVENTITEM: {
          if ("layout-sw720dp/event_item_0".equals(tag)) {
            return new TimelineItemAltBinding(bindingComponent, view);
          }
          if ("layout/event_item_0".equals(tag)) {
            return new TimelineItemBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for event_item is invalid. Received: " + tag);
        }
        // Single-tag cases like this one throw for any tag but the one listed; adding a folder
        // variant needs a new test here and a new sKeys entry.
        case  LAYOUT_EXTENSIVELOGDIALOGLAYOUT: {
          if ("layout/extensive_log_dialog_layout_0".equals(tag)) {
            return new StatusDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for extensive_log_dialog_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEMAILREGISTRATIONFLOW: {
          if ("layout/fragment_email_registration_flow_0".equals(tag)) {
            return new SignInBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_email_registration_flow is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTPRIVACYPOLICY: {
          if ("layout/fragment_privacy_policy_0".equals(tag)) {
            return new PrivacyPolicyBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_privacy_policy is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSETTINGS: {
          // fragment_settings has three variants, sw720dp, xlarge and default, each with its own
          // binding class. For example, the tag "layout-xlarge/fragment_settings_0" with index 11
          // gives SecuritySettingsBindingXlargeImpl.
          if ("layout-sw720dp/fragment_settings_0".equals(tag)) {
            return new SecuritySettingsBindingSw720dpImpl(bindingComponent, view);
          }
          if ("layout-xlarge/fragment_settings_0".equals(tag)) {
            return new SecuritySettingsBindingXlargeImpl(bindingComponent, view);
          }
          // The default folder is tested last for fragment_settings, yet a view inflated from the
          // xlarge or sw720dp folder still matches only its own tag.
          if ("layout/fragment_settings_0".equals(tag)) {
            return new SecuritySettingsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_settings is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSMSREGISTRATIONFLOW: {
          if ("layout/fragment_sms_registration_flow_0".equals(tag)) {
            return new RegistrationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sms_registration_flow is invalid. Received: " + tag);
        }
        // Adding a case for a new variant of fragment_subscribe only needs another exact-tag test
        // before the throw.
        case  LAYOUT_FRAGMENTSUBSCRIBE: {
          if ("layout/fragment_subscribe_0".equals(tag)) {
            return new SubscriptionStatusBindingImpl(bindingComponent, view);
          }
          if ("layout-sw720dp/fragment_subscribe_0".equals(tag)) {
            return new SubscriptionStatusBindingAlt(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for fragment_subscribe is invalid. Received: " + tag);
        }
        case  LAYOUT_LINKSCANNINGFRAGMENT: {
          if ("layout/link_scanning_fragment_0".equals(tag)) {
            return new ScanResultBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for link_scanning_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_LINKSCANNINGINPUTDIALOG: {
          if ("layout/link_scanning_input_dialog_0".equals(tag)) {
            return new QrCodeInputBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for link_scanning_input_dialog is invalid. Received: " + tag);
        }
        // main_screen_fragment is the only layout with both sw600dp and sw720dp variants; which
        // folder was inflated sets the tag and so the class, and nothing here checks screen size.
        case  LAYOUT_MAINSCREENFRAGMENT: {
          if ("layout/main_screen_fragment_0".equals(tag)) {
            return new ScanStatusBindingImpl(bindingComponent, view);
          }
          if ("layout-sw720dp/main_screen_fragment_0".equals(tag)) {
            return new ScanStatusBindingSw720dpImpl(bindingComponent, view);
          }
          if ("layout-sw600dp/main_screen_fragment_0".equals(tag)) {
            return new ScanStatusBindingSw600dpImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for main_screen_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_MYAPPSFRAGMENT: {
          if ("layout-sw720dp/my_apps_fragment_0".equals(tag)) {
            return new MyAppsSheetAltBinding(bindingComponent, view);
          }
          if ("layout/my_apps_fragment_0".equals(tag)) {
            return new MyAppsSheetBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for my_apps_fragment is invalid. Received: " + tag);
        }
        // Default and sw720dp variants of partner_registration_fragment each build their own
        // binding class; the tag alone selects between them.
        case  LAYOUT_PARTNERREGISTRATIONFRAGMENT: {
          if ("layout/partner_registration_fragment_0".equals(tag)) {
            return new AutoRegistrationBinding(bindingComponent, view);
          }
          if ("layout-sw720dp/partner_registration_fragment_0".equals(tag)) {
            return new AutoRegistrationAltBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for partner_registration_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_QRLAYOUT: {
          if ("layout/qr_layout_0".equals(tag)) {
            return new QrBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for qr_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_RECENTEVENTHEADER: {
          if ("layout/recent_event_header_0".equals(tag)) {
            return new HistoryBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for recent_event_header is invalid. Received: " + tag);
        }
        // For recent_events the sw720dp tag is checked first, matching the order of its entries in
        // sKeys.
        case  LAYOUT_RECENTEVENTS: {
          if ("layout-sw720dp/recent_events_0".equals(tag)) {
            return new EventsBindingSw720dpImpl(bindingComponent, view);
          }
          if ("layout/recent_events_0".equals(tag)) {
            return new EventsBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for recent_events is invalid. Received: " + tag);
        }
        // row_layout has a default and a sw720dp variant, each with its own binding class chosen
        // by exact tag match.
        case  LAYOUT_ROWLAYOUT: {
          if ("layout/row_layout_0".equals(tag)) {
            return new SecurityRowBindingImpl(bindingComponent, view);
          }
          if ("layout-sw720dp/row_layout_0".equals(tag)) {
            return new SecurityRowAltBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for row_layout is invalid. Received: " + tag);
        }
        case  LAYOUT_WEBFRAGMENT: {
          if ("layout/web_fragment_0".equals(tag)) {
            return new WebCategoryBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for web_fragment is invalid. Received: " + tag);
        }
        // The bindings for activation_code_fragment and deep_link_activation_fragment come from a
        // different package than the other bindings, as the imports show.
        case  LAYOUT_ACTIVATIONCODEFRAGMENT: {
          if ("layout/activation_code_fragment_0".equals(tag)) {
            return new ActivationBindingBaseImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activation_code_fragment is invalid. Received: " + tag);
        }
        case  LAYOUT_DEEPLINKACTIVATIONFRAGMENT: {
          if ("layout/deep_link_activation_fragment_0".equals(tag)) {
            return new ActivationBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for deep_link_activation_fragment is invalid. Received: " + tag);
        }
        // Last case, index 26; a new layout needs its own constant, put and case after this one.
        case  LAYOUT_SUBSCRIPTIONFRAGMENT: {
          if ("layout/subscription_fragment_0".equals(tag)) {
            return new SubscriptionDialogBinding(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for subscription_fragment is invalid. Received: " + tag);
        }
      }
    }
    // Reached only for an unknown layout id, since every known case either returns a binding or
    // throws.
    return null;
  }

  /**
   * Overload for bindings built from several root views. Null or empty arrays return null; for a
   * known layout only views[0] has its tag checked, a null tag throws, and every path that
   * completes returns null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /**
   * Reverse lookup from a tag to an R.layout value; null and unknown tags both return 0. For
   * example, "layout-xlarge/fragment_settings_0" returns R.layout.fragment_settings, the same
   * value as its sw720dp and default tags.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading InnerLayoutIdLookup.sKeys triggers that class's static initializer, so the HashMap
    // is built on the first getLayoutId call and not when this mapper loads.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    // tmpVal is unboxed only when non-null, so an unknown tag returns 0 instead of throwing
    // NullPointerException.
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Holder for the tag table; several tags map to one R.layout value, so the map is many-to-one
   * and cannot be inverted to recover a single tag.
   */
  private static class InnerLayoutIdLookup {
    /**
     * The capacity 37 equals the number of tag entries below: 26 layouts plus 11 extra qualified
     * variants.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(37);

    static {
      // Keys are the exact tag strings compared in getDataBinder; every tag accepted by a switch
      // case there appears here once, and all 37 tags are accounted for.
      sKeys.put("layout/activity_activation_0", R.layout.activity_activation);
      // Two keys share R.layout.activity_main; removing either makes getLayoutId return 0 for that
      // variant while getDataBinder would still accept it.
      sKeys.put("layout/activity_main_0", R.layout.activity_main);
      sKeys.put("layout-sw720dp/activity_main_0", R.layout.activity_main);
      sKeys.put("layout/activity_on_boarding_0", R.layout.activity_on_boarding);
      sKeys.put("layout/alert_dialog_layout_0", R.layout.alert_dialog_layout);
      sKeys.put("layout/apps_permissions_overview_fragment_0", R.layout.apps_permissions_overview_fragment);
      sKeys.put("layout/apps_permissions_viewholder_0", R.layout.apps_permissions_viewholder);
      sKeys.put("layout-sw720dp/event_item_0", R.layout.event_item);
      sKeys.put("layout/event_item_0", R.layout.event_item);
      sKeys.put("layout/extensive_log_dialog_layout_0", R.layout.extensive_log_dialog_layout);
      sKeys.put("layout/fragment_email_registration_flow_0", R.layout.fragment_email_registration_flow);
      sKeys.put("layout/fragment_privacy_policy_0", R.layout.fragment_privacy_policy);
      // Three keys map to R.layout.fragment_settings, one per folder variant tested in the
      // matching switch case.
      sKeys.put("layout-sw720dp/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout-xlarge/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_settings_0", R.layout.fragment_settings);
      sKeys.put("layout/fragment_sms_registration_flow_0", R.layout.fragment_sms_registration_flow);
      sKeys.put("layout/fragment_subscribe_0", R.layout.fragment_subscribe);
      sKeys.put("layout-sw720dp/fragment_subscribe_0", R.layout.fragment_subscribe);
      sKeys.put("layout/link_scanning_fragment_0", R.layout.link_scanning_fragment);
      sKeys.put("layout/link_scanning_input_dialog_0", R.layout.link_scanning_input_dialog);
      // Three keys map to R.layout.main_screen_fragment, for the default, sw720dp and sw600dp
      // folders.
      sKeys.put("layout/main_screen_fragment_0", R.layout.main_screen_fragment);
      sKeys.put("layout-sw720dp/main_screen_fragment_0", R.layout.main_screen_fragment);
      sKeys.put("layout-sw600dp/main_screen_fragment_0", R.layout.main_screen_fragment);
      sKeys.put("layout-sw720dp/my_apps_fragment_0", R.layout.my_apps_fragment);
      sKeys.put("layout/my_apps_fragment_0", R.layout.my_apps_fragment);
      sKeys.put("layout/partner_registration_fragment_0", R.layout.partner_registration_fragment);
      sKeys.put("layout-sw720dp/partner_registration_fragment_0", R.layout.partner_registration_fragment);
      sKeys.put("layout/qr_layout_0", R.layout.qr_layout);
      sKeys.put("layout/recent_event_header_0", R.layout.recent_event_header);
      sKeys.put("layout-sw720dp/recent_events_0", R.layout.recent_events);
      sKeys.put("layout/recent_events_0", R.layout.recent_events);
      sKeys.put("layout/row_layout_0", R.layout.row_layout);
      sKeys.put("layout-sw720dp/row_layout_0", R.layout.row_layout);
      sKeys.put("layout/web_fragment_0", R.layout.web_fragment);
      sKeys.put("layout/activation_code_fragment_0", R.layout.activation_code_fragment);
      sKeys.put("layout/deep_link_activation_fragment_0", R.layout.deep_link_activation_fragment);
      // Last entry; a tag added to a switch case must also be put here, or getLayoutId returns 0
      // for it.
      sKeys.put("layout/subscription_fragment_0", R.layout.subscription_fragment);
    }
  }
}
