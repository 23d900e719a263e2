/*
 * Holds the single navigation argument for the blocked categories chooser, a ParentCategoryEnum,
 * and rebuilds it from a Bundle. The static fromBundle delegates to the Companion instance, which
 * reads the "parentCategory" key and rejects a missing or null value. Equality, hash and string
 * form depend only on that one value.
 */
package app.selmelix.categories;

import android.os.Bundle;
import android.os.Parcelable;

import androidx.navigation.NavArgs;

import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.miscellaneous.ParentCategoryEnum;

import java.io.Serializable;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

public final class BlockedCategoriesChooserFragmentArgs implements NavArgs {
    /**
     * Created during class initialization, so the static fromBundle can delegate to it right away.
     */
    public static final Companion Companion = new Companion(null);
    private final ParentCategoryEnum parentCategory;

    public BlockedCategoriesChooserFragmentArgs(ParentCategoryEnum parentCategory) {
        super();
        // A null category is rejected at construction, so the getter and hashCode never see null.
        Intrinsics.checkNotNullParameter(parentCategory, "parentCategory");
        this.parentCategory = parentCategory;
    }

    public static final BlockedCategoriesChooserFragmentArgs fromBundle(Bundle bundle) {
        return Companion.fromBundle(bundle);
    }

    public final ParentCategoryEnum getParentCategory() {
        return parentCategory;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof BlockedCategoriesChooserFragmentArgs)) {
            return false;
        }
        // Compared by reference, so two args are equal only when they hold the same constant.
        if (parentCategory != ((BlockedCategoriesChooserFragmentArgs) other).parentCategory) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return parentCategory.hashCode();
    }

    public String toString() {
        return  "BlockedCategoriesChooserFragmentArgs(parentCategory=" + parentCategory + ')';
    }

    public static final class Companion {

        public final BlockedCategoriesChooserFragmentArgs fromBundle(Bundle bundle) {
            Intrinsics.checkNotNullParameter(bundle, "bundle");
            // Lets the Bundle load the stored category with this app's class loader before it is
            // read.
            bundle.setClassLoader(BlockedCategoriesChooserFragmentArgs.class.getClassLoader());
            if (bundle.containsKey("parentCategory")) {
                ParentCategoryEnum parentCategory;
                // Checks the declared type, not the stored value; a type that is Parcelable or
                // Serializable passes.
                if (!Parcelable.class.isAssignableFrom(ParentCategoryEnum.class) && !Serializable.class.isAssignableFrom(ParentCategoryEnum.class)) {
                    throw new UnsupportedOperationException(ParentCategoryEnum.class.getName() + " must implement Parcelable or Serializable or must be an Enum.");
                } else {
                    // bundle.get returns whatever was stored; a value of another type fails this
                    // cast with ClassCastException.
                    parentCategory = (ParentCategoryEnum)bundle.get("parentCategory");
                    if (parentCategory == null) {
                        throw new IllegalArgumentException("Argument \"parentCategory\" is marked as non-null but was passed a null value.");
                    } else {
                        return new BlockedCategoriesChooserFragmentArgs(parentCategory);
                    }
                }
            } else {
                // Reached when the key is absent; a present key holding null fails earlier with
                // its own message.
                throw new IllegalArgumentException("Required argument \"parentCategory\" is missing and does not have an android:defaultValue");
           }
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }
}
