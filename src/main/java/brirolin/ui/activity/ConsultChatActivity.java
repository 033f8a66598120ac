/*
 * Is the base for consultation chat screens, and subclasses fill in behaviour through empty hook
 * methods. onCreate builds the requesters, and startConsult fetches the consult details. The
 * WHAT_SUCCEED reply goes to onConsultInfoLoaded and then starts the message list. When reloadList
 * set isLoadingMore, it goes to onConsultInfoRefreshed instead. Keyboard listeners and picked
 * images go to sendContent, which subclasses implement. sendByType, resendMessage, callHotline and
 * setupVideoChat send requests, and handleServerMessage routes each reply by code and tag to the
 * matching hook.
 */
package brirolin.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.AbsListView;

import modulebase.ui.view.images.ImageItem;
import com.list.library.view.LoadMoreListView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import brirolin.R;
import brirolin.net.manager.ConsultDetailsManager;
import brirolin.net.manager.ConsultOperationManager;
import brirolin.net.manager.ConsultReplyListManager;
import brirolin.net.manager.ConsultSendManager;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.ConsultInfoDTO;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.consult1.ConsultReplyRes;
import brirolin.ui.adapter.ConsultReplyAdapter;
import brirolin.ui.base.BaseActionBarActivity;
import brirolin.ui.view.VideoChatKeyboardLayout;

import modulebase.net.code.CommentRequester;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.net.res.loading.AttaRes;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.util.tools.PermissionManager;
import modulebase.common.util.ToastUtil2;
import modulebase.utils.preview.ImagePreviewLauncher;
import modulebase.net.manager.ApiCallback;

import mvideo.net.manager.video.VideoConsultApi;
import mroom.net.res.video.VideoInfo;
import mvideo.ui.t3video.VideoController;
import mvideo.ui.t3video.manager.T3VideoManager;

/*
 * 简介：咨询聊天的基础页面
 */
public class ConsultChatActivity extends BaseActionBarActivity {
    /**
     * Last mode given to showConfirmDialog: 0 refund cancel, 1 cancel, 2 finish, 3 call hotline.
     * It is kept for whoever handles the dialog buttons, which go to this activity.
     */
    protected  int currentMode;
    private HintDialog confirmDialog2;
    /**
     * Null until fetched. "nothing" marks an empty reply, so callHotline does not fetch again.
     */
    private String hotline; // 客服电话
    //发送组件
    private ChatKeyboardLayout keyboard;//键盘UI
    private ImagePreviewLauncher picker;//图片选择
    private MedicalFileUpload uploader;

    //networks
    private boolean isLoadingMore, isLive;
    private ConsultInfoDTO consultDetail;
    private CommentRequester dataRequest;//客服电话
    private ConsultDetailsManager consultRequest;//会话详细信息
    private ConsultReplyListManager sessionRequest;//拉取消息
    private ConsultOperationManager operationRequest;//咨询操作
    private ConsultSendManager messageSender;//发送消息

    @Override
    protected void onCreate(android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initRequests();
    }

    /**
     * Must run before startConsult, keyboard events or activity results, because those use these
     * fields without null checks. onCreate calls it, before any subclass setup.
     */
    protected void initRequests() {
        consultRequest = new ConsultDetailsManager(this);
        messageSender = new ConsultSendManager(this);
        uploader = new MedicalFileUpload(this);
        picker = new ImagePreviewLauncher(this);
        operationRequest = new ConsultOperationManager(this);
        sessionRequest = new ConsultReplyListManager(this);
    }

    protected void initKeyboard(ChatKeyboardLayout keyboard) {
        this.keyboard = keyboard;
        keyboard.init(this, findViewById(R.id.chat_popup_in));
        keyboard.setOnKeyboardListener(new ChatKeyboardListener());
    }

    /**
     * Resets isLoadingMore so the details reply takes the first-load path, which also sets up the
     * sender and the message list.
     */
    protected void startConsult(String consultId, boolean isLive) {
        consultRequest.setData(consultId, isLive);
        this.isLive = isLive;
        isLoadingMore = false;
        onLoadingRetry();
    }

    /**
     * Fetches the details again but only calls onConsultInfoRefreshed, without reloading messages.
     */
    protected void reloadList() {
        isLoadingMore = true;
        onLoadingRetry();
    }

