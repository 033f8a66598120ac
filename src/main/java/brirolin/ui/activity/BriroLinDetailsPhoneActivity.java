/*
 * Shows one phone consultation: the patient's question and images in a list header, the reply
 * thread, and a bottom action area that changes with the consult status. onNewIntent picks the
 * consult id and calls the inherited startConsult. Results come back through the overridden
 * callbacks (info loaded or refreshed, messages loaded or sent, attachment sent, consult action).
 * fillConsultInfo stores consultInfo, which updateStatus, the countdown handler and the click
 * handlers all read, so a load must arrive before any of them run. EventBus events from elsewhere
 * change the status locally and call refreshStatus, and outgoing ConsultEvent posts tell the
 * consult list page to update its item.
 */
package brirolin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import brirolin.R;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.consult1.ConsultReplyRes;
import dranodor.net.res.docs.FollowDocpat;
import brirolin.ui.adapter.ConsultImageAdapter;
import brirolin.ui.adapter.ConsultReplyAdapter;
import brirolin.ui.chat.ConsultChatFragment;
import brirolin.ui.view.VideoChatKeyboardLayout;

import modulebase.config.ChatConfig;
import modulebase.db.notify.NotifyDbManager;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AccountManager;
import modulebase.ui.event.CallExitEvent;
import modulebase.ui.event.ConsultEvent;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//电话咨询详情
public class BriroLinDetailsPhoneActivity extends ConsultChatActivity {

    //处理倒计时的handler
    private CountdownHandler countdownHandler = new CountdownHandler();

    private TextView patInfoTv;//患者信息
    private TextView lookTv;//查看
    /**
     * Holds the re-buy and evaluate buttons, made visible by updateStatus for status code 4.
     */
    private LinearLayout option1Layout;
    private TextView againTv, evaluateTv;//再次购买，评价
    /**
     * Unpaid-order bar with the payment countdown and the cancel and pay buttons, shown only for
     * status code 0.
     */
    private RelativeLayout option2Layout;
    private TextView payTimeTv;//支付倒计时
    private TextView cancelTv, payTv, consultAgainTv;//取消订单,立即支付,再次咨询
    private LinearLayout option4Layout;//您已取消该订单，如需要重新咨询
    /**
     * Made visible only when the computed status code is -3, which onConsultAction sets after a
     * cancel result (type 8).
     */
    private LinearLayout option5Layout;
    private TextView consultTagTv;//消息标签条
    private VideoChatKeyboardLayout keyboardLayout;
    private RelativeLayout questionLayout;//问题布局
    private TextView questionTextView;//问题布局
    /**
     * The call row inside the keyboard layout; onCreate hides it right after the layout is set up.
     */
    private View chatVideoLayout;

    private RefreshCustomList replyListView;//回复信息列表
    private ConsultReplyAdapter replyAdapter;
    private ConsultImageAdapter imagesAdapter;
    private RecyclerView imagesRecyclerView;

    private View headView;
    /**
     * True only while headView is attached to replyListView; onMessagesLoaded sets it and
     * onListScroll reads it.
     */
    private boolean headerAdded;//头部是否已经添加

    /**
     * Stays null until status code 3 shows the chat fragment; onConsultAction checks for null
     * before sending the end-of-consult text.
     */
    private ConsultChatFragment chatFragment;

    private TextView illnessNameTv, consultContentTv, hopeTimeTv, patNameTv, replyTv;
    private TextView rewardTv;
    private ImageView patAvatarIv;

    private DocRes docInfo;//医生信息
    /**
     * Set by fillConsultInfo on each load and handed to the chat fragment in the in-progress
     * state.
     */
    private ConsultInfoDTO consultDto;
    /**
     * Id of the consult on screen; chosen in onNewIntent and compared with incoming events and
     * pushes.
     */
    private String consultId;
    /**
     * Shared state for the status logic. Loads and refreshes replace it, and events and the
     * countdown change its fields in place before calling refreshStatus.
     */
    private ConsultInfo consultInfo;
    /**
     * Set only in onConsultInfoLoaded. Until the first load it is null, so the re-buy and reward
     * handlers check it before use.
     */
    public ConsultInfoDTO consultDto2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views looked up below must exist in this layout; each setOnClickListener(this)
        // routes the click to onOtherBarClick, which branches on the view id.
        setContentLayout(R.layout.activity_brirolin_details_video, true);
        applyDefaultBarColors();
        showBackTitle();
        patInfoTv = (TextView) findViewById(R.id.video_pat_tv);
        lookTv = (TextView) findViewById(R.id.video_look_tv);
        option1Layout = (LinearLayout) findViewById(R.id.option_1_ll);
        againTv = (TextView) findViewById(R.id.option_again_tv);
        evaluateTv = (TextView) findViewById(R.id.option_evaluate_tv);
        option2Layout = (RelativeLayout) findViewById(R.id.option_2_rl);
        payTimeTv = (TextView) findViewById(R.id.option_pay_time_tv);
        cancelTv = (TextView) findViewById(R.id.option_cancel_tv);
        payTv = (TextView) findViewById(R.id.option_pay_tv);
        consultAgainTv = (TextView) findViewById(R.id.option_consult_again_tv);
        option4Layout = (LinearLayout) findViewById(R.id.option_4_ll);
        option5Layout = (LinearLayout) findViewById(R.id.option_5_ll);
        questionLayout = (RelativeLayout) findViewById(R.id.rl_question);
        questionLayout.setOnClickListener(this);
        questionTextView = (TextView) findViewById(R.id.tv_question);
        keyboardLayout = (VideoChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        replyListView = (RefreshCustomList) findViewById(R.id.lv);
        consultTagTv = (TextView) findViewById(R.id.video_consult_tag_tv);
        rewardTv = (TextView) findViewById(R.id.tv_reward);
        rewardTv.setOnClickListener(this);

        lookTv.setOnClickListener(this);
        againTv.setOnClickListener(this);
        evaluateTv.setOnClickListener(this);
        cancelTv.setOnClickListener(this);
        payTv.setOnClickListener(this);
        consultAgainTv.setOnClickListener(this);

        // Order matters: the header must exist before any messages load, and initReplyList calls
        // keyboardLayout.init, which comes before hideOptions sets the keyboard listener.
        initHeadView();
        initReplyList();
        hideOptions();//布局隐藏
        checkRecordPermission();

        // The launching intent is passed in by hand because onNewIntent would otherwise only see
        // later intents. This also starts the first consult load.
        onNewIntent(getIntent());
        // Registered after the first load has started. The two onBack subscribers depend on this
        // registration until onDestroy removes it.
        EventBus.getDefault().register(this);

        chatVideoLayout = keyboardLayout.findViewById(R.id.chat_video_ll);
        chatVideoLayout.setVisibility(View.GONE);
    }

