/*
 * Lists doctors' knowledge posts, each a DocKnowRes with an optional voice clip, a like count and
 * a listen count. Tapping a row opens the detail screen. The voice row plays or stops its clip
 * through the shared VoicePlayer, and the like count sends a like request after login and repeat
 * checks. Playback state is kept in playingIndex and isPlaying. PlayStateListener updates both
 * from player events, and bindKnowledge reads them to draw each row as playing or idle, with a
 * progress image. The update methods patch like and listen counts in place and then refresh the
 * list.
 */
package dranodor.ui.knowledge;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;


import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import java.util.List;

import modulebase.utils.image.BitmapUtil;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.ui.activity.MainApplication;

import dranodor.R;
import dranodor.net.knowledge.KnowLikeRequest;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.activity.know.MDocKnowDetailActivity;
import com.library.baseui.utils.media.VoicePlayer;

public class KnowledgeAdapter extends ListRecyclerAdapter {

    /**
     * Taken from the first parent seen in createKnowledgeHolder and used for image loading and
     * progress bitmaps, so it stays null until a holder has been created.
     */
    private Context context;
    /**
     * Position of the row whose clip was last started, or -1 for none. It is set on a voice click
     * and cleared by a repeat tap, stopPlaying or completion.
     */
    private int playingIndex = -1;
    /**
     * Set true by EVENT_PLAYING and false by stop, completion or error. A row draws as playing
     * only when this is true and its position equals playingIndex.
     */
    private boolean isPlaying;
    /**
     * Created once by getPlayListener and reused, so the same callback instance is handed to the
     * player on every play.
     */
    private PlayStateListener playListener;
    /**
     * Passed as a string to the detail screen after the knowledge id.
     */
    private int userId;
    private MainApplication app;

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup viewGroup, int i) {
        return createKnowledgeHolder(viewGroup,i);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder baseViewHolder, int i) {
        bindKnowledge((KnowledgeHolder)baseViewHolder,i);
    }

    public KnowledgeAdapter(int userId,MainApplication app) {
        this.userId=userId;
        this.app=app;
        setItemClickEnabled(true);
    }

    @Override
    public void setupLayout(Context context, RecyclerView recyclerView, int layoutStyle) {
        super.setupLayout(context, recyclerView, layoutStyle);
        // Progress ticks call notifyItemChanged repeatedly during playback, and without this each
        // call would run a change animation on the row. The cast requires the list's animator to
        // be a SimpleItemAnimator, as the default one is.
        SimpleItemAnimator animator = (SimpleItemAnimator) recyclerView.getItemAnimator();
        animator.setSupportsChangeAnimations(false);
    }

    /**
     * Overwrites both counts on the first post whose knowledge id equals msgId, then stops. Each
     * item's snsKnowledge and its id must be non-null, since equals is called on the item's id.
     */
    public void updateSnsCounts(String msgId,int likes,int readNum){
        for (DocKnowRes item : (List<DocKnowRes>) items) {
            DocKnowDateRes snsKnowledge = item.snsKnowledge;
            if (snsKnowledge.id.equals(msgId)){
                snsKnowledge.likes=likes;
                snsKnowledge.readNum=readNum;
                notifyDataSetChanged();
                break;
            }
        }
    }

    /**
     * Marks the first matching post as liked. A likes value of 0 is treated as no count given and
     * adds one to the stored count: with 7 stored, 0 gives 8, while 12 sets 12.
     */
    public void updateLikes(String knowledgeId, int likes) {
        for (DocKnowRes docKnowRes : (List<DocKnowRes>) items) {
            DocKnowDateRes snsKnowledge = docKnowRes.snsKnowledge;
            if (!snsKnowledge.id.equals(knowledgeId)) {
                continue;
            }
            docKnowRes.islikes=true;
            snsKnowledge.likes = likes==0? (snsKnowledge.likes+1) : likes;
            notifyDataSetChanged();
            break;
        }
    }

    /**
     * Follows the same rule as updateLikes: a readNum of 0 adds one to the stored count, and any
     * other value replaces it.
     */
    public void updateReadNum(String knowledgeId, int readNum) {
        for (DocKnowRes docKnowRes : (List<DocKnowRes>) items) {
            DocKnowDateRes snsKnowledge = docKnowRes.snsKnowledge;
            if (!snsKnowledge.id.equals(knowledgeId)) {
                continue;
            }
            snsKnowledge.readNum = readNum==0? (snsKnowledge.readNum+1): readNum;
            notifyDataSetChanged();
            break;
        }
    }

    protected KnowledgeHolder createKnowledgeHolder(ViewGroup group, int i) {
        // The context is cached here so that later bitmap work outside binding has one.
        if (context==null){
            context=group.getContext();
        }
        View view = LayoutInflater.from(context).inflate(R.layout.mdoc_item_know, group, false);
        return new KnowledgeHolder(view);
    }

    protected void bindKnowledge(KnowledgeHolder holder, int position) {
        final DocKnowRes knowRes = (DocKnowRes) items.get(position);
        ImageLoader.loadImage(context, knowRes.docAvatar, R.drawable.mdoc_default_man, holder.headIcon);
        holder.docNameText.setText(knowRes.docName);
        holder.docWorkText.setText(knowRes.docTitle);
        holder.docTagText.setText(knowRes.moduleName);

        DocKnowDateRes snsKnowledge = knowRes.snsKnowledge;
        holder.msgContentText.setText(snsKnowledge.knowTitle);

        holder.praiseText.setText(snsKnowledge.likes + "");
        holder.praiseText.setSelected(knowRes.islikes);
        // onVoiceOrLikeClick tells the like and voice rows apart by view id (msg_praise_tv,
        // mag_voice_il), and these are the views given listeners here.
        holder.praiseText.setOnClickListener(new ItemClickListener(position));
        // A listen count of zero leaves the text empty; otherwise 5 shows as 收听 5.
        String seeStr = snsKnowledge.readNum == 0 ? "" : "收听 " + snsKnowledge.readNum;
        holder.seesText.setText(seeStr);
        // The voice row is hidden when the post has no audio URL.
        int visibility = TextUtils.isEmpty(snsKnowledge.knowUrl) ? View.GONE : View.VISIBLE;
        holder.voiceRow.setVisibility(visibility);
        holder.playLengthText.setText(snsKnowledge.getDurationString());
        holder.playIcon.setTag(position);
        holder.voiceRow.setOnClickListener(new ItemClickListener(position));//点击播放语音
        // Each bind sets the play look fully, so a recycled holder that last showed the playing
        // row is reset to idle.
        if (playingIndex == position && isPlaying) {
            showPlaying(holder.playMsgText, holder.playIcon);
        } else {
            showIdle(holder.playMsgText, holder.playIcon);
        }
        // A progress of 0 hides the progress image. Otherwise the bitmap cached on the data is
        // reused, and it is built once if missing. EVENT_PROGRESS replaces this cache on each
        // tick, and completion clears it.
        if (snsKnowledge.playProgress== 0) {
            holder.progressIcon.setVisibility(View.GONE);
        } else {
            Bitmap bitmap = snsKnowledge.proBit;
            if (bitmap == null) {
                bitmap = createProgressBitmap(snsKnowledge.playProgress);
                snsKnowledge.proBit = bitmap;
            }
            holder.progressIcon.setImageBitmap(bitmap);
            holder.progressIcon.setVisibility(View.VISIBLE);
        }
        visibility = position == items.size() - 1 ? View.GONE : View.VISIBLE;
        holder.lineView.setVisibility(visibility);
        // spaceView is hidden on every row.
        visibility=View.GONE;
        holder.spaceView.setVisibility(visibility);
    }

    /**
     * Decodes the progress background drawable and has BitmapUtil draw the given percentage onto
     * it. The listener passes values clamped to 0–100. context must already be set.
     */
    private Bitmap createProgressBitmap(int progress) {
        Resources resources = context.getResources();
        Bitmap bitmap = BitmapFactory.decodeResource(resources, R.drawable.mdoc_know_voice_pro_bg);
        return BitmapUtil.drawProgress(bitmap, progress);
    }

    public void stopPlaying() {
        // With no row playing this does nothing. isPlaying is not changed here; the listener's
        // EVENT_STOPPED branch clears it.
        if (playingIndex == -1) return;
        VoicePlayer.getInstance().stop();
        playingIndex = -1;
    }


    private void showIdle(TextView playText, ImageView playIcon) {
        playText.setText("点击播放");
        playIcon.setImageResource(R.drawable.mdoc_play_know_3);
    }

    private void showPlaying(TextView playText, ImageView playIcon) {
        playText.setText("正在播放");
        AnimationDrawable mAnim = null;
        Drawable drawable = playIcon.getDrawable();
        // An icon already running its animation is left alone, so frequent rebinds during progress
        // ticks don't restart it. An existing but stopped animation is started; otherwise the
        // animated resource is set and started.
        if (drawable != null && drawable instanceof AnimationDrawable) {
            mAnim = (AnimationDrawable) drawable;
        }
        if (mAnim != null && mAnim.isRunning()) {
            return;
        }
        if (mAnim != null) {
            mAnim.start();
        } else {
            // The drawable set from mdoc_play_know_left must be an AnimationDrawable for the cast
            // below to hold.
            playIcon.setImageResource(R.anim.mdoc_play_know_left);
            ((AnimationDrawable) playIcon.getDrawable()).start();
        }
    }

    @Override
    public void onChildClick(View v, int groupPosition, int childPosition) {
        // groupPosition is used as the list position.
        onVoiceOrLikeClick(groupPosition, v.getId());
    }

    @Override
    public void dispatchItemClick(View view,int position) {
        String msgId=((DocKnowRes) items.get(position)).snsKnowledge.id;
        // The detail screen receives two strings in this order: the knowledge id, then userId.
        ActivityNavigator.startActivity(MDocKnowDetailActivity.class,new String[]{msgId,String.valueOf(userId)});
    }

    @SuppressWarnings("WeakerAccess")
    protected void onVoiceOrLikeClick(int position, int id) {
        DocKnowRes knowRes = (DocKnowRes) items.get(position);
        DocKnowDateRes snsKnowledge = knowRes.snsKnowledge;
        // Any current playback is stopped first. Tapping the row that is already playingIndex ends
        // there and acts as a stop toggle. Any other row gets the listener attached and starts its
        // own clip.
        if (id == R.id.mag_voice_il) {//语音播放
            VoicePlayer.getInstance().stop();
            if (playingIndex == position) {//重复点击同一个，停止播放
                playingIndex = -1;
                return;
            } else if (playingIndex != -1 && isPlaying) {
                VoicePlayer.getInstance().stop();
                playingIndex = -1;
            }
            VoicePlayer.getInstance().setCallback(getPlayListener());
            double progress = snsKnowledge.getProgress();
            LogUtil.log("设置播放进度", progress + "");
            // This is set before play because the listener ignores events while playingIndex is -1
            // and must find this row on EVENT_PLAYING.
            playingIndex = position;
            // Only a clip with no saved progress is reported as read, so resuming a partly played
            // clip does not call markRead again. Both branches play from the start, and the seek
            // to the saved point happens on EVENT_PLAYING.
            if (progress == 0) {
                VoicePlayer.getInstance().play(snsKnowledge.knowUrl, "");
                KnowLikeRequest.getInstance().markRead(snsKnowledge.id);
            } else {
                VoicePlayer.getInstance().play(snsKnowledge.knowUrl, "");
            }
        } else if (id == R.id.msg_praise_tv) {//点赞
            // Liking requires login. Without it, a toast is shown and the login activity, looked
            // up by name from the app, is opened.
            if (!app.isLoggedIn()){
                ToastUtil2.showToast("请先登陆");
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
                return;
            }
            // A repeat like is refused locally using islikes, which updateLikes sets.
            if (knowRes.islikes) {
                ToastUtil2.showToast("你已经点过赞了");
                return;
            }
            // Only the request is sent here. The local count and islikes change only when
            // updateLikes is called.
            KnowLikeRequest.getInstance().likeKnowledge(snsKnowledge.id);
        }
    }

    private PlayStateListener getPlayListener() {
        if (playListener == null) {
            playListener = new PlayStateListener();
        }
        return playListener;
    }

    /**
     * Turns player events into row state. Every event branch indexes items with playingIndex, so
     * each one returns early when it is -1.
     */
    public class PlayStateListener implements VoicePlayer.PlayerCallback {
        @Override
        public void onPrepared(MediaPlayer mp, int duration) {
        }

        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent, int type) {
        }

        @Override
        public void onPlayerEvent(MediaPlayer player, int event, String path) {
            LogUtil.log("播放", "state:" + event + " indexPlay:" + playingIndex);
            switch (event) {
                case VoicePlayer.EVENT_PLAYING://开始播放
                    if (playingIndex == -1) return;
                    isPlaying = true;
                    DocKnowRes docKnowRes = (DocKnowRes) items.get(playingIndex);
                    double progress = docKnowRes.snsKnowledge.getProgress();
                    // The saved progress is applied only while the reported position is under one
                    // second, so the seek happens at the start of playback rather than on every
                    // later event.
                    if (player.getCurrentPosition() / 1000 == 0 && progress > 0) {//播放时才设置进度
                        VoicePlayer.getInstance().seekTo((int) progress);
                    }
                    notifyItemChanged(playingIndex);
                    break;
                case VoicePlayer.EVENT_PROGRESS://播放进度回调
                    if (playingIndex == -1) return;
                    docKnowRes = (DocKnowRes) items.get(playingIndex);
                    DocKnowDateRes snsKnowledge = docKnowRes.snsKnowledge;
                    // Both values are whole seconds from integer division. For example, 90500 ms
                    // and 45200 ms give 90 and 45, and (45/90 + 0.005) * 100 = 50.5 truncates to
                    // 50. The added 0.005 rounds to the nearest percent, and the result is capped
                    // at 100.
                    double total = player.getDuration() / 1000;
                    double curr = player.getCurrentPosition() / 1000;
                    double pro = (int) (((curr / total) + 0.005) * 100);
                    pro = pro > 100 ? 100 : pro;
                    snsKnowledge.playProgress = (int) pro;
                    // A fresh bitmap is built on each tick and stored on the data, so
                    // bindKnowledge reuses it instead of drawing one.
                    snsKnowledge.proBit = createProgressBitmap(snsKnowledge.playProgress);
                    notifyItemChanged(playingIndex);
                    break;
                case VoicePlayer.EVENT_COMPLETED://播放完成
                    // isPlaying is cleared before the -1 check, so the flag resets even when no
                    // row is tracked.
                    isPlaying = false;
                    if (playingIndex == -1) return;
                    docKnowRes = (DocKnowRes) items.get(playingIndex);
                    snsKnowledge = docKnowRes.snsKnowledge;
                    // Completion resets progress and drops the cached bitmap, so the row hides its
                    // progress image. playingIndex is cleared only after the refresh that still
                    // needs it.
                    snsKnowledge.playProgress = 0;
                    snsKnowledge.proBit = null;
                    notifyItemChanged(playingIndex);
                    playingIndex = -1;
                    break;
                case VoicePlayer.EVENT_STOPPED:
                    // Stop and error keep playingIndex and the saved progress, so the row is
                    // redrawn as idle while keeping its progress image.
                    isPlaying = false;
                    if (playingIndex == -1) return;
                    notifyItemChanged(playingIndex);
                    break;
                case VoicePlayer.EVENT_ERROR:
                    isPlaying = false;
                    if (playingIndex == -1) return;
                    notifyItemChanged(playingIndex);
                    break;
            }
        }

        @Override
        public void onPlayerError(MediaPlayer mp, int what, int extra) {
            // No row index is used here, so the whole list is redrawn, and with isPlaying false
            // every row shows as idle.
            isPlaying = false;
            notifyDataSetChanged();
        }
    }

    class KnowledgeHolder extends BaseViewHolder {
        ImageView progressIcon;//播放进度
        ImageView headIcon;//头像
        TextView docNameText;//医生姓名
        TextView docWorkText;//医生职务
        TextView docTagText;//医生标签
        TextView msgContentText;//要说的话
        ImageView playIcon;//播放按钮
        TextView playMsgText;//正在播放或者 点击播放
        TextView playLengthText;//播放时长
        TextView praiseText;//点赞
        TextView seesText;//收听
        View lineView;//间隔线
        View voiceRow;//播放按钮
        View spaceView;

        KnowledgeHolder(View view) {
            super(view);
            progressIcon=view.findViewById(R.id.mdoc_know_voice_pro_iv);
            headIcon = view.findViewById(R.id.doc_head_iv);
            docNameText = view.findViewById(R.id.doc_name_tv);
            docWorkText = view.findViewById(R.id.doc_work_tv);
            docTagText = view.findViewById(R.id.doc_tag_tv);
            msgContentText = view.findViewById(R.id.msg_content_tv);
            playIcon = view.findViewById(R.id.voice_play_iv);
            playMsgText = view.findViewById(R.id.voice_play_msg_tv);
            playLengthText = view.findViewById(R.id.voice_play_length_tv);
            praiseText = view.findViewById(R.id.msg_praise_tv);
            seesText = view.findViewById(R.id.msg_sees_tv);
            lineView = view.findViewById(R.id.line_view);
            voiceRow = view.findViewById(R.id.mag_voice_il);
            spaceView = view.findViewById(R.id.space_view);
        }
    }


}
