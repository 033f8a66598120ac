/*
 * Shows one video consultation to the patient: a header with the case details, a paged list of
 * replies, and a bottom bar whose panels depend on the consultation's status code. Consult data
 * comes in through the inherited callbacks onConsultInfoLoaded and onConsultInfoRefreshed and is
 * kept in consultInfo. updateStatus then turns that status into the option panels, keyboard hints
 * and chat fragment that are shown. Replies arrive through onMessagesLoaded, which also moves the
 * header so it sits above the oldest reply; outgoing messages go through sendContent and
 * resendMessage and are matched back in onMessageSent and onAttachmentSent. EventBus events change
 * the status in place and rerun updateStatus, while ConsultEvents posted from here tell the
 * MDocQueryConsultMePager list about changes. PayCountdownHandler counts payWaitSeconds down once
 * a second during payment and is stopped before every status redraw and in onDestroy.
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

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import brirolin.R;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.consult1.ConsultReplyRes;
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
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.event.VideoExitEvent;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.util.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Members not declared here, such as app, currentMode, storeIntent, readStringExtra, startConsult,
 * resendMessage, reloadList and loadMessages, come from ConsultChatActivity or its parents.
 */
public class BriroLinDetailsVideoActivity extends ConsultChatActivity
{
    //header 3 text
    private TextView illnessNameText;
    private TextView consultContentText;
    private TextView hopeTimeText;
    private ImageView patAvatarView;
    private TextView patNameText;
    private TextView replyText;
    private RecyclerView imagesRecycler;
    private ConsultImageAdapter imageAdapter;

    private ConsultReplyAdapter replyAdapter;
    private VideoChatKeyboardLayout keyboardLayout;
    private RefreshCustomList listView;
    private DocRes userDoc;

    /**
     * True while headerView3 is attached to the list. onMessagesLoaded keeps it in step with
     * removeHeaderView and addHeaderView, and onListScroll reads it.
     */
    private boolean headerShown;
    private View headerView3;
    private ConsultChatFragment chatFragment;
    /**
     * Set only in onConsultInfoLoaded and not in onConsultInfoRefreshed, so it can be an older
     * snapshot than consultInfo. It is read for the doctor type and doctor of the re-consult and
     * reward buttons.
     */
    public ConsultInfoDTO currentDto;
    private TextView patInfoText;

    //other
    private TextView lookText;
    /**
     * Chosen in onNewIntent. Events for any other id are dropped in onBack, which calls equals on
     * this field, so it must be set before events arrive.
     */
    private String consultId;
    /**
     * Live consultation state. Each load or refresh replaces it, and actions and events change its
     * status in place. It is null until the first bindConsultInfo.
     */
    private ConsultInfo consultInfo;
    private TextView consultTagText;

    //other
    private LinearLayout option1Layout;//action1
    private TextView againText;
    private TextView evaluateText;
    private RelativeLayout option2Layout;//action2
    private TextView payTimeText;
    private TextView cancelText;
    private TextView payText;
    private RelativeLayout questionLayout;
    private TextView questionText;
    private TextView consultAgainText;
    /**
     * option4Layout is shown only for status -1 and option5Layout only for status -3.
     * option2Layout holds the pay countdown, and option1Layout is used for status 4 when no
     * replies remain.
     */
    private LinearLayout option4Layout;
    private LinearLayout option5Layout;
    /**
     * Stored by bindConsultInfo so that updateStatus can hand the whole DTO to the chat fragment
     * for status 3.
     */
    private ConsultInfoDTO consultDto;
    private TextView rewardText;//打赏

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * activity, so ticks run on the UI thread.
     */
    private PayCountdownHandler handler = new PayCountdownHandler();

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById below, or every lookup would return null.
        setContentLayout(R.layout.activity_brirolin_details_video, true);
        applyDefaultBarColors();
        showBackTitle();
        patInfoText = findViewById(R.id.video_pat_tv);
        lookText = findViewById(R.id.video_look_tv);
        option1Layout = findViewById(R.id.option_1_ll);
        againText = findViewById(R.id.option_again_tv);
        evaluateText = findViewById(R.id.option_evaluate_tv);

        option2Layout = findViewById(R.id.option_2_rl);
        payTimeText = findViewById(R.id.option_pay_time_tv);
        cancelText = findViewById(R.id.option_cancel_tv);
        payText = findViewById(R.id.option_pay_tv);
        consultAgainText = findViewById(R.id.option_consult_again_tv);
        option4Layout=findViewById(R.id.option_4_ll);
        option5Layout=findViewById(R.id.option_5_ll);
        questionLayout=findViewById(R.id.rl_question);
        // onOtherBarClick below branches on these same view ids.
        questionLayout.setOnClickListener(this);
        questionText=findViewById(R.id.tv_question);

        keyboardLayout = findViewById(R.id.chat_key_board_layout);
        listView = findViewById(R.id.lv);
        consultTagText=findViewById(R.id.video_consult_tag_tv);
        rewardText=findViewById(R.id.tv_reward);
        rewardText.setOnClickListener(this);

        lookText.setOnClickListener(this);
        againText.setOnClickListener(this);
        evaluateText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        payText.setOnClickListener(this);
        consultAgainText.setOnClickListener(this);

        // initHeaderView hides lookText, so it must run after lookText is found above.
        initHeaderView();
        initListView();

        // Everything status-dependent starts hidden until the first consult info arrives and
        // updateStatus picks what to show.
        hideOptions();
        applySavedColors();

