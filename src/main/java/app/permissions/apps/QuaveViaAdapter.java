/*
 * Binds a list of pairs, each a permission name and the packages holding it, into RecyclerView
 * rows showing the name, an icon and a held-by count out of a fixed total. Rows are inflated
 * through data binding in onCreateViewHolder and stored on the ViewHolder, then filled per
 * position in onBindViewHolder. A row tap hands the pair at that position to the callback given to
 * the constructor. updateList swaps the whole list and redraws every row, while the total stays as
 * constructed.
 */
package app.permissions.apps;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.core.content.ContextCompat;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import app.databinding.ListItemBinding;
import app.permission.util.PermissionUtilsKt;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/*
Recycler view adapter listing permissions with the number of apps holding each one.
 */
public final class QuaveViaAdapter extends RecyclerView.Adapter<QuaveViaAdapter.ViewHolder> {

    /**
     * Row order follows this list; updateList replaces it, and getPermissionsAppsList returns this
     * same reference.
     */
    private List<? extends Pair<String, ? extends ArrayList<PackageInfo>>> permissionGroups;
    private final Context context;
    /**
     * Second number in each subtitle; fixed at construction and not changed by updateList.
     */
    private final int totalAppCount;
    private final Function1<Pair<String, ? extends ArrayList<PackageInfo>>, Unit> onPermissionSelected;

    public QuaveViaAdapter(List<? extends Pair<String, ? extends ArrayList<PackageInfo>>> permissionsAppsList, int total_app_count, Context context, Function1<? super Pair<String, ? extends ArrayList<PackageInfo>>, Unit> moveToPermissionGrantedAppsFragment) {
        super();
        // Not null-checked here, unlike updateList; a null list would throw on the first
        // getItemCount call.
        permissionGroups = permissionsAppsList;
        this.totalAppCount = total_app_count;
        this.context = context;
        // The unchecked cast through the raw Function1 narrows the "? super" parameter type;
        // generics are erased, so nothing is checked at runtime.
        this.onPermissionSelected = (Function1<Pair<String, ? extends ArrayList<PackageInfo>>, Unit>) (Function1) moveToPermissionGrantedAppsFragment;
    }

    public final void updateList(List<? extends Pair<String, ? extends ArrayList<PackageInfo>>> permissionsAppsList) {
        Intrinsics.checkNotNullParameter(permissionsAppsList, "permissionsAppsList");
        permissionGroups = permissionsAppsList;
        // The new list is not diffed against the old one, so every row is rebound.
        notifyDataSetChanged();
    }

    public final List<Pair<String, ArrayList<PackageInfo>>> getPermissionsAppsList() {
        // Casts the held list to the invariant element type; no copy is made, so callers see the
        // adapter's own list.
        return (List<Pair<String, ArrayList<PackageInfo>>>) (List) permissionGroups;
    }

    private final void onItemClicked(QuaveViaAdapter thisAdapter, int position, View view) {
        // Uses the position captured when the row was last bound, which updateList keeps current
        // by rebinding all rows.
        onPermissionSelected.invoke(permissionGroups.get(position));
    }

    public static final class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Set once in onCreateViewHolder before the holder is returned; reading it through
         * getBinding before then throws.
         */
        public ListItemBinding binding;

        public ViewHolder(View itemView) {
            super(itemView);
        }

        public final void setBinding(ListItemBinding listItemBinding) {
            Intrinsics.checkNotNullParameter(listItemBinding, "<set-?>");
            this.binding = listItemBinding;
        }

        public final ListItemBinding getBinding() {
            ListItemBinding current = this.binding;
            if (current == null) {
                // Throws UninitializedPropertyAccessException, so getBinding never returns null.
                Intrinsics.throwUninitializedPropertyAccessException("binding");
            }
            return current;
        }
    }

    @Override
    public QuaveViaAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        ListItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.apps_permissions_viewholder,
                parent, false);
        View view = binding.getRoot();
        Intrinsics.checkNotNullExpressionValue(view, "binding.root");
        ViewHolder viewHolder = new ViewHolder(view);
        // Every newly created row starts collapsed.
        binding.setExpanded(Boolean.FALSE);
        Intrinsics.checkNotNullExpressionValue(binding, "binding");
        viewHolder.setBinding(binding);
        return viewHolder;
    }

    @Override
    public int getItemCount() {
        return permissionGroups.size();
    }

    @Override
    public void onBindViewHolder(QuaveViaAdapter.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");
        ListItemBinding binding = holder.getBinding();
        binding.nameText.setText(permissionGroups.get(position).getFirst());
        binding.additionalInfoText.setText(context.getString(R.string.permission_count_subtitle,
                permissionGroups.get(position).getSecond().size(), totalAppCount));
        binding.iconView.setImageDrawable(ContextCompat.getDrawable(context,
                PermissionUtilsKt.getPermissionIcon(permissionGroups.get(position).getFirst(),
                        context)));
        // The listener is set again on each bind, so a recycled view reports its latest position.
        holder.itemView.setOnClickListener(view -> {
            onItemClicked(this, position, view);
        });
    }

}
