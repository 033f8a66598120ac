package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import com.google.gson.JsonObject;

import java.util.function.BooleanSupplier;

import modulebase.net.manager.ApiConfig;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import server.BackendServer;

/**
 * Base of the app's tests: the backend stand-in runs on 127.0.0.1 for each test, and the app's
 * base URL points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class BackendTest {

    protected BackendServer server;

    @Before
    public void startServer() throws Exception {
        server = BackendServer.start(0);
        ApiConfig.setBaseUrl(server.url());
        ApiConfig.guidanceUrl = server.url() + "diagnosis/query/";
    }

    @After
    public void stopServer() throws Exception {
        server.stop();
        // 测试里的页面不会销毁，仍挂在 EventBus 上；换一条新的默认总线，免得它们收到下一个测试的事件
        java.lang.reflect.Field bus = org.greenrobot.eventbus.EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
    }

    /**
     * Logs the seed user 13800000000 in (the token the stand-in gives); returns its record there.
     */
    protected JsonObject loginToken() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        return user;
    }

    /**
     * Logs the seed user in and makes it the app's current user (with its id only); returns it.
     */
    protected UserPat loginUser() {
        UserPat pat = new UserPat();
        pat.id = loginToken().get("id").getAsString();
        UserSession.setUser(pat);
        return pat;
    }

    /**
     * Runs the main looper until the condition holds (replies arrive on other threads first).
     */
    protected void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out");
    }
}
