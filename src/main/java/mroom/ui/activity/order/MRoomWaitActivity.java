/*
 * Runs the waiting-room page for the booking passed in as "bean". It first loads the patient's
 * waiting entries for the booking's hzid. The first entry is selected through onResult, which
 * labels the header and requests that department and doctor's queue. A queue result fills the
 * adapter, shows the patient's place and the running consultation, and unlocks the enter-room row;
 * a no-doctor result locks it again. Entering the room sends an EnterVideoRequest for the
 * booking's ddid and passes the returned room number to T3VideoManager. selectedWaiting is shared
 * state that must be set before any queue refresh.
 */
package mroom.ui.activity.order;

import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;

import mroom.R;
import mroom.net.order.OrderVideoRequest;
import mroom.net.order.OrderWaitingRequest;
import mroom.net.video.EnterVideoRequest;
import mroom.net.res.order.GhBespeakList;
import mroom.net.res.order.OrderVideo;
import mroom.net.res.order.OrderWaitingVo;
import mroom.net.res.video.VideoInfo;
import mroom.ui.booking.VideoOrderAdapter;
import mroom.ui.popup.OrderPopup;

import mvideo.ui.t3video.manager.T3VideoManager;

/**
 * 候诊列表
 */
public class MRoomWaitActivity extends TitleBarActivity {

    /**
     * Holds the queue rows and works out the patient's place in them. It is built with the current
     * user's patient so it can find that patient in the list.
     */
    VideoOrderAdapter adapter;

    /**
     * Waiting entries from message 5454, shown in the popup. It stays null until that message
     * arrives.
     */
    private List<OrderWaitingVo> waitingList;

    /**
     * Fetches the queue for the selected department and doctor. It answers with 7021 when there is
     * a list and 7031 when no doctor is receiving.
     */
    OrderVideoRequest waitPresenter;

    /**
     * Loads this booking's waiting entries by hzid and answers with 5454.
     */
    OrderWaitingRequest waitRequest;

    private GhBespeakList bespeak;

    private EnterVideoRequest videoInquiry;

    /**
     * Set only by onResult. refreshWaitList reads its ksid and ysid, so it must be set before a
     * refresh runs.
     */
    private OrderWaitingVo selectedWaiting;

    OrderPopup waitPopup;

    private LinearLayout enterRoomLayout;

    /**
     * Becomes true after a queue list arrives (7021) and false after 7031. It gates the enter-room
     * row.
     */
    boolean canEnterRoom = false;

    private RecyclerView recyclerView;

    private TextView orderMsgText, videoInquiryText,  videoNumberText, videoPatNameText, videoStateText;

