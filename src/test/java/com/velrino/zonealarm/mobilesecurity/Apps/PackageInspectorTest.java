package com.velrino.zonealarm.mobilesecurity.Apps;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.StyleSpan;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * An installed app's label is returned as text, styled or not.
 */
@RunWith(RobolectricTestRunner.class)
public class PackageInspectorTest {

    @Test
    public void styledLabelOfAnInstalledAppIsReturnedAsText() {
        PackageManager packageManager = RuntimeEnvironment.getApplication().getPackageManager();
        SpannableString label = new SpannableString("Styled App");
        label.setSpan(new StyleSpan(Typeface.BOLD), 0, 6, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        PackageInfo app = new PackageInfo();
        app.packageName = "com.example.styled";
        app.applicationInfo = new ApplicationInfo();
        app.applicationInfo.packageName = app.packageName;
        app.applicationInfo.nonLocalizedLabel = label;
        shadowOf(packageManager).installPackage(app);

        assertEquals("Styled App", new PackageInspector(packageManager).getAppLabel(app.packageName, "fallback"));
    }
}
