/*
 * Shows one RecyclerView row per PackageInfo, with the app's label and icon from PackageManager
 * and, on API 23+ when enabled, a last-used line built from usage stats. onCreateViewHolder
 * inflates each row with data binding and stores the binding on the ViewHolder, which
 * onBindViewHolder reads back to fill the row. Tapping the name opens the system settings page for
 * that package. A package that is not found falls back to an empty label and the default icon.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.app_list;

import android.app.usage.UsageStats;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.Logger.AppLogger;
import com.velrino.zonealarm.mobilesecurity.binding.ListItemBaseBinding;
import com.velrino.zonealarm.mobilesecurity.permissions.PermissionUtils;

import gr.cosmote.mobilesecurity.R;

import java.util.List;

public final class PermissionAppListAdapter extends RecyclerView.Adapter<PermissionAppListAdapter.ViewHolder> {
    private final Context context;
    private final PackageManager packageManager;
    private final List<PackageInfo> appList;
    /**
     * Passed whole to PermissionUtils.getLastUsedText for each row, and only read when
     * showLastUsed is set on API 23 or newer.
     */
    private final List<UsageStats> usageStats;
    private final boolean showLastUsed;


    public PermissionAppListAdapter(Context context, List<? extends PackageInfo> appList, PackageManager packageManager, boolean showLastUsed, List<UsageStats> usageStats) {
        this.context = context;
        // The cast keeps the caller's list object rather than a copy, so binds see whatever it
        // holds at the time.
        this.appList = (List<PackageInfo>) appList;
        this.packageManager = packageManager;
        this.showLastUsed = showLastUsed;
        this.usageStats = usageStats;
    }

    @Override
    public PermissionAppListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ListItemBaseBinding binding = (ListItemBaseBinding) DataBindingUtil.inflate(
                LayoutInflater.from(parent.getContext()),
                R.layout.apps_permissions_viewholder,
                parent,
                false);
        View view = binding.getRoot();
        PermissionAppListAdapter.ViewHolder holder = new PermissionAppListAdapter.ViewHolder(view);
        // Every row is marked expanded once at creation, and onBindViewHolder never changes it.
        binding.setExpanded(true);
        holder.setBinding(binding);
        return holder;
    }

    /**
     * Looks up the ApplicationInfo, then asks PackageManager for its label. An unknown or
     * uninstalled package gives an empty string and a logged warning instead of an exception.
     */
    private final String getAppLabel(String packageName) {
        String label;
        try {
            PackageManager pm = packageManager;
            ApplicationInfo appInfo = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
            label = pm.getApplicationLabel(appInfo).toString();
        } catch (PackageManager.NameNotFoundException e) {
            AppLogger.warn("wrong package name received - " + e);
            label = "";
        }
        return label;
    }

    @Override
    public void onBindViewHolder(PermissionAppListAdapter.ViewHolder holder, int position) {
        try {
            PackageInfo event = this.appList.get(position);
            final String packageName = event.packageName;
            ListItemBaseBinding binding = holder.getBinding();

            TextView name = binding.name;
            name.setText(getAppLabel(packageName));

            // Like the label lookup, a missing package does not throw: it gets the default icon.
            Drawable appIcon;
            try {
                appIcon = packageManager.getApplicationIcon(packageName);
            } catch (PackageManager.NameNotFoundException e) {
                appIcon = packageManager.getDefaultActivityIcon();
            }

            binding.thumbnailView.setImageDrawable(appIcon);
            // The listener captures this bind's packageName, so a recycled holder opens settings
            // for the app it currently shows.
            binding.nameText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View it) {
                    PermissionAppListAdapter.this.openAppSettings(packageName);
                }
            });
            // Both conditions are needed; otherwise this bind does not write additionalInfo.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && showLastUsed) {
                bindLastUsed(holder, packageName);
            }
        } catch (Throwable throwable) {
            // Any throwable, checked or not, leaves unchanged; sneakyThrow only lets it pass
            // without a throws clause.
            throw sneakyThrow(throwable);
        }
    }

    private final void openAppSettings(String packageName) {
        Context context = this.context;
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        // Produces a package:<name> URI with no fragment, the data form that
        // ACTION_APPLICATION_DETAILS_SETTINGS reads.
        Uri uri = Uri.fromParts("package", packageName, (String) null);
        intent.setData(uri);
        // Starting an activity from a context that is not an Activity throws unless this flag is
        // set.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private final void bindLastUsed(PermissionAppListAdapter.ViewHolder holder, String packageName) {
        TextView lastUsed = holder.getBinding().additionalInfo;
        Context context = this.context;
        // getLastUsedText turns the usage stats for this package into text, which becomes the
        // single format argument of R.string.last_used.
        lastUsed.setText(context.getString(R.string.last_used, new Object[]{PermissionUtils.getLastUsedText(usageStats, context, packageName)}));
    }

    @Override
    public int getItemCount() {
        return this.appList.size();
    }

    // Rethrows a checked exception (such as NameNotFoundException) without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at runtime and the original throwable
        // propagates.
        throw (T) thrown;
    }

    /**
     * Holds the binding created in onCreateViewHolder, which onBindViewHolder reads back to reach
     * name, thumbnailView, nameText and additionalInfo.
     */
    public static final class ViewHolder extends RecyclerView.ViewHolder {
        public ListItemBaseBinding binding;

        public final ListItemBaseBinding getBinding() {
            return this.binding;
        }

        public final void setBinding(ListItemBaseBinding binding) {
            this.binding = binding;
        }

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }
}