    private void initReplyList() {
        // The keyboard starts locked; updateRemainReplyHint unlocks it once a positive remaining
        // reply count is known.
        keyboardLayout.init(this, null);
        keyboardLayout.setUnavailable(true);

        replyAdapter = new ConsultReplyAdapter(app);
        replyAdapter.setUser(app.getUserPat());
        replyAdapter.setImageSelectListener(new ImageSelectListener());
        replyListView.setAdapter(replyAdapter);
        replyListView.setOnLoadingListener(new RefreshListener());
        // A transparent 100-pixel footer leaves space under the last reply so it is not flush with
        // the bottom edge.
        TextView footer = new TextView(this);
        footer.setHeight(100);
        footer.setBackgroundColor(Color.TRANSPARENT);
        replyListView.addFooterView(footer);
        replyListView.setHeadType(2);
        replyListView.setOnScrollListener(new ScrollListener());
    }

    /**
     * Hides every status-dependent view so updateStatus can then show only the one that fits the
     * current status.
     */
    private void hideOptions() {
        consultTagTv.setVisibility(View.GONE);
        option1Layout.setVisibility(View.GONE);
        option2Layout.setVisibility(View.GONE);
        keyboardLayout.setVisibility(View.GONE);
        option4Layout.setVisibility(View.GONE);
        option5Layout.setVisibility(View.GONE);
        consultAgainTv.setVisibility(View.GONE);

        // Sets the keyboard listener again on every call; each reset installs a new
        // KeyboardActionListener.
        keyboardLayout.setOnVideoKeyboardListener(new KeyboardActionListener());
    }

    private void initHeadView() {
        // Inflated without a parent. It joins the list as a header only after every older page is
        // loaded (see onMessagesLoaded).
        headView = LayoutInflater.from(this).inflate(R.layout.item_head_consult_details, null);
        illnessNameTv = (TextView) headView.findViewById(R.id.pat_ill_name_tv);
        consultContentTv = (TextView) headView.findViewById(R.id.consult_msg_tv);
        hopeTimeTv = (TextView) headView.findViewById(R.id.video_date_tv);
        patAvatarIv = (ImageView) headView.findViewById(R.id.Pat_iv);
        patNameTv = (TextView) headView.findViewById(R.id.pat_name_account_tv);
        replyTv = (TextView) headView.findViewById(R.id.reply_tv);
        imagesRecyclerView = (RecyclerView) headView.findViewById(R.id.lmages_rv);
        // Shows the consult images three per row, read-only.
        imagesRecyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        imagesAdapter = new ConsultImageAdapter(this);
        imagesRecyclerView.setAdapter(imagesAdapter);
        imagesAdapter.setReadOnly(true);

        // Hidden until a scroll or an older page shows that the header is out of view.
        lookTv.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        //缓存
        storeIntent(intent);

        String a0 = readStringExtra("arg0");
        String extraCon = readStringExtra("consultId");
        boolean isPush = !TextUtils.isEmpty(readStringExtra("push"));

        // Sets the id from arg0 only the first time. For example, on first launch with arg0 "A"
        // and no id, consultId becomes "A", the later branches are skipped, and "A" loads.
        if (TextUtils.isEmpty(consultId) && !TextUtils.isEmpty(a0)) {
            consultId = a0;
        }

        // A push for the consult already on screen only clears its notification and returns
        // without reloading.
        if (isPush && extraCon.equals(consultId)) {
            //推送的刷新当前的咨询
            NotifyDbManager.dismissNotify(this, consultId);
            return;
        }

        // A push for another consult clears both bar texts, shows loading, and switches to the
        // pushed id.
        if (isPush && !extraCon.equals(consultId)) {
            //推送打开另一个咨询
            showLoading();
            setBarText(1, "");
            setBarText(2, "");
            consultId = extraCon;
        }
        // A normal launch whose arg0 differs from the current id also switches to arg0 and clears
        // the bars.
        if (!isPush && !TextUtils.isEmpty(consultId) && !consultId.equals(a0)) {
            showLoading();
            setBarText(1, "");
            setBarText(2, "");
            consultId = a0;
        }
        //打开当前页面
        app.consultId = consultId;
        startConsult(consultId, false);
    }

