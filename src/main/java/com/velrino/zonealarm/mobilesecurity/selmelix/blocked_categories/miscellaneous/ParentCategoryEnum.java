/*
 * Defines the five top-level groups of blocked categories, each tied to a string resource for its
 * label, with a Companion that returns all of them in declaration order.
 */
package com.velrino.zonealarm.mobilesecurity.selmelix.blocked_categories.miscellaneous;

import androidx.annotation.Keep;

import kotlin.jvm.internal.DefaultConstructorMarker;

import gr.cosmote.mobilesecurity.R;

import java.util.ArrayList;

import kotlin.collections.ArraysKt;

@Keep
public enum ParentCategoryEnum {
    OTHER_WEB_CONTENT(R.string.block_categories_other_web_content),
    INAPPROPRIATE_CONTENT(R.string.block_categories_inappropriate_content),
    SECURITY(R.string.block_categories_security),
    SOCIAL_AND_GAMING(R.string.block_categories_social_and_gaming),
    STREAMING_AND_FILE_SHARING(R.string.block_categories_streaming_and_file_sharing);
    ;

    public static final Companion Companion = new Companion(null);

    /**
     * Android string resource id; it needs a Context or Resources to become the label text.
     */
    private final int textRes;

    public final int getTextRes() {
        return this.textRes;
    }

    ParentCategoryEnum(int i) {
        this.textRes = i;
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker defaultConstructorMarker) {
            this();
        }

        public final ArrayList<ParentCategoryEnum> getAllCategories() {
            // values() returns a new array on each call, so each caller gets its own list and can
            // change it without affecting other callers.
            return (ArrayList) ArraysKt.toCollection(ParentCategoryEnum.values(), new ArrayList());
        }
    }
}
