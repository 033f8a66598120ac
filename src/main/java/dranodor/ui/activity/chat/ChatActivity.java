/*
 * Runs one doctor chat conversation, identified by the static currentDocId, which any instance can
 * read. onCreate builds the list, adapter and keyboard panel, then passes the launching intent
 * through onNewIntent. onNewIntent either refreshes the open conversation or clears the screen for
 * a new one, and then loads messages through ChatPresenter. handleServerMessage receives every
 * result: the first page sets the header, avatars and input mode and clears unread counts, while
 * later pages put older messages at the top. Text is sent straight through MessagePresenter, but
 * new pictures and recordings are uploaded through MedicalFileUpload first and sent with the
 * returned URL once the upload result arrives.
 */
package dranodor.ui.activity.chat;

import modulebase.net.manager.UserSession;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import modulebase.ui.view.images.ImageItem;
import com.list.library.view.LoadMoreListView;
import com.list.library.view.refresh.head.RefreshCustomList;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import modulebase.db.local.LocalDbManager;
import modulebase.db.notify.NotifyDbManager;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.view.key.ChatKeyboardLayout;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.utils.preview.ImagePreviewLauncher;

import dranodor.R;
import dranodor.chat.ChatLastDbHelper;
import dranodor.net.manager.chat.ChatPresenter;
import dranodor.net.manager.chat.MessagePresenter;
import dranodor.net.res.chat.ChatOtherRes;
import dranodor.net.res.chat.ChatRes;
import dranodor.net.res.chat.FollowMessage;
import dranodor.net.res.docs.FollowDocpat;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.adapter.chat.ChatAdapter;
import dranodor.ui.base.ChatBaseActivity;
import dranodor.ui.event.ChatEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChatActivity extends ChatBaseActivity {
    private RefreshCustomList listView;
    private ChatAdapter adapter;
    private ImagePreviewLauncher chatSender;
    private ChatKeyboardLayout keyboardLayout;
    private TextView tagView;

    private ChatPresenter chatPresenter;
    private MessagePresenter messagePresenter;
    private MedicalFileUpload audioHelper;

    FollowDocpat followDocpat;
    private DocRes docInfo;
    /**
     * Static, so it is shared by every instance; onDestroy sets it to an empty string.
     */
    public static String currentDocId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_pat_chat, true);
        initView();
        initData();

        keyboardLayout = (ChatKeyboardLayout) findViewById(R.id.chat_key_board_layout);
        tagView = (TextView) findViewById(R.id.tag_tv);
        listView = (RefreshCustomList) findViewById(R.id.list_lv);

        TextView spaceText = new TextView(this);
        spaceText.setHeight(100);
        spaceText.setBackgroundColor(Color.TRANSPARENT);
        listView.addFooterView(spaceText); // 隔开底部

        // The same launcher is given to the adapter and receives onActivityResult, so picked or
        // captured images come back through this object.
        chatSender = new ImagePreviewLauncher(this);
        adapter = new ChatAdapter(this, chatSender);
        listView.setAdapter(adapter);
        listView.setHeadType(2);
        listView.setOnLoadingListener(new LoadingListener());

        keyboardLayout.init(this, findViewById(R.id.chat_popup_in));
        keyboardLayout.setOnKeyboardListener(new KeyboardListener());
        keyboardLayout.setVisibility(View.GONE);

        tagView.setOnClickListener(this);

        // The launching intent is handled only after the adapter and list exist, because resetChat
        // and the load both use them. EventBus registration comes last, so ChatEvent handlers
        // never run before the presenters are created.
        onNewIntent(getIntent());
        EventBus.getDefault().register(this);
    }



    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeIntent(intent);
        // The presenters and uploader are created once, on the first intent; later intents reuse
        // them and only change the conversation id.
        if (chatPresenter == null) {
            chatPresenter = new ChatPresenter(this);
            messagePresenter = new MessagePresenter(this);
            audioHelper = new MedicalFileUpload(this);
        }
        // This local variable is separate from the field docInfo; here the bean only sets
        // currentDocId.
        FollowDocpat docInfo = (FollowDocpat) readSerializableExtra("bean");
        if (docInfo != null) {
            currentDocId = docInfo.id;
        }
        String id = readStringExtra("followId");
        // A followId equal to the open conversation, for example "A" while "A" is shown, keeps the
        // list and reloads after refresh(). A different non-empty id clears the screen first. An
        // empty id keeps whatever currentDocId holds.
        if (!TextUtils.isEmpty(id) && id.equals(currentDocId) ) {
            // 同一会话：只刷新
            chatPresenter.setDocId(currentDocId);
            messagePresenter.setDocId(currentDocId);
            chatPresenter.refresh();
            doRequest();
            return;
        }
        if (!TextUtils.isEmpty(id)) {
            currentDocId = id;
            resetChat();
        }
        chatPresenter.setDocId(currentDocId);
        messagePresenter.setDocId(currentDocId);
        doRequest();
    }

    /**
     * Empties the list and blanks title slots 1 and 2, which stay blank until applyChatInfo fills
     * them from the first page.
     */
    private void resetChat() {
        showLoading();
        adapter.setItems(new ArrayList());
        setBarTextOnly(1, "");
        setBarTextOnly(2, "");
    }

    /**
     * The initial load, pull refresh, same-conversation refresh and ChatEvent reload all come
     * here; the presenter decides which page is requested.
     */
    @Override
    protected void doRequest() {
        chatPresenter.loadMessages();
    }

    @Override
    public void onBackPressed() {
        // While the keyboard panel is showing, back does nothing in this activity.
        if (keyboardLayout.isKeyboardShowing()) {
            return;
        }
        // Saves the current list with the doctor and follow records before leaving; both fields
        // stay null until a first page has been applied.
        ChatLastDbHelper.saveFollow(adapter.getItems(), docInfo, followDocpat);
        // When this is the only activity in its task, the main activity, looked up by name, is
        // started so that the app does not close.
        if (isTaskRoot()) {
            ActivityNavigator.startActivity(UserSession.getActivityClass("MainActivity"));
            finish();
        } else {
            finish();
        }
    }

    private void scrollToBottom() {
        // Selecting position getCount() moves past the last message, towards the blank footer.
        listView.setSelection(adapter.getCount());
    }

    public void sendMessage(FollowMessage message) {
        String type = message.getMsgType();
        // Branch order matters. A PIC or AUDIO message still marked is7NError is uploaded first,
        // with sendId as the request id. Once case 800 clears the flag, the same message falls
        // into the plain branch and is sent with the URL. Audio also sends its duration as text.
        // Any other type is ignored.
        if ("PIC".equals(type) && message.is7NError) {
            File file = new File(message.localityPath);
            audioHelper.setFile(file);
            audioHelper.useConsultImage();
            audioHelper.doRequest(message.sendId);
        } else if ("TEXT".equals(type)) {
            messagePresenter.send(type, message.msgContent, message.sendId, null);
        } else if ("PIC".equals(type)) {
            messagePresenter.send(type, message.msgContent, message.sendId, null);
        } else if ("AUDIO".equals(type) && message.is7NError) {
            File file = new File(message.localityPath);
            audioHelper.setFile(file);
            audioHelper.useConsultAudio();
            audioHelper.doRequest(message.sendId);
        } else if ("AUDIO".equals(type)) {
            messagePresenter.send(type, message.msgContent, message.sendId, String.valueOf(message.duration));
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String id) {
        switch (what) {
            case 100:
                ChatRes chatRes = (ChatRes) data;
                List<FollowMessage> list = chatRes.list;
                // The first page applies the header, clears the notification and unread state, and
                // replaces the list. Later pages insert older messages at index 0.
                if (chatPresenter.isFirstPage()) {
                    applyChatInfo(chatRes.obj);
                    NotifyDbManager.dismissNotify(this, currentDocId);
                    // clear msg in local db
                    int unReadSize = ChatLastDbHelper.markRead(currentDocId);
                    // markRead returns how many messages were unread, and the global count is
                    // lowered by that amount; for example, 3 unread passes -3.
                    LocalDbManager.updateUnread(-unReadSize);

                    adapter.setItems(list);
                } else {
                    adapter.insertItem(0, list);
                }
                // The pull header fetches older pages, so it stays enabled only while the
                // presenter reports more.
                listView.setRefreshEnabled(chatPresenter.hasMore());
                // Selecting list.size() keeps the reader near the boundary. For example, after 20
                // older messages are prepended, the row shown at the top before the insert is at
                // position 20.
                listView.setSelection(list.size());
                hideLoading();
                break;
            case 101:
                clearLoading();
                break;
            case 103:
                // Results 103 and 104 pass status 0 and 2 respectively for the message whose
                // sendId comes back as id.
                adapter.updateStatus(id, 0);
                break;
            case 104:
                adapter.updateStatus(id, 2);
                break;
            case 800: {
                // 修改，继续发送
                AttaRes res = (AttaRes) data;
                // Upload finished. If the message is gone, a toast is shown and the method returns
                // before finishLoadMore and the super call.
                FollowMessage item = adapter.findItem(id);
                if (item == null) {
                    ToastUtil2.showToast("上传失败");
                    return;
                }
                String url = res.getUrl();
                // The uploaded URL replaces the local path as the content. With the flag cleared,
                // sendMessage takes the direct send branch instead of uploading again.
                item.msgContent = url;
                item.is7NError = false;
                adapter.notifyDataSetChanged();
                sendMessage(item);
                break;
            }
            case 801:
                // Removes the message with this id from the list.
                adapter.removeItem(id);
                break;
        }
        // Runs for every result except the failed-lookup return in 800; super always receives an
        // empty id.
        listView.finishLoadMore();
        super.handleServerMessage(what, data, msg, "");
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Returns the images from the camera or picker started through chatSender; null or empty
        // means there is nothing to send.
        List<ImageItem> list = chatSender.onActivityResult(requestCode, resultCode, data);
        if (list == null || list.size() == 0) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            String path = list.get(i).path;
            File file = new File(path);
            // Paths whose file no longer exists are logged and skipped; the rest are still sent.
            if (!file.exists()) {
                LogUtil.log("照片不存在", path + "");
                continue;
            }
            FollowMessage message = adapter.createMessage("PIC", path, 0);
            adapter.addItem(message);
            // The flag is set before sendMessage so the picture is uploaded first rather than sent
            // with its local path.
            message.is7NError = true;
            sendMessage(message);
        }
        scrollToBottom();
    }

    /**
     * Called only for the first page. If the doctor record is missing, the screen finishes with a
     * toast and nothing else is applied.
     */
    private void applyChatInfo(ChatOtherRes other) {
        followDocpat = other.followDocpat;
        docInfo = other.userDocVO;
        if (docInfo == null) {
            finish();
            ToastUtil2.showToast("数据发生错误");
            return;
        }
        UserPat pat = other.userPat;
        setBarTextOnly(1, docInfo.docName);
        setBarTextOnly(2, "医生名片");

        // A VIP follow status shows the input panel and hides tagView; otherwise tagView is shown
        // and input is hidden.
        if (followDocpat.getVipStatus()) {
            tagView.setVisibility(View.GONE);
            keyboardLayout.setVisibility(View.VISIBLE);
        } else {
            tagView.setVisibility(View.VISIBLE);
            keyboardLayout.setVisibility(View.GONE);
        }
        String myHead = pat.patAvatar;
        // Each side gets its avatar URL plus a gender-based default image for the adapter to use.
        int myDefaultHead = GenderUtil.getDefaultAvatar(pat.patGender);
        String otherHead = docInfo.docAvatar;
        int otherDefaultHead = GenderUtil.getDefaultAvatar(docInfo.docGender);
        adapter.setUserInfo(myHead, myDefaultHead, otherHead, otherDefaultHead);
        adapter.setDocId(docInfo.id);
    }

    @Override
    protected void onBarClick(int postion) {
        // Only a click whose id is tagView's opens the doctor card.
        if (postion != R.id.tag_tv) {
            return;
        }
        onOptionClick();
    }

    @Override
    protected void onOptionClick() {
        // docInfo is assigned only in applyChatInfo, so this relies on a first page having loaded.
        ActivityNavigator.startActivity(MDocCardActivity.class, new String[]{docInfo.id});
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(ChatEvent event) {
        // The event is ignored unless it targets this activity, the chat info has loaded, and its
        // docId matches the open conversation. Type 1 reloads through refresh() and type 3 closes
        // the screen.
        if (!event.isTarget(this)) {
            return;
        }
        if (docInfo == null) {
            return;
        }
        if (!event.docId.equals(currentDocId)) {
            return;
        }
        int type = event.type;
        if (type == 1) {
            chatPresenter.refresh();
            doRequest();
        } else if (type == 3) {
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing the shared id means a later intent with the old followId is treated as a new
        // conversation and not a plain refresh.
        currentDocId="";
        EventBus.getDefault().unregister(this);

    }

    class KeyboardListener implements ChatKeyboardLayout.OnKeyboardListener {

        @Override
        public void onKeyboardShown(boolean isShown, int keyboardHeight) {
            // The list jumps to the newest message only when the keyboard opens, not when it
            // closes.
            if (!isShown)
                return;
            scrollToBottom();
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void onAudioRecorded(String path, int duration) {
            // An empty path or a missing file is dropped silently.
            if (TextUtils.isEmpty(path)) {
                return;
            }
            File file = new File(path);
            if (!file.exists()) {
                return;
            }
            FollowMessage message = adapter.createMessage("AUDIO", path, duration);
            // The recording is added right away and uploaded directly, skipping sendMessage; case
            // 800 then stores the URL and sends it.
            adapter.addItem(message);
            audioHelper.setFile(file);
            audioHelper.useConsultAudio();
            audioHelper.doRequest(message.sendId);
        }

        @Override
        public void onActionClick(int type) {
            // Type 1 opens the camera and type 2 the image picker; both return through
            // onActivityResult.
            if (type == 1) {
                chatSender.takePhoto(1, null);
            } else if (type == 2) {
                chatSender.selectImages(1, null);
            }
        }

        @Override
        public void onSendText(String text) {
            if (TextUtils.isEmpty(text)) {
                ToastUtil2.showToast("发送信息不能为空");
                return;
            }
            // The message is shown and scrolled into view before the network send, so it appears
            // right away; replies 103 and 104 then update its status by sendId.
            FollowMessage message = adapter.createMessage("TEXT", text, 0);
            adapter.addItem(message);
            scrollToBottom();
            sendMessage(message);
        }
    }

    class LoadingListener implements LoadMoreListView.OnLoadingListener {

        @Override
        public void onLoadMore(boolean isRefresh) {
            // isRefresh is ignored; the presenter's own paging decides which page this loads.
            doRequest();
        }
    }
}
