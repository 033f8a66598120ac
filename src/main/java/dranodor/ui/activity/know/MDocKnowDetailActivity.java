/*
 * Shows one knowledge item and keeps list screens' like and read counts in step with it. A
 * KnowDetailsRequest loads it by id; its reply (what 908) stores the response, binds the doctor
 * fields and then the inner knowledge object, and posts a ListUpdateEvent of type -1. Likes and
 * read marks go out through the KnowLikeRequest singleton, and their outcome returns here as
 * ListUpdateEvent types 0 and 1 in onBack, which bumps the local counts and rebinds. Taps on the
 * voice area move playState between stopped, playing and paused, while VoicePlayerListener reacts
 * to player events with labels, a seek to saved progress and a progress image.
 */
package dranodor.ui.activity.know;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.library.baseui.utils.media.VoicePlayer;
import com.library.baseui.util.date.DateUtil;
import com.sina.weibo.sdk.share.WbShareHandler;

import modulebase.net.manager.ApiUrls;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.popup.menu.BottomMenuDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.PayChannelUtil;
import modulebase.common.util.ShareHelper;
import modulebase.common.util.ToastUtil2;
import modulebase.utils.image.BitmapUtil;
import modulebase.util.image.ImageLoader;

import dranodor.R;
import dranodor.net.knowledge.KnowDetailsRequest;
import dranodor.net.knowledge.KnowLikeRequest;
import dranodor.net.res.know.DocKnowDateRes;
import dranodor.net.res.know.DocKnowRes;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.event.ListUpdateEvent;
import dranodor.ui.voice.ArticleListPage;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows one knowledge item (doctor card, text and voice clip) loaded by the id in extra "arg0".
 * The clip plays through the shared VoicePlayer, and like and read counts are posted back
 * to list screens over EventBus.
 */
public class MDocKnowDetailActivity extends TitleBarActivity{

	/**
	 * Bound once in onCreate. Only the doctor area, the praise text and the voice area get click
	 * handling.
	 */
	ImageView doctorAvatarView;
	TextView doctorNameView, doctorTitleView, doctorHospitalView, doctorDeptView;
	RelativeLayout doctorLayout;
	TextView knowTitleView, moduleNameView, descriptionView;
	ImageView voicePlayIcon;
	TextView voicePlayMsgView, voiceLengthView;
	RelativeLayout voiceLayout;
	View lineView2;
	TextView timeView, praiseView, seesView;

	private String extraArg;
	/**
	 * Taken from extra "arg0". It is set on every detail request and appended to the share URL.
	 */
	private String knowId;
	private KnowDetailsRequest presenter;
	/**
	 * Full detail response, set only by the what 908 branch and read by clicks, sharing and the
	 * player callbacks.
	 */
	private DocKnowRes knowRes;
	/**
	 * The same object as knowRes.snsKnowledge, because bindDoctor passes that reference to
	 * bindKnow. So the counts onBack changes here are also seen through knowRes.
	 */
	private DocKnowDateRes knowDetail;
	/**
	 * Created on the first Weibo share and reused after that.
	 */
	WbShareHandler shareHandler;
	private BottomMenuDialog dialog;

	private int playState;//0播放停止，1正在播放，2播放暂停
	/**
	 * Hidden at start and on completion. Each progress event shows it with a freshly drawn bitmap.
	 */
	private ImageView voiceProgressView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(R.layout.mdoc_activity_know_detail, true);
		applyDarkStyle();
		showBackIcon();
		// Bar slot 1 holds the title and slot 2 holds the blue share text that opens the menu
		// through onRightClick.
		setBarTextOnly(1, "名医知道");
		setBarTextWithColor(2, 0xFF0893FF, "分享");

