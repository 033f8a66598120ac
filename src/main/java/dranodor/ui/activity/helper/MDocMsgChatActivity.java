/*
 * Runs a chat screen between the signed-in user and an online helper: it loads message history
 * page by page, sends text and picked or captured images, and offers a call to a hotline. History
 * loads, replies, uploads and the hotline lookup all report back through handleServerMessage,
 * where the action code picks the branch and tag carries either the consult id or a message's
 * sendId. A picture is first uploaded and only then sent as a reply with the returned URL, so it
 * passes through sendConsultMessage twice. The consult id from the first history page or from a
 * sent reply is stored on the send task for later replies.
 */
package dranodor.ui.activity.helper;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.view.images.ImageItem;
import com.list.library.view.LoadMoreListView;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.utils.preview.ImagePreviewLauncher;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.db.notify.NotifyDbManager;
import modulebase.net.code.CommentRequester;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.ui.view.key.ChatKeyboardLayout;

import dranodor.R;
import dranodor.net.helper.ChatReplyTask;
import dranodor.net.helper.ConsultPatListTask;
import dranodor.net.res.consult1.ConsultMessage;
import dranodor.net.res.helper.ConsultMessageDTO;
import dranodor.ui.doctor.chat.ChatAdapter;
import dranodor.ui.event.ChatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MDocMsgChatActivity extends TitleBarActivity {

    private UserPat userPat;

    private ConsultPatListTask chatPresenter;
    private ChatReplyTask sendPresenter;
    private CommentRequester callRequest;
    private MedicalFileUpload uploadRequest;

    private RefreshCustomList listView;
    private ChatKeyboardLayout keyboardLayout;
    private ImagePreviewLauncher photoPicker;


    private ChatAdapter chatAdapter;
    /**
     * Holds three states: "" means the number has not been fetched yet, "-1" means the lookup
     * returned nothing, and any other value is the number shown and dialed.
     */
    private String serviceTel = "";
    /**
     * Created lazily once and reused, with this activity as its listener so button presses arrive
     * in onAction.
     */
    private HintDialog callDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mdoc_hos_helper, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "在线小助手");
        setBarVisibility(2, R.mipmap.phone_to, View.VISIBLE);
        keyboardLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        keyboardLayout.init(this, findViewById(R.id.chat_popup_in));

        keyboardLayout.setOnKeyboardListener(new KeyboardListener());

        listView = (RefreshCustomList) findViewById(R.id.list_lv);
        chatAdapter = new ChatAdapter(this);
        chatAdapter.setOnSendListener(new MessageSendListener());
        listView.setAdapter(chatAdapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new LoadMoreListener());

        // Adds 100 pixels of transparent empty space under the last message.
        TextView textView = new TextView(this);
        textView.setHeight(100);
        textView.setBackgroundColor(0);
        listView.addFooterView(textView);

        userPat = app.getUserPat();
        photoPicker = new ImagePreviewLauncher(this);
        chatPresenter = new ConsultPatListTask(this);
        sendPresenter = new ChatReplyTask(this);
        sendPresenter.setConsulter(userPat);
        // Calling onNewIntent here sends the first launch through the same path as a relaunch, so
        // it must come after chatPresenter is created.
        onNewIntent(getIntent());
        // Registered last and unregistered in onDestroy, so ChatEvent is only received while the
        // activity exists.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onLoadingRetry() {
        chatPresenter.doRequest();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        storeIntent(intent);
        NotifyDbManager.dismissNotify(this, MDocMsgChatActivity.class.getName());
        showLoading();
        // Resetting first makes the request fetch the first page, which handleServerMessage treats
        // as a replacement of the list rather than older history to prepend.
        chatPresenter.resetPage();
        onLoadingRetry();
    }

    @Override
    public void onBackPressed() {
        // The keyboard layout gets the back press first; the activity only closes when handleBack
        // returns false.
        if (keyboardLayout.handleBack())
            return;
        super.onBackPressed();
    }

    @Override
    protected void onRightClick() {
        showCallDialog();
    }

    /**
     * With serviceTel "" this fetches the number, with "-1" it only toasts, otherwise it shows the
     * dialog with the number.
     */
    private void showCallDialog() {
        if ("-1".equals(serviceTel)) {
            ToastUtil2.showToast("暂无客服电话");
            return;
        }

        if (callDialog == null) {
            callDialog = new HintDialog(this);
            callDialog.setLeftRightText("取消", "拨打");
            callDialog.setMessageGravity(Gravity.CENTER);
            callDialog.setListener(this);
        }
        if (callRequest == null)
            callRequest = new CommentRequester(this);
        if (!TextUtils.isEmpty(serviceTel)) {
            callDialog.setMessage("拨打客服电话" + "\n\n" + serviceTel);
            callDialog.show();
            return;
        }
        showLoadingDialog();
        // The reply arrives as action 6200, which stores the number and calls this method again,
        // so the second pass shows the dialog or the toast.
        callRequest.setHotlineKey();
        callRequest.doRequest();
    }

    @Override
    public void onAction(int id, int action, String... params) {
        // Only action 2 places the call, using the number already stored in serviceTel.
        if (action == 2)
            ActivityNavigator.callPhone(serviceTel);
    }

    @Override
    public void handleServerMessage(int action, Object value, String msg, String tag) {
        // For action 20 on the first page, tag carries the consult id. If it is empty, the
        // default helper message is shown.
        switch (action) {
            case 20:
                List messages = (List) value;
                // The first page replaces all items; later pages are older history, so they are
                // inserted at index 0 above what is shown.
                boolean isPage = chatPresenter.isFirstPage();
                if (isPage) {
                    sendPresenter.setConsultId(tag);
                    chatAdapter.setItems(messages);
                } else {
                    chatAdapter.addData(0, messages);
                }
                if (isPage && TextUtils.isEmpty(tag))
                    chatAdapter.showDefaultMessage();
                // After prepending, say, 20 older messages, position 20 is the message that was on
                // top before, so the view stays where the user was.
                listView.setSelection(messages.size());
                boolean lastPage = chatPresenter.isLastPage();
                // Pull-to-refresh is switched off once the last page is reached, so no further
                // history requests are made.
                listView.setRefreshEnabled(!lastPage);
                hideLoading();
                break;
            case 22:
                ConsultMessage sendMessage = (ConsultMessage) value;
                sendPresenter.setConsultId(sendMessage.consultId);
                updateSendState(sendMessage.replyContent, tag, true);
                break;
            case 23:
                updateSendState(null, tag, false);
                break;
            case 6200:
                dismissLoadingDialog();
                String tel = (String) value;
                // An empty result becomes "-1" so the repeated showCallDialog toasts instead of
                // requesting the number again.
                serviceTel = TextUtils.isEmpty(tel) ? "-1" : tel;
                showCallDialog();
                break;
            case 21:
                clearLoading();
                break;
            case 800:
                updateUpload((AttaRes) value, tag, true);
                break;
            case 801:
                updateUpload(null, tag, false);
                break;
        }
        // Runs for every action, so a load-more spinner is stopped even when the reply belongs to
        // a send or upload.
        listView.finishLoadMore();
        // The base class receives "" because tag here carries a consult id or sendId.
        super.handleServerMessage(action, value, msg, "");
    }

    private void sendMessage(int type, String content) {
        // A type other than 1 or 2 leaves message null and the method returns without adding
        // anything.
        ConsultMessage message = null;
        switch (type) {
            case 1:
                //文字消息
                message = chatAdapter.createMessage("TEXT", content, 0);
                break;
            case 2:
                //图片消息
                message = chatAdapter.createMessage("PIC", content, 0);
                // This flag marks the picture as not uploaded yet; sendConsultMessage uploads
                // while it is set and updateUpload clears it.
                message.is7NError = true;
                break;
        }
        if (message == null)
            return;
        ConsultMessageDTO dto = new ConsultMessageDTO();
        dto.consultMessage = message;
        dto.userPat = userPat;
        chatAdapter.addItem(dto);
        sendConsultMessage(message);
        // Selecting past the last item scrolls to the bottom so the new message is visible.
        listView.setSelection(chatAdapter.getCount() + 1);
    }

    /**
     * Also used for resends from the adapter, so a picture whose upload failed is uploaded again
     * rather than sent with a local path.
     */
    public void sendConsultMessage(ConsultMessage message) {
        String replyType = message.replyContentType;
        if ("PIC".equals(replyType) && message.is7NError) {
            //需要先上传图片
            if (uploadRequest == null)
                uploadRequest = new MedicalFileUpload(this);
            File file = new File(message.localityPath);
            uploadRequest.setFile(file);
            uploadRequest.useConsultImage();
            // The upload is keyed by sendId, and actions 800 and 801 return that id in tag.
            uploadRequest.doRequest(message.sendId);
            return;
        }
        // The sendId goes with the request so actions 22 and 23 can return it in tag and the
        // adapter can find the right message.
        sendPresenter.setReplyContent(message.replyContent, replyType);
        sendPresenter.doRequest(message.sendId);
    }

    private void updateUpload(AttaRes attaRes, String sendId, boolean isSuccess) {
        if (!isSuccess) {
            chatAdapter.setUploadFailed(sendId);
            return;
        }
        // The message is looked up by sendId; if the adapter no longer has it, the result cannot
        // be applied and only a toast is shown.
        ConsultMessage message = chatAdapter.getMessage(sendId);
        if (message == null) {
            ToastUtil2.showToast("上传失败");
            return;
        }
        // The uploaded URL replaces the local path as the content, and the cleared flag makes the
        // next sendConsultMessage call send the reply instead of uploading.
        message.replyContent = attaRes.getUrl();
        message.is7NError = false;
        chatAdapter.notifyDataSetChanged();
        sendConsultMessage(message);
    }

    private void updateSendState(String replyContent, String sendId, boolean isOk) {
        // Send state 0 marks success and 2 marks failure; on failure replyContent is null.
        int sendState = isOk ? 0 : 2;
        chatAdapter.updateSendState(sendId, sendState, replyContent);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // photoPicker turns the result into the chosen images; results that are not its own, or
        // that have no images, give null or an empty list and nothing is sent.
        List<ImageItem> images = photoPicker.onActivityResult(requestCode, resultCode, data);
        if (images == null || images.size() == 0)
            return;
        for (int i = 0; i < images.size(); i++) {
            ImageItem info = images.get(i);
            String path = info.path;
            File file = new File(path);
            // A missing file is logged and skipped, so the other images still go out, each as its
            // own message.
            if (!file.exists()) {
                LogUtil.log("照片不存在", path + "");
                continue;
            }
            sendMessage(2, path);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChatEvent event) {
        // Events meant for another screen are ignored; only type 1 reloads the history from the
        // first page.
        if (!event.isTarget(this))
            return;
        if (event.type == 1) {
            NotifyDbManager.dismissNotify(this, MDocMsgChatActivity.class.getName());
            chatPresenter.resetPage();
            onLoadingRetry();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Only action clicks and sent text are handled; the other callbacks do nothing.
     */
    class KeyboardListener implements ChatKeyboardLayout.OnKeyboardListener {

        @Override
        public void onKeyboardShown(boolean isShowKeyboard, int keyboardHeight) {

        }

        @Override
        public void onTextChanged(CharSequence text, int start, int before, int count) {

        }

        @Override
        public void onAudioRecorded(String text, int inputEvent) {

        }

        @Override
        public void onActionClick(int itemId) {
            // Item 2 opens image selection and item 1 the camera, both with 1 as the count
            // argument.
            switch (itemId) {
                case 2:
                    photoPicker.selectImages(1, null);
                    break;
                case 1:
                    photoPicker.takePhoto(1, null);
                    break;
            }

        }

        @Override
        public void onSendText(String message) {
            sendMessage(1, message);
        }
    }

    class LoadMoreListener implements LoadMoreListView.OnLoadingListener {
        @Override
        public void onLoadMore(boolean isMore) {
            // The page is not reset here, so the same request fetches the next, older page.
            onLoadingRetry();
        }
    }

    class MessageSendListener implements ChatAdapter.SendListener {

        @Override
        public void onResendMessage(ConsultMessage message) {
            sendConsultMessage(message);
        }

        @Override
        public void onSendImages(ArrayList<String> images) {
            // Opens the image preview at the first image of the list.
            photoPicker.previewImages(images, 0);
        }
    }
}
