/*
 * Chat screen for a consultation: it loads the message history page by page into a refreshable
 * list and sends typed text and picked or captured images. Task results come back through
 * handleServerMessage as numeric codes, which fill the list, mark messages sent or failed, or
 * carry the service phone number. A new message is shown first and then sent. A picture is
 * uploaded first, and the returned url is then sent as the reply content. The screen posts
 * HideStarFloatEvent when created and ServiceFloatShowEvent when destroyed.
 */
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

import com.list.library.view.LoadMoreListView;
import modulebase.ui.view.images.ImageItem;

import lib.util.helper.ActivityStack;
import modulebase.net.code.CommentRequester;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.utils.preview.ImagePreviewLauncher;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dranodor.R;
import dranodor.net.helper.ConsultPatListTask;
import dranodor.net.helper.ChatReplyTask;
import dranodor.ui.doctor.chat.ChatAdapter;
import dranodor.ui.event.ChatEvent;

/**
 * 消息列表
 */
public class MDocMsgChatActivityStar extends TitleBarActivity {
    private RefreshCustomList chatList;
    private ChatAdapter chatAdapter;

    private ImagePreviewLauncher mediaPicker;//图片
    private ChatKeyboardLayout chatKeyboard;

    private ConsultPatListTask chatPresenter;//问诊聊天控制
    private ChatReplyTask messagePresenter;//消息控制
    private UserPat userPat;

    /**
     * Empty until the number has been fetched; after that it holds the number, or "-1" when the
     * server returned none.
     */
    private String serviceNumber;//电话
    private CommentRequester phoneCallHelper;//电话
    private HintDialog callDialog;//电话
    private MedicalFileUpload errorSender;

    public MDocMsgChatActivityStar() {
        serviceNumber = "";
    }

    /**
     * Covers three cases. "-1" means the server had no number, and a toast says so. A known number
     * opens the confirm dialog. An empty number shows loading and fetches it; the reply, code
     * 6200, stores the number and calls this method again. The dialog and the requester are
     * created once and reused.
     */
    private void callCustomerService() {
        if ("-1".equals(serviceNumber)) {
            ToastUtil2.showToast("暂无客服电话");
            return;
        }
        if (callDialog == null) {
            callDialog = new HintDialog(this);
            callDialog.setLeftRightText("取消", "拨打");
            callDialog.setMessageGravity(Gravity.CENTER);
            callDialog.setListener(this);
        }

        if (phoneCallHelper == null) {
            phoneCallHelper = new CommentRequester(this);
        }
        if (!TextUtils.isEmpty(serviceNumber)) {
            callDialog.setMessage("拨打示例客服电话\n\n" + serviceNumber);
            callDialog.show();
        } else {
            showLoadingDialog();
            phoneCallHelper.setHotlineKey();
            phoneCallHelper.doRequest();
        }
    }