		doctorLayout = (RelativeLayout) findViewById(R.id.doc_rl);
		doctorAvatarView = (ImageView) findViewById(R.id.doc_iv);
		doctorNameView = (TextView) findViewById(R.id.doc_name_tv);
		doctorTitleView = (TextView) findViewById(R.id.doc_work_tv);
		doctorHospitalView = (TextView) findViewById(R.id.doc_hos_tv);
		doctorDeptView = (TextView) findViewById(R.id.doc_dept_tv);
		knowTitleView = (TextView) findViewById(R.id.doc_say_title_tv);
		moduleNameView = (TextView) findViewById(R.id.doc_tag_tv);
		descriptionView = (TextView) findViewById(R.id.doc_say_context_tv);
		voiceLayout = (RelativeLayout) findViewById(R.id.mag_voice_il);
		voicePlayIcon = (ImageView) findViewById(R.id.voice_play_iv);
		voicePlayMsgView = (TextView) findViewById(R.id.voice_play_msg_tv);
		voiceLengthView = (TextView) findViewById(R.id.voice_play_length_tv);
		timeView = (TextView) findViewById(R.id.msg_time_tv);
		praiseView = (TextView) findViewById(R.id.msg_praise_tv);
		seesView = (TextView) findViewById(R.id.msg_sees_tv);
		lineView2 = findViewById(R.id.line_view);
		voiceProgressView = (ImageView) findViewById(R.id.know_voice_pro_iv);

		// The three ids are dispatched in onBarClick.
		findViewById(R.id.doc_rl).setOnClickListener(this);
		findViewById(R.id.msg_praise_tv).setOnClickListener(this);
		findViewById(R.id.mag_voice_il).setOnClickListener(this);

		voiceProgressView.setVisibility(View.GONE);

		knowId = readStringExtra("arg0");
		extraArg = readStringExtra("arg1");
		presenter = new KnowDetailsRequest(this);
		// Starts the first load. The result comes back in handleServerMessage with what 908.
		onLoadingRetry();

