package com.velrino.zonealarm.mobilesecurity.selmelix.linkscaning;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import kotlin.jvm.internal.Intrinsics;

/**
 * Typed navigation arguments of link_scanning_fragment: the URL to scan, under the "url" key the
 * graph declares. LinkScanningReceiverActivity builds them for its deep link, and the fragment
 * reads them back through NavArgsLazy, which calls fromBundle.
 */
public final class ScanRequestBuilder implements NavArgs {
    private final String url;

    public ScanRequestBuilder(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.url = url;
    }

    public static ScanRequestBuilder fromBundle(Bundle bundle) {
        Intrinsics.checkNotNullParameter(bundle, "bundle");
        bundle.setClassLoader(ScanRequestBuilder.class.getClassLoader());
        if (!bundle.containsKey("url")) {
            throw new IllegalArgumentException("Required argument \"url\" is missing and does not have an android:defaultValue");
        }
        String url = bundle.getString("url");
        if (url == null) {
            throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
        }
        return new ScanRequestBuilder(url);
    }

    public String getUrl() {
        return url;
    }

    public Bundle toBundle() {
        Bundle result = new Bundle();
        result.putString("url", url);
        return result;
    }

    @Override
    public boolean equals(Object other) {
        return this == other || (other instanceof ScanRequestBuilder && url.equals(((ScanRequestBuilder) other).url));
    }

    @Override
    public int hashCode() {
        return url.hashCode();
    }

    @Override
    public String toString() {
        return "ScanRequestBuilder(url=" + url + ')';
    }
}