    /***************************消息回调*******************************/
    @Override
    public void handleServerMessage(int what, Object obj, String msg, String sendId) {
        // Codes: 6200 is the service number, 20 a page of history, 21 a failed history load, 22
        // and 23 a reply sent or failed, 800 and 801 an image upload done or failed.
        // finishLoadMore runs after every code so that the list's loading state ends.
        switch (what) {
            case 6200:
                dismissLoadingDialog();
                serviceNumber = (String) obj;
                if (TextUtils.isEmpty(serviceNumber)) {
                    // Storing "-1" for an empty reply stops callCustomerService from fetching
                    // again and makes it show the no-number toast.
                    serviceNumber = "-1";
                }
                callCustomerService();
                break;
            case 20:
                List data = (List) obj;
                // On the first page the list is replaced and the consult id from sendId goes to
                // the reply task; later pages are put in front of the current items.
                boolean isRefresh = chatPresenter.isFirstPage();
                if (isRefresh) {
                    messagePresenter.setConsultId(sendId);
                    chatAdapter.setItems(data);
                } else {
                    chatAdapter.addData(0, data);
                }
                // A first page without a consult id clears the list again, which leaves an empty
                // chat.
                if (isRefresh && TextUtils.isEmpty(sendId)) {
                    chatAdapter.setItems(new ArrayList<ConsultMessageDTO>());
                }
                // Selecting position data.size() shows the item right after the new batch: for a
                // later page that is the message that was previously at the top, and for the first
                // page it is the end of the list. Refresh stays enabled only while more pages
                // remain.
                chatList.setSelection(data.size());
                boolean noMore = chatPresenter.isLastPage();
                chatList.setRefreshEnabled(!noMore);
                clearLoading();
                break;

            case 22:
                ConsultMessage consultMessage = (ConsultMessage) obj;
                // A successful reply carries the consult id, which the reply task keeps for the
                // next messages.
                messagePresenter.setConsultId(consultMessage.consultId);
                updateSendState(consultMessage.replyContent, sendId, true);
                break;

            case 23:
                updateSendState(null, sendId, false);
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
        chatList.finishLoadMore();
        super.handleServerMessage(what, obj, msg, "");
    }

    //刷新聊天
    protected void refreshChat() {
        chatPresenter.doRequest();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each picked or captured image whose file exists is added and sent as a picture message.
        // Missing files are logged and skipped, and an empty result does nothing.
        List<ImageItem> items = mediaPicker.onActivityResult(requestCode, resultCode, data);
        if (items == null || items.size() == 0) {
            return;
        }
        for (int i = 0; i < items.size(); i++) {
            ImageItem mediaItem = items.get(i);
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
        // Only events aimed at this screen count; type 1 reloads the chat from the first page.
        if (!chatEvent.isTarget(this)) {
            return;
        }
        switch (chatEvent.type) {
            case 1:
                ActivityStack.push(this, MDocMsgChatActivityStar.class.getName());
                chatPresenter.resetPage();
                refreshChat();
                break;
        }
    }

    /***************************后退*******************************/
    @Override
    public void onBackPressed() {
        // The keyboard panel gets the back press first; the activity goes back only when the panel
        // does not consume it.
        if (chatKeyboard.handleBack()) {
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
        setBarVisibility(2, R.mipmap.phone_to, 0);
        //键盘
        chatKeyboard = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        chatKeyboard.init(this, findViewById(R.id.chat_popup_in));
        chatKeyboard.setOnKeyboardListener(new MDocMsgChatActivityStar.KeyboardListener());
        //列表
        chatList = (RefreshCustomList) findViewById(R.id.list_lv);
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setOnSendListener(new MDocMsgChatActivityStar.AdapterListener());
        chatList.setAdapter(chatAdapter);
        chatList.setHeadType(2);
        chatList.setOnLoadingListener(new MDocMsgChatActivityStar.LoadMoreListener());
        // A transparent footer 100 pixels high leaves space below the last message.
        TextView textView = new TextView(this);
        textView.setHeight(100);
        textView.setBackgroundColor(Color.TRANSPARENT);
        chatList.addFooterView(textView);
        //Presenter
        userPat = UserSession.getUser();

        mediaPicker = new ImagePreviewLauncher(this);

        chatPresenter = new ConsultPatListTask(this);

        messagePresenter = new ChatReplyTask(this);
        messagePresenter.setConsulter(userPat);
        // The launching intent goes through onNewIntent, so the first start and later launches
        // share the same loading path.
        onNewIntent(getIntent());
        //事件监听
        EventBus.getDefault().register(this);
        // Registered here and unregistered in onDestroy, so ChatEvent reaches onBack only while
        // the screen exists.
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
        // Each entry stores the intent, records this screen in ActivityStack, resets the paging
        // and reloads from the first page with a loading dialog.
        storeIntent(intent);
        ActivityStack.push(this, MDocMsgChatActivityStar.class.getName());
        showLoadingDialog();
        chatPresenter.resetPage();
        refreshChat();
    }

    //接口调用
    @Override
    protected void onLoadingRetry() {
        refreshChat();
    }

    @Override
    protected void onRightClick() {
        callCustomerService();
    }

    //监听键盘
    class KeyboardListener implements ChatKeyboardLayout.OnKeyboardListener {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void onAudioRecorded(String em, int start) {
        }

        @Override
        public void onSendText(String content) {
            addLocalMessage(1, content);
        }

        @Override
        public void onActionClick(int mode) {
            switch (mode) {
                case 1:
                    mediaPicker.takePhoto(1, null);
                    break;

                case 2:
                    mediaPicker.selectImages(1, null);
                    break;
            }
        }

        @Override
        public void onKeyboardShown(boolean shown, int height) {
        }
    }

    //列表监听
    class AdapterListener implements ChatAdapter.SendListener {
        @Override
        public void onSendImages(ArrayList<String> images) {
            mediaPicker.previewImages(images, 0);
        }

        @Override
        public void onResendMessage(ConsultMessage consultMessage) {
            sendConsultMessage(consultMessage);
        }
    }

    //列表加载更多
    class LoadMoreListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean isLoadMore) {
            refreshChat();
        }
    }

    public void onAction(int taskId, int actionId, String... params) {
        // Action id 2 dials the stored service number.
        if (actionId == 2) {
            ActivityNavigator.callPhone(serviceNumber);
        }
    }

    //发送消息
    public void sendConsultMessage(ConsultMessage consultMessage) {
        // Picture messages flagged is7NError have only a local file, so they are uploaded first,
        // and the upload reply, code 800 or 801, comes back with the same sendId. Everything else
        // sends its replyContent and type through the reply task.
        String type = consultMessage.replyContentType;
        if ("PIC".equals(type) && consultMessage.is7NError) {
            if (errorSender == null) {
                //错误重发
                errorSender = new MedicalFileUpload(this);
            }
            File file = new File(consultMessage.localityPath);
            errorSender.setFile(file);
            errorSender.useConsultImage();
            errorSender.doRequest(consultMessage.sendId);
            return;
        }
        String url = consultMessage.replyContent;
        messagePresenter.setReplyContent(url, type);
        messagePresenter.doRequest(consultMessage.sendId);
    }

    private void onUploadResult(AttaRes attaRes, String sendId, boolean isSuccess) {
        // On success the message found by sendId gets the uploaded url, loses its is7NError flag
        // and is sent again, this time as a plain reply. A failure marks the upload failed in the
        // list, and a message no longer in the list only shows a toast.
        if (!isSuccess) {
            chatAdapter.setUploadFailed(sendId);
            return;
        }
        ConsultMessage consultMessage = chatAdapter.getMessage(sendId);
        if (consultMessage == null) {
            ToastUtil2.showToast("");
            return;
        }
        consultMessage.replyContent = attaRes.getUrl();
        consultMessage.is7NError = false;
        chatAdapter.notifyDataSetChanged();
        sendConsultMessage(consultMessage);
    }

    private void updateSendState(String reply, String sendId, boolean isSuccess) {
        // Success maps to status 0 with the reply content, and failure maps to status 2 with no
        // content.
        int status = isSuccess ? 0 : 2;
        chatAdapter.updateSendState(sendId, status, reply);
    }

    //本地消息
    private void addLocalMessage(int type, String content) {
        // 生成
        ConsultMessage consultMessage = null;
        // Type 1 makes a TEXT message. Type 2 makes a PIC message flagged is7NError, so that
        // sendConsultMessage uploads the file first. Any other type adds nothing. The message is
        // shown before the send completes, and then the list jumps to its end.
        switch (type) {
            case 1:
                //文字
                consultMessage = chatAdapter.createMessage("TEXT", content, 0);
                break;

            case 2:
                //图片
                consultMessage = chatAdapter.createMessage("PIC", content, 0);
                consultMessage.is7NError = true;
                break;
        }
        if (consultMessage == null) {
            return;
        }
        ConsultMessageDTO consultMessageDTO = new ConsultMessageDTO();
        consultMessageDTO.consultMessage = consultMessage;
        consultMessageDTO.userPat = userPat;
        chatAdapter.addItem(consultMessageDTO);
        sendConsultMessage(consultMessage);
        chatList.setSelection(chatAdapter.getCount() + 1);
    }
}