    protected void loadMessages() {
        sessionRequest.setFirstPage();
        sessionRequest.doRequest();
    }

    @Override
    protected void onLoadingRetry() {
        consultRequest.doRequest();
    }

    class ChatKeyboardListener implements ChatKeyboardLayout.OnKeyboardListener {
        @Override
        public void onSendText(String msg) {
            sendContent(1, msg);
        }

        @Override
        public void onActionClick(int state) {
            // 2 opens the gallery for a single image and 1 opens the camera (the keyboard's
            // codes). Other states are ignored.
            if (state == 2) { // 图片
                picker.selectImages(1, null);
            } else if (state == 1) {
                picker.takePhoto(1, null);
            }
        }

        @Override
        public void onKeyboardShown(boolean opened, int delay) {
            onKeyboardToggled(opened);
        }

        @Override
        public void onAudioRecorded(String tag, int res) {
            // The recorder's tag is sent as the content of type 3.
            sendContent(3, tag);
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }
    }

    protected void onKeyboardToggled(boolean opened) {
    }

    /**
     * 视频、电话咨询先申请录音和摄像头权限，拒绝时提示
     */
    protected void checkRecordPermission() {
        PermissionManager.getInstance().requestPermissions(this, new PermissionManager.PermissionCallback() {
            @Override
            public void onPermissionResult(int result, int requestCode) {
                if (result != PermissionManager.GRANTED) {
                    ToastUtil2.showToast("未开启麦克风和摄像头权限，将无法进行视频或电话");
                }
            }
        }, 1201, android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.CAMERA);
    }

    /**
     * Id 0 sends text as type 1, and ids 1 and 2 open the gallery or camera for one image. Ids 3
     * and 4 send empty content as types 4 and 5.
     */
    class KeyboardActionListener implements VideoChatKeyboardLayout.OnKeyboardActionListener {
        @Override
        public void onKeyboardAction(int id, String text) {
            switch (id) {
                case 0:
                    sendContent(1, text);
                    break;
                case 1:
                    picker.selectImages(1, null);
                    break;
                case 2:
                    picker.takePhoto(1, null);
                    break;
                case 3:
                    sendContent(4, "");
                    break;
                case 4:
                    sendContent(5, "");
                    break;
            }
        }
    }

    /**
     * The dialog is built once, and later calls only change its texts. Mode 3 sets just the
     * message and button labels. A mode outside 0 to 3 shows the dialog with its previous texts.
     */
    protected void showConfirmDialog(int mode) {
        currentMode = mode;
        if (confirmDialog2 == null) {
            confirmDialog2 = new HintDialog(this);
            confirmDialog2.setListener(this);
            confirmDialog2.setMessageGravity(Gravity.CENTER);
            confirmDialog2.setMessageColor(0xFF666666);
            confirmDialog2.setLeftRightColors(0xFF999999, 0xFFFF4859);
        }

        switch (mode) {
            case 0:
                confirmDialog2.setTitleAndMessage("提示", "是否取消咨询并退款？");
                confirmDialog2.setLeftRightText("取消", "确定");
                break;
            case 1:
                confirmDialog2.setTitleAndMessage("提示", "是否取消咨询？");
                confirmDialog2.setLeftRightText("取消", "确定");
                break;
            case 2:
                confirmDialog2.setTitleAndMessage("提示", "若您的问题已解决，可以结束咨询");
                confirmDialog2.setLeftRightText("取消", "确定");
                break;
            case 3:
                confirmDialog2.setMessage("拨打客服电话\n\n" + hotline);
                confirmDialog2.setLeftRightText("取消", "拨打");
                break;
        }
        confirmDialog2.show();
    }

    /**
     * Requests without calling setFirstPage, unlike loadMessages, so paging goes on from the
     * manager's current page.
     */
    class RefreshListener implements LoadMoreListView.OnLoadingListener {
        //加载更多
        @Override
        public void onLoadMore(boolean more) {
            sessionRequest.doRequest();
        }
    }

    class ScrollListener implements AbsListView.OnScrollListener {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {
        }

        @Override
        public void onScroll(AbsListView view, int
                firstVisibleItem, int visibleItemCount, int totalItemCount) {
            onListScroll(firstVisibleItem);
        }
    }

