package mroom;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import com.alipay.sdk.app.PayTask;
import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import modulebase.net.manager.ApiUrls;
import modulebase.net.manager.UserSession;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.ItemPagerAdapter;
import mroom.ui.activity.MRoomHomeActivity;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.activity.order.MRoomWaitActivity;
import mroom.ui.activity.pay.MRoomPayRegistrationActivity;
import mroom.ui.activity.pay.PaySucceedActivity;
import mroom.ui.activity.registered.MRoomRegisterConfirmActivity;
import mroom.ui.activity.registered.MRoomRegisterDataActivity;
import mhos.net.res.registered.WsScheme;
import mroom.ui.booking.DocAdapter;
import mroom.ui.patient.RegisterConfirmParams;

/**
 * 网络门诊：VC-1 首页当天医生、VC-2 搜医生、VC-3/VC-4 确认预约与支付、VC-6 补充资料、VC-7 我的网络门诊（列表与叫号）、
 * VC-8 订单详情与取消、VC-9 候诊列表与进入诊间。
 */
public class VideoClinicTest extends RoomTestBase {

    private final MainApplication app = (MainApplication) RuntimeEnvironment.getApplication();

    @Before
    public void login() {
        loginThroughScreen();
    }

    /** 我的网络门诊（路由）里点第一行（最新的 oo3，待就诊）的卡片，跟着程序打开订单详情 */
    private MRoomOrderDetailActivity openFirstOrderDetail() {
        RecyclerView rv = route("MRoomOrderActivity").findViewById(R.id.view_rv);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_card).performClick();
        return openStarted(MRoomOrderDetailActivity.class);
    }

    /** 网络门诊首页显示本人当前候诊中的单 oo1（待就诊的 oo3 在后台已退号），点“视频就诊”，跟着程序打开候诊页 */
    private MRoomWaitActivity openWaitingRoom() {
        server.store().find("onlineOrders", "ddid", "oo3").addProperty("ddzt", "4");
        MRoomHomeActivity home = open(MRoomHomeActivity.class, null);
        View card = home.findViewById(R.id.order_card);
        View video = home.findViewById(R.id.order_video_card);
        // 订单卡在首页的回复到后才显示（视频卡在布局里本就可见）
        waitFor(() -> card.getVisibility() == View.VISIBLE && video.getVisibility() == View.VISIBLE);
        video.performClick();
        return openStarted(MRoomWaitActivity.class);
    }

    /** 支付页选支付宝，支付宝（测试自己设的）答已付，等“支付成功” */
    private void payByAlipay(Activity pay) {
        pay.findViewById(R.id.pay_option_zfb_rl).performClick();
        try {
            PayTask.setResultStatusForTest("9000");
            pay.findViewById(R.id.pay_submit_tv).performClick();
            waitFor(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            PayTask.setResultStatusForTest(null);
        }
    }

    @Test
    public void searchListsDoctorsByNameAndSaysWhenNoneMatch() {
        open(MRoomHomeActivity.class, null).findViewById(R.id.main_doc_pipe_et).performClick();
        MRoomDocSearchActivity search = openStarted(MRoomDocSearchActivity.class);
        EditText box = search.findViewById(R.id.search_et);
        TextView empty = search.findViewById(R.id.doc_search_empty_tv);
        box.setText("李医");
        android.widget.ListView list = search.findViewById(R.id.lv);
        waitFor(() -> {
            android.widget.ListAdapter a = list.getAdapter();
            if (a instanceof android.widget.HeaderViewListAdapter) {
                a = ((android.widget.HeaderViewListAdapter) a).getWrappedAdapter();
            }
            return a.getCount() == 1;
        });
        box.setText("无此人");
        waitFor(() -> "没有搜索到[无此人]的相关信息".equals(empty.getText().toString()));
    }

    /** VC-7：我的网络门诊列出本人的单和叫号；取消待就诊的单：“我再想想”不发，“确定取消” → 取消成功，这一行改为已退号 */
    @Test
    public void myOrdersListsOwnOrdersAndCancelsOne() {
        Activity orders = route("MRoomOrderActivity");
        RecyclerView rv = orders.findViewById(R.id.view_rv);
        waitFor(() -> rv.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rv.getAdapter().getItemCount());
        // 新的在前：oo3（已支付），oo1（候诊中，张医生正在看 1 号）
        waitFor(() -> {
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(1);
            return row != null && "已叫到1号".equals(((TextView) row.itemView.findViewById(R.id.order_time_tv)).getText().toString());
        });
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_state_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_left_tv).performClick();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_state_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", server.store().find("onlineOrders", "ddid", "oo3").get("ddzt").getAsString());
        waitFor(() -> {
            RecyclerView.ViewHolder row = rv.findViewHolderForAdapterPosition(0);
            return row != null && "已退号".equals(((TextView) row.itemView.findViewById(R.id.order_state_tv)).getText().toString());
        });
    }

    @Test
    public void waitingRoomShowsQueueAndEntersRoom() {
        MRoomWaitActivity wait = openWaitingRoom();
        TextView info = wait.findViewById(R.id.video_inquiry_tv);
        waitFor(() -> info.getText().toString().startsWith("当前就诊为"));
        assertEquals("当前就诊为1号，前面排队0人，其中0人已进入诊间等候就诊！", info.getText().toString());
        assertTrue(((TextView) wait.findViewById(R.id.order_msg_tv)).getText().toString().endsWith("上午3号"));
        wait.findViewById(R.id.enter_room_ll).performClick();
        waitFor(() -> "WAITING_INTOVIDEO".equals(server.store().find("onlineOrders", "ddid", "oo1").get("waitingStatus").getAsString()));
        waitFor(() -> shadowOf(wait).peekNextStartedActivity() != null);
        assertEquals(8001, shadowOf(wait).getNextStartedActivity().getIntExtra("roomNo", 0));
    }

    @Test
    public void waitingRoomWithoutDoctorCannotBeEntered() {
        server.store().table("onlineRooms").clear();
        MRoomWaitActivity wait = openWaitingRoom();
        TextView tips = wait.findViewById(R.id.tv_tips);
        waitFor(() -> "(暂无医生接诊，请稍候)".equals(tips.getText().toString()));
        wait.findViewById(R.id.enter_room_ll).performClick();
        assertEquals("暂时不能进入诊间，请稍候", ShadowToast.getTextOfLatestToast());
        assertEquals("WAITING", server.store().find("onlineOrders", "ddid", "oo1").get("waitingStatus").getAsString());
    }

    /** 我的网络门诊里待支付的单（后台加一张 oo9）点“去支付”，支付宝付成功；这时后台已没有这张单，结果页说预约失败 */
    @Test
    public void payResultForUnknownBookingSaysFailed() {
        JsonObject unpaid = server.store().find("onlineOrders", "ddid", "oo3").deepCopy();
        for (String key : new String[]{"ddid", "id", "orderid"}) {
            unpaid.addProperty(key, "oo9");
        }
        unpaid.addProperty("ddzt", "0");
        unpaid.addProperty("zfzt", "0");
        unpaid.addProperty("remainTime", "900");
        server.store().table("onlineOrders").add(unpaid);
        RecyclerView rv = route("MRoomOrderActivity").findViewById(R.id.view_rv);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_pay_tv).performClick();
        MRoomPayRegistrationActivity pay = openStarted(MRoomPayRegistrationActivity.class);
        payByAlipay(pay);
        server.store().table("onlineOrders").remove(unpaid);
        PaySucceedActivity result = openStarted(PaySucceedActivity.class);
        assertEquals("oo9", result.getIntent().getStringExtra("arg1"));
        TextView state = result.findViewById(R.id.tv_state);
        waitFor(() -> "预约失败".equals(state.getText().toString()));
        assertEquals("挂号单不存在", ((TextView) result.findViewById(R.id.succeed_hint_tv)).getText().toString());
    }

    private static JsonObject todayScheme(String schid, String docId, String docName, int numbers) {
        JsonObject sc = new JsonObject();
        sc.addProperty("schid", schid);
        sc.addProperty("orgid", "01001");
        sc.addProperty("deptid", "101");
        sc.addProperty("deptname", "心血管内科");
        sc.addProperty("platDocId", docId);
        sc.addProperty("docname", docName);
        sc.addProperty("dayOffset", 0);
        sc.addProperty("ampm", "1");
        sc.addProperty("regfee", "10");
        sc.addProperty("numcount", String.valueOf(numbers));
        return sc;
    }

    private static RecyclerView listWithRows(View view) {
        if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() instanceof DocAdapter
                && ((RecyclerView) view).getAdapter().getItemCount() > 0) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = listWithRows(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** VC-1 → VC-3：首页“当日”列出今天有排班的医生；号已约满的不可预约，点有号的进确认页，显示登录用户本人；banner 取网络门诊广告 */
    @Test
    public void clinicHomeListsTodaysDoctorsAndOpensConfirm() {
        server.store().table("hosSchemes").add(todayScheme("t1", "1001", "张医生", 2));
        server.store().table("hosSchemes").add(todayScheme("t2", "1002", "李医生", 0));
        MRoomHomeActivity home = open(MRoomHomeActivity.class, null);
        View root = home.getWindow().getDecorView();
        waitFor(() -> listWithRows(root) != null && listWithRows(root).findViewHolderForAdapterPosition(1) != null);
        RecyclerView rv = listWithRows(root);
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("张医生", ((TextView) rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.make_name_tv)).getText().toString());
        rv.findViewHolderForAdapterPosition(1).itemView.performClick();
        assertEquals("该医生不可预约", ShadowToast.getTextOfLatestToast());
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Activity confirm = openStarted(MRoomRegisterConfirmActivity.class);
        RegisterConfirmParams params = (RegisterConfirmParams) confirm.getIntent().getSerializableExtra("bean");
        assertEquals("t1", params.scheme.schid);
        assertEquals("1001", params.docId);
        assertEquals("示例用户", ((TextView) confirm.findViewById(R.id.pat_name_tv)).getText().toString());
        waitFor(() -> {
            Object cached = modulebase.common.utils.PrefUtil.get(modulebase.common.utils.PrefUtil.INDEX_DATA);
            return cached != null && ((mroom.net.res.account.IndexDataVO) cached).adsettings.size() == 1;
        });
    }

    /** VC-1：点“明天”的标签载入那一天的排班（种子里明天有普通号和张医生） */
    @Test
    public void clinicHomeDayTabLoadsThatDay() {
        MRoomHomeActivity home = open(MRoomHomeActivity.class, null);
        ViewPager pager = home.findViewById(R.id.view_pager);
        View tomorrow = ((ItemPagerAdapter) pager.getAdapter()).pages.get(1).getContentView();
        ((TabLayout) home.findViewById(R.id.view_pager_indicator)).getTabAt(1).select();
        waitFor(() -> listWithRows(tomorrow) != null);
        assertEquals(2, listWithRows(tomorrow).getAdapter().getItemCount());
    }

    /** VC-1 的错误路径：未登录点“我的预约” → “请先登录”并去登录页 */
    @Test
    public void clinicHomeAsksGuestToLogIn() {
        UserSession.setUser(null);
        ApiUrls.setToken(null);
        MRoomHomeActivity home = open(MRoomHomeActivity.class, null);
        home.findViewById(R.id.main_make_tv).performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(app.getActivityClass("MAccountLoginActivity").getName(), login.getComponent().getClassName());
    }

    /**
     * 确认页的预约参数，仍按手做：首页点医生给确认页的就诊人（登录回复里的本人）没有选定的卡，下单被拒
     * “请选择就诊人和就诊卡”（见报告）
     */
    private RegisterConfirmParams booking() {
        RegisterConfirmParams params = new RegisterConfirmParams();
        params.registerType = 1;
        params.hosId = "01001";
        params.hosName = "示例市第一人民医院";
        params.deptName = "心血管内科";
        params.docName = "张医生";
        params.scheme = new WsScheme();
        params.scheme.schid = "s1";
        params.scheme.regfee = "10";
        // 程序里登录用户本人的一份拷贝，选定他名下唯一的卡（程序自己不选，见报告）
        com.google.gson.Gson gson = new com.google.gson.Gson();
        params.illPat = gson.fromJson(gson.toJson(app.getUserPat().patRecord), modulebase.net.res.pat.IllPatRes.class);
        params.illPat.onDefaultKh();
        return params;
    }

    /**
     * VC-3、VC-4、VC-7：没有相机和麦克风权限时先弹窗、不下单；有权限时按排班下单（取第一个空号，记进网络门诊订单、待支付）进支付页，
     * 显示医保部分与合计；我的网络门诊里这一单点“去支付”，支付页的金额相同；支付宝付成功 → 结果页
     */
    @Test
    public void bookingNeedsCameraThenIsPaidWithAlipay() {
        MRoomRegisterConfirmActivity confirm = open(MRoomRegisterConfirmActivity.class, booking());
        confirm.findViewById(R.id.registration_confirm_tv).performClick();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        List<JsonObject> orders = server.store().table("onlineOrders");
        int seeded = orders.size();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        confirm.findViewById(R.id.registration_confirm_tv).performClick();
        MRoomPayRegistrationActivity pay = openStarted(MRoomPayRegistrationActivity.class);
        assertEquals(seeded + 1, orders.size());
        JsonObject order = orders.get(seeded);
        assertEquals("s1-1", order.get("numid").getAsString());
        assertEquals("0", order.get("ddzt").getAsString());
        // 医保卡（0 开头）显示医保支付部分和合计
        assertEquals("￥0.0", ((TextView) pay.findViewById(R.id.price_yibao_tv)).getText().toString());
        assertEquals("￥10", ((TextView) pay.findViewById(R.id.price_total_tv)).getText().toString());

        // 我的网络门诊：新下的单在最前，待支付
        RecyclerView rv = route("MRoomOrderActivity").findViewById(R.id.view_rv);
        waitFor(() -> rv.findViewHolderForAdapterPosition(0) != null);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.order_pay_tv).performClick();
        pay = openStarted(MRoomPayRegistrationActivity.class);
        assertEquals("￥0.0", ((TextView) pay.findViewById(R.id.price_yibao_tv)).getText().toString());
        assertEquals("￥10", ((TextView) pay.findViewById(R.id.price_total_tv)).getText().toString());
        payByAlipay(pay);
        Intent result = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaySucceedActivity.class.getName(), result.getComponent().getClassName());
        assertEquals(order.get("ddid").getAsString(), result.getStringExtra("arg1"));
    }

    /** VC-6：什么都没填 → “请填写资料”；描述加一张照片 → 照片上传、资料存到这一单下，页面返回 */
    @Test
    public void supplementSavesDescriptionAndPhoto() throws Exception {
        MRoomOrderDetailActivity detail = openFirstOrderDetail();
        TextView state = detail.findViewById(R.id.order_state_tv);
        waitFor(() -> "待就诊".equals(state.getText().toString())
                && detail.findViewById(R.id.order_data_card).getVisibility() == View.VISIBLE);
        detail.findViewById(R.id.order_data_card).performClick();
        MRoomRegisterDataActivity data = openStarted(MRoomRegisterDataActivity.class);
        data.findViewById(R.id.data_submit_tv).performClick();
        assertEquals("请填写资料", ShadowToast.getTextOfLatestToast());

        RecyclerView photos = data.findViewById(R.id.rv);
        // 页面取上次填的资料，回复到了才重画图片格子；等它到了再加图
        awaitReplies();
        waitFor(() -> photos.getAdapter().getItemCount() == 1);
        ((mroom.ui.booking.AttachmentAdapter) photos.getAdapter()).dispatchItemClick(null, 0);
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()
                .findViewById(R.id.photo_album_tv).performClick();
        Intent pick = shadowOf(data).getNextStartedActivity();
        File jpg = new File(RuntimeEnvironment.getApplication().getFilesDir(), "record.jpg");
        try (FileOutputStream out = new FileOutputStream(jpg)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, (byte) 0xFF, (byte) 0xD9});
        }
        shadowOf(data).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(jpg)));
        waitFor(() -> server.store().table("attachments").size() == 1);
        ViewGroup box = data.findViewById(R.id.max_et);
        for (int i = 0; i < box.getChildCount(); i++) {
            if (box.getChildAt(i) instanceof EditText) {
                ((EditText) box.getChildAt(i)).setText("头痛三天");
            }
        }
        waitFor(() -> ((mroom.ui.booking.AttachmentAdapter) photos.getAdapter()).getIds().size() == 1);
        data.findViewById(R.id.data_submit_tv).performClick();
        waitFor(data::isFinishing);
        JsonObject saved = server.store().find("outpatientSupplements", "orderId", "oo3");
        assertEquals("头痛三天", saved.get("diseaseDescription").getAsString());
        assertEquals(1, saved.getAsJsonArray("attaIdList").size());
    }

    /** VC-8：详情显示这一单的补充资料；“我再想想”不取消；“确定取消” → 取消成功，单子记为已退号（ddzt 4） */
    @Test
    public void orderDetailShowsSupplementAndCancels() {
        JsonObject supplement = new JsonObject();
        supplement.addProperty("id", "sp1");
        supplement.addProperty("orderId", "oo3");
        supplement.addProperty("patId", "1");
        supplement.addProperty("diseaseDescription", "头痛三天");
        server.store().table("outpatientSupplements").add(supplement);
        MRoomOrderDetailActivity detail = openFirstOrderDetail();
        TextView ill = detail.findViewById(R.id.history_ill_details_tv);
        waitFor(() -> "头痛三天".equals(ill.getText().toString()));

        detail.findViewById(R.id.order_cancel_card).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btn_left_tv).performClick();
        assertEquals("1", server.store().find("onlineOrders", "ddid", "oo3").get("ddzt").getAsString());
        detail.findViewById(R.id.order_cancel_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_right_tv).performClick();
        waitFor(() -> "取消成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("4", server.store().find("onlineOrders", "ddid", "oo3").get("ddzt").getAsString());
    }
}
