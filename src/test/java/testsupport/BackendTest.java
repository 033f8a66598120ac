package testsupport;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

import modulebase.net.manager.ApiConfig;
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
