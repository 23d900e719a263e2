/*
 * Mutable value holding a parent category type, an int state and a count of checked subcategories.
 * Equality, hash and string form are built from all three, so items with the same values compare
 * equal.
 */
package app.selmelix.categories;

import com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.miscellaneous.ParentCategoryEnum;

import kotlin.jvm.internal.Intrinsics;

public final class PrefItem {
	/**
	 * The initial 0 is always overwritten by the constructor.
	 */
	private int state = 0;

	/**
	 * Final and non-null by the constructor check, so hashCode cannot throw on it.
	 */
	private final ParentCategoryEnum prefType;

	private int subCategoriesCheckedCounter;

	public PrefItem(ParentCategoryEnum prefType, int state, int subCategoriesCheckedCounter) {
		super();
		Intrinsics.checkNotNullParameter(prefType, "prefType");
		this.prefType = prefType;
		this.state = state;
		this.subCategoriesCheckedCounter = subCategoriesCheckedCounter;
	}

	public final ParentCategoryEnum getPrefType() {
		ParentCategoryEnum type = this.prefType;
		return type;
	}

	public final int getState() {
		return this.state;
	}

	public final int getSubCategoriesCheckedCounter() {
		return this.subCategoriesCheckedCounter;
	}

	public final void setState(int state) {
		// State is part of equals and hashCode, so changing it while the item sits in a hash-based
		// set or map key makes it unfindable there.
		this.state = state;
	}

	public final void setSubCategoriesCheckedCounter(int subCategoriesCheckedCounter) {
		this.subCategoriesCheckedCounter = subCategoriesCheckedCounter;
	}

	@Override
	public boolean equals(Object other) {
		if (this == other) {
			return true;
		} else if (!(other instanceof PrefItem)) {
			return false;
		} else {
			PrefItem that = (PrefItem)other;
			// Compared by reference, as an identity match on the category value.
			if (this.prefType != that.prefType) {
				return false;
			} else if (this.state != that.state) {
				return false;
			} else  if (this.subCategoriesCheckedCounter != that.subCategoriesCheckedCounter) {
				return false;
			}
			else {
				return true;
			}
		}
	}

	@Override
	public int hashCode() {
		int result = this.prefType.hashCode();
		result = result * 31 + Integer.hashCode(this.state);
		// Integer.hashCode returns the value itself, so with state 1 and counter 2 the hash is (h
		// * 31 + 1) * 31 + 2, where h is the type's hash.
		result = result * 31 + Integer.hashCode(this.subCategoriesCheckedCounter);

		return result;
	}

	public String toString() {
		return  "PrefItem(prefType=" + this.prefType + ", state=" + this.state + ", subCategoriesCheckedCounter=" + this.subCategoriesCheckedCounter + ')';
	}
}