		// Registration lets onBack receive like and read results. onDestroy undoes it.
		EventBus.getDefault().register(this);
		// The player is a shared singleton, so this listener is removed again in onDestroy.
		VoicePlayer.getInstance().setCallback(new VoicePlayerListener());
	}

	@Override
	protected void onRightClick() {
		// The menu is built once and reused. A chosen entry comes back through onResult with
		// request code 101.
		if(dialog==null){
			dialog = new BottomMenuDialog(this);
			dialog.setOnPopupBackListener(this);
		}
		dialog.showLocation(Gravity.BOTTOM);
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onLoadingRetry() {
		// The id is set before each request, so a retry repeats the same load.
		presenter.setId(knowId);
		presenter.doRequest();
	}

	private void bindDoctor(DocKnowRes res) {
		// A null response leaves every view unbound.
		if(res==null){
			return;
		}
		ImageLoader.loadImage(this, res.docAvatar, GenderUtil.getDefaultAvatar(res.docGender), doctorAvatarView);
		doctorNameView.setText(res.docName);
		doctorTitleView.setText(res.docTitle);
		doctorHospitalView.setText(res.docHosName);
		doctorDeptView.setText(res.docDeptName);

		// bindKnow reads only the inner object, so the module name is copied onto it from the
		// outer response first.
		DocKnowDateRes knowledge=res.snsKnowledge;
		knowledge.moduleName=res.moduleName;
		bindKnow(knowledge);
	}

	private void bindKnow(DocKnowDateRes res) {
		// onBack also calls this with the same object after changing its counts, so the method
		// must be safe to repeat.
		knowDetail = res;

		knowTitleView.setText(knowDetail.knowTitle);
		moduleNameView.setText(knowDetail.moduleName);
		String description=knowDetail.description;
		descriptionView.setText(description);
		descriptionView.setVisibility(TextUtils.isEmpty(description)? View.GONE:View.VISIBLE);

		timeView.setText(DateUtil.formatDate(knowDetail.createTime, DateUtil.DEFAULT_FORMAT));
		praiseView.setText(knowDetail.likes + "");
		// Reads knowRes, so knowRes must be assigned before this runs, as handleServerMessage
		// does.
		praiseView.setSelected(knowRes.islikes);
		// A zero count shows nothing. For example, readNum 12 shows "12人听过".
		String msg="";
		if (knowDetail.readNum != 0)
			msg = knowDetail.readNum + "人听过";
		seesView.setText(msg);

		// Each bind sets the idle label, whatever playState is at the time.
		voicePlayMsgView.setText("点击播放");
		voiceLengthView.setText(knowDetail.getDurationString());
	}

	@Override
	protected void onBarClick(int id) {
		if(id==R.id.doc_rl){
			// The doctor id goes as the single navigator argument.
			ActivityNavigator.startActivity(MDocCardActivity.class, new String[]{knowDetail.docId});
		}else if(id==R.id.msg_praise_tv){//点赞
			// The local liked flag blocks a second request. The loading dialog shown here is
			// dismissed in onBack type 0.
			if(knowRes.islikes){
				ToastUtil2.showToast("您已点赞");
				return;
			}
			showLoadingDialog();
			KnowLikeRequest.getInstance().likeKnowledge(knowRes.snsKnowledge.id);
		}else if(id==R.id.mag_voice_il){
			switch (playState){
				case 0://未开始
					// Both branches start the clip from its URL. A read is marked only when no
					// progress is stored, so replays do not count again. A later resume point
					// comes from the seek in EVENT_PLAYING.
					if(knowRes.snsKnowledge.getProgress()==0){
						VoicePlayer.getInstance().play(knowDetail.knowUrl, "");
						KnowLikeRequest.getInstance().markRead(knowRes.snsKnowledge.id);
					}else{
						VoicePlayer.getInstance().play(knowDetail.knowUrl, "");
					}
					startVoiceAnimation();
					playState=1;
					break;
				case 1://播放中
					// Pausing keeps the position, so state 2 can resume instead of replaying.
					VoicePlayer.getInstance().pause();
					stopVoiceAnimation();
					playState=2;
					break;
				case 2://播放暂停
					VoicePlayer.getInstance().resume();
					startVoiceAnimation();
					playState=1;
					break;
			}
		}
	}

	@Override
	public void handleServerMessage(int what, Object result, String msg, String tag) {
		switch (what) {
			case 908:
				// The response is stored before binding because bindKnow reads knowRes.islikes.
				knowRes=(DocKnowRes) result;
				bindDoctor(knowRes);
				hideLoading();
				setBarTextOnly(2, "分享");
				// Type -1 carries both counts so the list screens named below refresh this item's
				// likes and reads together.
				ListUpdateEvent event = new ListUpdateEvent();
				event.type = -1;
				event.id=knowDetail.id;
				event.likes=knowDetail.likes;
				event.readNum=knowDetail.readNum;
				event.setClsName(MDocCardActivity.class, ArticleListPage.class, MDocKnowSearchActivity.class);
				EventBus.getDefault().post(event);
				break;
			default:
				// Any other reply only clears the loading state.
				clearLoading();
				break;
		}
		super.handleServerMessage(what, result, msg, "");
	}

	class VoicePlayerListener implements VoicePlayer.PlayerCallback {
		@Override
		public void onPlayerState(MediaPlayer mediaPlayer, int mCurrentState) {

		}

		@Override
		public void onPlayerEvent(MediaPlayer mMediaPlayer, int event, String mCurrentPlayPath) {
			switch (event) {
				case VoicePlayer.EVENT_PLAYING://播放中
					// The seek runs only while the reported position is under one second (position
					// / 1000 is 0) and some progress is stored. That is the start of a fresh play,
					// not a resume mid-clip.
					double progress=knowRes.snsKnowledge.getProgress();
					//判断是否需要跳到上一次播放的位置
					if(mMediaPlayer.getCurrentPosition()/1000==0&&progress>0){
						VoicePlayer.getInstance().seekTo((int)progress);
					}
					voicePlayMsgView.setText("正在播放");
					break;
				case VoicePlayer.EVENT_COMPLETED:
					voiceProgressView.setVisibility(View.GONE);
					// 隐藏进度后继续重置为停止状态
				case VoicePlayer.EVENT_STOPPED:
					// Reached both by a stop event and by falling through from completion.
					playState=0;
					voicePlayMsgView.setText("点击播放");
					stopVoiceAnimation();
					break;
				case VoicePlayer.EVENT_ERROR:
					// An error resets the same state as a stop but leaves any progress image on
					// screen.
					playState=0;
					voicePlayMsgView.setText("点击播放");
					stopVoiceAnimation();
					break;
				case VoicePlayer.EVENT_PROGRESS://更新播放进度
					// Both are int divisions before widening, so whole seconds are used. For
					// example, 61 s total and 30 s current give 100 * (0.005 + 0.4918) = 49.68,
					// stored as 49. The added 0.005 rounds to the nearest percent. With a total of
					// 0, a zero current gives NaN, which casts to 0, and a positive current gives
					// infinity, which the check below caps at 100.
					double total=mMediaPlayer.getDuration()/1000;
					double current=mMediaPlayer.getCurrentPosition()/1000;
					int percent=(int) (100 * (0.005 + current / total));
					if(percent>100){
						percent=100;
					}
					// The percent is kept on the shared knowledge object.
					knowRes.snsKnowledge.playProgress=percent;
					Bitmap bitmap = createProgressBitmap(percent);
					voiceProgressView.setImageBitmap(bitmap);
					voiceProgressView.setVisibility(View.VISIBLE);
					break;
			}
		}

		@Override
		public void onPlayerError(MediaPlayer mMediaPlayer, int what, int extra) {

		}

		@Override
		public void onPlayerInfo(MediaPlayer mMediaPlayer, int what, int extra) {

		}

		private Bitmap createProgressBitmap(int percent) {
			// The background is decoded again on every progress event, and the percent is drawn
			// onto it.
			Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.mdoc_know_voice_pro_bg);
			return BitmapUtil.drawProgress(bm, percent);
		}
	}

	@Override
	public void onResult(int requestCode, int postion, Object result) {
		// Request code 101 is the bottom menu's choice: 1 moments, 2 WeChat, 3 Weibo.
		if(requestCode == 101){
			shareKnowledge(postion);
		}
	}
	/**
	 * 分享
	 * */
	private void shareKnowledge(int position) {
		// The URL uses the activity's id, not one from the response.
		String shareUrl=ApiUrls.baseUrl+knowId;
		String imageUrl=knowRes.docAvatar;
		String shareConten=knowDetail.description;
		// With no description, the text falls back to hospital and doctor name.
		if(TextUtils.isEmpty(shareConten)){
			shareConten="听听"+knowRes.docHosName+" "+knowRes.docName+" 怎么说";
			LogUtil.log("----医生名片---", shareConten);
		}
		// The text is capped at its first 30 characters. For example, a 45-character description
		// keeps characters 0 to 29.
		if(!TextUtils.isEmpty(shareConten) && shareConten.length()>30){
			shareConten=shareConten.substring(0, 30);
		}
		// Any position other than 1, 2 or 3 shares nothing.
		switch (position) {
			case 1:
				PayChannelUtil.getInstance().shareToMoments(this, knowDetail.knowTitle, shareConten
						, shareUrl, imageUrl, GenderUtil.getDefaultAvatar(knowRes.docGender));
				break;
			case 2:

				PayChannelUtil.getInstance().shareToWeChat(this, knowDetail.knowTitle, shareConten
						, shareUrl, imageUrl, GenderUtil.getDefaultAvatar(knowRes.docGender));
				break;
			case 3://微博
				if(shareHandler==null){
					shareHandler=new WbShareHandler(this);
				}
				ShareHelper.with(this, shareHandler).shareWebPage(knowDetail.knowTitle, shareUrl);
				break;
		}
	}

	public void startVoiceAnimation() {
		// The animation resource is set before the cast, so getDrawable returns the animation
		// list.
		voicePlayIcon.setImageResource(R.drawable.mdoc_play_know_left);
		AnimationDrawable animationDrawable = (AnimationDrawable)voicePlayIcon.getDrawable();
		// A running animation is left alone instead of restarted.
		if(animationDrawable.isRunning()){
			return;
		}
		animationDrawable.start();
	}


	public void stopVoiceAnimation() {
		AnimationDrawable animationDrawable = (AnimationDrawable)voicePlayIcon.getDrawable();
		if(!animationDrawable.isRunning()){
			return;
		}
		animationDrawable.stop();
		// After stopping, the icon rests on the first frame rather than where it stopped.
		animationDrawable.selectDrawable(0);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onBack(ListUpdateEvent event) {
		// 判断是否接收事件
		if (!event.isTarget(this)) {
			return;
		}
		switch (event.type) {
			// Type 0 is a like that succeeded and type 1 is a recorded read. Each one bumps the
			// local count and rebinds through bindKnow.
			case 0:
				dismissLoadingDialog();
				knowRes.islikes=true;
				knowDetail.likes ++;
				bindKnow(knowDetail);
				break;
			case 1:
				knowDetail.readNum ++;
				bindKnow(knowDetail);
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Both links to shared singletons are dropped so that neither can call into this destroyed
		// screen.
		EventBus.getDefault().unregister(this);
		VoicePlayer.getInstance().setCallback(null);
		super.onDestroy();
	}
}
