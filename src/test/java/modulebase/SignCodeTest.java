/*
 * Tests the handwritten signature page and the prescription barcode page. openSign marks external
 * storage as mounted, logs in and opens SignDocNameActivity from the profile page. draw places one
 * synthetic stroke on the gesture overlay. Saving is checked three ways. With a stroke, the page
 * finishes and both the session user and the stored user get signFlag "1". With storage removed
 * after opening, it toasts, closes and stores no flag. With nothing drawn, it toasts and stays
 * open. The barcode test follows the fourth tab's prescription row through the card check and the
 * paid tab to the details header. There it opens MBaseCodeActivity, expects a rotated bitmap, and
 * expects a tap to close the page.
 */
package modulebase;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.gesture.Gesture;
import android.gesture.GestureOverlayView;
import android.gesture.GesturePoint;
import android.gesture.GestureStroke;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Test;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import mmine.ui.activity.user.MAccountUserDataActivity;
import modulebase.R;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseCodeActivity;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.activity.SignDocNameActivity;
import modulebase.ui.adapter.TitledPagerAdapter;
import modulebase.ui.view.layout.MyRefreshList;
import mroom.ui.activity.prescription.PrescriptionDetailsActivity;
import mroom.ui.activity.prescription.PrescriptionPatActivity;
import mroom.ui.activity.prescription.PrescriptionsActivity;
import testsupport.BackendTest;

/**
 * 手写签名、条码
 */
public class SignCodeTest extends BackendTest {

    /** 登录页登录后，「我的」页签点头像那行进个人资料，点“签名” */
    private SignDocNameActivity openSign() {
        // Storage must read as mounted while the page opens; the no-storage test changes it
        // afterwards.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        loginThroughScreen();
        tap(mainTab(4).findViewById(maccount.R.id.user_rl));
        tap(openStarted(MAccountUserDataActivity.class).findViewById(mmine.R.id.rl_sign_name));
        return openStarted(SignDocNameActivity.class);
    }

    /** 在签名板上画一笔 */
    private static void draw(SignDocNameActivity page) {
        ArrayList<GesturePoint> points = new ArrayList<>();
        // Twenty points: x steps by 8 from 10 to 162, and y cycles 20, 32, 44, 56, 68 as i % 5
        // repeats. For example, i = 19 gives (162, 68) at time 190.
        for (int i = 0; i < 20; i++) {
            points.add(new GesturePoint(10 + i * 8, 20 + (i % 5) * 12, i * 10L));
        }
        Gesture gesture = new Gesture();
        gesture.addStroke(new GestureStroke(points));
        ((GestureOverlayView) page.findViewById(R.id.gov)).setGesture(gesture);
    }

    @Test
    public void drawnSignatureIsSavedOnTheUser() {
        SignDocNameActivity page = openSign();
        draw(page);
        tap(page.findViewById(R.id.tv_save));
        // The page finishes only after the save completes.
        waitFor(page::isFinishing);
        UserPat user = MainApplication.getInstance().getUserPat();
        assertEquals("1", user.signFlag);
        // The signature address comes from the backend's sign path.
        assertTrue(user.signUrl.startsWith("http://127.0.0.1/sign/"));
        assertEquals("1", server.store().userByMobile("13800000000").get("signFlag").getAsString());
    }

    // 没有 SD 卡时保存：提示不能保存、页面关闭，签名不上传
    @Test
    public void saveWithoutStorageClosesWithoutUploading() {
        SignDocNameActivity page = openSign();
        // Removed after opening, so only the save step sees no storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        draw(page);
        tap(page.findViewById(R.id.tv_save));
        // awaitReplies before asserting, so any upload would already have reached the store.
        awaitReplies();
        assertTrue(page.isFinishing());
        assertEquals("无SD卡，不能保存画好的图片", ShadowToast.getTextOfLatestToast());
        assertFalse(server.store().userByMobile("13800000000").has("signFlag"));
    }

    @Test
    public void saveWithNothingDrawnAsksToSign() {
        SignDocNameActivity page = openSign();
        // Save is tapped with no gesture set on the overlay.
        tap(page.findViewById(R.id.tv_save));
        assertEquals("请签名", ShadowToast.getTextOfLatestToast());
        assertTrue(!page.isFinishing());
    }

    // 「我的」→ 处方 → 处方检查（等本人的卡）→ 处方列表“已支付”页的处方 → 详情头上的条码，放大显示
    @Test
    public void barcodeShowsAndTapCloses() {
        loginThroughScreen();
        tap(mainTab(4).findViewById(maccount.R.id.my_recipe_tv));
        PrescriptionPatActivity pat = openStarted(PrescriptionPatActivity.class);
        TextView card = pat.findViewById(mroom.R.id.pat_card_tv);
        waitFor(() -> card.getText().toString().contains("0100012345"));
        // 就诊卡的回复都到了，加载层才收起
        awaitReplies();
        tap(pat.findViewById(mroom.R.id.pat_prescription_tv));
        PrescriptionsActivity list = openStarted(PrescriptionsActivity.class);
        // Tab 1 is the paid tab; selecting it loads that page's list.
        tap(((TabLayout) list.findViewById(mroom.R.id.view_pager_indicator)).getTabAt(1).view);
        ViewPager pager = list.findViewById(mroom.R.id.view_pager);
        // The list sits inside page 1 of the TitledPagerAdapter, wrapped in a MyRefreshList.
        ListView paid = ((MyRefreshList) ((TitledPagerAdapter) pager.getAdapter()).pages.get(1).getContentView()
                .findViewById(mroom.R.id.lv)).getListView();
        // Waits for at least one data row beyond the header and footer views.
        waitFor(() -> paid.getCount() > paid.getHeaderViewsCount() + paid.getFooterViewsCount());
        // The first data row's index is the number of header views.
        tapRow(paid, paid.getHeaderViewsCount());
        ListView details = openStarted(PrescriptionDetailsActivity.class).findViewById(mroom.R.id.lv);
        awaitReplies();
        waitFor(() -> details.getChildCount() > 0);
        // The first child of the details list holds the order code image.
        tap(details.getChildAt(0).findViewById(mroom.R.id.order_code_iv));
        MBaseCodeActivity page = openStarted(MBaseCodeActivity.class);
        // The code page receives the card number as "arg0".
        assertEquals("0100012345", page.getIntent().getStringExtra("arg0"));
        ImageView code = page.findViewById(R.id.code_iv);
        BitmapDrawable drawable = (BitmapDrawable) code.getDrawable();
        assertNotNull(drawable);
        // 转了 90 度：高大于宽
        assertTrue(drawable.getBitmap().getHeight() > drawable.getBitmap().getWidth());
        // Tapping the code image closes the page.
        tap(code);
        assertTrue(page.isFinishing());
    }
}
