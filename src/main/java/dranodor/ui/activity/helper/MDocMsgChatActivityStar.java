package dranodor.ui.activity.helper;

import modulebase.net.manager.UserSession;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.TextView;

import com.list.library.view.refresh.head.RefreshCustomList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.HideStarFloatEvent;
import modulebase.ui.event.ServiceFloatShowEvent;
import modulebase.ui.view.key.ChatKeyboardLayout;

import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.helper.ConsultMessageDTO;

import lib.list.view.refresh.RefreshList;
import lib.media.picker.bean.MediaItem;

import lib.util.helper.ActivityStack;
import core.net.manager.phone.PhoneCallHelper;
import core.net.manager.upload.ErrorSender;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import core.utils.media.MediaPicker;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dranodor.R;
import app.net.manager.helper.ChatPresenter;
import app.net.manager.helper.MessagePresenter;
import app.ui.adapter.helper.ChatAdapter;
import app.ui.event.ChatEvent;

/**
 * 消息列表
 */
public class MDocMsgChatActivityStar extends TitleBarActivity {
    private RefreshCustomList chatList;
    private ChatAdapter chatAdapter;

    private MediaPicker mediaPicker;//图片
    private ChatKeyboardLayout chatKeyboard;

    private ChatPresenter chatPresenter;//问诊聊天控制
    private MessagePresenter messagePresenter;//消息控制
    private UserPat userPat;

    private String serviceNumber;//电话
    private PhoneCallHelper phoneCallHelper;//电话
    private HintDialog callDialog;//电话
    private ErrorSender errorSender;

    public MDocMsgChatActivityStar() {
        serviceNumber = "";
    }

    private void callCustomerService() {
        if ("-1".equals(serviceNumber)) {
            ToastUtil2.showToast("暂无客服电话");
            return;
        }
        if (callDialog == null) {
            callDialog = new HintDialog(this);
            callDialog.setLeftRightText("", "");
            callDialog.setGravity(Gravity.CENTER);
            callDialog.setListener(this);
        }

        if (phoneCallHelper == null) {
            phoneCallHelper = new PhoneCallHelper(this);
        }
        if (!TextUtils.isEmpty(serviceNumber)) {
            callDialog.setMessage("拨打示例客服电话\n\n" + serviceNumber);
            callDialog.show();
        } else {
            showLoadingDialog();
            phoneCallHelper.prepare();
            phoneCallHelper.request();
        }
    }

    /***************************消息回调*******************************/
    @Override
    public void handleServerMessage(int what, Object obj, String msg, String sendId) {
        switch (what) {
            case 6200:
                dismissLoadingDialog();
                serviceNumber = (String) obj;
                if (TextUtils.isEmpty(serviceNumber)) {
                    serviceNumber = "-1";
                }
                callCustomerService();
                break;
            case 20:
                List data = (List) obj;
                boolean isRefresh = chatPresenter.isLoadMore();
                if (isRefresh) {
                    messagePresenter.setLastConsultId(sendId);
                    chatAdapter.append(data);
                } else {
                    chatAdapter.insert(0, data);
                }
                if (isRefresh && TextUtils.isEmpty(sendId)) {
                    chatAdapter.clearAll();
                }
                chatList.setSelection(data.size());
                boolean noMore = chatPresenter.isNoMore();
                chatList.setRefreshEnabled(!noMore);
                clearLoading();
                break;

            case 22:
                ConsultMessage consultMessage = (ConsultMessage) obj;
                messagePresenter.setLastConsultId(consultMessage.consultId);
                sendText(consultMessage.replyContent, sendId, true);
                break;

            case 23:
                sendText(null, sendId, false);
                break;

            case 800:
                onUploadResult((AttaRes) obj, sendId, true);
                break;

            case 801:
                onUploadResult(null, sendId, false);
                break;

            case 21:
                loadingFailed();
                break;
        }
        chatList.loadingComplete();
        super.handleServerMessage(what, obj, msg, "");
    }

