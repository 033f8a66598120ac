package dranodor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.brivinia.fenhuangpat.ui.activity.MainApplication;

import dranodor.R;
import dranodor.net.res.nurse.QrcodePrePayRes;
import dranodor.ui.activity.medical_pay.MyScanCodeActivity2;
import dranodor.ui.activity.medical_pay.PrescriptionDrugPayActivity;
import dranodor.ui.activity.nurse.HospitalPayActivity;
import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.RefreshPayListEvent222;
import modulebase.ui.view.down.CodeEditLayout;
import testsupport.BackendTest;

/**
 * 窗口缴费码（PAY-2）与结算缴费（PAY-3）。
 */
public class WindowPayTest extends BackendTest {

    private final List<ActivityController<? extends Activity>> opened = new ArrayList<>();

    @Before
    public void login() {
        JsonObject user = server.store().userByMobile("13800000000");
        ApiUrls.setToken(server.store().login(user));
        UserPat pat = new UserPat();
        pat.id = user.get("id").getAsString();
        UserSession.setUser(pat);
    }

    @After
    public void closeScreens() {
        for (ActivityController<? extends Activity> c : opened) {
            try {
                c.pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // 页面已经关掉
            }
        }
    }

    private <T extends Activity> T open(Class<T> cls) {
        ActivityController<T> c = Robolectric.buildActivity(cls, new Intent(RuntimeEnvironment.getApplication(), cls));
        opened.add(c);
        return c.setup().get();
    }

    private void typeCode(Activity a, String code) {
        List<EditText> boxes = ((CodeEditLayout) a.findViewById(R.id.code_ll)).getEditList();
        for (int i = 0; i < code.length(); i++) {
            boxes.get(i).setText(String.valueOf(code.charAt(i)));
        }
    }

    // PAY-2
    @Test
    public void payCodeShowsAmountsAndWrongCodeIsCleared() {
        HospitalPayActivity a = open(HospitalPayActivity.class);
        typeCode(a, "8866");
        TextView actual = a.findViewById(R.id.tv_actual_money);
        waitFor(() -> actual.getText().toString().contains("58.50"));
        assertEquals("示例用户", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());

        HospitalPayActivity b = open(HospitalPayActivity.class);
        typeCode(b, "1111");
        TextView notice = b.findViewById(R.id.tv_notice);
        waitFor(() -> "缴费码无效，请核对后重新输入".equals(notice.getText().toString()));
        assertEquals("", ((CodeEditLayout) b.findViewById(R.id.code_ll)).getCode());
    }

    // PAY-3
    @Test
    public void resultCheckBeforePayingAsksToPay() {
        PrescriptionDrugPayActivity a = open(PrescriptionDrugPayActivity.class);
        a.onResult(1242, 1, new QrcodePrePayRes.QrcodePrePayObj());
        assertEquals("请先支付", ShadowToast.getTextOfLatestToast());
    }

    /** 扫码页发出的缴费码 */
    public static class Scanned {
        final List<String> codes = new ArrayList<>();

        @Subscribe
        public void on(RefreshPayListEvent222 e) {
            codes.add(e.consultId);
        }
    }

    // PAY-4：相机读到缴费二维码，发给缴费列表后关页；读到空内容提示重扫
    @Test
    public void scannedPayCodeIsPostedThenScreenCloses() {
        MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();
        @SuppressWarnings("unchecked")
        Class<MyScanCodeActivity2> route = (Class<MyScanCodeActivity2>) app.getActivityClass("MyScanCodeActivity2");
        MyScanCodeActivity2 a = open(route);
        Scanned scanned = new Scanned();
        EventBus.getDefault().register(scanned);
        QRCodeView camera = a.findViewById(R.id.zxingview);
        camera.onCodeDecoded("");
        assertEquals("识别二维码失败，请重新扫描", ShadowToast.getTextOfLatestToast());
        camera.onCodeDecoded("PAY20260001");
        assertEquals(java.util.Collections.singletonList("PAY20260001"), scanned.codes);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }
}
