/*
 * Holds the navigation action that opens the blocked-categories chooser, carrying a
 * ParentCategoryEnum under the "parentCategory" argument key. Only the companion factory is
 * public. The private action class builds a new argument bundle on each read, storing the value as
 * Parcelable or Serializable depending on the enum type's interfaces. Two actions are equal when
 * they carry the same category.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.miscellaneous.ParentCategoryEnum
import gr.cosmote.mobilesecurity.R
import java.io.Serializable

/**
 * The private constructor means no instances are made; callers use only the companion factory.
 */
class BlockedCategoriesDirections private constructor() {
    private class ActionGoToBlockedCategoriesFragment(
        val parentCategory: ParentCategoryEnum
    ) : NavDirections {
        override val actionId: Int = R.id.action_go_to_blocked_categories_fragment

        override val arguments: Bundle
            get() {
                val result = Bundle()
                // If ParentCategoryEnum is a Kotlin enum that does not implement Parcelable, the
                // Serializable branch is taken, because java.lang.Enum implements Serializable.
                if (Parcelable::class.java.isAssignableFrom(ParentCategoryEnum::class.java)) {
                    result.putParcelable("parentCategory", parentCategory as Parcelable)
                } else if (Serializable::class.java.isAssignableFrom(ParentCategoryEnum::class.java)) {
                    result.putSerializable("parentCategory", parentCategory as Serializable)
                } else {
                    throw UnsupportedOperationException(ParentCategoryEnum::class.java.name +
                            " must implement Parcelable or Serializable or must be an" +
                            " Enum.")
                }
                return result
            }

        /**
         * Equality and hashCode both depend only on parentCategory, which keeps them consistent
         * with each other.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is ActionGoToBlockedCategoriesFragment) return false
            if (parentCategory != other.parentCategory) return false
            return true
        }

        override fun hashCode(): Int {
            return parentCategory.hashCode()
        }

        override fun toString(): String {
            return "ActionGoToBlockedCategoriesFragment(parentCategory=$parentCategory)"
        }
    }

    companion object {
        fun actionGoToBlockedCategories(parentCategory: ParentCategoryEnum): NavDirections =
            ActionGoToBlockedCategoriesFragment(parentCategory)
    }
}
