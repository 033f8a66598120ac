/*
 * Runs the registration home screen: a banner, a pager of eight daily register lists (today plus
 * the next seven days), and a card for the user's current online outpatient order. Requests made
 * here report back through handleServerMessage, keyed by a numeric code, which updates the banner,
 * the order card or the call number, or reloads after a cancellation. The department picked in
 * DeptPopup is kept in selectedDept; pages read it through getSelectedDept, and a new pick reloads
 * the visible page. Every click except the department picker and back needs a login. EventBus
 * registration spans onCreate to onDestroy.
 */
package mroom.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base.ClickActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.bar.AppBarLayoutCustom;

import mroom.R;
import mroom.net.home.HomeAdRequest;
import mroom.net.home.HomeIndexRequest;
import mroom.net.order.CancelOrderRequest;
import mroom.net.order.OrderCallNumberRequest;
import mroom.net.res.account.IndexDataVO;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.order.OrderCallNumber;
import mhos.net.res.registered.DeptsMinorRes;
import mroom.net.res.video.VideoInfo;
import mroom.ui.activity.doc.MRoomDocSearchActivity;
import mroom.ui.activity.order.MRoomOrderActivity;
import mroom.ui.activity.order.MRoomOrderDetailActivity;
import mroom.ui.activity.order.MRoomWaitActivity;
import mroom.ui.activity.prescription.PrescriptionPatActivity;
import mroom.ui.event.BespeakEvent;
import mroom.ui.popup.DeptPopup;
import mroom.ui.register.RegisterListFragment;
import mroom.ui.view.MRoomBannerRl;
import mroom.ui.view.MRoomTab;

