/*
 * Checks the health tab, the doctor finder and its consult hub, doctor search, QR scanning, the
 * nurse finder and nurse card, evaluations and the photo album, each opened from where the app
 * links to it. Most tests build MainActivity, tap into a screen, then build the next activity from
 * the intent that tap started, waiting on waitFor or awaitReplies for server replies. Assertions
 * cover view text and visibility, toasts, intent extras and the test server's store. Helpers count
 * rows in RecyclerViews and in MyRefreshList lists, open the first doctor's card or the nurse
 * finder page, and for scanning reach the scan page's camera by reflection and feed it a generated
 * QR preview frame. Store changes such as extra consults or evaluations are made before the screen
 * that loads them.
 */
package dranodor.doctor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.hardware.Camera;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.brivinia.fenhuangpat.ui.activity.MainActivity;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.library.baseui.view.page.ViewPagerNotSlide;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Arrays;

import brirolin.ConsultTestBase;
import dranodor.R;
import dranodor.ui.activity.DocEvaluatesActivity;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MNurseCardActivity;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.activity.doc.MDocQueryActivity;
import dranodor.ui.activity.doc.MDocScanActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.activity.hos.MDocHosNewDetailsActivity;
import dranodor.ui.activity.hos.MDocHosNewsActivity;
import dranodor.ui.activity.nurse.NurseQueryActivity;
import dranodor.ui.activity.photos.MDocPhotoUpdateActivity;
import dranodor.ui.activity.photos.MDocPhotosActivity;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.zxing.capture.CaptureActivity;
import testsupport.BackendTest;

/**
 * 健康标签、找医生与精选咨询的科室筛选、医生搜索、找护士、
 * 护士名片与关注、评价、相册，从程序进入它们的地方打开。
 */
public class DoctorScreensTest extends BackendTest {

    /** 排好版后点列表第一行，返回它打开的页面 */
    private static Intent tapFirstRow(RecyclerView rv) {
        // The intent is read from the application shadow rather than one activity, so it is found
        // whichever activity the row's click started from.
        tapRow(rv, 0);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /**
     * A null adapter counts as zero so waitFor can poll before the list is set up; unlike listRows
     * below, any header items are counted too.
     */
    private static int rows(View root, int id) {
        RecyclerView.Adapter adapter = ((RecyclerView) root.findViewById(id)).getAdapter();
        return adapter == null ? 0 : adapter.getItemCount();
    }

    // 主界面订单页的「我的咨询」打开找医生的第三页（我的咨询）
    @Test
    public void ordersTabMyConsultsOpensMyConsultsPage() {
        loginThroughScreen();
        View orders = mainTab(3);
        // The order entries are text views inside order_list_ll; the loop taps the one labelled
        // 我的咨询 by its text rather than by position.
        ViewGroup rows = orders.findViewById(com.brivinia.fenhuangpat.R.id.order_list_ll);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if ("我的咨询".equals(((TextView) rows.getChildAt(i)).getText().toString())) {
                tap(rows.getChildAt(i));
            }
        }
        ViewPagerNotSlide pager = openStarted(MDocQueryActivity.class).findViewById(R.id.vp);
        // Index 2 is the third page of the non-swiping pager, the my-consults page.
        assertEquals(2, pager.getCurrentItem());
    }

    /** 首页「找医生」进找医生 */
    private MDocQueryActivity openFindDoctor() {
        // Builds a fresh MainActivity on each call; home's find-doctor tile must start
        // MDocQueryActivity, which is then built from that intent.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.mdoc_home_doc_rl));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MDocQueryActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(MDocQueryActivity.class, next).setup().get();
    }

    // 首页「找医生」进找医生；第一页列出医生，选「视频」只列开通视频咨询的；点一行进医生名片，名片列出他的文章
    @Test
    public void homeFindDoctorListsDoctorsAndOpensCard() {
        loginThroughScreen();
        MDocQueryActivity query = openFindDoctor();
        // Page 0 of the pager is the doctor list, reached through the ItemPagerAdapter's pages
        // list.
        View page = ((ItemPagerAdapter) ((ViewPagerNotSlide) query.findViewById(R.id.vp)).getAdapter()).pages.get(0).getContentView();
        // Four doctors are listed before filtering; the video filter then leaves two.
        waitFor(() -> rows(page, R.id.rv) == 4);
        tap(page.findViewById(R.id.doc_type_video_tv));
        waitFor(() -> rows(page, R.id.rv) == 2);
        Intent card = tapFirstRow(page.findViewById(R.id.rv));
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());

