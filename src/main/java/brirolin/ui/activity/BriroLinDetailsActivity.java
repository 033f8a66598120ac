/*
 * Shows one consult: a header with the patient's complaint and images, a paged list of replies, a
 * status-dependent action bar and a chat keyboard. onCreate reads the extras and builds the list,
 * then sends the first intent through onNewIntent, which reloads data with the inherited
 * startConsult. The overridden callbacks onConsultInfoLoaded and onMessagesLoaded bind what comes
 * back, and refreshButtons maps the consult status to the visible panels. Sending adds a local
 * reply tagged with a client id, and onMessageSent and onAttachmentSent later update that entry by
 * the same id. Status changes are posted to other pages over EventBus by class name, and pushed
 * changes arrive through onBack; all of these share consultInfo, consultId, isDoctor and docId.
 */
package brirolin.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.util.date.DateUtil;
import com.library.baseui.view.text.TextViewHelper;
import com.list.library.view.refresh.head.RefreshCustomList;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfoUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import brirolin.R;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.consult1.ConsultReplyRes;
import brirolin.ui.adapter.ConsultImageAdapter;
import brirolin.ui.adapter.ConsultReplyAdapter;
import brirolin.ui.chat.ConsultChatFragment;

import modulebase.config.ChatConfig;
import modulebase.db.notify.NotifyDbManager;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.AccountManager;
import modulebase.ui.event.ConsultEvent;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.util.image.ImageLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Extends the shared consult chat screen and listens to list scrolling only to toggle the "check
 * detail" button that jumps back to the header.
 */
public class BriroLinDetailsActivity extends ConsultChatActivity implements AbsListView.OnScrollListener {

    /**
     * Stays null until status 3 first shows the chat fragment, so that fragment is created at most
     * once; onConsultAction also uses it to post the end-of-consult message.
     */
    private ConsultChatFragment infoFragment;
    /**
     * Last loaded DTO, null before the first load; every nurse-or-doctor choice checks it before
     * reading consultDocType and falls back to the doctor card when it is null.
     */
    private ConsultInfoDTO consultDto;
    /**
     * At most one payment countdown runs: startCountdown cancels the old timer before creating a
     * new one, and onDestroy cancels the last one.
     */
    private CountDownTimer countDownTimer;

    /**
     * Order matters: views must be found before the keyboard is set up, and loginPat must be read
     * before initList passes it to the adapter.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_brirolin_details, true);
        initViews();
        showBackTitle();
        applyDefaultBarColors();
        initKeyboard(keyboardLayout);
        listView.setOnLoadingListener(new RefreshListener());
        keyboardLayout.setVoiceForbid(false);
        applySavedColors();
        // "arg0" carries the initial consult id and "arg1" the entry mode; mode "1" starts the
        // screen in doctor role, and onBackPressed uses the same mode to pick where back leads.
        consultId = readStringExtra("arg0");
        mode = readStringExtra("arg1");
        isDoctor = "1".equals(mode);
        loginPat = app.getUserPat();
        initList();
        // Routes the launching intent through the same id resolution and reload used for later
        // intents.
        onNewIntent(getIntent());
        // Registered last and unregistered in onDestroy; onBack is the subscriber.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // The intent is stored before any extra is read, so the reads below see the new intent.
        super.onNewIntent(intent);
        storeIntent(intent);
        // "consultId" wins over "arg0"; when both are empty the current id is kept and simply
        // reloaded.
        String newId = readStringExtra("consultId");
        if (TextUtils.isEmpty(newId)) {
            newId = readStringExtra("arg0");
        }
        if (!TextUtils.isEmpty(newId)) {
            // Only a different consult clears the bar texts and resets the role; bindData sets
            // isDoctor back to true when the consult belongs to another user.
            if (!newId.equals(consultId)) {
                showLoading();
                setBarText(1, "");
                setBarText(2, "");
                consultId = newId;
                isDoctor = false;
            }
        }
        // Publishes the id shown on screen through app.consultId; onDestroy clears it to "".
        startConsult(app.consultId = consultId, isDoctor);
    }

    @Override
    protected void onUserLoggedIn() {
        showLoading();
        startConsult(consultId, isDoctor);
    }


    /**
     * Every view later touched by refreshButtons and onClick is bound here, and the activity
     * itself handles every click; onClick dispatches on view id.
     */
    private void initViews() {
        cancelLayout = (LinearLayout) findViewById(R.id.consult_cancel_ll);
        picLimitText = (TextView) findViewById(R.id.pic_limit_tv);
        optionTypesLayout = (RelativeLayout) findViewById(R.id.option_types_rl);
        payTimeText = (TextView) findViewById(R.id.consult_pay_time_tv);
        cancelText = (TextView) findViewById(R.id.option_cancel_tv);
        payText = (TextView) findViewById(R.id.option_pay_tv);
        evaluateLayout = (LinearLayout) findViewById(R.id.option_evaluate_ll);
        consultText = (TextView) findViewById(R.id.option_consult_tv);
        evaluateText = (TextView) findViewById(R.id.option_evaluate_tv);
        waitText = (TextView) findViewById(R.id.conslt_wait_tv);
        consultAgainText = (TextView) findViewById(R.id.consult_again_tv);
        choicenessLayout = (RelativeLayout) findViewById(R.id.operation_choiceness_rl);
        seeText = (TextView) findViewById(R.id.consult_see_tv);
        dividerView = findViewById(R.id.view);
        zanText = (TextView) findViewById(R.id.consult_zan_tv);
        askDocText = (TextView) findViewById(R.id.ask_doc_tv);
        keyboardLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);

