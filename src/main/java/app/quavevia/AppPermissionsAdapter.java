package app.quavevia;

import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListItemBinding;
import app.log.Logger;
import app.permission.util.PermissionUtilsKt;

import gr.cosmote.mobilesecurity.R;

import java.util.List;
import java.util.Objects;

/**
 * This class extends a {@link RecyclerView.Adapter} and lists apps with their label and icon.
 * Clicking an item opens the system details screen of that app.
 */
public final class AppPermissionsAdapter extends RecyclerView.Adapter<AppPermissionsAdapter.AppViewHolder> {

    private final List<PackageInfo> appList;
    private final List<UsageStats> usageStats;
    private final Context context;
    private final PackageManager packageManager;
    private final boolean showLastUsed;
    /**
     * @param context        is the {@link Context} instance
     * @param packageManager is the {@link PackageManager} instance
     * @param appList        is the list of apps to show. It is a list of {@link PackageInfo}
     * @param showLastUsed   is true if the last used time of each app should be shown otherwise false
     * @param usageStats     is the list of usage statistics, used only if showLastUsed is true
     */
    public AppPermissionsAdapter(Context context,
                                 List<? extends PackageInfo> appList,
                                 PackageManager packageManager,
                                 boolean showLastUsed,
                                 List<UsageStats> usageStats) {

        this.context = Objects.requireNonNull(context);
        // The list is only read here, never added to, so viewing it as List<PackageInfo> puts no
        // element of another type into it.
        this.appList = (List<PackageInfo>) Objects.requireNonNull(appList);
        this.packageManager = Objects.requireNonNull(packageManager);
        this.showLastUsed = showLastUsed;
        // Not null-checked, because it is read only when showLastUsed is true.
        this.usageStats = usageStats;
    }

    /**
     * @return the number of apps in the list passed when constructing the Adapter
     */
    @Override
    public int getItemCount() {

        return appList.size();
    }

    @NonNull
    @Override
    public AppViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        final ListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.apps_permissions_viewholder, parent, false);

        final AppViewHolder holder = new AppViewHolder(binding.getRoot());
        // Set once when the holder is created, not on each bind, so every row stays expanded.
        binding.setExpanded(true);
        holder.setBinding(binding);
        return holder;

    }

    @Override
    public void onBindViewHolder(@NonNull AppViewHolder holder, int position) {

        final PackageInfo packageInfo = appList.get(position);
        final String appPackageName = packageInfo.packageName;
        final ListItemBinding binding = holder.getBinding();

        // An uninstalled package gives an empty label here, and then the icon lookup below throws.
        binding.nameText.setText(getAppLabel(appPackageName));
        // NameNotFoundException is checked; a missing package falls back to the default icon so
        // a recycled row does not keep another app's icon.
        try {
            binding.iconView.setImageDrawable(packageManager.getApplicationIcon(appPackageName));
        } catch (PackageManager.NameNotFoundException e) {
            // the package is gone, so show the default icon instead
            binding.iconView.setImageDrawable(packageManager.getDefaultActivityIcon());
        }
        // Set again on every bind because holders are recycled; the lambda captures this row's
        // package name.
        binding.statusText.setOnClickListener(view -> onDetailsClicked(appPackageName));
        // When showLastUsed is false, additionalInfoText is not touched and keeps whatever text
        // the layout gives it.
        if (showLastUsed)
            showLastUsed(holder, appPackageName);
    }

    /**
     * @param packageName is the name of the package (of an app received)
     * @return application name to be shown if an app is found in the system otherwise it returns
     * an empty string
     */
    private String getAppLabel(String packageName) {

        String appLabel = "";
        try {

            appLabel = packageManager.getApplicationLabel(packageManager
                    .getApplicationInfo(packageName, PackageManager.GET_META_DATA)).toString();
        } catch (PackageManager.NameNotFoundException e) {

            Logger.warnMessage("wrong package name received - " + e);
        }
        return appLabel;
    }

    /**
     * @param appPackageName is the package name of an app to open a page for its details
     *                       It calls private method {@link #openAppSettings}
     */
    private void onDetailsClicked(String appPackageName) {

        openAppSettings(appPackageName);
    }

    /**
     * @param packageName of type string to open the system details screen of the app with {@code packageName}
     */
    private void openAppSettings(String packageName) {

        final Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", packageName, null));
        // Needed when context is not an Activity, because starting an activity from such a context
        // requires a new task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * @param holder      to get the binding instance {@link ListItemBinding} to use its getBinding
     * @param packageName is the name of the package whose last used time is shown
     *                    in additionalInfoText with the corresponding text to user
     */
    private void showLastUsed(AppViewHolder holder, String packageName) {

        final ListItemBinding binding = holder.getBinding();
        binding.additionalInfoText.setText(context.getString
                (R.string.last_used, PermissionUtilsKt.formatLastTimeUsed(usageStats, context, packageName)));

    }

    /**
     * T is inferred as RuntimeException at the call site, and the cast is erased, so the original
     * checked exception is thrown without a throws clause. It never returns; the return type only
     * lets callers write "throw sneakyThrow(e)".
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * This class extends {@link RecyclerView.ViewHolder}
     */
    public static final class AppViewHolder extends RecyclerView.ViewHolder {

        /**
         * Assigned in onCreateViewHolder before any bind, so getBinding is non-null in
         * onBindViewHolder.
         */
        public ListItemBinding binding;

        public AppViewHolder(@NonNull View view) {

            super(view);
        }

        public void setBinding(ListItemBinding binding) {

            this.binding = binding;
        }

        public ListItemBinding getBinding() {

            return this.binding;
        }
    }
}