import mvideo.ui.t3video.VideoController;
import mvideo.ui.t3video.manager.T3VideoManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MRoomHomeActivity extends ClickActivity {

    private ViewPagerNotSlide viewPager;
    private TextView deptsText,titleText;
    private SwipeRefreshLayout swipeRefresh;
    private AppBarLayoutCustom appBarLayout;
    private MRoomBannerRl banner;
    private ImageView backButton;
    private CollapsingToolbarLayout collapsingToolbar;
    private ItemPagerAdapter pagerAdapter;
    /**
     * Set on the first app bar offset callback, so the collapsing toolbar's scrim duration and
     * colour are applied only once.
     */
    private boolean scrimConfigured;
    private View orderCard, cancelCard, videoCard;
    private DeptPopup deptPopup;
    /**
     * Handed to every RegisterListFragment when the pager is built and returned by
     * getSelectedDept; a resultCode 0 pick in onResult resets it to null.
     */
    private DeptsMinorRes selectedDept;

    private HomeIndexRequest indexPresenter;
    private CancelOrderRequest orderPresenter;
    /**
     * The online outpatient order from the index response (code 310); null hides the order card.
     * The detail, wait-room and cancel actions all read it.
     */
    private GhBespeakList order;

    private HintDialog cancelDialog;
    private TextView deptText, patText, makeTimeText, chargeText, callNumberText, videoTestText;
    private OrderCallNumberRequest videoPresenter;
    /**
     * The day the pager was built for, in PATTERN_DAY form; onResume compares it with today to
     * rebuild the pages once the date rolls over.
     */
    private String currentDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("devuser ","hofn ");

        setContentLayout(R.layout.mroom_activity_homme, true);
        findViewById(R.id.main_make_tv).setOnClickListener(this);
        findViewById(R.id.main_treat_tv).setOnClickListener(this);
        findViewById(R.id.main_me_tv).setOnClickListener(this);
        findViewById(R.id.main_doc_pipe_et).setOnClickListener(this);
        orderCard = findViewById(R.id.order_card);
        orderCard.setOnClickListener(this);

        backButton = (ImageView) findViewById(R.id.room_back_iv);
        backButton.setOnClickListener(this);
        backButton.setVisibility(View.VISIBLE);

        callNumberText = (TextView) findViewById(R.id.order_time_tv);
        videoTestText = (TextView) findViewById(R.id.order_video_test_tv);
        videoTestText.setOnClickListener(this);
        videoCard = findViewById(R.id.order_video_card);
        videoCard.setOnClickListener(this);
        cancelCard = findViewById(R.id.order_cancel_card);
        cancelCard.setOnClickListener(this);
        deptText = (TextView) findViewById(R.id.order_dept_tv);
        makeTimeText = (TextView) findViewById(R.id.order_make_time_tv);
        patText = (TextView) findViewById(R.id.order_pat_tv);
        chargeText = (TextView) findViewById(R.id.order_charge_tv);

        banner = (MRoomBannerRl) findViewById(R.id.banner_rl);

        deptsText = (TextView) findViewById(R.id.depts_tv);
        deptsText.setOnClickListener(this);
        collapsingToolbar = (CollapsingToolbarLayout) findViewById(R.id.collapsing_tool);
        titleText = (TextView) findViewById(R.id.main_title_tv);

        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        viewPager.addOnPageChangeListener(new PageChangeListener());
        appBarLayout = (AppBarLayoutCustom) findViewById(R.id.bar_layout);
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.sr);

        swipeRefresh.setOnRefreshListener(new RefreshListener());
        appBarLayout.setAppBarChangeListener(new AppBarListener());

        indexPresenter = new HomeIndexRequest(this);
        banner.setSwipeLayout(swipeRefresh);

        swipeRefresh.setColorSchemeResources(R.color.colorPrimary);
        // Stays hidden until an index response supplies an order and refreshOrderCard shows it.
        orderCard.setVisibility(View.GONE);

        setupDatePager();

        // A null argument makes showIndexData fall back to the cached index data, so the banner
        // fills before any network reply.
        showIndexData(null);
        new HomeAdRequest(this).doRequest();
        // Must be created before onLoadingRetry: a 310 reply with an order in state 6 makes
        // refreshOrderCard call videoPresenter.
        videoPresenter = new OrderCallNumberRequest(this);
        onLoadingRetry();
        EventBus.getDefault().register(this);
    }

    /**
     * Builds eight pages. Index 0 is today with mode 1; indices 1 to 7 use mode 2 with their own
     * day string. Each page also gets the department picked at build time. indexNames gets eight
     * labels, but indexMonths gets only seven, because today's date is already inside its own
     * label.
     */
    private void setupDatePager() {
        currentDate = DateUtil.formatDate(new Date(), DateUtil.PATTERN_DAY);
        String today = DateUtil.formatDate(new Date(), DateUtil.PATTERN_DISPLAY);
        ArrayList<BaseLoadingPage> list = new ArrayList<>();
        list.add(new RegisterListFragment(this, 0, today, 1,selectedDept));
        ArrayList<String> indexNames = new ArrayList<>();
        ArrayList<String> indexMonths = new ArrayList<>();
        indexNames.add("当日\n" + today);
        // Offsets 1 through 7, so i = 3 gives the page at pager index 3 built from
        // DateUtil.getDate(3).
        for (int i = 1; i < 8; i++) {
            Date date = DateUtil.parse(DateUtil.getDate(i), null);
            indexNames.add(DateUtil.getWeekDay(date));
            indexMonths.add(DateUtil.formatDate(date, DateUtil.PATTERN_DISPLAY));
            String binDate = DateUtil.formatDate(date, DateUtil.PATTERN_DAY);
            list.add(new RegisterListFragment(this, i, binDate, 2,selectedDept));
        }
        pagerAdapter = new ItemPagerAdapter(list);
        viewPager.setAdapter(pagerAdapter);
        MRoomTab tab = (MRoomTab) findViewById(R.id.view_pager_indicator);
        tab.setTabTxt(indexNames);
        tab.setTabTimes(indexMonths);
        tab.setupWithViewPager(viewPager);
        tab.buildTabs();
    }

    /**
     * The single reload path: used at startup, on pull-to-refresh, after a cancellation and on a
     * matching BespeakEvent.
     */
    @Override
    protected void onLoadingRetry() {
        indexPresenter.doRequest();
    }

    /**
     * Logged-out users get the loading state cleared here; for logged-in users it is cleared when
     * the 310 reply arrives.
     */
    private void showIndexData(IndexDataVO dataVO) {
        if (dataVO == null) {
            dataVO = (IndexDataVO) PrefUtil.get(PrefUtil.INDEX_DATA);
        }
        // Without a fresh or cached value the banner is left as it was.
        if (dataVO == null) return;
        if (!isLogin) {
            clearLoading();
        }
        banner.setData(dataVO.adsettings);
    }

    @Override
    protected void onResume() {
        super.onResume();
        String today = DateUtil.formatDate(new Date(), DateUtil.PATTERN_DAY);
        // The empty check skips the rebuild if the pager has never been built; otherwise a date
        // change recreates all eight pages and their tab labels.
        if (!TextUtils.isEmpty(currentDate) && !currentDate.equals(today)) {
            setupDatePager();
        }
    }

    @Override
    protected void onItemClick(int v) {
        // The department picker and back button work without login; every other id goes through
        // onLoginRequiredClick.
        if (v == R.id.depts_tv) {
            if (deptPopup == null) {
                deptPopup = new DeptPopup(this);
                deptPopup.setOnPopupBackListener(this);
            }
            deptPopup.showLocation(Gravity.BOTTOM);
        } else if (v == R.id.room_back_iv) {
            onBackPressed();
        } else {
            onLoginRequiredClick(v);
        }
    }

    /**
     * Logged-out users are sent to the login screen with a toast and no action runs. The
     * main_me_tv branch opens MainActivity with argument "3" and then closes this activity.
     */
    private void onLoginRequiredClick(int v) {
        if (!isLogin) {
            ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            ToastUtil2.showToast("请先登录");
            return;
        }

        if (v == R.id.main_doc_pipe_et) {
            ActivityNavigator.startActivity(MRoomDocSearchActivity.class);
        } else if (v == R.id.main_make_tv) {
            ActivityNavigator.startActivity(MRoomOrderActivity.class);
        } else if (v == R.id.main_treat_tv) {
            ActivityNavigator.startActivity(PrescriptionPatActivity.class);
        } else if (v == R.id.main_me_tv) {
            ActivityNavigator.startActivity(app.getActivityClass("MainActivity"), new String[]{"3"});
            finish();
        } else if (v == R.id.order_card) {
            ActivityNavigator.startActivity(MRoomOrderDetailActivity.class, order);
        } else if (v == R.id.order_cancel_card) {
            showCancelDialog();
        } else if (v == R.id.order_video_card) {
            ActivityNavigator.startActivity(MRoomWaitActivity.class, order);
        } else if (v == R.id.order_video_test_tv) {
            VideoController.startTest();
        }
    }

    /**
     * Created lazily and reused, so the listener, texts and colours are set only once.
     */
    private void showCancelDialog() {
        if (cancelDialog == null) {
            cancelDialog = new HintDialog(this);
            cancelDialog.setListener(this);
            cancelDialog.setTexts("取消预约",
                    "取消预约后无法撤销。如有退费将会在10个工作日内退回您的支付账户。",
                    "我再想想", "确定取消");
            cancelDialog.setMessageGravity(Gravity.CENTER);
            cancelDialog.setMessageColor(0xff666666);
            cancelDialog.setLeftRightColors(0xff999999, 0xffff4859);
        }
        cancelDialog.show();
    }

    /**
     * Handles the cancel dialog's result: the dialog is always dismissed, state 1 stops there, and
     * any other state sends the cancel request. The dialog is reached from the cancel card, which
     * is only visible while order is non-null. The loading dialog shown here is dismissed in
     * handleServerMessage.
     */
    @Override
    public void onAction(int taskId, int state, String... params) {
        super.onAction(taskId, state, params);
        cancelDialog.dismiss();
        if (state == 1) return;
        if (orderPresenter == null) {
            orderPresenter = new CancelOrderRequest(this);
        }
        // The cancel request is told whether the order is a same-day registration.
        orderPresenter.setRegCancel(order.isTodayRegistration());
        orderPresenter.setCancelParams(order.yyid, order.jzkh, order.ddid, order.qhmm, order.hyrq);
        orderPresenter.doRequest(order.ddid);
        showLoadingDialog();
    }

    /******刷新数据*********/
    private void refreshOrderCard() {
        if (order == null) {
            orderCard.setVisibility(View.GONE);
            return;
        }

        orderCard.setVisibility(View.VISIBLE);

        String doc = order.getYsmc() == null ? "" : order.getYsmc();
        deptText.setText(order.GetKsmc() + "    " + doc);

        String today = DateUtil.formatDate(new Date(), DateUtil.PATTERN_DAY);
        // With example values, a number of 12 and a time of 09:30 give "<date>  12号    (约09:30)".
        String time = order.getTime(today) + "  " + order.getYyxh() + "号    (约" + order.getHysj() + ")";
        makeTimeText.setText(time);
        patText.setText("就诊人：" + order.getPatInfo());
        chargeText.setText("挂号费：" + ColorTextUtils.formatPrice(order.getGhf()));

        videoTestText.setVisibility(View.GONE);
        callNumberText.setVisibility(View.GONE);
        videoCard.setVisibility(View.GONE);
        cancelCard.setVisibility(View.GONE);
        // State 1 shows the video test link and the cancel card. State 6 shows the video card and
        // asks for the call number, which comes back as code 900. Any other state shows only the
        // basic order details.
        switch (order.getOrderSateType()) {
            case 1:
                videoTestText.setVisibility(View.VISIBLE);
                cancelCard.setVisibility(View.VISIBLE);
                cancelCard.setSelected(true);
                break;
            case 6:
                videoCard.setVisibility(View.VISIBLE);
                videoPresenter.setOnlineOutpatientIds(new String[]{order.ddid});
                videoPresenter.doRequest();
                break;
        }
    }


    /**********从服务器获取数据后处理***********/
    @Override
    public void handleServerMessage(int what, Object object, String msg, String extra) {
        // Codes handled: 3 is the ad list, 310 the index data with the order, 2328 a successful
        // cancel, 900 call numbers and 54564 video room info; any other code marks loading as
        // failed.
        switch (what) {
            case 3:
                // A null list becomes empty so the banner is still reset. Only the ads are cached,
                // so a cached value never carries an order.
                List list = (List) object;
                if (list == null) {
                    list = new ArrayList<>();
                }
                IndexDataVO dataVO = new IndexDataVO();
                dataVO.adsettings = list;
                showIndexData(dataVO);
                PrefUtil.put(PrefUtil.INDEX_DATA, dataVO);
                break;
            case 310:
                IndexDataVO vo = (IndexDataVO) object;
                order = vo.onlineOutpatient;
                refreshOrderCard();
                clearLoading();
                break;
            case 2328:
                onLoadingRetry();
                // Replaces the server message with a success text before it is passed to super
                // below.
                msg = "取消成功";
                break;
            case 900:
                List<OrderCallNumber> callNumbers = (List<OrderCallNumber>) object;
                if (callNumbers != null && callNumbers.size() != 0) {
                    // Only the first entry's calling number is shown; an empty or null list leaves
                    // the call-number label hidden.
                    OrderCallNumber callNumber = callNumbers.get(0);
                    callNumberText.setText("已叫到" + callNumber.callingNo + "号");
                    callNumberText.setVisibility(View.VISIBLE);
                }
                break;
            case 54564:
                VideoInfo info = (VideoInfo) object;
                if (info != null) {
                    // Enters the room with the room number and this call's extra string; a null
                    // info does nothing.
                    T3VideoManager.getInstance(getApplication()).enterRoom(this, info.room.roomNo, extra);
                }
                break;
            default:
                loadingFailed();
                break;
        }
        // Runs for every code, so the loading dialog and the refresh spinner always stop; super
        // receives msg but an empty extra.
        dismissLoadingDialog();
        swipeRefresh.setRefreshing(false);
        super.handleServerMessage(what, object, msg, "");
    }

    /**
     * Index into the adapter's page list, valid from 0 to 7 for the pager built in setupDatePager.
     */
    public void refreshPage(int position) {
        pagerAdapter.pages.get(position).onPageShow();
    }

    /**
     * Result from DeptPopup. Code 0 carries a label string and clears the department; code 1
     * carries the chosen DeptsMinorRes. Any code then dismisses the popup and reloads only the
     * current page; other pages pick up the department when selected.
     */
    @Override
    public void onResult(int requestCode,int resultCode, Object data) {
        DeptsMinorRes dept;
        switch (resultCode) {
            case 0:
                deptsText.setText((String) data);
                selectedDept = null;
                break;
            case 1:
                dept = (DeptsMinorRes) data;
                deptsText.setText(dept.deptName);
                selectedDept = dept;
                break;
        }
        deptPopup.dismiss();
        refreshPage(viewPager.getCurrentItem());
    }

    public DeptsMinorRes getSelectedDept() {
        return selectedDept;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BespeakEvent event) {
        // Events aimed at other classes are ignored.
        if (!event.isTarget(getClass().getName())) return;
        onLoadingRetry();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate so the bus holds no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // Every page selection reloads that page, including a page already loaded before.
            refreshPage(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }

    class AppBarListener implements AppBarLayoutCustom.AppBarOffsetListener {
        @Override
        public void onOffsetChanged(AppBarLayout appBarLayout, int state, int vOffset, int totalScrollRange) {
            // Fade for the title: alpha stays 0 until the space left to scroll is within the
            // title's height, then rises to 1. Example: range 300, title height 60, offset -270
            // leaves 30, giving alpha 1 - 30/60 = 0.5; offset -100 leaves 200, so alpha is 0.
            if (!scrimConfigured) {
                scrimConfigured = true;
                collapsingToolbar.setScrimAnimationDuration(200);
                collapsingToolbar.setContentScrimResource(R.color.colorPrimary);
            }
            float alpha = Math.abs(vOffset) / (float) totalScrollRange;
            // Pull-to-refresh works only while the bar reports state 1, so the gesture does not
            // clash with collapsing the bar.
            swipeRefresh.setEnabled(state == 1);
            int remain = totalScrollRange - Math.abs(vOffset);
            int titleHeight = titleText.getHeight();
            if (remain > titleHeight) {
                alpha = 0f;
            }
            // Before the title is measured its height is 0, which would divide by zero, so alpha
            // is left unchanged.
            if (titleHeight == 0) return;
            if (remain <= titleHeight) {
                alpha = 1 - remain / (float) titleHeight;
            }
            titleText.setAlpha(alpha);
        }
    }

    class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
        @Override
        public void onRefresh() {
            // Reloads the index data and refreshes only the visible day's page.
            onLoadingRetry();
            BaseLoadingPage f = pagerAdapter.pages.get(viewPager.getCurrentItem());
            f.refresh();
        }
    }
}