    class ImageSelectListener implements ConsultReplyAdapter.OnMessageListener {
        @Override
        public void onImagesSelected(ArrayList<String> paths) {
            // Opens the preview at the first path.
            picker.previewImages(paths, 0);
        }

        @Override
        public void onMessageRetry(ConsultMessage msg) {
            resendMessage(msg);
        }
    }

    /**
     * Implemented by subclasses. Types 1 text, 2 image file path and 3 audio tag come from this
     * class, and types 4 and 5 come from KeyboardActionListener.
     */
    protected void sendContent(int type, String text){

    }

    protected void onListScroll(int firstVisibleItem) {
    }

    /**
     * Send type becomes an operation code. 1, 2, 6 and 7 pass through, 3 becomes 4, and 4 becomes
     * 3. Types 3, 5 and 8 add an empty third argument. The type string is the request tag,
     * returned as tag in reply 600. Other types send nothing.
     */
    protected void sendByType(int type, String text) {
        showLoadingDialog();
        switch (type) {
            case 1:
            case 2:
                operationRequest.setOperation(type, text);
                operationRequest.doRequest(String.valueOf(type));
                break;
            case 3:
                operationRequest.setOperation(4, text, "");
                operationRequest.doRequest(String.valueOf(type));
                break;
            case 4:
                operationRequest.setOperation(3, text);
                operationRequest.doRequest(String.valueOf(type));
                break;
            case 5:
                operationRequest.setOperation(5, text, "");
                operationRequest.doRequest(String.valueOf(type));
                break;
            case 6:
                operationRequest.setOperation(6, text);
                operationRequest.doRequest(String.valueOf(type));
                break;
            case 7:
                operationRequest.setOperation(7, text);
                operationRequest.doRequest(String.valueOf(type));
                break;
            case 8:
                operationRequest.setOperation(8, text, "");
                operationRequest.doRequest(String.valueOf(type));
                break;
        }
    }

    //拨打电话
    protected void callHotline() {
        if (dataRequest == null) {
            dataRequest = new CommentRequester(this);
        }
        if ("nothing".equals(hotline)) {
            ToastUtil2.showToast("抱歉，暂未开通");
            return;
        }
        if (!TextUtils.isEmpty(hotline)) {
            showConfirmDialog(3);
            return;
        }
        showLoadingDialog();
        dataRequest.setHotlineKey();
        dataRequest.doRequest();
    }

    protected void dialHotline() {
        // Used after the user confirms dialog mode 3, when hotline holds the number.
        ActivityNavigator.callPhone(hotline);
    }

    //视频
    protected void setupVideoChat(boolean isGo, String targetId) {
        if (!isGo) {
            VideoController.close();
            return;
        }
        if (videoRequest == null) {
            T3VideoManager.getInstance(getApplicationContext());
            videoRequest = new VideoConsultApi(this);
        }
        videoRequest.setConsultId(targetId);
        videoRequest.doRequest(targetId);
        showLoadingDialog();
    }

    /**
     * Created on the first call to setupVideoChat that starts a video.
     */
    private VideoConsultApi videoRequest;

    // 重新发消息
    public void resendMessage(ConsultMessage send) {
        // Pictures and audio flagged with is7NError are uploaded again from their local path.
        // Everything else is resent as a message. sendId comes back as tag in replies 703, 704,
        // 800 and 801, tying the result to the message.
        String type = send.replyContentType;
        if ("PIC".equals(type) && send.is7NError) {
            File f = new File(send.localityPath);
            uploader.setFile(f);
            uploader.useConsultImage();
            uploader.doRequest(send.sendId);
            return;
        }
        if ("AUDIO".equals(type) && send.is7NError) {
            File f = new File(send.localityPath);
            uploader.setFile(f);
            uploader.useConsultAudio();
            uploader.doRequest(send.sendId);
            return;
        }
        messageSender.setMessage(send.replyContent, send.clientStr, type);
        messageSender.doRequest(send.sendId);
    }

    // 更新message状态
    protected void onMessageSent(ConsultMessage m, String sendId, boolean isSuccess) {
    }

    protected void onAttachmentSent(AttaRes obj, String sendId, boolean isSuccess) {
    }

    // 显示状态的处理
    protected void onConsultInfoRefreshed(ConsultInfoDTO data) {

    }