    @Override
    public void onBackPressed() {
        //虚拟键盘显示时,不做操作
        if (keyboardLayout.isKeyboardShowing()) return;

        // When this is the only activity in the task, as after opening from a notification, back
        // opens the main activity instead of leaving the app.
        if (isTaskRoot()) {
            ActivityNavigator.startActivity(app.getActivityClass("MainActivity"));
            finish();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onConsultInfoLoaded(ConsultInfoDTO consultDTO) {
        // consultDto2 is set only here, so the click handlers that read it work only after a full
        // load.
        consultDto2 = consultDTO;
        //加载了数据
        NotifyDbManager.dismissNotify(this, consultId);
        //填充数据
        fillConsultInfo(consultDTO);
        // A full load always resets the whole status area, unlike a refresh, which resets it only
        // on a status change.
        refreshStatus();

        scrollToBottom();
        ConsultInfo consultInfo = consultDto2.consultInfo;
        if (consultInfo != null) {
            PneumoniaRes.PneumoniaObj pneumoniaInfo = consultInfo.pneumoniaInfo;
            // The questionnaire row appears only when pneumoniaSwitch is exactly "1"; any other
            // value, including null, hides it.
            if (TextUtils.equals("1", consultInfo.pneumoniaSwitch)) {
                questionLayout.setVisibility(View.VISIBLE);
                questionTextView.setText(consultInfo.pneumoniaTitle);
            } else {
                questionLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onConsultInfoRefreshed(ConsultInfoDTO consultDTO) {
        //更新消息数量
        NotifyDbManager.dismissNotify(this, consultId);
        // Requires consultInfo from an earlier load, because the old status is read from it.
        ConsultInfo newInfo = consultDTO.consultInfo;
        String newStatus = newInfo.consultStatus;
        String oldStatus = consultInfo.consultStatus;

        // Must run before consultInfo is replaced, since it compares the stored time with the new
        // one.
        checkConsultTimeChanged(newInfo);

        consultInfo = newInfo;
        // These two values come on the DTO, not on the info object, so they are copied over to
        // keep the countdown and the call checks current.
        consultInfo.betweenConsultTime = consultDTO.betweenConsultTime;
        consultInfo.payWaitSeconds = consultDTO.payWaitSeconds;
        // The views are hidden and rebuilt only when the status string changed; otherwise
        // updateStatus just refreshes the current state in place.
        updateStatus(!newStatus.equals(oldStatus));
    }

    private void checkConsultTimeChanged(ConsultInfo newInfo) {
        // Skipped on the first load because there is no earlier time to compare with.
        if (consultInfo == null) return;
        // A null time counts as 0. For example, old null and new set gives 0 against a real value,
        // so the event is posted.
        long oldTime = consultInfo.consultTime == null ? 0 : consultInfo.consultTime.getTime();
        long newTime = newInfo.consultTime == null ? 0 : newInfo.consultTime.getTime();
        if (oldTime == newTime) return;
        //咨询时间改变,通知列表刷新
        ConsultEvent ce = new ConsultEvent();
        ce.setClsName(new String[]{"MDocQueryConsultMePager"});
        // Type 13 carries the new time so the list page can show the rescheduled call.
        ce.type = 13;
        ce.consultId = newInfo.id;
        ce.consultTime = newInfo.consultTime;
        EventBus.getDefault().post(ce);
    }

    private void fillConsultInfo(ConsultInfoDTO consultDTO) {
        consultDto = consultDTO;
        ConsultInfo consultInfo = consultDTO.consultInfo;

        String status = consultInfo.consultStatus;
        // While in progress, by text label or by code "3", the remaining reply count is forced to
        // 1000 so the reply limit never locks the keyboard.
        if (TextUtils.equals("进行中", status) || TextUtils.equals("3", status)) {
            consultInfo.patReplyRemainNumber = 1000;
        }

        // Runs before this.consultInfo is overwritten, so on a reload it compares against the
        // earlier data.
        checkConsultTimeChanged(consultInfo);

        this.consultInfo = consultInfo;
        this.consultInfo.betweenConsultTime = consultDTO.betweenConsultTime;
        this.consultInfo.payWaitSeconds = consultDTO.payWaitSeconds;
        //设置数据
        patInfoTv.setText("患者资料：" + consultInfo.getConsulterName(false) + "   " + consultInfo.getGender() + "   " + consultInfo.consulterAge + "岁");
        String illName = consultInfo.illnessName;
        // An empty illness name or hope time shows a fill-in placeholder rather than a blank.
        if (TextUtils.isEmpty(illName)) illName = "未填写";
        illnessNameTv.setText(illName);
        consultContentTv.setText(consultInfo.consultContent);
        String hopeTime = consultInfo.hopeTime;
        if (TextUtils.isEmpty(hopeTime)) hopeTime = "未填写";
        hopeTimeTv.setText(hopeTime);
        ArrayList<String> imgs = consultDTO.getImageUrls();
        imagesAdapter.setRefresh(true);
        imagesAdapter.setData(imgs);
        docInfo = consultDTO.userDocVo;
        // With no doctor, the title falls back to a fixed label and no avatar is set.
        if (docInfo == null) {
            setBarText(1, "电话咨询");
        } else {
            setBarText(1, docInfo.docName);
            setTitleImage(true, docInfo.docAvatar, docInfo.docGender);
        }

        UserPat pat = consultDTO.userPat;
        // Requires userPat in the DTO; the gender-based default avatar is used when the image is
        // missing.
        ImageLoader.loadImage(this, pat.patAvatar, GenderUtil.getDefaultAvatar(pat.patGender), patAvatarIv);
        patNameTv.setText(pat.getPatName(false));

        Date consultTime = consultInfo.createTime;

        // Builds the date and a separator before the reply count. For example, 0 replies gives the
        // no-reply text and 3 gives "3回复".
        String postTime = consultTime == null ? "" : (DateUtil.formatDate(consultTime) + "  |  ");

        // An unparseable or missing reply count is treated as 0.
        int count = NumberUtil.parseInt(this.consultInfo.getReplyCount(), 0);
        String ct = count == 0 ? "暂无回复" : (count + "回复");
        replyTv.setText(postTime + ct);

        // Type 1 sends the current reply count to the list page for this consult.
        ConsultEvent ce = new ConsultEvent();
        ce.setClsName(new String[]{"MDocQueryConsultMePager"});
        ce.type = 1;
        ce.consultId = this.consultInfo.id;
        ce.replyCount = this.consultInfo.replyCount;
        EventBus.getDefault().post(ce);
    }

    private void refreshStatus() {
        updateStatus(true);
    }

    //newDev:是否需要切换界面
    private void updateStatus(boolean newDev) {
        if (newDev) hideOptions();//布局隐藏

        // Stops any running tick first; startCountdown ignores calls while running, so this lets a
        // pending-payment state start a fresh countdown.
        countdownHandler.stopCountdown();//停止倒计时

        String consultStatus = consultInfo.consultStatus;
        // A numeric status string is used as is; otherwise it stays -2 unless one of the text
        // labels below matches. For example, the pending-payment label gives 0, and both the ended
        // and evaluated labels give 6.
        int hpStatus = NumberUtil.parseInt(consultStatus, -2);
        if (TextUtils.equals("进行中", consultStatus)) {
            hpStatus = 3;
        } else if (TextUtils.equals("已取消", consultStatus)) {
            hpStatus = -1;
        } else if (TextUtils.equals("待支付", consultStatus)) {
            hpStatus = 0;
        } else if (TextUtils.equals("待受理", consultStatus)) {
            hpStatus = 1;
        } else if (TextUtils.equals("待处理", consultStatus)) {
            hpStatus = 2;
        } else if (TextUtils.equals("待评价", consultStatus)) {
            hpStatus = 4;
        } else if (TextUtils.equals("已结束", consultStatus)) {
            hpStatus = 6;
        } else if (TextUtils.equals("已评价", consultStatus)) {
            hpStatus = 6;
        }
        int overTime = consultInfo.getOverTime();
        // An unpaid order with no time left is shown as cancelled (-1).
        if (hpStatus == 0 && overTime <= 0) hpStatus = -1;
        // -3 is not part of the chain below, so for that code only option5Layout becomes visible.
        if (hpStatus == -3) {
            option5Layout.setVisibility(View.VISIBLE);
        }
        if (hpStatus == -1) {
            //已取消
            option4Layout.setVisibility(View.VISIBLE);
        } else if (hpStatus == 0) {
            //待支付
            option2Layout.setVisibility(View.VISIBLE);
            // The text is set at once, because the first handler tick comes one second later.
            updateCountdownText();//更新倒计时
            payTv.setText(consultInfo.getPayFee());
            countdownHandler.startCountdown();
        } else if (hpStatus == 1 || hpStatus == 2) {
            //待处理
            keyboardLayout.setVideoHint("请等待医生安排，24小时未处理自动退款");
            keyboardLayout.setUnavailableHint("您暂时无法回复，请耐心等待医生处理");
            keyboardLayout.setVideoTypeHint("测试电话");
            keyboardLayout.setVisibility(View.GONE);
            updateRemainReplyHint(consultInfo.patReplyRemainNumber);
        } else if (hpStatus == 3) {
            //进行中
            String startTime = DateUtil.formatDate(consultInfo.consultTime, DateUtil.DATE_FORMAT_DAY);

            int voidInTime = consultInfo.getVoidInTime();
            Date toDay = new Date();
            String dateDesc = "";
            // Adds a day label only for 0, 1 or 2 days ahead; any other difference leaves just the
            // date and time.
            int dateCount = DateUtil.getDaysBetween(toDay, consultInfo.consultTime);
            if (dateCount == 2) {
                dateDesc = "(后天)";
            } else if (dateCount == 1) {
                dateDesc = "(明天)";
            } else if (dateCount == 0) {
                dateDesc = "(今天)";
            }
            startTime = startTime + dateDesc + DateUtil.formatDate(consultInfo.consultTime, DateUtil.DATE_FORMAT_TIME);
            // The fixed prefix is 8 characters, so the red span runs from index 8 to 8 + length -
            // 1. For example, a 15-character time text colours indices 8 to 22.
            Spanned videoNameSpan = ColorTextUtils.getColorText("#EC6768", "医生将电话安排在" + startTime + "开始", 8, startTime.length() + 8 - 1);
            keyboardLayout.setVideoHint(videoNameSpan);
            String inHint = "测试电话";
            // Below 15, the call can be entered and the right bar shows the end-consult button,
            // which onRightClick confirms.
            if (voidInTime < 15) {
                inHint = "进入电话";
                setBarText(2, "结束咨询");
            }
            keyboardLayout.setVideoTypeHint(inHint);
            keyboardLayout.setVisibility(View.GONE);
            updateRemainReplyHint(consultInfo.patReplyRemainNumber);
            // The chat fragment replaces whatever is in rl_infos each time this state is
            // processed.
            showChatFragment(consultDto, R.id.rl_infos, ChatConfig.chatTypeTwo);
        } else if (hpStatus == 4) {
            //待评价
            setBarText(2, "");//右边没有按钮
            Integer remain = consultInfo.patReplyRemainNumber;
            updateRemainReplyHint(remain);
            remain = 0;
            if (remain == null || remain <= 0) {
                //无法回复的时候,显示评价布局
                option1Layout.setVisibility(View.VISIBLE);
            } else {
                //可以回复时,显示键盘
                String endTime = "电话已于" + DateUtil.formatDate(consultInfo.completeTime, DateUtil.DATE_FORMAT_COMPLETE) + "结束";
                Spanned videoNameSpan = ColorTextUtils.getColorText("#EC6768", endTime, 4, endTime.length() - 3);
                keyboardLayout.showKeyboardTools();
                keyboardLayout.setVideoHint(videoNameSpan);
                keyboardLayout.setVisibility(View.VISIBLE);
            }
        } else if (hpStatus == 6) {
            //已经结束
            Integer completeTime = consultInfo.patReplyRemainNumber;
            completeTime = 0;
            updateRemainReplyHint(completeTime);
            if (completeTime == null || completeTime <= 0) {
                //显示再次购买
                consultAgainTv.setVisibility(View.VISIBLE);
            } else {
                //可以回复时,显示键盘
                String endTime = "电话已于" + DateUtil.formatDate(consultInfo.completeTime, DateUtil.DATE_FORMAT_COMPLETE) + "结束";
                Spanned videoNameSpan = ColorTextUtils.getColorText("#EC6768", endTime, 4, endTime.length() - 3);
                keyboardLayout.showKeyboardTools();
                keyboardLayout.setVideoHint(videoNameSpan);
                keyboardLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    //剩余回复条数
    private void updateRemainReplyHint(Integer newRemain) {
        // With no count known, or a count of zero or less, the tag is hidden and the keyboard
        // locked.
        if (newRemain == null) {
            consultTagTv.setVisibility(View.GONE);
            keyboardLayout.setUnavailable(true);
        } else {
            if (newRemain <= 0) {
                consultTagTv.setVisibility(View.GONE);
                keyboardLayout.setUnavailable(true);
            } else if (newRemain > 0) {
                String remain = "您还可回复" + newRemain + "条";
                // The prefix is 5 characters, so the count is coloured from index 5. For example,
                // 12 gives indices 5 to 6.
                Spanned remainSpan = ColorTextUtils.getColorText("#0893FF", remain, 5, String.valueOf(newRemain).length() - 1 + 5);
                consultTagTv.setText(remainSpan);
                consultTagTv.setVisibility(View.GONE);//不显示提醒文字了
            }
            // Unlocks the keyboard only for a positive count.
            keyboardLayout.setUnavailable(newRemain <= 0);
        }
    }

    @Override
    protected void onListScroll(int firstVisibleItem) {
        // While the header is not attached, the question sits outside the list, so the shortcut
        // stays visible.
        if (!headerAdded) {
            lookTv.setVisibility(View.VISIBLE);
            return;
        }
        // Once the header is attached, the shortcut hides only while the first row (the header) is
        // visible.
        lookTv.setVisibility(firstVisibleItem == 0 ? View.GONE : View.VISIBLE);
    }

    //刷新提醒布局的文字
    private void updateCountdownText() {
        // Formats the remaining seconds as mm:ss. For example, 905 gives "15:05" and 65 gives
        // "01:05"; minutes are not capped, so 6000 gives "100:00".
        int remainSeconds = consultInfo.getOverTime();
        int cs = remainSeconds / 60;
        int ss = remainSeconds % 60;
        String timeStr = (cs < 10 ? ("0" + cs) : ("" + cs));
        timeStr += ":";
        timeStr += (ss < 10 ? ("0" + ss) : ("" + ss));
        String notice = "请在" + timeStr + "内完成支付超时订单自动取消";
        payTimeTv.setText(notice);
    }

    //滚动到列表最底部
    private void scrollToBottom() {
        // The +1 accounts for the header row, so the selection lands past the last reply.
        int pos = replyAdapter.getCount() + 1;
        replyListView.setSelection(pos);
    }

    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> records, boolean fromStart, boolean hasMore, boolean success) {
        // Ends the loading indicator even on failure, before the early return.
        replyListView.finishLoadMore();
        if (!success) {
            return;
        }
        if (fromStart) {
            //刷新
            replyListView.removeHeaderView(headView);
            headerAdded = false;
            replyAdapter.setData(records);
            //根据回复判断剩余回复条数,如果后台没有记录则从记录中计算
            updateReplyRemain(records);
            //关闭通知
            NotifyDbManager.dismissNotify(this, consultId);
        } else {
            // Older pages go in front, and the header row above them may now be out of view, so
            // the shortcut is shown.
            replyAdapter.addData(0, records);
            lookTv.setVisibility(View.VISIBLE);
        }
        // Pull-to-refresh stays on only while older pages remain.
        replyListView.setRefreshEnabled(hasMore);
        //拼接头部
        if (!hasMore) {
            // The header is added only when every page is loaded, so the question always sits
            // above the oldest reply.
            replyListView.addHeaderView(headView);
            headerAdded = true;
        }
        // Keeps the view at the boundary where the new records end.
        replyListView.selectPosition(records.size());
    }

    //根据回复判断剩余回复条数
    private void updateReplyRemain(List<ConsultReplyRes> records) {
        Integer remain = consultInfo.patReplyRemainNumber;
        // With no count from the server, any doctor reply on this page grants 5 remaining replies;
        // with none, it stays null.
        if (remain == null) {
            //从回复数据中查找是否有医生的回复
            for (int i = 0; i < records.size(); i++) {
                ConsultReplyRes reply = records.get(i);
                if (reply.userDocVo != null) {
                    consultInfo.patReplyRemainNumber = 5;
                    updateRemainReplyHint(consultInfo.patReplyRemainNumber);
                    break;
                }
            }
            return;
        }
        // A positive count is kept as is; only zero or less is recomputed from the thread.
        if (remain > 0) return;
        //倒序遍历,遇到患者的回复就+1,直到遇到赠送回复次数的系统消息
        int count = 0;
        // Walks from newest to oldest, counting patient replies until the newest gift system
        // message. For example, a gift of 3 with 1 patient reply after it leaves 2.
        for (int i = records.size() - 1; i >= 0; i--) {
            ConsultReplyRes reply = records.get(i);
            ConsultMessage message = reply.consultMessage;
            if ("SYS".equals(message.getMsgType())) {
                //一旦遇到系统消息,则判断是否增加回复次数
                String content = message.replyContent;
                if (TextUtils.isEmpty(content)) continue;
                if (content.contains("医生赠送给您")) {
                    Pattern p = Pattern.compile("[^0-9]");
                    Matcher m = p.matcher(content);
                    // Removes every non-digit, so the numbers left in the message text join into
                    // one string.
                    String addStr = m.replaceAll("").trim();
                    LogUtil.log("" + addStr);
                    int newValue = NumberUtil.parseInt(addStr);
                    newValue = newValue - count;
                    // Clamped so that more patient replies than the gift never give a negative
                    // count.
                    newValue = newValue < 0 ? 0 : newValue;
                    consultInfo.patReplyRemainNumber = newValue;
                    //有剩余项目数量
                    refreshStatus();
                    break;
                }
            } else if (reply.userPat != null) {
                count++;
            }
        }
    }

    @Override
    public void sendContent(int type, String content) {
        ConsultMessage message = null;
        switch (type) {
            case 1:
                //文字
                message = replyAdapter.createMessage("TEXT", content, 0);
                break;
            case 2:
                //照片
                message = replyAdapter.createMessage("PIC", content, 0);
                // The picture is added before its upload finishes; onAttachmentSent clears this
                // flag once the upload URL is known.
                message.is7NError = true;
                break;
            case 4:
                //拨打电话
                callHotline();
                break;
            case 5:
                //进入电话
                boolean checkPatReplyCount = "3".equals(consultInfo.consultStatus);
                if (checkPatReplyCount) {
                    int remainTime = consultInfo.getVoidInTime();
                    checkPatReplyCount = remainTime < 15;
                }
                Integer remainNumber = consultInfo.patReplyRemainNumber;
                if (checkPatReplyCount) {
                    String si = consultInfo.consulterName + "用户已进入电话";
                    message = replyAdapter.createMessage("TEXT", si, si.length());
                }
                // Receives the flag whether or not entry was allowed.
                setupVideoChat(checkPatReplyCount, consultId);
                break;
            case 6:
                //用户已退出电话
                Integer remain = consultInfo.patReplyRemainNumber;
                String si = consultInfo.consulterName + "用户已退出电话";
                message = replyAdapter.createMessage("TEXT", si, si.length());
                break;
        }
        // Types 4 and unknown types end here without adding a row.
        if (message == null) {
            return;
        }
        ConsultReplyRes reply = new ConsultReplyRes();
        // The current row count becomes a local id, for example "7" when 7 rows exist;
        // onMessageSent and onAttachmentSent use it to find this row again.
        reply.clientStr = replyAdapter.getCount() + "";
        message.clientStr = reply.clientStr;
        reply.consultMessage = message;
        reply.userPat = app.getUserPat();
        // The row is shown at once, before the send result arrives.
        replyAdapter.addData(reply);
        resendMessage(message);
        scrollToBottom();
    }

    @Override
    protected void onAttachmentSent(AttaRes attachment, String id, boolean success) {
        if (!success) {
            // A failed upload marks the row so it can be shown as failed; nothing is sent.
            replyAdapter.setUploadFailed(id);
            return;
        }
        ConsultMessage message = replyAdapter.getMessage(id);
        if (message == null) {
            ToastUtil2.showToast("上传失败");
            return;
        }
        // Replaces the local image path with the uploaded URL, then sends the message text itself.
        message.replyContent = attachment.getUrl();
        message.is7NError = false;
        replyAdapter.notifyDataSetChanged();
        //再重新发送
        resendMessage(message);
    }

    @Override
    protected void onMessageSent(ConsultMessage message, String clientStr, boolean success) {
        // 0 marks the row sent and 2 marks it failed.
        int status = success ? 0 : 2;
        replyAdapter.setSendStatus(clientStr, status);
        if (!success) return;
        //刷新当前回复状态
        if (message != null && !TextUtils.isEmpty(message.clientStr)) {
            // Copies the server's reply content into the matching local row by clientStr; only the
            // first match is updated.
            for (int i = 0; i < replyAdapter.getData().size(); i++) {
                if (message.clientStr.equals(replyAdapter.getData().get(i).clientStr)) {
                    replyAdapter.getData().get(i).consultMessage.replyContent = message.replyContent;
                    replyAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }
        //列表中修改数据
        ConsultEvent ce = new ConsultEvent();
        ce.setClsName(new String[]{"MDocQueryConsultMePager"});
        ce.type = 1;
        ce.consultId = consultInfo.id;
        ce.replyCount = consultInfo.replyCount;
        EventBus.getDefault().post(ce);
    }

    @Override
    public void onAction(int what, int which, String... args) {
        // Only which 2 acts. currentMode chooses the action: 1 (from the cancel button) cancels
        // the order, 2 (from the right bar) ends the consult, and 3 dials the hotline.
        if (which != 2) return;
        switch (currentMode) {
            case 1:
                //取消订单
                sendByType(8, consultId);
                break;
            case 2:
                //结束咨询
                sendByType(7, consultId);
                break;
            case 3:
                dialHotline();
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountManager event) {
        // Ignores events meant for another class or another consult; consultId must already be
        // set.
        if (!event.isTarget(getClass())) return;
        if (!consultId.equals(event.consultId)) return;
        // A non-zero notifyId also removes that push notification.
        if (event.notifyId != 0) XGPushManager.cancelNotifaction(this, event.notifyId);
        // Each type sets a status code locally and rebuilds the view: 6 is ended, 11 and 12 are
        // cancelled (11 also resets payStatus, 12 also reloads), and 7 is in processing. 13 and 14
        // only reload the messages.
        switch (event.type) {
            case 6:
                consultInfo.consultStatus = "6";
                refreshStatus();
                break;
            case 11:
                consultInfo.consultStatus = "-1";
                consultInfo.payStatus = "0";
                refreshStatus();
                break;
            case 12:
                reloadList();
                consultInfo.consultStatus = "-1";
                refreshStatus();
                break;
            case 7:
                //处理中
                consultInfo.consultStatus = "2";
                refreshStatus();
                break;
            case 13:
                reloadList();
                break;
            case 14:
                reloadList();

                // When the content mentions the call time, the list is reloaded a second time.
                if (!TextUtils.isEmpty(event.content) && event.content.contains("电话时间")) {
                    reloadList();
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onRightClick() {
        // Mode 2 is the end-consult confirmation that onAction handles.
        showConfirmDialog(2);
    }

    @Override
    protected void onTitleClick() {
        // Without loaded doctor info there is no card to open.
        if (docInfo == null) return;
        //打开医生详情
        ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docInfo.id});
    }

    @Override
    protected void onOtherBarClick(int clickId) {
        if (clickId == R.id.video_look_tv) {
            //查看提问信息
            replyListView.setSelection(0);
        } else if (clickId == R.id.option_again_tv || clickId == R.id.option_consult_again_tv) {
            //再次购买
            if (consultDto2 != null) {
                // Nurse consults open the nurse card and every other type opens the doctor card;
                // each branch reads docInfo, so it must be set.
                if (TextUtils.equals("NURSE", consultDto2.consultInfo.consultDocType)) {
                    ActivityNavigator.startActivity(app.getActivityClass("MNurseCardActivity"), new String[]{docInfo.id, docInfo.docName});
                } else {
                    ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docInfo.id, docInfo.docName});
                }
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docInfo.id, docInfo.docName});
            }
        } else if (clickId == R.id.option_evaluate_tv) {
            //评价
            ActivityNavigator.startActivity(BriroLinEvaluate2Activity.class, new String[]{consultInfo.id, "1", consultInfo.consultType, docInfo.id});
        } else if (clickId == R.id.option_cancel_tv) {
            //取消订单
            showConfirmDialog(1);
        } else if (clickId == R.id.option_pay_tv) {
            //去支付
            ActivityNavigator.startActivity(app.getActivityClass("PayConsultActivity"), new String[]{"4", consultInfo.id, consultInfo.payFee + "", consultInfo.getOverTime() + ""});
        } else if (clickId == R.id.tv_reward) {
            //赏金
            // Before the consult details load there is no one to reward, so the tap does nothing.
            if (consultDto2 != null) {
                FollowDocpat followDocpat = consultDto2.followDocpat;
                if (TextUtils.equals("NURSE", consultDto2.consultInfo.consultDocType)) {
                    ActivityNavigator.startActivity(app.getActivityClass("RewardActivity"), new String[]{consultInfo.id + "", consultDto2.userDocVo.id, "NURSE"});
                } else {
                    ActivityNavigator.startActivity(app.getActivityClass("RewardActivity"), new String[]{consultInfo.id + "", consultDto2.userDocVo.id, "DOC"});
                }
            }

        } else if (clickId == R.id.rl_question) {
            //肺炎问卷
            ActivityNavigator.startActivity(app.getActivityClass("DiseaseQuestionShowActivity"), consultInfo.pneumoniaInfo.getQuestions());
        }
    }

    //支付倒计时刷新
    class CountdownHandler extends Handler {
        private boolean running;

        public void startCountdown() {
            // The running flag keeps more than one tick chain from being queued.
            if (running) return;
            running = true;
            sendEmptyMessageDelayed(100, 1000);
        }

        public void stopCountdown() {
            if (!running) return;
            running = false;
            removeMessages(100);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Counts down the wait on the shared consultInfo; this tick also redraws the countdown
            // text.
            consultInfo.payWaitSeconds--;

            if (consultInfo.payWaitSeconds <= 0) {
                // When time runs out, rebuilds the status area, which stops this handler, and
                // posts type 5 with read and praise counts so the list page updates.
                refreshStatus();
                //发送提示
                ToastUtil2.showToast("咨询已取消");
                //改变列表中的ITEM的文字
                ConsultEvent ce = new ConsultEvent();
                ce.setClsName(new String[]{"MDocQueryConsultMePager"});
                ce.type = 5;
                ce.readCount = consultInfo.getReadCount();
                ce.praiseCount = consultInfo.getPraiseCount();
                ce.consultId = consultId;
                EventBus.getDefault().post(ce);

                return;
            }

            //刷新界面上的倒计时
            updateCountdownText();

            // Queues the next tick only while time remains.
            sendEmptyMessageDelayed(100, 1000);
        }
    }

    @Override
    protected void onConsultAction(int adapterType, ConsultInfo consultBean) {
        // Type 7 marks the consult as awaiting evaluation with no replies left, reloads, and posts
        // type 2 to the list.
        if (adapterType == 7) {
            consultInfo.patReplyRemainNumber = 0;
            consultInfo.consultStatus = "4";
            reloadList();

            //改变列表中的ITEM的文字
            ConsultEvent ce = new ConsultEvent();
            ce.setClsName(new String[]{"MDocQueryConsultMePager"});
            ce.consultId = consultInfo.id;
            ce.type = 2;
            EventBus.getDefault().post(ce);

            //发送系统消息,提醒咨询已结束
            if (consultInfo != null && chatFragment != null) {
                Date begin = consultInfo.consultTime;
                if (begin != null) {
                    long t = begin.getTime();
                    // Sends a text giving the span from the scheduled time to now, but only when
                    // the chat fragment exists and a time is set.
                    String endT = DateUtil.formatTime(t + "") + "--" + DateUtil.getCurrentTime();
                    MessageInfo info = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（" + endT + "）");

                    chatFragment.sendMessage(info);
                }
            }
            //评价
            ActivityNavigator.startActivity(BriroLinEvaluate2Activity.class, new String[]{consultInfo.id, "1", consultInfo.consultType, docInfo.id});
        } else if (adapterType == 8) {
            // -3 makes updateStatus show option5Layout.
            this.consultInfo.consultStatus = "-3";
        }
        // Runs for every action type, rebuilding the view from the updated fields.
        refreshStatus();
    }

    //用户退出电话
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CallExitEvent event) {
        // Adds the exit-call message through the same path as type 6.
        sendContent(6, "");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops queued ticks so the handler no longer touches consultInfo after the activity is
        // gone.
        countdownHandler.stopCountdown();
        EventBus.getDefault().unregister(this);
    }

    private void showChatFragment(ConsultInfoDTO data, int parentId, int status) {
        Bundle args = new Bundle();
        // The DTO travels as a Serializable argument, and the fragment also gets a direct
        // reference to this activity.
        args.putSerializable(ChatConfig.CHAT_INFO_KEY, data);

        chatFragment = new ConsultChatFragment();
        chatFragment.setPhoneDetailsActivity(this);
        chatFragment.setArguments(args);

        chatFragment.setConsultStatus(status);
        // Allowing state loss lets the replace go through even after the activity state is saved,
        // at the risk that this change is not restored.
        getSupportFragmentManager().beginTransaction().replace(parentId, chatFragment).commitAllowingStateLoss();
    }
}