    //刷新聊天
    @Override
    protected void refreshChat() {
        chatPresenter.refresh();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<MediaItem> items = mediaPicker.parseResult(requestCode, resultCode, data);
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            MediaItem mediaItem = items.get(i);
            String path = mediaItem.path;
            File file = new File(path);
            if (!file.exists()) {
                LogUtil.log("", "" + path);
                continue;
            }
            addLocalMessage(2, path);
        }
    }

    /***************************EventBus*******************************/
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChatEvent chatEvent) {
        if (!chatEvent.isTarget(this)) {
            return;
        }
        switch (chatEvent.type) {
            case 1:
                ActivityStack.push(this, MDocMsgChatActivityStar.class.getName());
                chatPresenter.reset();
                refreshChat();
                break;
        }
    }

    /***************************后退*******************************/
    @Override
    public void onBackPressed() {
        if (chatKeyboard.closeKeyboard()) {
            return;
        }
        super.onBackPressed();
    }

    /***************************初始化*******************************/
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mdoc_hos_helper_star, true);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "");
        setBarTvRes(2, R.string.phone_to, 0);
        //键盘
        chatKeyboard = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        chatKeyboard.initKeyboard();
        chatKeyboard.setPopupView(this, findViewById(R.id.chat_popup_in));
        chatKeyboard.setOnKeyboardListener(new MDocMsgChatActivityStar.KeyboardListener());
        //列表
        chatList = (RefreshCustomList) findViewById(R.id.list_lv);
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setListener(new MDocMsgChatActivityStar.AdapterListener());
        chatList.setAdapter(chatAdapter);
        chatList.setHeadType(2);
        chatList.setOnLoadingListener(new MDocMsgChatActivityStar.LoadMoreListener());
        TextView textView = new TextView(this);
        textView.setHeight(100);
        textView.setBackgroundColor(Color.TRANSPARENT);
        chatList.addFooterView(textView);
        //Presenter
        userPat = UserSession.getUser();

        mediaPicker = new MediaPicker(this);

        chatPresenter = new ChatPresenter(this);
        chatPresenter.init();

        messagePresenter = new MessagePresenter(this);
        messagePresenter.setUser(userPat);
        messagePresenter.start();
        onNewIntent(getIntent());
        //事件监听
        EventBus.getDefault().register(this);
        EventBus.getDefault().post(new HideStarFloatEvent());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ServiceFloatShowEvent serviceFloatShowEvent = new ServiceFloatShowEvent();
        EventBus.getDefault().post(serviceFloatShowEvent);
        // 取消注册
        EventBus.getDefault().unregister(this);
    }

    //入口
    @Override
    protected void onNewIntent(Intent intent) {
        storeIntent(intent);
        ActivityStack.push(this, MDocMsgChatActivityStar.class.getName());
        showLoadingDialog();
        chatPresenter.reset();
        refreshChat();
    }

    //接口调用
    @Override
    protected void onLoadingRetry() {
        callCustomerService();
    }

    //监听键盘
    class KeyboardListener implements ChatKeyboardLayout.Listener {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onEmojiChange(String em, int start) {
        }

        @Override
        public void onSendText(String content) {
            addLocalMessage(1, content);
        }

        @Override
        public void onKeyboardModeChange(int mode) {
            switch (mode) {
                case 1:
                    mediaPicker.pick(1, null);
                    break;

                case 2:
                    mediaPicker.openFile();
                    break;
            }
        }

        @Override
        public void onKeyboardShown(boolean shown, int height) {
        }
    }

    //列表监听
    class AdapterListener implements ChatAdapter.Listener {
        @Override
        public void onImagesSelected(ArrayList<String> images) {
            mediaPicker.sendImages(images, 0);
        }

        @Override
        public void onMessageResend(ConsultMessage consultMessage) {
            sendConsultMessage(consultMessage);
        }
    }

    //列表加载更多
    class LoadMoreListener implements RefreshList.OnLoadingListener {
        @Override
        public void onLoadMore(boolean isLoadMore) {
            refreshChat();
        }
    }

    public void onCallPermission(int type, int granted, String... phones) {
        if (granted == 2) {
            ActivityNavigator.callPhone(serviceNumber);
        }
    }

    //发送消息
    public void sendConsultMessage(ConsultMessage consultMessage) {
        String type = consultMessage.replyContentType;
        if ("".equals(type) && consultMessage.is7NError) {
            if (errorSender == null) {
                //错误重发
                errorSender = new ErrorSender(this);
            }
            File file = new File(consultMessage.localityPath);
            errorSender.setFile(file);
            errorSender.start();
            errorSender.setSendId(consultMessage.sendId);
            return;
        }
        String url = consultMessage.replyContent;
        messagePresenter.send(url, type);
        messagePresenter.markSent(consultMessage.sendId);
    }

    private void onUploadResult(AttaRes attaRes, String sendId, boolean isSuccess) {
        if (!isSuccess) {
            chatAdapter.markFailed(sendId);
            return;
        }
        ConsultMessage consultMessage = chatAdapter.findMessage(sendId);
        if (consultMessage == null) {
            ToastUtil2.showToast("");
            return;
        }
        consultMessage.replyContent = attaRes.getUrl();
        consultMessage.is7NError = false;
        chatAdapter.notifyDataSetChanged();
        sendConsultMessage(consultMessage);
    }

    private void sendText(String reply, String sendId, boolean isSuccess) {
        int status = isSuccess ? 0 : 2;
        chatAdapter.updateStatus(sendId, status, reply);
    }

    //本地消息
    private void addLocalMessage(int type, String content) {
        // 生成
        ConsultMessage consultMessage = null;
        switch (type) {
            case 1:
                //文字
                consultMessage = chatAdapter.createMessage("TEXT", content, 0);
                break;

            case 2:
                //图片
                consultMessage = chatAdapter.createMessage("", content, 0);
                consultMessage.is7NError = true;
                break;
        }
        if (consultMessage == null) {
            return;
        }
        ConsultMessageDTO consultMessageDTO = new ConsultMessageDTO();
        consultMessageDTO.consultMessage = consultMessage;
        consultMessageDTO.userPat = userPat;
        chatAdapter.addToChat(consultMessageDTO);
        sendConsultMessage(consultMessage);
        chatList.setSelection(chatAdapter.getCount() + 1);
    }
}
