package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Checkable;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.compose.ui.node.RootForTest;
import androidx.compose.ui.semantics.AccessibilityAction;
import androidx.compose.ui.semantics.SemanticsActions;
import androidx.compose.ui.semantics.SemanticsConfiguration;
import androidx.compose.ui.semantics.SemanticsNode;
import androidx.compose.ui.semantics.SemanticsProperties;
import androidx.compose.ui.semantics.SemanticsPropertyKey;
import androidx.compose.ui.text.AnnotatedString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Drives the program under Robolectric the way a person would: opens an activity from an intent
 * (by default the manifest's launcher), lets the main looper run (delays, routing), follows every
 * activity the program starts, taps and types by view id name, and reports what the screen shows.
 * The Application is the one the manifest names; Robolectric creates it before the driver runs.
 */
final class StartDriver {

    /** Main-looper time a step advances; the program's own delays (the splash waits 1 s) pass in it. */
    private static final Duration STEP = Duration.ofMillis(100);

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> trail = new ArrayList<>();
    private ActivityController<? extends Activity> controller;

    {
        // Animation frames come as the main-looper clock advances, as on a device, instead of a
        // whole animation in one step (the scan's progress would end before its network result).
        ShadowChoreographer.setPaused(true);
    }

    /** The intent the launcher sends: the manifest's MAIN/LAUNCHER activity of this package. */
    Intent launcherIntent() {
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        if (intent == null) {
            Intent query = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                    .setPackage(app.getPackageName());
            List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(query, 0);
            if (found.isEmpty()) {
                throw new IllegalStateException("The manifest names no launcher activity for "
                        + app.getPackageName());
            }
            intent = query.setClassName(app.getPackageName(), found.get(0).activityInfo.name);
        }
        return intent;
    }

    /** An intent for the named activity class, with string/int/long/bool extras and optional data. */
    Intent intentFor(String activityClass, String extras, String action, String data) {
        Intent intent = new Intent();
        intent.setClassName(app.getPackageName(), activityClass);
        if (action != null && !action.isEmpty()) {
            intent.setAction(action);
        }
        if (data != null && !data.isEmpty()) {
            intent.setData(Uri.parse(data));
        }
        if (extras != null) {
            for (String item : extras.split(",")) {
                item = item.trim();
                if (item.isEmpty()) {
                    continue;
                }
                int eq = item.indexOf('=');
                if (eq < 0) {
                    throw new IllegalArgumentException("Extra without '=': " + item);
                }
                String key = item.substring(0, eq);
                String value = item.substring(eq + 1);
                if (key.startsWith("int:")) {
                    intent.putExtra(key.substring(4), Integer.parseInt(value));
                } else if (key.startsWith("long:")) {
                    intent.putExtra(key.substring(5), Long.parseLong(value));
                } else if (key.startsWith("bool:")) {
                    intent.putExtra(key.substring(5), Boolean.parseBoolean(value));
                } else {
                    intent.putExtra(key.startsWith("string:") ? key.substring(7) : key, value);
                }
            }
        }
        return intent;
    }

    /** Creates, starts, resumes and shows the activity the intent names. */
    Activity open(Intent intent) {
        ComponentName component = intent.getComponent();
        if (component == null) {
            ResolveInfo info = app.getPackageManager().resolveActivity(intent, 0);
            if (info == null) {
                // Another app's screen (browser, mail chooser, system settings): the person leaves
                // the program there, and comes back to the screen they left.
                trail.add("(outside the program: " + intent + ")");
                return current();
            }
            component = new ComponentName(info.activityInfo.packageName, info.activityInfo.name);
            intent = new Intent(intent).setComponent(component);
        }
        Class<? extends Activity> type;
        try {
            type = Class.forName(component.getClassName()).asSubclass(Activity.class);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException("Activity class not in the build: " + component.getClassName(), e);
        }
        if (controller != null) {
            // The previous screen goes to the background (or away, if it finished itself).
            Activity previous = controller.get();
            controller.pause().stop();
            if (previous.isFinishing()) {
                controller.destroy();
            }
        }
        trail.add(type.getName());
        controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    Activity current() {
        return controller == null ? null : controller.get();
    }

    List<String> trail() {
        return trail;
    }

    /**
     * Lets the program run: advances the main looper step by step, giving its background threads
     * real time too, and opens each activity it starts. Returns once nothing new has been started
     * for quietMillis of main-looper time, or after maxMillis.
     */
    void settle(long quietMillis, long maxMillis) {
        long quiet = 0;
        for (long elapsed = 0; elapsed < maxMillis && quiet < quietMillis; elapsed += STEP.toMillis()) {
            shadowOf(Looper.getMainLooper()).idleFor(STEP);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            Intent started = shadowOf(app).getNextStartedActivity();
            if (started != null) {
                open(started);
                quiet = 0;
            } else {
                quiet += STEP.toMillis();
            }
        }
    }

    /**
     * Runs one action: "tap:ID", "type:ID=TEXT", "wait:MILLIS", "back" or "menu:ID". ID is a view id
     * name (R.id.ID) or, for Compose screens, "text=LABEL" or "tag=TESTTAG".
     */
    void perform(String action) {
        action = action.trim();
        if (action.isEmpty()) {
            return;
        }
        Activity activity = current();
        if (action.equals("back")) {
            activity.onBackPressed();
        } else if (action.startsWith("wait:")) {
            settle(Long.parseLong(action.substring(5)), Long.parseLong(action.substring(5)));
            return;
        } else if (action.startsWith("menu:")) {
            int id = idOf(action.substring(5));
            if (!shadowOf(activity).clickMenuItem(id)) {
                throw new IllegalStateException("No enabled menu item " + action.substring(5));
            }
        } else if (action.startsWith("tap:")) {
            tap(action.substring(4));
        } else if (action.startsWith("type:")) {
            String rest = action.substring(5);
            int eq = rest.indexOf('=', rest.startsWith("text=") || rest.startsWith("tag=") ? rest.indexOf('=') + 1 : 0);
            if (eq < 0) {
                throw new IllegalArgumentException("type needs ID=TEXT: " + action);
            }
            type(rest.substring(0, eq), rest.substring(eq + 1));
        } else {
            throw new IllegalArgumentException("Unknown action: " + action);
        }
        settle(2000, 10000);
    }

    private void tap(String target) {
        SemanticsNode node = composeNode(target);
        if (node != null) {
            AccessibilityAction<Function0<Boolean>> click =
                    node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getOnClick(), () -> null);
            if (click == null || click.getAction() == null) {
                throw new IllegalStateException("Compose node " + target + " is not clickable");
            }
            click.getAction().invoke();
            return;
        }
        View view = viewOf(target);
        if (!view.performClick()) {
            // Views without their own click listener still get the touch the way a finger gives it.
            long now = SystemClock.uptimeMillis();
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
            view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
        }
    }

    private void type(String target, String text) {
        SemanticsNode node = composeNode(target);
        if (node != null) {
            AccessibilityAction<Function1<AnnotatedString, Boolean>> setText =
                    node.getConfig().getOrElseNullable(SemanticsActions.INSTANCE.getSetText(), () -> null);
            if (setText == null || setText.getAction() == null) {
                throw new IllegalStateException("Compose node " + target + " takes no text");
            }
            setText.getAction().invoke(new AnnotatedString(text, new ArrayList<>(), new ArrayList<>()));
            return;
        }
        View view = viewOf(target);
        if (!(view instanceof EditText)) {
            throw new IllegalStateException(target + " is not a text field");
        }
        view.requestFocus();
        ((EditText) view).setText(text);
    }

    private int idOf(String name) {
        Resources res = current().getResources();
        int id = res.getIdentifier(name, "id", app.getPackageName());
        if (id == 0) {
            id = res.getIdentifier(name, "id", "android");
        }
        if (id == 0) {
            throw new IllegalArgumentException("No view id named " + name);
        }
        return id;
    }

    private View viewOf(String name) {
        int id = idOf(name);
        for (View root : roots()) {
            View view = root.findViewById(id);
            if (view != null && view.isShown()) {
                return view;
            }
        }
        throw new IllegalStateException("No visible view " + name + " on " + current().getClass().getName());
    }

    /** The top dialog (if one shows) first, then the activity's window. */
    private List<View> roots() {
        List<View> roots = new ArrayList<>();
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            roots.add(dialog.getWindow().getDecorView());
        }
        roots.add(current().getWindow().getDecorView());
        return roots;
    }

    private SemanticsNode composeNode(String target) {
        if (!target.startsWith("text=") && !target.startsWith("tag=")) {
            return null;
        }
        boolean byText = target.startsWith("text=");
        String wanted = target.substring(target.indexOf('=') + 1);
        for (View root : roots()) {
            for (RootForTest compose : composeRoots(root, new ArrayList<>())) {
                SemanticsNode found = findNode(compose.getSemanticsOwner().getRootSemanticsNode(), byText, wanted);
                if (found != null) {
                    return found;
                }
            }
        }
        throw new IllegalStateException("No Compose node with " + target);
    }

    private static SemanticsNode findNode(SemanticsNode node, boolean byText, String wanted) {
        SemanticsConfiguration config = node.getConfig();
        if (byText ? wanted.equals(joinText(config)) : wanted.equals(value(config, SemanticsProperties.INSTANCE.getTestTag()))) {
            return node;
        }
        for (SemanticsNode child : node.getChildren()) {
            SemanticsNode found = findNode(child, byText, wanted);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static List<RootForTest> composeRoots(View view, List<RootForTest> out) {
        if (view instanceof RootForTest) {
            out.add((RootForTest) view);
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                composeRoots(group.getChildAt(i), out);
            }
        }
        return out;
    }

    /** What a person sees: the activity, the visible texts, fields and buttons with their id names. */
    String describe() {
        Activity activity = current();
        StringBuilder out = new StringBuilder();
        out.append("Screen: ").append(activity.getClass().getName()).append('\n');
        out.append("Path: ").append(String.join(" -> ", trail)).append('\n');
        CharSequence title = activity.getTitle();
        if (title != null && title.length() > 0) {
            out.append("Title: ").append(title).append('\n');
        }
        for (View root : roots()) {
            if (root != activity.getWindow().getDecorView()) {
                out.append("Dialog:\n");
            }
            describe(root, out, "  ");
        }
        String toast = ShadowToast.getTextOfLatestToast();
        if (toast != null) {
            out.append("Toast: ").append(toast).append('\n');
        }
        return out.toString();
    }

    private void describe(View view, StringBuilder out, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = idName(view);
        if (view instanceof RootForTest) {
            describe(((RootForTest) view).getSemanticsOwner().getRootSemanticsNode(), out, indent);
        } else if (view instanceof EditText) {
            EditText field = (EditText) view;
            out.append(indent).append("field").append(id).append(" text=\"").append(field.getText())
                    .append("\" hint=\"").append(field.getHint() == null ? "" : field.getHint()).append("\"\n");
        } else if (view instanceof TextView) {
            TextView text = (TextView) view;
            boolean button = view.isClickable() || view instanceof android.widget.Button;
            if (text.getText().length() > 0 || button) {
                out.append(indent).append(button ? "button" : "text").append(id).append(" \"")
                        .append(text.getText()).append('"');
                if (view instanceof Checkable) {
                    out.append(((Checkable) view).isChecked() ? " [on]" : " [off]");
                }
                if (!view.isEnabled()) {
                    out.append(" (disabled)");
                }
                out.append('\n');
            }
        } else if (view instanceof ImageView && view.isClickable()) {
            out.append(indent).append("image-button").append(id);
            if (view.getContentDescription() != null) {
                out.append(" \"").append(view.getContentDescription()).append('"');
            }
            out.append('\n');
        } else if (view.isClickable() && !id.isEmpty() && !(view instanceof ViewGroup)) {
            out.append(indent).append("clickable").append(id).append('\n');
        } else if (view instanceof Checkable) {
            out.append(indent).append("toggle").append(id)
                    .append(((Checkable) view).isChecked() ? " [on]" : " [off]").append('\n');
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            if (view.isClickable() && !id.isEmpty()) {
                out.append(indent).append("clickable").append(id).append('\n');
            }
            for (int i = 0; i < group.getChildCount(); i++) {
                describe(group.getChildAt(i), out, indent);
            }
        }
    }

    private static void describe(SemanticsNode node, StringBuilder out, String indent) {
        SemanticsConfiguration config = node.getConfig();
        String text = joinText(config);
        AnnotatedString editable = value(config, SemanticsProperties.INSTANCE.getEditableText());
        String tag = value(config, SemanticsProperties.INSTANCE.getTestTag());
        List<String> description = value(config, SemanticsProperties.INSTANCE.getContentDescription());
        boolean clickable = config.contains(SemanticsActions.INSTANCE.getOnClick());
        String label = tag == null ? "" : " tag=" + tag;
        if (editable != null || config.contains(SemanticsActions.INSTANCE.getSetText())) {
            out.append(indent).append("field").append(label).append(" text=\"")
                    .append(editable == null ? "" : editable.getText()).append("\"\n");
        } else if (clickable) {
            out.append(indent).append("button").append(label).append(" \"")
                    .append(!text.isEmpty() ? text : description == null ? "" : String.join(" ", description))
                    .append("\"\n");
        } else if (!text.isEmpty()) {
            out.append(indent).append("text").append(label).append(" \"").append(text).append("\"\n");
        }
        for (SemanticsNode child : node.getChildren()) {
            describe(child, out, indent);
        }
    }

    private static String joinText(SemanticsConfiguration config) {
        List<AnnotatedString> texts = value(config, SemanticsProperties.INSTANCE.getText());
        if (texts == null) {
            return "";
        }
        StringBuilder joined = new StringBuilder();
        for (AnnotatedString text : texts) {
            if (joined.length() > 0) {
                joined.append(' ');
            }
            joined.append(text.getText());
        }
        return joined.toString();
    }

    private static <T> T value(SemanticsConfiguration config, SemanticsPropertyKey<T> key) {
        return config.getOrElseNullable(key, () -> null);
    }

    private String idName(View view) {
        if (view.getId() == View.NO_ID) {
            return "";
        }
        try {
            return " #" + view.getResources().getResourceEntryName(view.getId());
        } catch (Resources.NotFoundException e) {
            return "";
        }
    }

    /** Draws the activity's window, and a showing dialog over it, into a PNG. */
    File screenshot(File file) throws IOException {
        View decor = current().getWindow().getDecorView();
        int width = Math.max(decor.getWidth(), 1);
        int height = Math.max(decor.getHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing() && dialog.getWindow() != null) {
            View dialogView = dialog.getWindow().getDecorView();
            canvas.drawColor(0x99000000);
            canvas.save();
            canvas.translate((width - dialogView.getWidth()) / 2f, (height - dialogView.getHeight()) / 2f);
            dialogView.draw(canvas);
            canvas.restore();
        }
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null && !parent.isDirectory() && !parent.mkdirs()) {
            throw new IOException("Can't create " + parent);
        }
        try (FileOutputStream stream = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, stream);
        }
        return file;
    }

    Context context() {
        return app;
    }
}