        // 名片下方的列表（名片取到后再取）填上该医生的文章
        MDocCardActivity cardPage = Robolectric.buildActivity(MDocCardActivity.class, card).setup().get();
        // The card's article list is filled only after the card itself has loaded, so the test
        // waits for any rows.
        waitFor(() -> rows(cardPage.getWindow().getDecorView(), R.id.mdco_card_article_rv) > 0);
    }

    // 找医生第二页（精选咨询）的科室筛选弹出标准科室；选内科下的「心血管内科」后只列该科室的咨询
    @Test
    public void consultHubFiltersByStandardDepartment() {
        loginThroughScreen();
        MDocQueryActivity query = openFindDoctor();
        ViewPagerNotSlide pager = query.findViewById(R.id.vp);
        // tab_2_rl switches the pager to page 1, the featured consult hub.
        tap(query.findViewById(R.id.tab_2_rl));
        View page = ((ItemPagerAdapter) pager.getAdapter()).pages.get(1).getContentView();
        // listRows leaves out header and footer views, so three means three consults.
        waitFor(() -> listRows(page) == 3);
        tap(page.findViewById(R.id.tab_condition_1_ll));
        // The department popup may appear only after its data loads, so the test polls until one
        // exists.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ListView groups = popup.findViewById(R.id.dept_lv);
        ListView depts = popup.findViewById(R.id.dept_item_lv);
        // The left list holds five department groups.
        assertEquals(5, groups.getAdapter().getCount());
        // Group 1 fills the right list with three departments; row 0 there is 心血管内科.
        tapRow(groups, 1);
        assertEquals(3, depts.getAdapter().getCount());
        tapRow(depts, 0);
        // Filtered to that department the hub lists two consults and the condition label shows the
        // department's name.
        waitFor(() -> listRows(page) == 2);
        assertEquals("心血管内科", ((TextView) page.findViewById(R.id.tab_condition_1_tv)).getText().toString());
    }

    // 精选咨询多于一页（20 条）时，手指把列表往上滑到底，接着列出第二页（原先重取第一页，只有 20 条）
    @Test
    public void consultHubLoadsNextPageAtTheEnd() {
        java.util.List<JsonObject> consults = server.store().table("choiceConsults");
        // Adds 20 copies of the first consult with ids cp0 to cp19; with the three seeded ones the
        // store holds 23, more than one page of 20.
        for (int i = 0; i < 20; i++) {
            JsonObject c = consults.get(0).deepCopy();
            c.getAsJsonObject("consultInfo").addProperty("id", "cp" + i);
            consults.add(c);
        }
        loginThroughScreen();
        MDocQueryActivity query = openFindDoctor();
        tap(query.findViewById(R.id.tab_2_rl));
        View page = ((ItemPagerAdapter) ((ViewPagerNotSlide) query.findViewById(R.id.vp)).getAdapter()).pages.get(1).getContentView();
        // The first page shows 20 of the 23 rows.
        waitFor(() -> listRows(page) == 20);
        ListView list = ((MyRefreshList) page.findViewById(R.id.lv)).getListView();
        // Swipes until the last row is visible, at most 20 times, so the loop ends even if the
        // list stops moving.
        for (int n = 0; n < 20 && list.getLastVisiblePosition() < list.getCount() - 1; n++) {
            int[] at = new int[2];
            list.getLocationInWindow(at);
            // The drag starts at 80% of the list height and, over ten moves of 6% each 40 ms
            // apart, rises 60% of the height; a 1000-pixel list goes from y 800 to 200.
            float x = at[0] + list.getWidth() / 2f;
            float y = at[1] + list.getHeight() * 0.8f;
            long t = android.os.SystemClock.uptimeMillis();
            View root = list.getRootView();
            // Touches go to the root view so they reach the list through normal dispatch, as a
            // finger's would.
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
            for (int k = 1; k <= 10; k++) {
                root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 40 * k, android.view.MotionEvent.ACTION_MOVE, x, y - list.getHeight() * 0.06f * k, 0));
            }
            root.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 1000, android.view.MotionEvent.ACTION_UP, x, y - list.getHeight() * 0.6f, 0));
            // Lets pending server replies land, so a next-page load started by the swipe is
            // delivered before the loop checks again.
            awaitReplies();
        }
        // 23 rows means page two was appended; reloading page one would still show 20.
        waitFor(() -> listRows(page) == 23);
    }

    /** 扫码页开着的相机（经页面的扫码管理取到） */
    private static Camera camera(MDocScanActivity scan) throws Exception {
        // Walks three private fields from CaptureActivity: captureManager on the activity,
        // cameraManager on that, camera on that.
        Object manager = scan;
        Class<?> cls = CaptureActivity.class;
        for (String name : new String[]{"captureManager", "cameraManager", "camera"}) {
            // The first lookup uses CaptureActivity because the field is declared there, not on
            // the scan subclass; later lookups use the runtime class of the value just read.
            Field f = cls.getDeclaredField(name);
            f.setAccessible(true);
            manager = f.get(manager);
            // If a field holds null, cls becomes null and the next getDeclaredField call throws
            // NullPointerException.
            cls = manager == null ? null : manager.getClass();
        }
        return (Camera) manager;
    }

    /** 预览的一帧（NV21）：白底，正中是内容为 text 的二维码 */
    private static byte[] frameWithCode(Camera camera, String text) throws Exception {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // NV21 has a width*height luma plane followed by interleaved chroma of half that size,
        // hence *3/2; a 640x480 preview needs 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Every byte becomes 255, so the luma plane is white; the loop below writes only into the
        // luma plane.
        Arrays.fill(frame, (byte) 255);
        // QRCodeWriter returns a matrix at least 150 by 150 modules, quiet zone included.
        BitMatrix code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 150, 150);
        // Centres the code; for a 640x480 preview and a 150-wide matrix, left = (640 - 150) / 2 =
        // 245 and top = (480 - 150) / 2 = 165. The preview must be at least as large as the code
        // or these go negative.
        int left = (size.width - code.getWidth()) / 2;
        int top = (size.height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                if (code.get(x, y)) {
                    // Luma is stored row by row, so pixel (x, y) sits at index x + y * width; each
                    // dark module is set to 0, black.
                    frame[left + x + (top + y) * size.width] = 0;
                }
            }
        }
        return frame;
    }

    // 首页「扫一扫」→ 扫码页；相机对准医生的二维码（内容是医生 id）→ 查到医生，进医生名片，扫码页关闭
    @Test
    public void scanningADoctorCodeOpensTheCard() throws Exception {
        loginThroughScreen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        tap(main.findViewById(R.id.mdoc_home_scan_iv));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MDocScanActivity.class.getName(), next.getComponent().getClassName());

        MDocScanActivity scan = Robolectric.buildActivity(MDocScanActivity.class, next).setup().get();
        SurfaceView surface = scan.findViewById(R.id.surface_view);
        // Robolectric's fake holder never creates a surface on its own, so the test calls every
        // registered surfaceCreated callback, which lets the scan page open its camera.
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf(surface).getFakeSurfaceHolder();
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceCreated(holder);
        }
        Camera camera = camera(scan);
        // Hands one preview frame carrying the doctor id d2 to the shadow camera's preview
        // callback.
        shadowOf(camera).invokePreviewCallback(frameWithCode(camera, "d2"));
        // The scan page finishes after the doctor lookup; the card intent then carries d2 in arg0.
        waitFor(scan::isFinishing);
        Intent card = shadowOf(scan).getNextStartedActivity();
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        assertEquals("d2", card.getStringExtra("arg0"));
    }

    // 空关键字、非法字符给出提示；“心内科”列出医生；搜不到给出空提示
    @Test
    public void searchChecksKeywordAndListsDoctors() {
        loginThroughScreen();
        tap(Robolectric.buildActivity(MainActivity.class).setup().get().findViewById(R.id.mdoc_home_search_ll));
        MDocSearchActivity a = openStarted(MDocSearchActivity.class);
        EditText box = a.findViewById(R.id.compile_et);
        // onEditorAction with IME_ACTION_SEARCH acts as the keyboard's search key; with an empty
        // box it only toasts.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        assertEquals("请输入您想要搜索的内容", ShadowToast.getTextOfLatestToast());
        box.setText("<script>");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The toast is read right after the action, so the angle-bracket keyword is refused before
        // any search reply.
        assertEquals("请输入正常的搜索内容", ShadowToast.getTextOfLatestToast());

        box.setText("心内科");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Two doctors match 心内科.
        waitFor(() -> rows(a.getWindow().getDecorView(), R.id.doc_list_rv) == 2);
        box.setText("没有这个人");
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> a.findViewById(R.id.doc_search_empty_tv).getVisibility() == View.VISIBLE);
    }

    private static String text(android.app.Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static int listRows(android.app.Activity a) {
        return listRows(a.getWindow().getDecorView());
    }

    /**
     * Counts only data rows, the adapter count minus the ListView's header and footer views; an
     * adapter of 4 items with one footer reads as 3. A null adapter reads as zero.
     */
    private static int listRows(View root) {
        ListView list = ((MyRefreshList) root.findViewById(R.id.lv)).getListView();
        return list.getAdapter() == null ? 0 : list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
    }

    /** 首页名医列表的第一位（王明）进他的名片 */
    private MDocCardActivity doctorCard() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Waits for the two recommended doctors before tapping the first.
        waitFor(() -> rows(main.getWindow().getDecorView(), R.id.mdoc_home_recommend_rc) == 2);
        Intent card = tapFirstRow(main.findViewById(R.id.mdoc_home_recommend_rc));
        assertEquals(MDocCardActivity.class.getName(), card.getComponent().getClassName());
        MDocCardActivity c = start(MDocCardActivity.class, card);
        // Waits until the name is shown and no loading view is displayed, so later taps reach the
        // card's content.
        waitFor(() -> !text(c, R.id.mdoc_doc_name_tv).isEmpty() && !BackendTest.loadingShown(c.getWindow().getDecorView()));
        return c;
    }

    // 医生评价列出该医生的咨询评价，表头是医生；护士模式下没有评价显示空页
    @Test
    public void evaluationsListDoctorsRatingsAndEmptyForNurse() {
        loginThroughScreen();
        // One evaluation for d1 is stored before the card opens, so the evaluation page has a row
        // to list.
        JsonObject row = new JsonObject();
        row.addProperty("docId", "d1");
        row.addProperty("score", 5);
        row.addProperty("content", "回复很及时");
        server.store().table("consultEvaluations").add(row);
        tap(doctorCard().findViewById(R.id.mdoc_doc_grade_more_ll));
        DocEvaluatesActivity a = openStarted(DocEvaluatesActivity.class);
        // The header becomes the doctor's name plus 的评价 once the doctor's info is applied.
        waitFor(() -> "王明的评价".equals(text(a, R.id.doc_name_tv)));
        assertEquals(1, listRows(a));
        // The empty view stays hidden while rows exist.
        assertEquals(View.GONE, a.findViewById(R.id.empty_tv).getVisibility());

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The nurse card is built from the intent started by tapping the first nurse in the
        // finder.
        MNurseCardActivity card = Robolectric.buildActivity(MNurseCardActivity.class,
                tapFirstRow(openNurseFinder(main).findViewById(R.id.doc_list_rv))).setup().get();
        waitFor(() -> "孙丽".equals(text(card, R.id.mdoc_doc_name_tv)) && !BackendTest.loadingShown(card.getWindow().getDecorView()));
        tap(card.findViewById(R.id.mdoc_doc_grade_more_ll));
        DocEvaluatesActivity b = openStarted(DocEvaluatesActivity.class);
        // The title bar reads 护士评价 when the page opens for a nurse.
        assertEquals("护士评价", text(b, modulebase.R.id.bar_title_tv));
        waitFor(() -> "孙丽的评价".equals(text(b, R.id.doc_name_tv)));
        // No evaluations are stored for the nurse, so the empty view shows.
        assertEquals(View.VISIBLE, b.findViewById(R.id.empty_tv).getVisibility());
    }

    // 相册四张一行；点第 5 张进大图，标题 (5/5)
    @Test
    public void albumRowsOfFourAndPhotoPager() {
        tap(doctorCard().findViewById(R.id.mdoc_photo_all_tv));
        MDocPhotosActivity a = openStarted(MDocPhotosActivity.class);
        // Five photos at four per row make two rows.
        waitFor(() -> listRows(a) == 2);
        // openPhoto takes a zero-based index, so 4 is the fifth photo.
        a.openPhoto(4);
        Intent next = shadowOf(a).getNextStartedActivity();
        MDocPhotoUpdateActivity pager = Robolectric.buildActivity(MDocPhotoUpdateActivity.class, next).setup().get();
        // The pager title shows position over total, here (5/5).
        assertEquals("(5/5)", text(pager, modulebase.R.id.bar_title_tv));
    }

    /** 首页「护士咨询」进找护士，等护士列出后返回找护士页的列表页 */
    private View openNurseFinder(MainActivity main) {
        tap(main.findViewById(R.id.rl_nurse_consult));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NurseQueryActivity.class.getName(), next.getComponent().getClassName());
        NurseQueryActivity a = Robolectric.buildActivity(NurseQueryActivity.class, next).setup().get();
        View page = ((ItemPagerAdapter) ((ViewPagerNotSlide) a.findViewById(R.id.vp)).getAdapter()).pages.get(0).getContentView();
        // One nurse is listed; the page view is returned so callers can tap its list or search
        // box.
        waitFor(() -> rows(page, R.id.doc_list_rv) == 1);
        return page;
    }

    // 找护士点护士进护士名片；咨询弹框给出协议名，点它打开后台的协议全文；
    // 选图文咨询进一对一图文咨询；「评价」进护士模式的评价页，带上护士信息
    @Test
    public void nurseCardConsultsAndOpensNurseEvaluations() {
        loginThroughScreen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent next = tapFirstRow(openNurseFinder(main).findViewById(R.id.doc_list_rv));
        assertEquals(MNurseCardActivity.class.getName(), next.getComponent().getClassName());
        MNurseCardActivity card = Robolectric.buildActivity(MNurseCardActivity.class, next).setup().get();
        waitFor(() -> "孙丽".equals(text(card, R.id.mdoc_doc_name_tv)) && !BackendTest.loadingShown(card.getWindow().getDecorView()));

        // The consult tile opens a popup with consult types and the agreement line.
        tap(card.findViewById(R.id.card_consult_doc_ll));
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        TextView agreement = popup.findViewById(R.id.consult_hos_agreement_tv);
        assertEquals("我已阅读并同意《咨询服务协议》", agreement.getText().toString());
        // Waits for pending replies so the agreement content has arrived before its link is
        // tapped.
        awaitReplies();
        tap(agreement);
        WebView page = openStarted(MBaseWebFlyActivity.class).findViewById(modulebase.R.id.web_view);
        // The agreement is loaded with loadDataWithBaseURL, so the check reads the data the shadow
        // WebView recorded.
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("咨询服务协议：医生在线回复仅供参考，不能代替到院面诊；急症请及时就医。"));
        // Picks image-text consult in the still-captured popup, then confirms it.
        tap(popup.findViewById(R.id.con_image_card));
        tap(popup.findViewById(R.id.consult_confirm_tv));
        Intent consult = shadowOf(card).getNextStartedActivity();
        assertEquals(MDocConsultQuickActivity.class.getName(), consult.getComponent().getClassName());
        // arg1 carries the nurse id nr1 and arg2 the nurse's name.
        assertEquals("nr1", consult.getStringExtra("arg1"));
        assertEquals("孙丽", consult.getStringExtra("arg2"));

        tap(card.findViewById(R.id.mdoc_doc_grade_more_ll));
        Intent evaluations = shadowOf(card).getNextStartedActivity();
        assertEquals(DocEvaluatesActivity.class.getName(), evaluations.getComponent().getClassName());
        // The evaluation intent carries 1 in arg1 and the nurse's DocRes as the serializable bean
        // extra, whose name is checked.
        assertEquals("1", evaluations.getStringExtra("arg1"));
        assertEquals("孙丽", ((modulebase.net.res.doc.DocRes) evaluations.getSerializableExtra("bean")).name);
    }

    // 主界面第 2 页：头条取前两条，点一条进它的详情，「更多」进资讯列表；文章板块为 最新、最热 加有文章的科室；未登录点健康档案提示登录
    @Test
    public void healthTabShowsHeadlinesAndArticlePlates() {
        View tab = mainTab(2);
        View platePage = ((ItemPagerAdapter) ((ViewPager) tab.findViewById(R.id.view_page)).getAdapter()).pages.get(0).getContentView();
        com.google.android.material.tabs.TabLayout plates = platePage.findViewById(R.id.view_pager_indicator);
        // Waits for both the two headlines and the four plate tabs before any tap.
        waitFor(() -> rows(tab, R.id.health_news_rc) == 2 && plates.getTabCount() == 4);
        assertEquals("最热", plates.getTabAt(1).getText().toString());
        assertEquals("儿科", plates.getTabAt(3).getText().toString());
        // Row 1 is the second headline, whose detail title is then checked.
        tapRow((RecyclerView) tab.findViewById(R.id.health_news_rc), 1);
        assertEquals("春季流感预防提示", text(openStarted(MDocHosNewDetailsActivity.class), R.id.web_title_tv));
        tap(tab.findViewById(R.id.health_news_more_tv));
        openStarted(MDocHosNewsActivity.class);

        // This test never logs in, so the health record icon toasts and starts the login screen.
        tap(tab.findViewById(R.id.health_record_iv));
        assertEquals("请登录", ShadowToast.getTextOfLatestToast());
        // The login activity is matched by class name suffix rather than by an imported class.
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName().endsWith("MAccountLoginActivity"));
    }

    // 首页「护士咨询」进找护士：科室到达后列出护士；搜索框进护士搜索（arg0 "1"）
    @Test
    public void homeNurseConsultListsNursesAndOpensNurseSearch() {
        loginThroughScreen();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View page = openNurseFinder(main);
        // The search box on the nurse page opens the shared search screen.
        tap(page.findViewById(R.id.search_tv));
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MDocSearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("1", search.getStringExtra("arg0"));
    }
}
