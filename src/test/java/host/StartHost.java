package host;

import android.app.Activity;
import android.content.Intent;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the program under Robolectric, the way the launcher does, and shows its screen. Run it
 * with the README's start command (mvn ... -Dtest=StartHost); the name keeps it out of the plain
 * test run. Options, as -D system properties on the mvn command line:
 * <ul>
 *   <li>start.activity: an activity class to open instead of the launcher's (e.g.
 *       com.velrino.zonealarm.mobilesecurity.Activities.MainActivity);</li>
 *   <li>start.extras: intent extras, "key=value,int:key=1,bool:key=true,long:key=2";</li>
 *   <li>start.intentAction and start.data: an intent action and data URI (a deep link);</li>
 *   <li>start.actions: what a person does next, ";"-separated: tap:ID, type:ID=TEXT, menu:ID,
 *       back, wait:MILLIS (ID is an R.id name, or text=LABEL / tag=TAG on Compose screens);</li>
 *   <li>start.screenshot: where the PNG goes (default target/start/screen.png).</li>
 * </ul>
 * It prints the activities it went through and what the last screen shows, with view id names.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartHost {

    @Test
    public void start() throws Exception {
        StartDriver driver = new StartDriver();
        String activity = System.getProperty("start.activity", "");
        Intent intent = activity.isEmpty()
                ? driver.launcherIntent()
                : driver.intentFor(activity, System.getProperty("start.extras"),
                        System.getProperty("start.intentAction"), System.getProperty("start.data"));
        if (activity.isEmpty()) {
            String action = System.getProperty("start.intentAction", "");
            if (!action.isEmpty()) {
                intent.setAction(action);
            }
            String data = System.getProperty("start.data", "");
            if (!data.isEmpty()) {
                intent.setData(android.net.Uri.parse(data));
            }
            String extras = System.getProperty("start.extras", "");
            if (!extras.isEmpty()) {
                intent.putExtras(driver.intentFor(intent.getComponent().getClassName(), extras, null, null));
            }
        }
        driver.open(intent);
        driver.settle(3000, 30000);
        for (String step : System.getProperty("start.actions", "").split(";")) {
            if (!step.trim().isEmpty()) {
                System.out.println("Action: " + step.trim());
                driver.perform(step);
            }
        }
        Activity shown = driver.current();
        File png = driver.screenshot(new File(System.getProperty("start.screenshot", "target/start/screen.png")));
        System.out.println();
        System.out.print(driver.describe());
        System.out.println("Screenshot: " + png.getAbsolutePath());
        System.out.println();
        if (shown == null) {
            throw new AssertionError("No activity was shown");
        }
    }
}
