package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import modulebase.R;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.activity.SignDocNameActivity;
import testsupport.BackendTest;

/**
 * SIGN-1 手写签名、CODE-1 条码
 */
public class SignCodeTest extends BackendTest {

    /** 登录页登录后，个人资料（路由 MAccountUserDataActivity）点“签名” */
    private SignDocNameActivity openSign() {
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginThroughScreen();
        route("MAccountUserDataActivity").findViewById(mmine.R.id.rl_sign_name).performClick();
        return openStarted(SignDocNameActivity.class);
    }

    @Test
    public void drawnSignatureIsSavedOnTheUser() {
        SignDocNameActivity page = openSign();
        ArrayList<GesturePoint> points = new ArrayList<>();
        for (int i = 0; i < 20; i++) {
            points.add(new GesturePoint(10 + i * 8, 20 + (i % 5) * 12, i * 10L));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        ((GestureOverlayView) page.findViewById(R.id.gov)).setGesture(gesture);
        page.findViewById(R.id.tv_save).performClick();
        waitFor(page::isFinishing);
        UserPat user = MainApplication.getInstance().getUserPat();
        assertEquals("1", user.signFlag);
        assertTrue(user.signUrl.startsWith("http://127.0.0.1/sign/"));
        assertEquals("1", server.store().userByMobile("13800000000").get("signFlag").getAsString());
    }

    @Test
    public void saveWithNothingDrawnAsksToSign() {
        SignDocNameActivity page = openSign();
        page.findViewById(R.id.tv_save).performClick();
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
    }

    @Test
    public void barcodeShowsAndTapCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MBaseCodeActivity.class);
        intent.putExtra("arg0", "12345678");
        MBaseCodeActivity page = Robolectric.buildActivity(MBaseCodeActivity.class, intent).setup().get();
        ImageView code = page.findViewById(R.id.code_iv);
        BitmapDrawable drawable = (BitmapDrawable) code.getDrawable();
        assertNotNull(drawable);
        // 转了 90 度：高大于宽
        assertTrue(drawable.getBitmap().getHeight() > drawable.getBitmap().getWidth());
        code.performClick();
        assertTrue(page.isFinishing());
    }
}
