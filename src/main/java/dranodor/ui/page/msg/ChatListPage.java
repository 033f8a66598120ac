/*
 * Shows the latest local message and unread count for each followed doctor, read synchronously
 * from ChatLastDbHelper rather than from the network. buildContent reloads the whole list each
 * time. This happens when content is ready and on any RefreshEvent aimed at this class. When the
 * user is logged out, the list is emptied instead. Tapping a row opens ChatActivity with that
 * row's followDocpat. The page registers with EventBus in initContent and unregisters in onHide.
 */
package dranodor.ui.page.msg;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.event.RefreshEvent;

import dranodor.R;
import dranodor.chat.ChatLastDbHelper;
import dranodor.net.res.chat.FollowMessage;
import dranodor.net.res.chat.FollowMessageVo;
import dranodor.ui.activity.chat.ChatActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 我的医生：最近消息（本地库里每位关注医生的最后一条消息和未读数）；点一行进聊天
 */
public class ChatListPage extends BaseLoadingPage {

    private ChatLastAdapter adapter;

    public ChatListPage(Context context) {
        super(context, true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.mdoc_page_follow_docs);
        RecyclerView rv = (RecyclerView) findViewById(R.id.rv);
        adapter = new ChatLastAdapter();
        adapter.setupLayout(context, rv, 1);
        rv.setAdapter(adapter);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onContentReady() {
        buildContent();
    }

    @Override
    public void buildContent() {
        // adapter is created in initContent; before that, buildContent does nothing.
        if (adapter == null) {
            return;
        }
        if (!isLoggedIn()) {
            clearContent();
            return;
        }
        // Copied into a new ArrayList, so later changes to the collection returned by the helper
        // do not reach the adapter.
        ArrayList<FollowMessageVo> list = new ArrayList<>(ChatLastDbHelper.loadMessages());
        adapter.setItems(list);
        // Zero stored conversations show the empty message over the list.
        showEmpty(list.size() == 0, "暂无消息", false);
    }

    @Override
    public void clearContent() {
        if (adapter == null) {
            return;
        }
        adapter.setItems(new ArrayList<FollowMessageVo>());
        showEmpty(true, "暂无消息", false);
    }

    /**
     * 本地消息有变（ChatLastDbHelper.notifyChange）或关注了新医生（type -1）：重读
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RefreshEvent event) {
        // Only events naming this class trigger a reload; the reload re-reads the database in
        // full.
        if (!event.isTarget(getClass().getName())) {
            return;
        }
        buildContent();
    }

    @Override
    public void onHide() {
        EventBus.getDefault().unregister(this);
    }

    class ChatLastAdapter extends ListRecyclerAdapter<FollowMessageVo, BaseRecyclerAdapter.BaseViewHolder> {

        ChatLastAdapter() {
            setItemClickEnabled(true);
        }

        @Override
        protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_chat_last, parent, false);
            return new BaseViewHolder(view);
        }

        @Override
        protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            FollowMessageVo vo = items.get(position);
            View v = holder.itemView;
            ((TextView) v.findViewById(R.id.chat_doc_name_tv)).setText(vo.userDoc == null ? "" : vo.userDoc.docName);
            // A row may have no message yet; its preview then stays empty.
            FollowMessage msg = vo.followMessage;
            String text = "";
            if (msg != null) {
                String type = msg.getMsgType();
                // Pictures and voice show a placeholder; any other type, including null, shows
                // msgContent as text.
                text = "PIC".equals(type) ? "[图片]" : "AUDIO".equals(type) ? "[语音]" : msg.msgContent;
            }
            ((TextView) v.findViewById(R.id.chat_msg_tv)).setText(text);
            TextView unread = (TextView) v.findViewById(R.id.chat_unread_tv);
            // Zero or negative counts hide the badge; the number is still written, so the view
            // always holds the current count.
            unread.setVisibility(vo.unReadCount > 0 ? View.VISIBLE : View.GONE);
            unread.setText(String.valueOf(vo.unReadCount));
        }

        @Override
        public void dispatchItemClick(View itemView, int position) {
            // ChatActivity receives the row's followDocpat, not the doctor or the message shown in
            // the row.
            ActivityNavigator.startActivity(ChatActivity.class, items.get(position).followDocpat);
        }
    }
}