        patNameText = (TextView) findViewById(R.id.pat_name_tv);
        checkDetailText = (TextView) findViewById(R.id.check_detail_tv);
        listView = (RefreshCustomList) findViewById(R.id.lv);
        rewardText = (TextView) findViewById(R.id.tv_reward);
        rewardText.setOnClickListener(this);
        patNameText.setOnClickListener(this);
        cancelText.setOnClickListener(this);
        askDocText.setOnClickListener(this);
        consultAgainText.setOnClickListener(this);
        consultText.setOnClickListener(this);
        payText.setOnClickListener(this);
        evaluateText.setOnClickListener(this);
        zanText.setOnClickListener(this);
        checkDetailText.setOnClickListener(this);
        questionLayout = findViewById(R.id.rl_question);
        questionText = findViewById(R.id.tv_question);
        questionLayout.setOnClickListener(this);
    }

    /**
     * Builds the reply adapter, the list footer and the header. The header is inflated here but
     * not attached; onMessagesLoaded adds it once no older pages remain.
     */
    public void initList() {
        //构建适配器
        adapter = new ConsultReplyAdapter(app);
        adapter.setImageSelectListener(new ImageSelectListener());
        listView.setAdapter(adapter);
        listView.setOnLoadingListener(new RefreshListener());
        listView.setOnScrollListener(this);
        //底部多余空白
        TextView footHidden = new TextView(this);
        // setHeight takes pixels, so this 100 px spacer does not scale with screen density.
        footHidden.setHeight(100);
        footHidden.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(footHidden);
        listView.setHeadType(2);
        adapter.setUser(loginPat);

        headerView2 = LayoutInflater.from(this).inflate(R.layout.item_head_consult_details
                , null);
        // This screen has no video appointment, so the date row of the shared header layout is
        // hidden.
        headerView2.findViewById(R.id.video_date_ll).setVisibility(View.GONE);
        illnessText = (TextView) headerView2.findViewById(R.id.pat_ill_name_tv);
        consultMsgText = (TextView) headerView2.findViewById(R.id.consult_msg_tv);
        patImage = (ImageView) headerView2.findViewById(R.id.Pat_iv);
        patAccountText = (TextView) headerView2.findViewById(R.id.pat_name_account_tv);
        replyText = (TextView) headerView2.findViewById(R.id.reply_tv);

        imagesRecycler = (RecyclerView) headerView2.findViewById(R.id.lmages_rv);
        // Complaint images are laid out three per row.
        imagesRecycler.setLayoutManager(new GridLayoutManager(this, 3));
        imageAdapter = new ConsultImageAdapter(this);
        imagesRecycler.setAdapter(imageAdapter);
        //查看 病情图片
        imageAdapter.setReadOnly(true);
    }

    /**
     * 消息信息
     *
     * @param dto
     */
    @Override
    protected void onConsultInfoLoaded(ConsultInfoDTO dto) {
        // The notification for this consult is dismissed before binding, so an open screen leaves
        // no stale alert.
        NotifyDbManager.dismissNotify(this, consultId);
        bindData(dto);
        scrollToBottom();

        //赋值疾病问卷参数
        ConsultInfo consultInfo = dto.consultInfo;
        if (consultInfo != null) {
            // The questionnaire entry shows only when pneumoniaSwitch is exactly "1"; any other
            // value, including null, hides it.
            if (TextUtils.equals("1", consultInfo.pneumoniaSwitch)) {
                questionLayout.setVisibility(View.VISIBLE);
                questionText.setText(consultInfo.pneumoniaTitle);
            } else {
                questionLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void onKeyboardToggled(boolean pop) {
        // Only the keyboard opening scrolls, so the newest reply stays above the input.
        if (pop) {
            scrollToBottom();
        }
    }


    private void scrollToBottom() {
        // Asks for position count + 1, one past the adapter's item count, so that the list lands
        // at the bottom including the transparent footer. For example, five replies select
        // position 6.
        int count = adapter.getCount();
        listView.setSelection(count + 1);
    }

    /**
     * 绑定数据
     *
     * @param dto
     */
    private void bindData(ConsultInfoDTO dto) {

        //保存参数
        consultDto = dto;
        // bindData is the only place consultInfo is replaced. Later local status edits from onBack
        // and onConsultAction change this object until the next load.
        consultInfo = dto.consultInfo;
        // Copies the payment wait from the DTO onto consultInfo, so the info object carries it
        // along with its other fields.
        consultInfo.payWaitSeconds = dto.payWaitSeconds;
        isPraised = dto.isPraise();

        // Without a logged-in user the id is "", so the consult counts as "mine" only if its
        // patient id is also "".
        String loginId = this.loginPat != null ? this.loginPat.id : "";
        UserPat userPat = dto.userPat;
        boolean isMine = loginId.equals(userPat.id);
        // A viewer who is not the consult's patient is always treated as a doctor; this never
        // switches the role back to patient.
        if (!isMine) {
            isDoctor = true;
        }
        adapter.setDoctor(isDoctor);//设置医生
        // Name, gender and age are joined with three spaces each.
        patNameText.setText(consultInfo.getConsulterName(false) + "   "
                + consultInfo.getGender()
                + "   " + consultInfo.consulterAge + "");
        illnessText.setText(consultInfo.illnessName);
        consultMsgText.setText(consultInfo.consultContent);
        ArrayList<String> urls = dto.getImageUrls();
        // Only the patient who owns the consult gets an editable image grid; everyone else views
        // it read-only.
        imageAdapter.setReadOnly(!isMine);
        imageAdapter.setData(urls);

        DocRes userDocVo = dto.userDocVo;
        // "PLATFORMPIC" and an empty type with no doctor both blank the title; an empty type with
        // a doctor shows the doctor's name and avatar. Any other type leaves the title as it was.
        if (consultInfo.consultType.equals("PLATFORMPIC")) {
            setBarText(1, "");
            setTitleImage(false, "", "");
        }
        if (consultInfo.consultType.equals("") && userDocVo == null) {
            setBarText(1, "");
            setTitleImage(false, "", "");
        }
        if (consultInfo.consultType.equals("") && userDocVo != null) {
            setBarText(1, userDocVo.docName);
            setTitleImage(true, userDocVo.docAvatar, userDocVo.docGender);
        }

        if (userDocVo != null) {
            // docId feeds the doctor card, reward and evaluation screens, which all stay closed or
            // get no id while it is unset.
            docId = userDocVo.id;
            consultInfo.deptName = userDocVo.deptName;
        }
        ImageLoader.loadImage(this, userPat.patAvatar
                , GenderUtil.getDefaultAvatar(userPat.patGender), patImage);
        patAccountText.setText(userPat.getPatName(false));

        // A missing or non-numeric reply count counts as 0, which drops the count from the time
        // line.
        int replyCount = NumberUtil.parseInt(consultInfo.getReplyCount(), 0);
        showReplyTime(replyCount, consultInfo.createTime);
        // Runs after consultInfo and isDoctor are set, because the status switch reads both.
        refreshButtons();

        // Type 1 tells the "MDocQueryConsultMePager" list the current reply count for this
        // consult.
        ConsultEvent msg = new ConsultEvent();
        msg.setClsName(new String[]{"MDocQueryConsultMePager"});
        msg.type = 1;
        msg.consultId = consultInfo.id;
        msg.replyCount = consultInfo.replyCount;
        EventBus.getDefault().post(msg);

        // Featured ("choice") consults also push read and praise counts to the
        // "MDocQueryConsultChoicenessPager" list.
        if (consultInfo.isChoice) {
            msg = new ConsultEvent();
            msg.setClsName(new String[]{"MDocQueryConsultChoicenessPager"});
            msg.type = 8;//品质课代表刷新操作
            msg.readCount = consultInfo.getReadCount();
            msg.praiseCount = consultInfo.getPraiseCount();
            msg.consultId = consultId;
            EventBus.getDefault().post(msg);
        }
    }

    private void showReplyTime(int replyCount, Date createTime) {
        // A non-null create time adds "  |  " after the formatted time, and a count of 0 adds
        // nothing. For example, a time and 3 give "<time>  |  3", a time and 0 give "<time>  |  ",
        // and no time with 0 gives an empty label.
        String replyTime = "";
        if (createTime != null) {
            replyTime = DateUtil.formatTime(createTime) + "  |  ";
        }
        String replyString = replyTime;
        replyString += "" + (replyCount == 0 ? "" : replyCount + "");
        replyText.setText(replyString);
    }

    public void startCountdown(int seconds) {
        // The timer works in milliseconds, one tick per second; 90 seconds becomes 90000 ms and
        // about 90 ticks.
        int ms = seconds * 1000;
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        countDownTimer = new CountDownTimer(ms, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                payTimeText.setText(formatCountdown(millisUntilFinished) + "内完成支付,超时订单自动取消");
                // Each tick also counts down the model, so consultInfo's remaining time moves in
                // step with the label.
                consultInfo.reduceTime();
            }

            @Override
            public void onFinish() {
                ToastUtil2.showToast("");
                startConsult(consultId, isDoctor);
                ConsultEvent msg = new ConsultEvent();
                msg.setClsName(new String[]{"MDocQueryConsultMePager"});
                msg.type = 5;
                msg.readCount = consultInfo.getReadCount();
                msg.praiseCount = consultInfo.getPraiseCount();
                msg.consultId = consultId;
                EventBus.getDefault().post(msg);

            }
        };
        countDownTimer.start();
    }

    /**
     * 按 GMT 时区格式化剩余毫秒数
     */
    public static String formatCountdown(long date) {
        // The remaining milliseconds are formatted as an instant after the epoch. Fixing the zone
        // at GMT keeps the local offset out of the fields, so 90000 ms reads as 1 minute 30
        // seconds.
        SimpleDateFormat sdf = new SimpleDateFormat("");
        sdf.setTimeZone(TimeZone.getTimeZone("GMT+00:00"));
        return sdf.format(date);
    }

    private void refreshButtons() {
        // A status that is not a number parses to -2, which falls into the default branch and
        // hides every panel.
        String status = consultInfo.consultStatus;
        int code = NumberUtil.parseInt(status, -2);

        //医生端不显示品质咨询外的其他状态咨询
        if (isDoctor && !consultInfo.isChoice) {
            ToastUtil2.showToast("");
            finish();
            return;
        }
        //品质咨询重定义
        if (isDoctor && consultInfo.isChoice) {
            // For doctors, a featured consult is always shown as status 6 whatever its real
            // status.
            code = 6;
        }

        // Each branch sets the visibility of every bottom panel it owns, so a later status never
        // leaves panels from an earlier one showing. In statuses 3, 4 and 6 (patient side) the
        // limit text and keyboard are left to showReplyCount.
        switch (code) {
            case -1://取消
                picLimitText.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                waitText.setVisibility(View.GONE);
                consultAgainText.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.GONE);
                cancelLayout.setVisibility(View.VISIBLE);
                break;
            case 0://待支付
                cancelLayout.setVisibility(View.GONE);
                picLimitText.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                waitText.setVisibility(View.GONE);
                consultAgainText.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.GONE);
                // The countdown starts only when time remains; with none left, the pay-time label
                // is hidden below.
                if (consultInfo.getOverTime() > 0) {
                    startCountdown(consultInfo.getOverTime());
                }
                // Hidden with the rest above, then shown again as the pay and cancel bar for this
                // status.
                optionTypesLayout.setVisibility(View.VISIBLE);
                payTimeText.setVisibility(consultInfo.getOverTime() > 0 ? View.VISIBLE : View.GONE);
                payText.setText(consultInfo.getPayFee());
                break;
            case 1:
            case 2://等待回复
                cancelLayout.setVisibility(View.GONE);
                picLimitText.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                consultAgainText.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.GONE);

                waitText.setVisibility(View.VISIBLE);
                waitText.setText("请等待医生回复  " + consultInfo.get24HowTime() + "未回复自动退款");
                break;
            case 3://咨询中
                cancelLayout.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                waitText.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                consultAgainText.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                setBarText(2, "");
                // In progress: keyboard and limit text follow the remaining reply count, with
                // isStartVisit true so a count of 0 shows the "used up" text.
                showReplyCount(Integer.valueOf(consultInfo.getReplynum()), true);
                if (null == infoFragment) {
                    showInfoFragment(consultDto, R.id.rl_infos, ChatConfig.chatTypeOne);
                }

                break;
            case 4://待评价
                cancelLayout.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                waitText.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                setBarText(2, "");
                consultAgainText.setVisibility(View.GONE);
                // The evaluate bar shows only when no replies remain.
                evaluateLayout.setVisibility(consultInfo.getReplynum() == 0 ? View.VISIBLE : View.GONE);
                showReplyCount(Integer.valueOf(consultInfo.getReplynum()), false);

                break;
            case 6://品质咨询
                if (isDoctor) {
                    cancelLayout.setVisibility(View.GONE);
                    picLimitText.setVisibility(View.GONE);
                    optionTypesLayout.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.GONE);
                    waitText.setVisibility(View.GONE);
                    consultAgainText.setVisibility(View.GONE);
                    keyboardLayout.setVisibility(View.GONE);
                    choicenessLayout.setVisibility(View.VISIBLE);
                    // Read count and praise count fill the featured panel, and the praise button
                    // is selected when the user already praised.
                    seeText.setText("" + consultInfo.getReadCount());
                    zanText.setText(consultInfo.getPraiseCount());
                    zanText.setSelected(isPraised);
                } else {
                    cancelLayout.setVisibility(View.GONE);
                    optionTypesLayout.setVisibility(View.GONE);
                    waitText.setVisibility(View.GONE);
                    choicenessLayout.setVisibility(View.GONE);
                    evaluateLayout.setVisibility(View.GONE);
                    // Patients see "consult again" only when no replies remain.
                    consultAgainText.setVisibility(consultInfo.getReplynum() == 0 ? View.VISIBLE : View.GONE);
                    showReplyCount(Integer.valueOf(consultInfo.getReplynum()), false);

                }
                break;
            case 7:
            case 8:
            case 9:
            case 10:
            case 5:
            case 11:
            default:
                // Statuses 5 and 7 through 11, and anything unknown, hide all panels including the
                // keyboard.
                cancelLayout.setVisibility(View.GONE);
                picLimitText.setVisibility(View.GONE);
                optionTypesLayout.setVisibility(View.GONE);
                evaluateLayout.setVisibility(View.GONE);
                waitText.setVisibility(View.GONE);
                consultAgainText.setVisibility(View.GONE);
                choicenessLayout.setVisibility(View.GONE);
                keyboardLayout.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * 设置回复条数
     *
     * @param count
     */
    private void showReplyCount(Integer count, boolean isStartVisit) {

        LogUtil.log("numm", count + "  ");
        // Negative counts show the keyboard with no limit text. A count of 0 hides the keyboard,
        // and shows the "used up" text only while the consult is in progress, where the open input
        // is closed too.
        if (count <= -1) {
            picLimitText.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);
            return;
        } else if (count == 0 && !isStartVisit) {

            picLimitText.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.GONE);
            return;
        } else if (count == 0 && isStartVisit) {
            picLimitText.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.GONE);
            //键盘隐藏
            keyboardLayout.hideInput();
            picLimitText.setText("您的回复条数已用完，暂无法回复");
            return;
        } else {
            // Any positive count is shown in colored text, with the count as the middle segment,
            // and the keyboard stays open; a count of 3 puts "3" in that segment.
            Spanned textSpanned = ColorTextUtils.getColorText(
                    new String[]{"", "", ""}
                    , new String[]{"", "" + count, ""});
            picLimitText.setText(textSpanned);
            picLimitText.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.VISIBLE);
        }

    }

    /**
     * 消息
     *
     * @param list
     * @param refresh
     * @param hasMore
     * @param isSuccess
     */
    @Override
    protected void onMessagesLoaded(List<ConsultReplyRes> list, boolean refresh
            , boolean hasMore, boolean isSuccess) {
        // A null list keeps the previous cache, so the reward button reflects the last non-null
        // load.
        if (list != null) {
            replies.clear();
            replies.addAll(list);
        }

        if(replies.size()==0){
            rewardText.setVisibility(View.GONE);
        }else{
            rewardText.setVisibility(View.VISIBLE);
        }

        // Load-more is finished before the success check, so the spinner stops even when loading
        // failed.
        listView.finishLoadMore();
        if (!isSuccess) {
            return;
        }
        // A refresh replaces all replies and detaches the header so it is not added twice; a later
        // page is older history and is prepended at position 0.
        if (refresh) {
            listView.removeHeaderView(headerView2);
            adapter.setData(list);
            NotifyDbManager.dismissNotify(this, consultId);
        } else {
            adapter.addData(0, list);
        }

        // Pulling for older pages stays enabled only while the server reports more. Once history
        // is exhausted the complaint header goes on top.
        listView.setRefreshEnabled(hasMore);
        if (!hasMore) {
            listView.addHeaderView(headerView2);
        }

        if (list.size() > 1) {
            isDetailHidden = false;
        }
        // Moves to the boundary of the newly added page, so the view stays where it was after a
        // prepend.
        listView.selectPosition(list.size());
    }

    @Override
    public void sendContent(int type, String data) {
        ConsultReplyRes res = null;
        ConsultMessage msg = null;
        // Types 1, 2 and 3 are text, image and audio; any other type builds no message and
        // returns.
        switch (type) {
            case 1://文字
                msg = adapter.createMessage("TEXT", data, 0);
                break;
            case 2://图片
                msg = adapter.createMessage("", data, 0);
                // Image and audio messages stay flagged until onAttachmentSent gets their upload
                // URL and clears the flag.
                msg.is7NError = true;
                break;
            case 3://语音
                msg = adapter.createMessage("AUDIO", data, 0);
                msg.is7NError = true;
                break;
        }
        if (msg == null) {
            return;
        }
        res = new ConsultReplyRes();
        // The client id is the adapter's item count before the add, so with 4 entries the new one
        // gets "4". Entries are only appended here, so each id differs from earlier ones.
        res.clientStr = String.valueOf(adapter.getCount());
        msg.clientStr = res.clientStr;
        res.consultMessage = msg;
        res.userPat = app.getUserPat();
        adapter.addData(res);

        // Sends through the inherited path; its result returns through onMessageSent or
        // onAttachmentSent with this client id.
        resendMessage(msg);
        scrollToBottom();
    }

    /**
     * 消息
     *
     * @param msg
     * @param clientId
     * @param isSuccess
     */
    @Override
    protected void onMessageSent(ConsultMessage msg, String clientId, boolean isSuccess) {
        // Send status 0 marks success and 2 marks failure for the entry with this client id;
        // failures stop here.
        int status = isSuccess ? 0 : 2;
        adapter.setSendStatus(clientId, status);
        if (!isSuccess) {
            return;
        }

        // The remaining reply count is updated before refreshButtons, so the limit text and
        // keyboard react to this send, for example closing when the last reply is used.
        consultInfo.upDateReplynum();
        refreshButtons();
        // The total reply count goes up by one, so "3" becomes "4", and is written back as a
        // string for the time line and the event below.
        int replyCount = NumberUtil.parseInt(consultInfo.getReplyCount(), 0) + 1;
        consultInfo.replyCount = String.valueOf(replyCount);
        showReplyTime(replyCount, consultInfo.createTime);
        if (msg != null && !TextUtils.isEmpty(msg.clientStr)) {
            // Only the first entry with the same client id takes the server's reply content.
            for (int i = 0; i < adapter.getData().size(); i++) {
                ConsultReplyRes res = adapter.getData().get(i);
                if (msg.clientStr.equals(res.clientStr)) {
                    res.consultMessage.replyContent = msg.replyContent;
                    adapter.notifyDataSetChanged();
                    break;
                }
            }
        }


        // Type 1 sends the new reply count to the "MDocQueryConsultChoicenessPager" list.
        ConsultEvent msgEvent = new ConsultEvent();
        msgEvent.setClsName(new String[]{"MDocQueryConsultChoicenessPager"});
        msgEvent.type = 1;
        msgEvent.consultId = consultInfo.id;
        msgEvent.replyCount = consultInfo.replyCount;
        EventBus.getDefault().post(msgEvent);
    }

    /**
     * 文件
     *
     * @param res
     * @param clientId
     * @param isSuccess
     */
    @Override
    protected void onAttachmentSent(AttaRes res, String clientId, boolean isSuccess) {
        if (!isSuccess) {
            // A failed upload marks the entry failed and sends no message.
            adapter.setUploadFailed(clientId);
            return;
        }
        ConsultMessage msg = adapter.getMessage(clientId);
        if (msg == null) {
            ToastUtil2.showToast("");
        } else {
            // Media is sent in two steps: the upload result's URL replaces the local content, the
            // flag is cleared, and the message itself is sent.
            msg.replyContent = res.getUrl();
            msg.is7NError = false;
            adapter.notifyDataSetChanged();
            resendMessage(msg);
        }
    }

    /**
     * 按钮刷新
     *
     * @param index
     * @param info
     */
    @Override
    protected void onConsultAction(int index, ConsultInfo info) {
        switch (index) {
            // Ending the consult reloads it, tells the list with a type 2 event, posts a closing
            // text with the consult start time and the current time into the chat fragment when
            // one is shown, and then opens the evaluation screen.
            case 1://复诊完成
                startConsult(consultId, isDoctor);
                ConsultEvent msg = new ConsultEvent();
                msg.setClsName(new String[]{"MDocQueryConsultMePager"});
                msg.consultId = consultInfo.id;
                msg.type = 2;
                EventBus.getDefault().post(msg);

                if (consultInfo != null) {
                    if (infoFragment != null) {
                        Date consultTime = consultInfo.consultTime;
                        if (consultTime != null) {
                            long time = consultTime.getTime();
                            MessageInfo endMsg = MessageInfoUtil.buildTextMessage(
                                    "该咨询已结束，咨询时间（"
                                            + DateUtil.formatDate(time + "")
                                            + "--" + DateUtil.getCurrentTime() + "");
                            infoFragment.sendMessage(endMsg);
                        }
                    }
                }
                ActivityNavigator.startActivity(BriroLinEvaluate2Activity.class
                        , new String[]{this.consultInfo.id
                                , "1", this.consultInfo.consultType, docId});
                break;
            case 2:

                break;
            case 3://取消咨询
                // Cancelling is applied locally at once: status "-1" shows the cancelled panel,
                // and the list receives a type 5 event.
                this.consultInfo.consultStatus = "-1";
                refreshButtons();
                msg = new ConsultEvent();
                msg.setClsName(new String[]{"MDocQueryConsultMePager"});
                msg.type = 5;
                msg.consultId = this.consultInfo.id;
                EventBus.getDefault().post(msg);
                break;
            case 4://计数 喜欢
                // A praise count of "12" becomes 13 in the model and the label. The button is
                // locked as praised, and the featured list is told with praise set.
                int praiseCount = NumberUtil.parseInt(this.consultInfo.getPraiseCount(), 0) + 1;
                this.consultInfo.praiseCount = String.valueOf(praiseCount);
                zanText.setText(String.valueOf(praiseCount));
                isPraised = true;
                zanText.setSelected(isPraised);

                msg = new ConsultEvent();
                msg.setClsName(new String[]{"MDocQueryConsultChoicenessPager"});
                msg.type = 8;//品质课代表刷新操作
                msg.readCount = this.consultInfo.getReadCount();
                msg.praiseCount = this.consultInfo.getPraiseCount();
                msg.consultId = consultId;
                msg.praise = true;
                EventBus.getDefault().post(msg);
                break;
            default:
                break;
        }
    }

    /**
     * 回调点击事件
     */
    @Override
    protected void onTitleClick() {
        // The title opens a card only for a doctor consult with a known doctor id; "NURSE" doctors
        // open the nurse card, all others the doctor card.
        if (consultInfo == null) {
            return;
        }
        if (!consultInfo.isDocConsult()) {
            return;
        }
        if (TextUtils.isEmpty(docId)) {
            return;
        }
        if (consultDto != null) {
            if (TextUtils.equals("NURSE", consultDto.consultInfo.consultDocType)) {
                ActivityNavigator.startActivity(app.getActivityClass("MNurseCardActivity"), new String[]{docId});
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docId});
            }
        } else {
            ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docId});
        }
    }

    @Override
    public void onClick(View v) {
        // The parent handles the click first, then this method dispatches on view id.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.pat_name_tv) {
            if (isDoctor) {
                return;
            }
            return;
        } else if (id == R.id.option_cancel_tv) {
            showConfirmDialog(1);
            return;
        } else if (id == R.id.ask_doc_tv || id == R.id.consult_again_tv || id == R.id.option_consult_tv) {
            // An empty consult type, or the doctor role, opens the nurse or doctor card;
            // "PLATFORMPIC" always opens the doctor card, and other types do nothing.
            if (consultInfo.consultType.equals("") || isDoctor) {
                if (consultDto != null) {
                    if (TextUtils.equals("NURSE", consultDto.consultInfo.consultDocType)) {
                        ActivityNavigator.startActivity(app.getActivityClass("MNurseCardActivity"), new String[]{docId});
                    } else {
                        ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docId});
                    }
                } else {
                    ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docId});
                }
            } else if (consultInfo.consultType.equals("PLATFORMPIC")) {
                ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docId});
            }
            return;
        } else if (id == R.id.option_pay_tv) {
            // Payment gets "1" for a doctor consult or "2" otherwise, then the consult id, the fee
            // and the remaining seconds.
            ActivityNavigator.startActivity(app.getActivityClass("PayConsultActivity")
                    , new String[]{"" + (consultInfo.isDocConsult() ? 1 : 2)
                            , consultInfo.id, consultInfo.payFee + "", consultInfo.getOverTime() + ""});
            return;
        } else if (id == R.id.option_evaluate_tv) {
            ActivityNavigator.startActivity(BriroLinEvaluate2Activity.class,
                    new String[]{consultInfo.id, "1", consultInfo.consultType, docId});
            return;
        } else if (id == R.id.consult_zan_tv) {
            // Praise requires login and is allowed once. Index 4 matches the praise branch of
            // onConsultAction.
            if (!isLogin) {
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                ToastUtil2.showToast("");
                return;
            }
            if (isPraised) {
                ToastUtil2.showToast("");
                return;
            }
            sendByType(4, consultInfo.id);
            return;
        } else if (id == R.id.check_detail_tv) {
            // Jumps to the top of the list, where the complaint header sits, and hides the button
            // until scrolling away shows it again.
            if (!isDetailHidden) {
                listView.setSelection(0);
                isDetailHidden = true;
                checkDetailText.setVisibility(View.GONE);
            }
            return;
        } else if (id == R.id.tv_reward) {
            // Reward needs a doctor id; the third argument is "NURSE" or "DOC" by the doctor type.
            if (!TextUtils.isEmpty(docId)) {
                if (consultDto != null) {
                    if (TextUtils.equals("NURSE", consultDto.consultInfo.consultDocType)) {
                        ActivityNavigator.startActivity(app.getActivityClass("RewardActivity"), new String[]{consultInfo.id + "", docId, "NURSE"});
                    } else {
                        ActivityNavigator.startActivity(app.getActivityClass("RewardActivity"), new String[]{consultInfo.id + "", docId, "DOC"});
                    }
                } else {
                    ActivityNavigator.startActivity(app.getActivityClass("RewardActivity"), new String[]{consultInfo.id + "", docId, "DOC"});
                }
            }

        } else if (id == R.id.rl_question) {
            ActivityNavigator.startActivity(app.getActivityClass("DiseaseQuestionShowActivity"),
                    consultInfo.pneumoniaInfo.getQuestions());
        }
    }

    @Override
    public void onBackPressed() {
        //根据入口类型返回
        int type = NumberUtil.parseInt(mode);
        if (type == 1) {
            super.onBackPressed();
            return;
        }
        if (type == 2) {
            ActivityNavigator.startActivityClearTop(app.getActivityClass("MDocQueryActivity"));
        } else if (type == 3) {
            if (consultDto != null) {
                if (TextUtils.equals("NURSE", consultDto.consultInfo.consultDocType)) {
                    ActivityNavigator.startActivity(app.getActivityClass("MNurseCardActivity"), new String[]{docId});
                } else {
                    ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docId});
                }
            } else {
                ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"), new String[]{docId});
            }
        }
        if (isTaskRoot()) {
            ActivityNavigator.startActivity(app.getActivityClass("MainActivity"));
        }
        finish();
    }

    @Override
    protected void onRightClick() {
        // The right bar button asks to end the consult.
        showConfirmDialog(2);
    }

    /**
     * Set by onScroll, onMessagesLoaded and the check-detail click; the click only scrolls while
     * it is false.
     */
    private boolean isDetailHidden = false;
    /**
     * Copy of the last non-null reply list, used only to decide whether the reward button shows.
     */
    private List<ConsultReplyRes> replies = new ArrayList<>();
    private View headerView2;//头部

    private ChatKeyboardLayout keyboardLayout;
    private RefreshCustomList listView;
    private ConsultReplyAdapter adapter;
    private TextView replyText;
    private ConsultInfo consultInfo;
    private ConsultImageAdapter imageAdapter;
    private String docId;
    private TextView consultMsgText;
    private ImageView patImage;
    private TextView patAccountText;
    private TextView patNameText;
    private RecyclerView imagesRecycler;
    private String consultId;
    private TextView illnessText;
    private boolean isPraised;

    private String mode;
    private boolean isDoctor;
    private UserPat loginPat;

    private RelativeLayout optionTypesLayout;
    private TextView payTimeText;
    private TextView cancelText;
    private TextView payText;
    private TextView consultText;
    private TextView evaluateText;
    private TextView waitText;
    private TextView consultAgainText;
    private RelativeLayout choicenessLayout;
    private TextView seeText;
    private TextView zanText;
    private View dividerView;
    private TextView askDocText;
    private TextView checkDetailText;
    private TextView rewardText;

    private HintDialog dialog;
    /**
     * Remembers which dialog is showing, so onAction knows what a button press confirms.
     */
    private int dialogType;

    private TextView picLimitText;
    private LinearLayout cancelLayout;
    private LinearLayout evaluateLayout;
    private RelativeLayout questionLayout;
    private TextView questionText;

    /**
     * 确认提示框
     *
     * @param type
     */
    protected void showConfirmDialog(int type) {
        // The dialog is created and styled once, then reused; each call only sets the type, text
        // and buttons.
        dialogType = type;
        if (dialog == null) {
            dialog = new HintDialog(this);
            dialog.setListener(this);
            dialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            dialog.setMessageColor(0xff666666);
            dialog.setLeftRightColors(0xff999999, 0xffff4859);
        }
        switch (type) {
            case 1:
                String consultTip = "";
                // The cancel prompt has text only while payStatus is not "1".
                if (!"1".equals(consultInfo.payStatus)) {
                    consultTip = "是否取消咨询？";
                }
                dialog.setTitleAndMessage("", consultTip);
                dialog.setLeftRightText("", "");
                break;
            case 2:
                consultTip = "若您的问题已解决，可以结束咨询";
                dialog.setTitleAndMessage("", consultTip);
                dialog.setLeftRightText("", "");
                break;
            default:
                break;
        }
        dialog.show();
    }

    @Override
    public void onAction(int type, int index, String... params) {
        // Index 2 confirms: the cancel dialog sends action 3, and the end dialog sends 2 for
        // "PLATFORMPIC" consults or 1 otherwise.
        if (dialogType == 1 && index == 2) {
            sendByType(3, consultId);
        }
        if (dialogType == 2 && index == 2) {
            sendByType("PLATFORMPIC".equals(consultInfo.consultType) ? 2
                    : 1, consultId);
        }
    }


    //回调函数
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(AccountManager msg) {
        // Events for other screens or other consults are ignored, and a non-zero notify id clears
        // that push notification.
        if (!msg.isTarget(getClass())) {
            return;
        }
        String consultId = msg.consultId;
        if (!this.consultId.equals(consultId)) {
            return;
        }
        if (msg.notifyId != 0) {
            XGPushManager.cancelNotifaction(this, msg.notifyId);
        }

        switch (msg.type) {
            case 1:
                // Type 1 moves a paying or waiting consult (status "1" or "2") to "3" at once and
                // then reloads, so the keyboard shows before fresh data arrives.
                String payStatus = this.consultInfo.consultStatus;
                if ("1".equals(payStatus) || "2".equals(payStatus)) {
                    this.consultInfo.consultStatus = "3";
                    refreshButtons();
                }
                startConsult(consultId, isDoctor);
                break;
            case 2:
                startConsult(consultId, isDoctor);
                break;
            case 3:
                break;
            case 4:
                break;
            case 5:
                break;
            case 6:
                // Types 6, 7, 9 and 10 set status 6, waiting, or cancelled (10 also sets payStatus
                // "0") and redraw without a reload. Types 3 to 5 and unknown types do nothing.
                this.consultInfo.consultStatus = "6";
                refreshButtons();
                break;
            case 7:
                this.consultInfo.consultStatus = "2";

                refreshButtons();
                break;
            case 9:
                this.consultInfo.consultStatus = "-1";
                refreshButtons();
                break;
            case 10:
                this.consultInfo.consultStatus = "-1";
                this.consultInfo.payStatus = "0";
                refreshButtons();
                break;
        }
    }


    @Override
    protected void onDestroy() {
        // The timer is cancelled so no tick updates views or reloads after the screen is gone.
        if (null != countDownTimer) {
            countDownTimer.cancel();
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
        app.consultId = "";
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // At the top row the header is visible, so the jump button hides; below it the button
        // shows with an up arrow.
        boolean enable = firstVisibleItem == 0;
        if (!enable) {
            isDetailHidden = false;
            checkDetailText.setVisibility(View.VISIBLE);
            TextViewHelper.setIconText(this, checkDetailText, R.drawable.arrow_top, "", 2);


        } else {
            isDetailHidden = true;
            checkDetailText.setVisibility(View.GONE);
        }
    }

    private void showInfoFragment(ConsultInfoDTO result, int layoutId, int consultType){
        Bundle bundle = new Bundle();
        // The whole DTO goes to the fragment as a Serializable argument. The fragment gets a back
        // reference to this activity and the chat type.
        bundle.putSerializable(ChatConfig.CHAT_INFO_KEY, result);
        infoFragment = new ConsultChatFragment();
        infoFragment.setDetailsActivity(this);
        infoFragment.setArguments(bundle);
        infoFragment.setConsultStatus(consultType);
        // Replaces the content of the container instead of adding, and commitAllowingStateLoss
        // lets the commit run even after the activity saved its state.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(layoutId, infoFragment)
                .commitAllowingStateLoss();
    }
}
