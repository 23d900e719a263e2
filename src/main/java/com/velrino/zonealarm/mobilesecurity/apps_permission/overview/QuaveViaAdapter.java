/*
 * Feeds a RecyclerView with one row per permission, each built from a pair of permission name and
 * the list of packages holding it. Rows are inflated collapsed through a data-binding layout.
 * Binding fills the title, an icon looked up from the name, and a subtitle comparing that
 * permission's app count with a total passed in at construction. Tapping a row hands its pair to
 * the callback given to the constructor. updatePermissionsAppsList swaps the backing list and
 * redraws all rows, and getQuaveViaPairs returns that same list.
 */
package com.velrino.zonealarm.mobilesecurity.apps_permission.overview;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.velrino.zonealarm.mobilesecurity.binding.ListItemBaseBinding;
import com.velrino.zonealarm.mobilesecurity.permissions.PermissionUtils;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import org.jetbrains.annotations.NotNull;

public final class QuaveViaAdapter extends RecyclerView.Adapter<QuaveViaAdapter.AppViewHolder> {

    /**
     * Denominator of every row's subtitle. It is fixed for the adapter's life, even when the list
     * is replaced.
     */
    private final int totalAppCount;
    private List<? extends Pair<String, ? extends ArrayList<PackageInfo>>> permissionsAppsList;
    private final Context context;
    private final Function1<Pair<String, ? extends ArrayList<PackageInfo>>, Unit> onPermissionClicked;

    public QuaveViaAdapter(@NotNull List<? extends Pair<String, ? extends ArrayList<PackageInfo>>> permissionsAppsList, int totalAppCount, @NotNull Context context, @NotNull Function1<? super Pair<String, ? extends ArrayList<PackageInfo>>, Unit> moveToPermissionGrantedAppsFragment) {
        Intrinsics.checkNotNullParameter(permissionsAppsList, "permissionsAppsList");
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(moveToPermissionGrantedAppsFragment, "moveToPermissionGrantedAppsFragment");
        this.permissionsAppsList = permissionsAppsList;
        this.totalAppCount = totalAppCount;
        this.context = context;
        // Narrows the ? super parameter type to the exact pair type. The callback is only ever
        // invoked with elements of permissionsAppsList.
        this.onPermissionClicked = (Function1<Pair<String, ? extends ArrayList<PackageInfo>>, Unit>) moveToPermissionGrantedAppsFragment;
    }

    @NotNull
    @Override
    public AppViewHolder onCreateViewHolder(@NotNull ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // attachToRoot is false because the RecyclerView adds the row view itself.
        final ListItemBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), R.layout.apps_permissions_viewholder, parent, false);
        Intrinsics.checkNotNullExpressionValue(binding, "binding");
        View view = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        AppViewHolder viewHolder = new AppViewHolder(view);
        binding.setExpanded(false);
        // Stored on the holder so onBindViewHolder can reach the views. getBinding throws if this
        // step is skipped.
        viewHolder.setBinding(binding);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NotNull AppViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        final ListItemBaseBinding binding = holder.getBinding();

        TextView name = binding.subtitleText;
        Intrinsics.checkNotNullExpressionValue(name, "name");
        name.setText(permissionsAppsList.get(position).getFirst());

        TextView additionalInfo = binding.additionalInfoText;
        Intrinsics.checkNotNullExpressionValue(additionalInfo, "additionalInfo");
        // Formats the count and the total into the subtitle string. For example, a permission held
        // by 3 apps out of 40 passes 3 and 40.
        additionalInfo.setText(context.getString(R.string.permission_count_subtitle, permissionsAppsList.get(position).getSecond().size(), totalAppCount));

        // PermissionUtils picks the icon resource from the permission name, and it is then loaded
        // as a drawable.
        binding.thumbnailView.setImageDrawable(ContextCompat.getDrawable(context, PermissionUtils.getPermissionIcon(permissionsAppsList.get(position).getFirst(), context)));

        // A new listener replaces the old one on every bind. At click time it reads the current
        // list at the position given to this bind.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                onPermissionClicked.invoke(permissionsAppsList.get(position));
            }
        });
    }

    @Override
    public int getItemCount() {
        return permissionsAppsList.size();
    }

    public final void updatePermissionsAppsList(@NotNull List<? extends Pair<String, ? extends ArrayList<PackageInfo>>> permissionsAppsList) {
        Intrinsics.checkNotNullParameter(permissionsAppsList, "permissionsAppsList");
        this.permissionsAppsList = permissionsAppsList;
        // Rebinds every row rather than computing a diff.
        notifyDataSetChanged();
    }

    @NotNull
    public final List<Pair<String, ArrayList<PackageInfo>>> getQuaveViaPairs() {
        // The double cast through a raw List drops the wildcards. The caller gets the adapter's
        // own list, not a copy.
        return (List<Pair<String, ArrayList<PackageInfo>>>) (List) permissionsAppsList;
    }

    public static final class AppViewHolder extends RecyclerView.ViewHolder {
        public ListItemBaseBinding binding;

        public AppViewHolder(@NotNull View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        // Throws if the binding was read before setBinding was called
        public final ListItemBaseBinding getBinding() {
            ListItemBaseBinding binding = this.binding;
            if (binding != null) {
                return binding;
            }
            Intrinsics.throwUninitializedPropertyAccessException("binding");
            // Not reached, because the call above always throws. It only satisfies the compiler's
            // need for a return or throw.
            throw null;
        }

        public final void setBinding(@NotNull ListItemBaseBinding binding) {
            Intrinsics.checkNotNullParameter(binding, "<set-?>");
            this.binding = binding;
        }
    }
}
