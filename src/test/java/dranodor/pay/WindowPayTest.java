/*
 * Covers two hospital payment screens, each reached after logging in through the login screen
 * before every test. The window pay code page takes a code typed one character per box and shows
 * the amount or an error notice. The settlement pay page's scan tab opens a scan page. The scan
 * tests grant the camera permission and feed decoded text straight into the `QRCodeView` callback,
 * then check the popup, dialog, toast or posted code that follows.
 */
package dranodor.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import com.brivinia.fenhuangpat.ui.activity.MainActivity;

import dranodor.R;
import dranodor.ui.activity.medical_pay.MyScanCodeActivity2;
import dranodor.ui.activity.medical_pay.PrescriptionDrugPayActivity;
import dranodor.ui.activity.nurse.HospitalPayActivity;
import mroom.ui.activity.MedicalTipsActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.view.down.CodeEditLayout;
import testsupport.BackendTest;

/**
 * 窗口缴费码与结算缴费（含扫码）。
 */
public class WindowPayTest extends BackendTest {

    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 首页「窗口交费」打开缴费码页 */
    private HospitalPayActivity windowPayCode() {
        // `MainActivity` is built fresh on each call, so the second call in the first test gets
        // its own `HospitalPayActivity`.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class);
        opened.add(main);
        tap(main.setup().get().findViewById(R.id.tv_pay_hos));
        return openStarted(HospitalPayActivity.class);
    }

    private void typeCode(Activity a, String code) {
        // Each character goes into its own box in order; a code longer than the box list would
        // make `get(i)` throw.
        List<EditText> boxes = ((CodeEditLayout) a.findViewById(R.id.code_ll)).getEditList();
        for (int i = 0; i < code.length(); i++) {
            boxes.get(i).setText(String.valueOf(code.charAt(i)));
        }
    }

    @Test
    public void payCodeShowsAmountsAndWrongCodeIsCleared() {
        HospitalPayActivity a = windowPayCode();
        typeCode(a, "8866");
        TextView actual = a.findViewById(R.id.tv_actual_money);
        // The amount arrives after the lookup reply, so the test waits for text containing 58.50.
        waitFor(() -> actual.getText().toString().contains("58.50"));
        assertEquals("示例用户", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());

        HospitalPayActivity b = windowPayCode();
        typeCode(b, "1111");
        TextView notice = b.findViewById(R.id.tv_notice);
        waitFor(() -> "缴费码无效，请核对后重新输入".equals(notice.getText().toString()));
        // An invalid code shows the notice and clears every box, so `getCode` returns an empty
        // string.
        assertEquals("", ((CodeEditLayout) b.findViewById(R.id.code_ll)).getCode());
    }

    /** 首页「复诊」（随访列表）里的「医保支付」打开结算缴费页 */
    private PrescriptionDrugPayActivity settlementPay() {
        tap(mainTab(0).findViewById(R.id.video_consult_rl));
        tap(openStarted(MedicalTipsActivity.class).findViewById(app.R.id.tv_hos_pay));
        return openStarted(PrescriptionDrugPayActivity.class);
    }

    /** 结算缴费页的「扫码」页签里点扫一扫（相机已授权），打开扫码页 */
    private MyScanCodeActivity2 scanFrom(PrescriptionDrugPayActivity pay) {
        // Granting the camera permission up front lets `tv_scan` open the scan page directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        tap(pay.findViewById(R.id.rl_scan));
        // `rl_scan` switches to the scan tab, whose content view is page 1 of the
        // `ItemPagerAdapter`, reached through its `pages` list.
        View scanPage = ((ItemPagerAdapter) ((ViewPager) pay.findViewById(R.id.vp)).getAdapter()).pages.get(1).getContentView();
        tap(scanPage.findViewById(R.id.tv_scan));
        return openStarted(MyScanCodeActivity2.class);
    }

    // 扫到结算码弹出支付框，没付就点支付结果确认，提示先支付
    @Test
    public void resultCheckBeforePayingAsksToPay() {
        PrescriptionDrugPayActivity a = settlementPay();
        ((QRCodeView) scanFrom(a).findViewById(R.id.zxingview)).onCodeDecoded("PAY20260001");
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Tapping the result button before any payment yields 请先支付.
        tap(popup.findViewById(R.id.tv_result));
        assertEquals("请先支付", ShadowToast.getTextOfLatestToast());
    }

    // 扫到的结算码点去支付并确认，后台答码无效：提示它给的原因
    @Test
    public void payWithRefusedCodeShowsWhy() {
        PrescriptionDrugPayActivity a = settlementPay();
        ((QRCodeView) scanFrom(a).findViewById(R.id.zxingview)).onCodeDecoded("PAY20260001");
        tap(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_pay));
        // The dialog's positive button sends the code; the backend refuses it, and its reason
        // becomes the toast.
        tap(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
        waitFor(() -> "缴费码无效，请核对后重新输入".equals(ShadowToast.getTextOfLatestToast()));
    }

    // 相机读到缴费二维码，交回结算缴费页后关页；读到空内容提示重扫
    @Test
    public void scannedPayCodeIsPostedThenScreenCloses() {
        PrescriptionDrugPayActivity pay = settlementPay();
        MyScanCodeActivity2 a = scanFrom(pay);
        QRCodeView camera = a.findViewById(R.id.zxingview);
        // An empty decode is refused with a rescan toast, and the scan page stays open for the
        // next decode.
        camera.onCodeDecoded("");
        assertEquals("识别二维码失败，请重新扫描", ShadowToast.getTextOfLatestToast());
        camera.onCodeDecoded("PAY20260001");
        View scanPage = ((ItemPagerAdapter) ((ViewPager) pay.findViewById(R.id.vp)).getAdapter()).pages.get(1).getContentView();
        // The decoded code is written into `tv_code` on the settlement page's scan tab.
        assertEquals("PAY20260001", ((TextView) scanPage.findViewById(R.id.tv_code)).getText().toString());
        // The scan page closes after a delay, so the main looper is advanced one second before
        // `isFinishing` is checked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(a.isFinishing());
    }
}
