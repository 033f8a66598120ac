/*
 * Walks the app screen by screen under Robolectric against a local backend on a free port. Each
 * step builds the activity named by the current intent, runs its main looper for about a second,
 * prints it, and takes the activity it started as the next step. When a screen starts nothing, the
 * next name from the taps property is tapped there, and any toast plus the resulting screen or
 * next activity are reported. The walk ends once a screen starts no activity, or after 12 screens.
 */
package start;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import modulebase.net.manager.ApiConfig;
import server.BackendServer;

/**
 * The start command (README): runs the app under Robolectric, its host here, from the launcher
 * activity with the backend stand-in on 127.0.0.1, follows each activity the app starts as the
 * system would, and prints each screen's activity, title and visible texts. -Dtaps=id1,id2 taps
 * one view a screen (by id name), as a user would.
 * mvn -q test -Dtest=AppStart -Dtaps=tv_agree
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        // Port 0 lets the server pick a free port, and url() carries that port, so the API URLs
        // can only be set after start.
        BackendServer server = BackendServer.start(0);
        ApiConfig.setBaseUrl(server.url());
        ApiConfig.guidanceUrl = server.url() + "diagnosis/query/";
        // An unset or empty property gives no taps. Otherwise names are used in order, one per
        // screen that starts nothing on its own: -Dtaps=a,b taps a on the first such screen and b
        // on the next.
        String[] taps = System.getProperty("taps", "").isEmpty() ? new String[0] : System.getProperty("taps").split(",");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(),
                Class.forName("com.brivinia.fenhuangpat.ui.activity.launch.LaunchActivity"));
        int tapIndex = 0;
        // The cap of 12 screens ends the walk even when screens keep starting each other.
        for (int step = 0; step < 12 && intent != null; step++) {
            @SuppressWarnings("unchecked")
            Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
            // setup() runs create, start, resume and visible, so the screen has laid out its views
            // before it settles.
            Activity activity = Robolectric.buildActivity(cls, intent).setup().get();
            settle();
            print(activity);
            // A start through the activity is recorded on the activity's shadow, and one through
            // the application context is recorded on the application's shadow, so both are
            // checked.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null) {
                next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            if (next == null && tapIndex < taps.length) {
                String name = taps[tapIndex++];
                // getIdentifier returns 0 for an unknown name. The tap is still used up, so later
                // names move on to later screens.
                int id = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                View view = id == 0 ? null : activity.findViewById(id);
                System.out.println("  tap " + name + (view == null ? " (not on this screen)" : ""));
                if (view != null) {
                    testsupport.BackendTest.tap(view);
                    settle();
                    if (ShadowToast.getTextOfLatestToast() != null) {
                        System.out.println("  toast: " + ShadowToast.getTextOfLatestToast());
                    }
                    // The same two places are checked again for a screen started by the tap.
                    next = shadowOf(activity).getNextStartedActivity();
                    if (next == null) {
                        next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
                    }
                    // When the tap started nothing, the same screen is printed again to show what
                    // changed.
                    if (next == null) {
                        print(activity);
                    }
                }
            }
            // A null next ends the loop.
            intent = next;
        }
        server.stop();
    }

    private static void settle() throws InterruptedException {
        // 50 rounds of idling, each followed by a 20 ms sleep, give network threads about a second
        // to post replies back to the main looper.
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    private static void print(Activity activity) {
        // The finished marker shows a screen that closed itself during setup or settling.
        System.out.println("== " + activity.getClass().getName() + (activity.isFinishing() ? " (finished)" : "")
                + "  title: " + activity.getTitle());
        StringBuilder texts = new StringBuilder();
        collect(activity.getWindow().getDecorView(), texts);
        System.out.print(texts);
    }

    private static void collect(View view, StringBuilder out) {
        // A view that is not VISIBLE is skipped together with all its children, so only text a
        // user could see is printed.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            CharSequence text = ((TextView) view).getText();
            if (text != null && text.length() > 0) {
                out.append("  | ").append(text).append('\n');
            }
        }
        // Children are visited in order, depth first, so the texts come out in layout tree order.
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collect(group.getChildAt(i), out);
            }
        }
    }
}