    private View orderMsgLayout,videoRunLayout,contentLayout;
    private TextView tipsText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mroom_wait,true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "候诊列表");
        // The booking must be present: its hzid is used right away, and its ddid and fund fields
        // are used when entering the room.
        bespeak = (GhBespeakList) readSerializableExtra("bean");
        findViewById(R.id.order_msg_ll).setOnClickListener(this);
        enterRoomLayout = findViewById(R.id.enter_room_ll);
        orderMsgText = findViewById(R.id.order_msg_tv);
        videoInquiryText = findViewById(R.id.video_inquiry_tv);
        videoRunLayout = findViewById(R.id.video_run_ll);
        videoNumberText = findViewById(R.id.video_number_tv);
        videoPatNameText = findViewById(R.id.video_pat_name_tv);
        videoStateText = findViewById(R.id.video_state_tv);
        recyclerView = findViewById(R.id.rv);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        enterRoomLayout.setOnClickListener(this);
        orderMsgLayout = findViewById(R.id.order_msg_ll);
        orderMsgLayout.setOnClickListener(this); //候诊列表点击事件
        tipsText = findViewById(R.id.tv_tips);
        contentLayout = findViewById(R.id.ll_content);

        UserPat pat = app.getUserPat();
        adapter = new VideoOrderAdapter(pat);
        recyclerView.setAdapter(adapter);
        waitPresenter = new OrderVideoRequest(this);
        waitRequest = new OrderWaitingRequest(this);
        waitRequest.setHzid(bespeak.hzid);
        // onLoadingRetry is also the base class retry hook, so a retry re-issues the
        // waiting-entries request.
        onLoadingRetry();
        // Obtains the video manager with the application context before any room is entered.
        T3VideoManager.getInstance(getApplication());
    }

    @Override
    protected void onLoadingRetry() {
        waitRequest.doRequest();
    }

    /**
     * The right bar button only gets its label after the first queue load (7021). It reloads the
     * queue for the current selection.
     */
    @Override
    protected void onRightClick() {
        showLoadingDialog();
        refreshWaitList();
    }

    @Override
    protected void onBarClick(int id) {
        super.onBarClick(id);
        if (id == R.id.enter_room_ll) {
            // Blocks room entry until a queue has loaded with a doctor receiving.
            if (!canEnterRoom) {
                ToastUtil2.showToast("暂时不能进入诊间，请稍候");
                return;
            }
            // Created on first use and reused on later taps.
            if (videoInquiry == null) {
                videoInquiry = new EnterVideoRequest(this);
            }
            videoInquiry.setId(bespeak.ddid);
            videoInquiry.setFundInfo(bespeak.isMedicinePat, bespeak.fundtype, bespeak.hospflag);
            videoInquiry.setId(bespeak.ddid);
            videoInquiry.doRequest();
            showLoadingDialog();
        } else if (id == R.id.order_msg_ll) {
            showWaitPopup();
        }
    }

    @Override
    public void handleServerMessage(int what, Object o, String msg, String where) {
        switch (what) {
            case 7021:
                // 这是刷新候诊列表
                setBarTextOnly(2, "刷新");
                // setItems must come before showQueueInfo, because showQueueInfo reads the
                // adapter's data.
                List waitList = (List) o;
                adapter.setItems(waitList);
                showQueueInfo();
                dismissLoadingDialog();
                hideLoading();
                canEnterRoom = true;
                break;
            // Clears the loading state and changes nothing else.
            case 6446:
                clearLoading();
                break;
            // No doctor is receiving. This hides the content, shows the tip text and disables room
            // entry until a later 7021.
            case 7031:
                dismissLoadingDialog();
                canEnterRoom = false;
                hideLoading();
                tipsText.setText("(暂无医生接诊，请稍候)");
                contentLayout.setVisibility(View.GONE);
                break;
            // The first entry is chosen automatically with state 1, so no loading dialog opens. An
            // empty or null list only hides the loading view.
            case 5454:
                waitingList = (List<OrderWaitingVo>) o;
                if(waitingList != null && waitingList.size() > 0){
                    onResult(1, 1, waitingList.get(0));
                }else{
                    hideLoading();
                }
                break;
            // Room info from EnterVideoRequest. Without it the room is not entered; where is
            // passed on to enterRoom.
            case 54564:
                dismissLoadingDialog();
                VideoInfo videoInfo = (VideoInfo) o;
                if (videoInfo != null) {
                    T3VideoManager.getInstance(getApplication()).enterRoom(this, videoInfo.room.roomNo, where);
                }
                break;
            case 69777:
                dismissLoadingDialog();
                break;
        }
        // Every message, handled or not, reaches the base class with an empty where.
        super.handleServerMessage(what, o, msg, "");
    }

    /**
     * scrollToPatient returns three strings: the number now being seen, how many are ahead, and
     * how many of those are already in the room. The running-video row is hidden when the adapter
     * has no running consultation.
     */
    private void showQueueInfo() {
        String[] s = adapter.scrollToPatient(recyclerView);
        videoInquiryText.setText("当前就诊为" + s[0] + "号，前面排队" + s[1] + "人，其中" + s[2] + "人已进入诊间等候就诊！");
        OrderVideo o = adapter.getRunningVideo();
        if (o == null) {
            videoRunLayout.setVisibility(View.GONE);
        } else {
            videoRunLayout.setVisibility(View.VISIBLE);
            videoNumberText.setText(o.outpatientNo);
            videoPatNameText.setText(o.compatName);
            videoStateText.setText(o.getState());
        }
    }

    /**
     * The popup is built once and reports back to this activity, so picking an entry arrives
     * through onResult. Its list is refreshed from waitingList on every open.
     */
    private void showWaitPopup() {
        if (waitPopup == null) {
            waitPopup = new OrderPopup(this);
            waitPopup.setOnPopupBackListener(this);
        }
        waitPopup.setOrders(waitingList);
        waitPopup.showLocation(Gravity.BOTTOM);
    }

    /**
     * Called both by the automatic first pick (state 1) and as the popup listener. A state of 0
     * also shows the loading dialog before the refresh.
     */
    @Override
    public void onResult(int which, int state, Object t) {
        selectedWaiting = (OrderWaitingVo) t;
        // 这里是点击候诊列表后更新的UI样式
        String sb = selectedWaiting.ksmc + selectedWaiting.ysxm + "医生" + selectedWaiting.getAmPm() + selectedWaiting.yyxh + "号";
        orderMsgText.setText(sb);
        if (state == 0) {
            showLoadingDialog();
        }
        refreshWaitList();


    }


    /**
     * 刷新候诊列表
     */
    private void refreshWaitList() {
        // Department and doctor must be set on the request before it is sent.
        waitPresenter.setDeptAndDoctor(selectedWaiting.ksid, selectedWaiting.ysid);
        waitPresenter.doRequest();
        waitPresenter.doRequest();
    }

}