    protected void onConsultAction(int action, ConsultInfo consultInfo) {
    }

    protected void onConsultInfoLoaded(ConsultInfoDTO data) {

    }

    protected void onMessagesLoaded(List<ConsultReplyRes> filterList, boolean isRefresh, boolean isLoadMore, boolean success) {

    }

    @Override
    public void handleServerMessage(int what, Object data, String toastMsg, String tag) {
        // Runs first, for every reply.
        dismissLoadingDialog();
        switch (what) {
            case ApiCallback.WHAT_SUCCEED: // 基本信息
                ConsultInfoDTO info = (ConsultInfoDTO) data;
                consultDetail = info;
                // Set by reloadList, and cleared by startConsult.
                if (isLoadingMore) {
                    onConsultInfoRefreshed(info);
                    clearLoading();
                } else {
                    onConsultInfoLoaded(info);
                    ConsultInfo consultInfo = info.consultInfo;
                    // The sender needs the consult id and type before any message can be sent.
                    messageSender.setConsultInfo(consultInfo.id,consultInfo.consultType);
                    sessionRequest.setData(info.getConsultId(), isLive);
                    // Messages are fetched only when the consult has reply history or a refusal
                    // reason. Otherwise the hook gets an empty list marked as a successful
                    // refresh.
                    if (info.isReplyHistory() || !TextUtils.isEmpty(consultInfo.refuseReason)) {
                        sessionRequest.setFirstPage();
                        sessionRequest.doRequest();
                    } else {
                        onMessagesLoaded(new ArrayList<ConsultReplyRes>(), true, false, true);
                        clearLoading();
                    }
                }
                break;
            case ApiCallback.WHAT_FAILED:
                loadingFailed();
                break;
            // 703 and 704 are the result of a message send, and 800 and 801 of a file upload. tag
            // is the sendId, and failures pass null data.
            case 703:
                onMessageSent((ConsultMessage) data, tag, true);
                break;
            case 704:
                onMessageSent(null, tag, false);
                break;
            case 800:
                onAttachmentSent((AttaRes) data, tag, true);
                break;
            case 801:
                onAttachmentSent(null, tag, false);
                break;
            case 705:
                // isRefresh is true when this was the first page, and isLoadMore is whether
                // another page exists.
                onMessagesLoaded((List<ConsultReplyRes>) data, sessionRequest.isFirstPage(), sessionRequest.hasNextPage(), true);
                clearLoading();
                break;
            case 706:
                loadingFailed();
                onMessagesLoaded(null, false, false, false);
                break;
            case 6200:
                hotline = (String) data;
                if (TextUtils.isEmpty(hotline)) {
                    hotline = "nothing";
                }
                callHotline();
                break;
            case 600://咨询操作
                // tag is the type string tagged in sendByType. 1 and 2 both report action 1.
                switch (tag) {
                    case "1":
                    case "2":
                        onConsultAction(1, null);
                        break;
                    case "3":
                        onConsultAction(3, null);
                        break;
                    case "4":
                        ToastUtil2.showToast("点赞成功");
                        onConsultAction(4, null);
                        break;
                    case "5":
                        onConsultAction(5, null);
                        break;
                    case "6":
                        onConsultAction(6, null);
                        break;
                    case "7":
                        onConsultAction(7, null);
                        break;
                    case "8":
                        onConsultAction(8, null);
                        break;
                }
                break;
            case 54564: { //视频
                VideoInfo videoInfo = (VideoInfo) data;
                if (videoInfo != null)
                    T3VideoManager.getInstance(getApplicationContext()).enterRoom(this, videoInfo.room.roomNo, "video_" + tag);
                break;
            }

        }
        // The superclass receives "" in place of tag.
        super.handleServerMessage(what, data, toastMsg, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        List<ImageItem> selectedImageList = picker.onActivityResult(requestCode, resultCode, data);
        if (selectedImageList != null && selectedImageList.size() != 0) {
            for (int i = 0; i < selectedImageList.size(); i++) {
                ImageItem item = selectedImageList.get(i);
                String path = item.path;
                // Missing files are logged and skipped, and each existing one is sent as type 2
                // with its path.
                if (!new File(path).exists()) {
                    LogUtil.log("照片不存在", "" + path);
                    continue;
                }
                sendContent(2, path);
            }
        }
    }
}