        // The launch intent goes through onNewIntent, so a first launch and later intents share
        // the same id selection and the same startConsult call.
        Intent intent = getIntent();
        onNewIntent(intent);

        // Registered after the first load starts and unregistered in onDestroy.
        EventBus.getDefault().register(this);
    }

    private void initListView()
    {
        // Input stays disabled until updateReplyRemain sees a positive remaining reply count.
        keyboardLayout.init(this, null);
        keyboardLayout.setUnavailable(true);

        replyAdapter = new ConsultReplyAdapter(app);
        replyAdapter.setUser(app.getUserPat());
        replyAdapter.setImageSelectListener(new ImageSelectListener());
        listView.setAdapter(replyAdapter);
        // 事件的监听
        listView.setOnLoadingListener(new RefreshListener());
        //底部间隔
        TextView footerView = new TextView(this);
        // setHeight takes pixels, so this adds 100 px of empty transparent space after the last
        // reply.
        footerView.setHeight(100);
        footerView.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(footerView);

        listView.setHeadType(2);
        listView.setOnScrollListener(new ScrollListener());
    }

    /**
     * Resets every status-dependent panel to GONE, so updateStatus only has to show the panels for
     * the current status. It is called on create and whenever a redraw is forced or the status
     * changed. It also reattaches the keyboard listener.
     */
    private void hideOptions()
    {
        consultTagText.setVisibility(View.GONE);
        option1Layout.setVisibility(View.GONE);
        option2Layout.setVisibility(View.GONE);
        keyboardLayout.setVisibility(View.GONE);
        option4Layout.setVisibility(View.GONE);
        option5Layout.setVisibility(View.GONE);
        consultAgainText.setVisibility(View.GONE);
        keyboardLayout.setOnVideoKeyboardListener(new KeyboardActionListener());
    }

    private void initHeaderView()
    {
        // Inflated without a parent. It is only added to the list once onMessagesLoaded finds no
        // older pages.
        headerView3 = LayoutInflater.from(this).inflate(R.layout.item_head_consult_details, null);
        illnessNameText = headerView3.findViewById(R.id.pat_ill_name_tv);
        consultContentText = headerView3.findViewById(R.id.consult_msg_tv);
        hopeTimeText = headerView3.findViewById(R.id.video_date_tv);
        patAvatarView = headerView3.findViewById(R.id.Pat_iv);
        patNameText = headerView3.findViewById(R.id.pat_name_account_tv);
        replyText = headerView3.findViewById(R.id.reply_tv);
        imagesRecycler = headerView3.findViewById(R.id.lmages_rv);
        // Attached images appear in a read-only grid three columns wide.
        imagesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ConsultImageAdapter(this);
        imagesRecycler.setAdapter(imageAdapter);
        imageAdapter.setReadOnly(true);

        lookText.setVisibility(View.GONE);
    }

    /**
     * Chooses which consultation to show. Example: a first launch with arg0 "A" sets consultId to
     * A and loads it. A later push intent with consultId "A" only dismisses the notification and
     * returns without reloading. A push for "B" clears the titles, shows loading and switches to
     * B. A non-push intent with arg0 "C" while A is shown switches to C. A push intent must carry
     * a consultId extra, since it is dereferenced with equals.
     */
    @Override
    protected void onNewIntent(Intent intent)
    {
        super.onNewIntent(intent);
        storeIntent(intent);
        String argNewId = readStringExtra("arg0");
        String idExtra2 = readStringExtra("consultId");
        boolean isPushed = !TextUtils.isEmpty(readStringExtra("push"));
        if (TextUtils.isEmpty(consultId) && !TextUtils.isEmpty(argNewId))
        {
            consultId = argNewId;
        }

        if (isPushed && idExtra2.equals(consultId))
        {
            NotifyDbManager.dismissNotify(this, consultId);
            return;
        }

        if (isPushed && !idExtra2.equals(consultId))
        {
            showLoading();
            setBarText(1, "");
            setBarText(2, "");
            consultId = idExtra2;
        }
        if (!isPushed && !TextUtils.isEmpty(consultId) && !consultId.equals(argNewId))
        {
            showLoading();
            setBarText(1, "");
            setBarText(2, "");
            consultId = argNewId;
        }
        // Stores the chosen id on app before the load starts.
        app.consultId = this.consultId;
        startConsult(consultId, false);
    }

    @Override
    public void onBackPressed()
    {
        // When the keyboard layout reports that it handled back, nothing else happens.
        if (keyboardLayout.handleBack())
        {
            return;
        }

        // When this is the first activity in its task, back opens the activity registered as
        // MainActivity and finishes this one instead of leaving the task empty.
        if (isTaskRoot())
        {
            Class<?> cls = app.getActivityClass("MainActivity");
            ActivityNavigator.startActivity(cls);
            finish();
        }
        else
        {
            super.onBackPressed();
        }
    }

    @Override
    protected void onConsultInfoLoaded(ConsultInfoDTO dto)
    {
        // Full first bind: fill the header, redraw the panels from a clean state, then jump to the
        // newest reply.
        currentDto = dto;
        NotifyDbManager.dismissNotify(this, consultId);
        bindConsultInfo(dto);
        refreshStatus();
        scrollToLatest();

        // This local shadows the field; after bindConsultInfo both refer to the same object.
        ConsultInfo consultInfo = currentDto.consultInfo;
        if (consultInfo!=null){
            PneumoniaRes.PneumoniaObj pneumoniaInfo = consultInfo.pneumoniaInfo;
            // A pneumoniaSwitch of exactly "1" shows the questionnaire row with its title. Any
            // other value, including null, hides it.
            if (TextUtils.equals("1",consultInfo.pneumoniaSwitch)){
                questionLayout.setVisibility(View.VISIBLE);
                questionText.setText(consultInfo.pneumoniaTitle);
            }else {
                questionLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Lighter path than onConsultInfoLoaded. The header is not rebound, there is no scroll, and
     * currentDto is not updated. Panels are only hidden first when the status string changed. It
     * reads the old status from consultInfo, so a full load must have happened first.
     */
    @Override
    protected void onConsultInfoRefreshed(ConsultInfoDTO data)
    {
        NotifyDbManager.dismissNotify(this, consultId);
        ConsultInfo newConsultInfo = data.consultInfo;

        String newStatus = newConsultInfo.consultStatus;
        String oldStatus = consultInfo.consultStatus;

        // Must run before consultInfo is replaced, because it compares the old consult time with
        // the new one.
        postTimeChange(newConsultInfo);
        consultInfo = newConsultInfo;
        // These timing values come on the DTO, not on the info object, so they are copied across;
        // the countdown handler reads payWaitSeconds from consultInfo.
        consultInfo.betweenConsultTime = data.betweenConsultTime;
        consultInfo.payWaitSeconds = data.payWaitSeconds;

        // With an unchanged status, updateStatus(false) leaves visible panels as they are and only
        // shows panels again and restarts the countdown.
        boolean isStatusChanged = !newStatus.equals(oldStatus);
        updateStatus(isStatusChanged);
    }

    /**
     * Posts a type 13 ConsultEvent only when consultTime differs. A null date counts as 0, so null
     * to null is no change, but null to a real date is one. Nothing is posted on the very first
     * bind, because consultInfo is still null then.
     */
    private void postTimeChange(ConsultInfo newConsultInfo)
    {
        if (consultInfo == null)
        {
            return;
        }
        Date oldDate = consultInfo.consultTime;
        long oldTime = oldDate != null ? oldDate.getTime() : 0;

        Date newDate = newConsultInfo.consultTime;
        long newTime = newDate != null ? newDate.getTime() : 0;
        if (oldTime == newTime)
        {
            return;
        }
        ConsultEvent event = new ConsultEvent();
        event.setClsName(new String[] { "MDocQueryConsultMePager" });
        event.type = 13;
        event.consultId = newConsultInfo.id;
        event.consultTime = newDate;
        EventBus.getDefault().post(event);
    }

    private void bindConsultInfo(ConsultInfoDTO dto)
    {
        consultDto = dto;
        ConsultInfo newConsultInfo = dto.consultInfo;
        postTimeChange(newConsultInfo);
        consultInfo = newConsultInfo;
        consultInfo.betweenConsultTime = dto.betweenConsultTime;
        consultInfo.payWaitSeconds = dto.payWaitSeconds;

        // Builds "患者资料" (patient data) from name, gender and age, with 岁 (years) after the age.
        patInfoText.setText("患者资料：" + consultInfo.getConsulterName(false)
                + "   " + consultInfo.getGender()
                + "   " + consultInfo.consulterAge + "岁");
        //病症
        String illnessName = consultInfo.illnessName;
        // An empty or null illness name shows 未填写 (not filled in); the hope time below follows the
        // same rule.
        String illnessNameStr = TextUtils.isEmpty(illnessName) ? "未填写" : illnessName;
        illnessNameText.setText(illnessNameStr);

        //描述
        consultContentText.setText(consultInfo.consultContent);

        //期望就诊时间
        String hopeTime = consultInfo.hopeTime;
        hopeTime = TextUtils.isEmpty(hopeTime) ? "未填写" : hopeTime;
        hopeTimeText.setText(hopeTime);

        ArrayList<String> imageList = dto.getImageUrls();
        imageAdapter.setRefresh(true);
        imageAdapter.setData(imageList);

        //负责医生
        userDoc = dto.userDocVo;
        // Without a doctor the title falls back to 视频咨询 (video consultation) with no title image,
        // and onTitleClick then ignores taps.
        if (userDoc == null)
        {
            setBarText(1, "视频咨询");
        }
        else
        {
            setBarText(1, userDoc.docName);
            setTitleImage(true, userDoc.docAvatar, userDoc.docGender);
        }

        //患者
        UserPat userPat = dto.userPat;
        // dto.userPat is dereferenced directly, so every DTO must carry a patient.
        ImageLoader.loadImage(this, userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), patAvatarView);
        patNameText.setText(userPat.getPatName(false));

        //发布时间和回复数
        Date consultDate = consultInfo.createTime;
        // Example: a created time plus reply count "3" gives "<time>  |  3回复". A count of 0 gives
        // "<time>  |  暂无回复" (no replies yet). A null createTime drops the time and the separator.
        String dateString = consultDate != null ? DateUtil.formatTime(consultDate) + "  |  " : "";

        int replyCount = NumberUtil.parseInt(consultInfo.getReplyCount(), 0);
        String replyString = replyCount == 0 ? "暂无回复" : (replyCount + "回复");
        replyText.setText(dateString + replyString);

        //EVENT
        ConsultEvent event = new ConsultEvent();
        event.setClsName(new String[] { "MDocQueryConsultMePager" });
        event.type = 1;
        event.consultId = consultInfo.id;
        event.replyCount = consultInfo.replyCount;
        EventBus.getDefault().post(event);
    }

    /**
     * Forced redraw: all status panels are hidden before the current ones are shown again.
     */
    private void refreshStatus()
    {
        updateStatus(true);
    }

    /**
     * Maps consultInfo.consultStatus to the visible bottom UI. The countdown is stopped first, so
     * at most the pending-payment branch starts it again and no tick runs against an older state.
     */
    private void updateStatus(boolean isStatusChanged)
    {
        if (isStatusChanged)
        {
            hideOptions();
        }
        handler.stop();

        // A status that does not parse becomes -2, which matches no branch, so the panels stay as
        // hideOptions left them. Statuses 5 and any other value not tested below behave the same
        // way.
        int consultStatus = NumberUtil.parseInt(consultInfo.consultStatus, -2);
        int otime = consultInfo.getOverTime();
        // A pending-payment status whose time has run out is shown as cancelled. Example: status
        // "0" with getOverTime() of 0 becomes -1 and shows option4Layout.
        if (consultStatus == 0)
        {
            if (otime <= 0)
            {
                consultStatus = -1;
            }
        }
        // -3 matches none of the later branches, so showing option5Layout is the whole effect.
        if (consultStatus == -3){
            option5Layout.setVisibility(View.VISIBLE);
        }
        if (consultStatus == -1)
        {
            //已取消
            option4Layout.setVisibility(View.VISIBLE);
            return;
        }

        if (consultStatus == 0)
        {
            //待支付 倒计时
            option2Layout.setVisibility(View.VISIBLE);
            // The time text is set right away so the panel does not wait a second for the first
            // tick.
            updateTimeoutText();
            payText.setText(consultInfo.getPayFee());
            handler.start();
            return;
        }

        if (consultStatus == 1 || consultStatus == 2)
        {
            // The hints tell the patient to wait for the doctor to arrange the visit, with an
            // automatic refund after 24 hours, and explain why replying is unavailable.
            keyboardLayout.setVideoHint("请等待医生安排，24小时未处理自动退款");
            keyboardLayout.setUnavailableHint("您暂时无法回复，请耐心等待医生处理");
            keyboardLayout.setVideoTypeHint("测试视频");
            keyboardLayout.setVisibility(View.VISIBLE);
            updateReplyRemain(consultInfo.patReplyRemainNumber);
            return;
        }

        String dateString = "";
        if (consultStatus == 3)
        {
            //待就诊
            Date videoTime = consultInfo.consultTime;
            String dateStr = DateUtil.formatDate(videoTime, DateUtil.DATE_FORMAT);
            String timeStr = DateUtil.formatDate(videoTime, DateUtil.TIME_FORMAT);
            Date currentDate = new Date();
            // Day labels: 0 days gives 今天 (today), 1 gives 明天 (tomorrow), 2 gives 后天 (the day
            // after); any other difference gets no label.
            int dateDiff = DateUtil.getDaysBetween(currentDate, videoTime);
            if (dateDiff == 2)
            {
                dateStr += "(后天)";
            }
            else if (dateDiff == 1)
            {
                dateStr += "(明天)";
            }
            else if (dateDiff == 0)
            {
                dateStr += "(今天)";
            }

            dateString = dateStr + timeStr;

            // The prefix 医生将视频安排在 is 8 characters long, so the color span starts at index 8 and
            // ends at 8 + dateString.length() - 1, which covers just the date and time.
            Spanned videoHintStr = ColorTextUtils.getColorText("#EC6768",
                    "医生将视频安排在" + dateString + "开始", 8, 8 + dateString.length() - 1);
            keyboardLayout.setVideoHint(videoHintStr);
            String videoType = "测试视频";
            int voidInTime = consultInfo.getVoidInTime();
            // Below 15 the button reads 进入视频 (enter video) and the right bar offers 结束咨询 (end
            // consultation); otherwise it stays 测试视频 (test video). sendContent case 5 uses the
            // same threshold to decide whether this is a real entry.
            if (voidInTime < 15)
            {
                videoType = "进入视频";
                setBarText(2,"结束咨询");
            }
            keyboardLayout.setVideoTypeHint(videoType);
            // In this state the chat fragment placed in rl_infos carries the chat; the keyboard
            // stays for its video bar (the time set above and 进入视频).
            keyboardLayout.setVisibility(View.VISIBLE);

            Integer patReplyRemainNumber = consultInfo.patReplyRemainNumber;
            updateReplyRemain(patReplyRemainNumber);

            // Each pass through this branch replaces the fragment in rl_infos with a new one, and
            // chatFragment then refers to the newest.
            if (consultStatus==3){
                showChatFragment(consultDto, R.id.rl_infos, ChatConfig.chatTypeThree);

            }
            return;
        }
        // Once the consultation is over, the count of replies left decides the panel. None left
        // shows option1Layout; some left shows the ended hint with the keyboard.
        if (consultStatus == 4)
        {
            //咨询结束(评价)
            setBarText(2,"");
            Integer patReplyRemainNumber = consultInfo.patReplyRemainNumber;
            updateReplyRemain(patReplyRemainNumber);
            if (patReplyRemainNumber==null||patReplyRemainNumber<=0){
                //可重新发起视频
                option1Layout.setVisibility(View.VISIBLE);
            }else {
                //可继续图文
                Date completeTime=consultInfo.completeTime;
                String completeTimeStr = DateUtil.formatDate(completeTime, DateUtil.DATE_TIME_FORMAT);
                String edStr = "视频已于" + completeTimeStr + "结束" ;
                // 视频已于 is 4 characters and the suffix 结束 is 2, so the span runs from index 4 to
                // length - 3, which is exactly the last character of the completion time.
                int s=4;
                int e = edStr.length()-3;
                Spanned videoHintStr = ColorTextUtils.getColorText("#EC6768",
                        edStr, s, e);
                keyboardLayout.showKeyboardTools();
                keyboardLayout.setVideoHint(videoHintStr);
                keyboardLayout.setVisibility(View.VISIBLE);
            }
            return;
        }
        // Same split as status 4, except that with no replies left only the re-book link
        // consultAgainText is shown.
        if (consultStatus == 6)
        {
            Integer patReplyRemainNumber = consultInfo.patReplyRemainNumber;
            updateReplyRemain(patReplyRemainNumber);
            if (patReplyRemainNumber==null||patReplyRemainNumber<=0){
                //视频重新预约
                consultAgainText.setVisibility(View.VISIBLE);
            }else {
                //可继续图文
                Date completeTime=consultInfo.completeTime;
                String completeTimeStr = DateUtil.formatDate(completeTime, DateUtil.DATE_TIME_FORMAT);
                String edStr = "视频已于" + completeTimeStr + "结束";
                int s=4;
                int e = edStr.length()-3;
                Spanned videoHintStr = ColorTextUtils.getColorText("#EC6768",
                        edStr, s, e);
                keyboardLayout.showKeyboardTools();
                keyboardLayout.setVideoHint(videoHintStr);
                keyboardLayout.setVisibility(View.VISIBLE);
            }
        }

    }

    /**
     * Enables input only for a positive count; null and values of zero or less both disable the
     * keyboard.
     */
    private void updateReplyRemain(Integer patReplyRemainNumber)
    {
        if (patReplyRemainNumber == null)
        {
            consultTagText.setVisibility(View.GONE);
            keyboardLayout.setUnavailable(true);
            return;
        }
        if (patReplyRemainNumber <= 0)
        {
            consultTagText.setVisibility(View.GONE);//隐藏
            keyboardLayout.setUnavailable(true);
            return;
        }

        if (patReplyRemainNumber > 0)
        {

            // Example: 12 gives "您还可回复12条" (you can still reply 12). The 5-character prefix puts s
            // at 5, and e = 2 - 1 + 5 = 6 covers the two digits.
            String replyStr = "您还可回复" + patReplyRemainNumber + "条";
            int s = 5;
            int e = String.valueOf(patReplyRemainNumber).length() - 1 + s;

            Spanned spanned = ColorTextUtils.getColorText("#0893FF", replyStr, s, e);
            consultTagText.setText(spanned);
            consultTagText.setVisibility(View.GONE);
        }

        // Only reached with a positive count, because both other cases return earlier.
        keyboardLayout.setUnavailable(false);
    }

    /**
     * Before the header is attached, the jump-to-top link always shows. After that it hides only
     * while the first row is visible.
     */
    @Override
    protected void onListScroll(int firstVisibleItem)
    {
        if (!headerShown)
        {
            lookText.setVisibility(View.VISIBLE);
            return;
        }
        lookText.setVisibility(firstVisibleItem == 0 ? View.GONE : View.VISIBLE);
    }

    /**
     * Formats the remaining seconds as zero-padded mm:ss inside the pay prompt. Example: 125 gives
     * 02:05 and 9 gives 00:09.
     */
    private void updateTimeoutText()
    {
        int ov = consultInfo.getOverTime();
        int minute = ov / 60;
        int second = ov % 60;

        String minuteStr = (minute < 10) ? "0" + minute : (minute + "");
        String secondStr = (second < 10) ? "0" + second : (second + "");
        String payTime = "请在" + minuteStr + ":" + secondStr +
                "内完成支付超时订单自动取消";
        payTimeText.setText(payTime);
    }

    private void scrollToLatest()
    {
        // Aims past the adapter's last row so that the added header or footer position is also
        // counted.
        int lastPos = replyAdapter.getCount() + 1;
        listView.setSelection(lastPos);
    }

    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> resList,
                                    boolean isFirstLoad, boolean hasMore, boolean isSuccess)
    {
        // Called before the success check, so the loading indicator stops even when a load fails.
        listView.finishLoadMore();
        if (!isSuccess)
        {
            return;
        }

        if (isFirstLoad)
        {
            // On a first load the header is removed and re-added below only once no older pages remain,
            // so it always sits above the oldest loaded reply.
            listView.removeHeaderView(headerView3);
            // Kept in step with the removal so the header can be re-added below once all pages are
            // in.
            headerShown = false;
            replyAdapter.setData(resList);
            // Only the first page is checked for gifted reply counts.
            updateRemainFromReplies(resList);
            NotifyDbManager.dismissNotify(BriroLinDetailsVideoActivity.this, consultId);
        }
        else
        {
            // Older pages go in at the front. The user has paged up, so the jump-to-top link is
            // shown.
            replyAdapter.addData(0, resList);
            lookText.setVisibility(View.VISIBLE);
        }
        // Pull-to-load stays enabled only while older pages remain.
        listView.setRefreshEnabled(hasMore);

        if (!hasMore && !headerShown)
        {
            headerShown = true;
            listView.addHeaderView(headerView3);
        }
        // Index resList.size() is the first row after the batch just loaded. After an older page
        // is prepended, this keeps the view near the row that was on top before.
        listView.selectPosition(resList.size());
    }

    /**
     * Works out the remaining reply count when the server gives none or zero. A positive server
     * value is kept as is. Otherwise replies are scanned from newest to oldest, counting the
     * patient's own replies until the latest system message containing 医生赠送给您 (the doctor gave
     * you). The remaining count is the gifted number minus those replies, with a floor of 0.
     * Example: a gift of 3 followed by one patient reply leaves 2.
     */
    private void updateRemainFromReplies(List<ConsultReplyRes> resList)
    {
        Integer initReplyCount = consultInfo.patReplyRemainNumber;
        if (initReplyCount!= null)
        {
            if (initReplyCount > 0)
            {
                return;
            }
            int replyCount = 0;
            for (int i = resList.size() - 1; i >= 0; i--)
            {
                ConsultReplyRes replyRes = resList.get(i);
                ConsultMessage msg = replyRes.consultMessage;
                String msgType = msg.getMsgType();
                if ("SYS".equals(msgType))
                {
                    String content = msg.replyContent;
                    if (TextUtils.isEmpty(content)
                            || !content.contains("医生赠送给您"))
                    {
                        continue;
                    }

                    // Every non-digit is removed, so all the digits in the message join into one
                    // number. The message must therefore contain only the count's digits; "3条"
                    // gives 3.
                    String regex = "[^0-9]";
                    Pattern p = Pattern.compile(regex);
                    String num = p.matcher(content).replaceAll("").trim();
                    LogUtil.log("" + num);
                    int countRemain = NumberUtil.parseInt(num) - replyCount;
                    countRemain = countRemain < 0 ? 0 : countRemain;
                    consultInfo.patReplyRemainNumber = countRemain;
                    // refreshStatus rather than updateReplyRemain, so the status panels are
                    // rebuilt for the new count.
                    refreshStatus();
                    return;
                }
                if(replyRes.userPat!= null)
                {
                    replyCount++;
                }
            }
        }
        else
        {
            // With no server value, any doctor reply on the first page sets the allowance to 5.
            // Only the input state is updated here; the panels are not redrawn.
            for (int i = 0; i < resList.size(); i++)
            {
                if (resList.get(i).userDocVo != null)
                {
                    consultInfo.patReplyRemainNumber = 5;
                    Integer remainNum = consultInfo.patReplyRemainNumber;
                    updateReplyRemain(remainNum);
                    break;
                }
            }
        }
    }

    /**
     * Send types used here: 1 text, 2 picture, 5 video entry, 6 video exit, 4 hotline call. Only
     * types 1, 2 and 6, and type 5 when entering, produce a chat row.
     */
    @Override
    public void sendContent(int sendType, String sendObj)
    {
        ConsultMessage message = null;
        switch (sendType)
        {
            case 1:
                message = replyAdapter.createMessage("TEXT", sendObj, 0);
                break;
            case 2:
                message = replyAdapter.createMessage("PIC", sendObj, 0);
                // Set here and cleared in onAttachmentSent once the upload returns a URL.
                message.is7NError = true;
                break;
            case 5:
                // Counts as entering only in status "3" with getVoidInTime() below 15, the same
                // test that labels the button 进入视频 in updateStatus. Otherwise setupVideoChat gets
                // false and no chat row is added.
                boolean isEnterVideo = "3".equals(consultInfo.consultStatus);
                if (isEnterVideo)
                {
                    int voidInTime = consultInfo.getVoidInTime();
                    if (voidInTime < 15)
                    {
                        isEnterVideo = true;
                    }
                    else
                    {
                        isEnterVideo = false;
                    }
                }

                Integer remainNum = consultInfo.patReplyRemainNumber;

                if (isEnterVideo)
                {
                    String chatStr = consultInfo.consulterName + "用户已进入视频";
                    message = replyAdapter.createMessage("TEXT", chatStr, chatStr.length());
                }

                setupVideoChat(isEnterVideo, this.consultId);
                break;
            case 6:
                Integer patReplyRemainNumber = consultInfo.patReplyRemainNumber;
                String chatStr = consultInfo.consulterName + "用户已退出视频";
                message = replyAdapter.createMessage("TEXT", chatStr, chatStr.length());
                break;
            case 4:
                callHotline();
                break;
        }

        // The hotline and non-entering video cases end here without adding anything to the list.
        if (message == null)
        {
            return;
        }
        ConsultReplyRes replyRes = new ConsultReplyRes();
        // The adapter size at send time is the local key that onMessageSent uses to find this row
        // and copy the server content back into it.
        replyRes.clientStr = String.valueOf(replyAdapter.getCount());
        message.clientStr = replyRes.clientStr;
        replyRes.consultMessage = message;
        replyRes.userPat = app.getUserPat();
        // The row is added before sending, so it shows right away and the later result can update
        // its send status.
        replyAdapter.addData(replyRes);

        resendMessage(message);
        scrollToLatest();
    }


    /**
     * A failed upload is flagged on the row found by local path. On success the local path in the
     * message is replaced with the uploaded URL and the message is sent.
     */
    @Override
    protected void onAttachmentSent(AttaRes res, String path, boolean isSuccess)
    {
        if (!isSuccess)
        {
            replyAdapter.setUploadFailed(path);
            return;
        }
        ConsultMessage msg = replyAdapter.getMessage(path);
        if (msg == null)
        {
            // Shows 上传失败 (upload failed) when no row matches the path.
            ToastUtil2.showToast("上传失败");
            return;
        }
        msg.replyContent = res.getUrl();
        msg.is7NError = false;
        replyAdapter.notifyDataSetChanged();
        //发起请求
        resendMessage(msg);
    }

    @Override
    protected void onMessageSent(ConsultMessage msg, String path, boolean isSuccess)
    {
        // The adapter receives send status 0 on success and 2 on failure, matched by path.
        int status = isSuccess ? 0 : 2;
        replyAdapter.setSendStatus(path, status);
        if (!isSuccess)
        {
            return;
        }

        //刷新数据
        if (msg != null && !TextUtils.isEmpty(msg.clientStr))
        {
            // Finds the row through the clientStr set in sendContent and takes the server's
            // replyContent.
            for (int i = 0; i < replyAdapter.getData().size(); ++i)
            {
                if (msg.clientStr.equals(replyAdapter.getData().get(i).clientStr))
                {
                    replyAdapter.getData().get(i).consultMessage.replyContent = msg.replyContent;
                    replyAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

        //EVENT
        ConsultEvent event = new ConsultEvent();
        // Posts the count already stored on consultInfo; it is not incremented here.
        event.setClsName(new String[]{"MDocQueryConsultMePager"});
        event.type = 1;
        event.consultId = consultInfo.id;
        event.replyCount = consultInfo.replyCount;
        EventBus.getDefault().post(event);
    }

    /**
     * Action 5 marks the consultation -3. Action 6 ends it: no replies left, status 4, list
     * reloaded, a type 2 event for the list page, an end notice in the chat fragment, and the
     * evaluation page opened. Every action, including any not listed, finishes with a forced
     * redraw.
     */
    @Override
    protected void onConsultAction(int action, ConsultInfo result)
    {
        switch (action)
        {
            case 5:
                consultInfo.consultStatus = "-3";
                break;
            case 6:
                //结束咨询
                consultInfo.patReplyRemainNumber = 0;
                consultInfo.consultStatus = "4";
                reloadList();

                ConsultEvent event = new ConsultEvent();
                event.setClsName(new String[] { "MDocQueryConsultMePager" });
                event.consultId = consultInfo.id;
                event.type = 2;
                EventBus.getDefault().post(event);

                if (consultInfo!=null&&chatFragment!=null){
                    Date endTime=consultInfo.consultTime;
                    if (endTime!=null){
                        long timer = endTime.getTime();
                        // The notice reads "该咨询已结束，咨询时间（start--now）" (this consultation has ended,
                        // time start--now), with the start taken from consultTime in milliseconds.
                        MessageInfo msgInfo = MessageInfoUtil.buildTextMessage("该咨询已结束，咨询时间（"+DateUtil.formatTime(timer+"")+"--"+DateUtil.getCurrentTime()+"）");
                        chatFragment.sendMessage(msgInfo);
                    }
                }

                //跳转评价页面
                ActivityNavigator.startActivity(BriroLinEvaluate2Activity.class, new String[]{consultInfo.id,"1",consultInfo.consultType,userDoc.id});
                break;
        }
        refreshStatus();
    }

    @Override
    protected void onRightClick()
    {
        // Cancel opens showConfirmDialog(1) and this bar button opens (2); onAction branches on
        // currentMode with the same values.
        showConfirmDialog(2);
    }

    @Override
    protected void onTitleClick()
    {
        // With no doctor the title tap does nothing.
        if (userDoc == null)
        {
            return;
        }
        Class<?> cls = app.getActivityClass("MDocCardActivity");
        ActivityNavigator.startActivity(cls, new String[]{userDoc.id});
    }

    @Override
    protected void onOtherBarClick(int viewId)
    {
        // video_look_tv jumps to the top of the list, where the header sits once it is attached.
        if (viewId==R.id.video_look_tv){
            listView.setSelection(0);
        }else if (viewId==R.id.option_again_tv||viewId==R.id.option_consult_again_tv){
            //重新发起咨询
            if (currentDto!=null){
                // A doctor type of NURSE opens the nurse card and anything else opens the doctor
                // card; both are passed userDoc's id and name.
                if (TextUtils.equals("NURSE",currentDto.consultInfo.consultDocType)){
                    ActivityNavigator.startActivity(app.getActivityClass("MNurseCardActivity"), new String[]{userDoc.id, userDoc.docName});
                }else {
                    ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{userDoc.id, userDoc.docName});
                }
            }else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{userDoc.id, userDoc.docName});
            }
        }else if (viewId==R.id.option_evaluate_tv){
            ActivityNavigator.startActivity(BriroLinEvaluate2Activity.class, new String[]{consultInfo.id,"1",consultInfo.consultType,userDoc.id});

        }else if (viewId==R.id.option_cancel_tv){
            //取消咨询
            showConfirmDialog(1);
        }else if (viewId==R.id.option_pay_tv){
            //去支付
            Class<?> cls = app.getActivityClass("PayConsultActivity");
            // The pay page receives "4", the consultation id, the fee and the remaining seconds as
            // strings.
            ActivityNavigator.startActivity(cls, new String[] { "4",consultInfo.id, consultInfo.payFee + "",consultInfo.getOverTime()+"" });

        }else if (viewId==R.id.tv_reward){
            //去打赏
            if (currentDto!=null){
                // The reward target type is "NURSE" or "DOC" from currentDto's doctor type.
                // Without currentDto it falls back to userDoc and "DOC", and only when both
                // consultInfo and userDoc exist.
                if (TextUtils.equals("NURSE",currentDto.consultInfo.consultDocType)){
                    ActivityNavigator.startActivity(app.getActivityClass("RewardActivity"), new String[]{consultInfo.id+"",currentDto.userDocVo.id,"NURSE"});

                }else {
                    ActivityNavigator.startActivity(app.getActivityClass("RewardActivity"), new String[]{consultInfo.id+"",currentDto.userDocVo.id,"DOC"});

                }
            }else if (consultInfo != null && userDoc != null) {
                ActivityNavigator.startActivity(app.getActivityClass("RewardActivity"), new String[]{consultInfo.id+"",userDoc.id,"DOC"});

            }
        }else if (viewId==R.id.rl_question){
            //跳转问卷
            Class<?> cls = app.getActivityClass("DiseaseQuestionShowActivity");
            // Opens the questionnaire with the questions from pneumoniaInfo, which must be present
            // when the row is tapped.
            ActivityNavigator.startActivity(cls, consultInfo.pneumoniaInfo.getQuestions());

        }
    }

    @Override
    public void onAction(int action, int which, String... data)
    {
        // Only which == 2 goes on; any other dialog button does nothing.
        if (which != 2)
        {
            return;
        }

        switch (this.currentMode)
        {
            // Mode 1 sends type 5 and mode 2 sends type 6 through sendByType with the current id.
            // Mode 3 dials the hotline.
            case 1:
                //结束
                sendByType(5, consultId);
                break;
            case 2://视频退出
                sendByType(6, consultId);
                break;
            case 3:
                //拨打电话
                dialHotline();
                break;
        }
    }

    /**
     * Handles server pushes for this screen. Events must target this class and match consultId, or
     * they are ignored. A non-zero notifyId also cancels that push notification.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountManager message)
    {
        if (!message.isTarget(this.getClass()))
        {
            return;
        }
        String consultIdEvent = message.consultId;
        if (!consultId.equals(consultIdEvent))
        {
            return;
        }
        if (message.notifyId != 0)
        {
            XGPushManager.cancelNotifaction(this, message.notifyId);
        }
        switch (message.type)
        {
            // Type 11 cancels locally, setting status -1 and payStatus "0". Type 6 sets status 6,
            // type 7 sets 2, and type 12 reloads messages and sets -1. Each of these forces a
            // redraw.
            case 11:
                //取消咨询
                consultInfo.consultStatus = "-1";
                consultInfo.payStatus = "0";
                refreshStatus();
                break;
            case 6:
                //结束咨询
                consultInfo.consultStatus = "6";
                refreshStatus();
                break;
            case 7:
                consultInfo.consultStatus = "2";
                refreshStatus();
                break;
            case 12:
                loadMessages();

                consultInfo.consultStatus = "-1";
                refreshStatus();
                break;

            case 13:
                reloadList();
                break;
            // Type 14 always reloads messages, and reloads the list as well when the content
            // mentions 视频时间 (video time).
            case 14:
                loadMessages();
                String content = message.content;
                //重新预约咨询
                if (!TextUtils.isEmpty(content)){
                    if (content.contains("视频时间"))
                    reloadList();
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(VideoExitEvent message)
    {
        // Leaving video posts the same "用户已退出视频" (user left the video) row as send type 6.
        sendContent(6, "");
    }

    @Override
    protected void onDestroy()
    {
        // Stopping the handler removes any pending tick, so none runs after the activity is gone.
        super.onDestroy();
        handler.stop();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 底部显示fragment
     *
     * @param containerViewId
     */
    private void showChatFragment(ConsultInfoDTO dto, int containerViewId, int chatType)
    {
        //创建修改实例
        Bundle bundle = new Bundle();
        bundle.putSerializable(ChatConfig.CHAT_INFO_KEY, dto);
        chatFragment = new ConsultChatFragment();
        chatFragment.setVideoDetailsActivity(this);
        chatFragment.setArguments(bundle);
        chatFragment.setConsultStatus(chatType);
        getSupportFragmentManager().beginTransaction()
                .replace(containerViewId, chatFragment).commitAllowingStateLoss();
    }

    // 待支付倒计时，每秒刷新一次剩余时间
    class PayCountdownHandler extends Handler
    {
        /**
         * Guards start against a second call, which would queue another message and make the
         * countdown tick twice a second.
         */
        private boolean running;

        public void start()
        {
            if (running)
            {
                return;
            }
            running = true;
            // Message what 100 is the only one used, so stop can remove it with
            // removeMessages(100).
            sendEmptyMessageDelayed(100, 1000L);
        }

        public void stop()
        {
            if (!running)
            {
                return;
            }
            running = false;
            removeMessages(100);
        }

        @Override
        public void handleMessage(Message msg)
        {
            super.handleMessage(msg);
            // Example: with payWaitSeconds at 2, one tick leaves 1, updates the text and schedules
            // the next tick; the next leaves 0 and goes to the else branch.
            consultInfo.payWaitSeconds--;
            if (consultInfo.payWaitSeconds > 0)
            {
                updateTimeoutText();
                sendEmptyMessageDelayed(100, 1000L);
            }
            else
            {
                // refreshStatus reruns updateStatus, which stops this handler and clears running
                // before redrawing. It then shows 咨询已取消 (consultation cancelled) and posts a type
                // 5 event with read and praise counts.
                refreshStatus();
                ToastUtil2.showToast("咨询已取消");
                ConsultEvent event = new ConsultEvent();
                event.setClsName(new String[] { "MDocQueryConsultMePager" });
                event.type = 5;
                event.readCount = consultInfo.getReadCount();
                event.praiseCount = consultInfo.getPraiseCount();
                event.consultId = BriroLinDetailsVideoActivity.this.consultId;
                EventBus.getDefault().post(event);
            }
        }
    }
}
