/*
 * Shows an instant-messaging chat for one consultation, with a header panel that summarises the
 * consult and the patient. Each onResume reads a ConsultInfoDTO from the fragment arguments,
 * builds a ChatInfo for the doctor, then calls initChatView to find views and attach listeners,
 * showConsultInfo to fill the notice bar and header, and finally hands the chat layout to a new
 * ChatLayoutPresenter. Host detail activities register through setters. When the chat manager
 * reports a sent message, the fragment forwards a type code and content to every host that is
 * registered. onPause stops audio playback and onDestroy exits the chat.
 */
package brirolin.ui.chat;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;
import com.library.baseui.util.date.DateUtil;
import com.retrofits.util.JsonUtil;
import com.tencent.msg_listener.QqImMsgSuccessListener;
import com.tencent.qcloud.tim.uikit.base.BaseFragment;
import com.tencent.qcloud.tim.uikit.component.AudioPlayer;
import com.tencent.qcloud.tim.uikit.component.NoticeLayout;
import com.tencent.qcloud.tim.uikit.component.TitleBarLayout;
import com.tencent.qcloud.tim.uikit.config.GeneralConfig;
import com.tencent.qcloud.tim.uikit.config.TUIKitConfigs;
import com.tencent.qcloud.tim.uikit.modules.chat.ChatLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.base.ChatInfo;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.input.InputLayout;
import com.tencent.qcloud.tim.uikit.modules.chat.layout.message.MessageLayout;
import com.tencent.qcloud.tim.uikit.modules.message.MessageInfo;

import java.util.ArrayList;

import brirolin.R;
import dranodor.net.res.consult1.ConsultInfo;
import dranodor.net.res.consult1.ConsultInfoDTO;
import brirolin.ui.activity.BriroLinDetailsActivity;
import brirolin.ui.activity.BriroLinDetailsPhoneActivity;
import brirolin.ui.activity.BriroLinDetailsVideoActivity;
import brirolin.ui.presenter.ChatLayoutPresenter;

import modulebase.config.ChatConfig;
import modulebase.net.res.PneumoniaRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MainApplication;
import modulebase.ui.adapter.PicListAdapter;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.image.ImageLoader;

public class ConsultChatFragment extends BaseFragment {
    private static final String TAG = "a";
    private View rootView;
    private TitleBarLayout titleBar;
    private ChatLayout chatLayout;
    /**
     * Rebuilt on every onResume from the DTO's doctor, with type 1, before initChatView reads it.
     */
    private ChatInfo chatInfo;

    /**
     * Only written through setConsultStatus in this class.
     */
    public int consultStatus;

    /**
     * Each of these three hosts that is non-null gets the same sendContent call for every sent
     * message, so registering more than one sends the content more than once.
     */
    public BriroLinDetailsActivity detailsActivity;//详情页
    public BriroLinDetailsVideoActivity videoDetailsActivity;//视频详情页
    public BriroLinDetailsPhoneActivity phoneDetailsActivity;//电话详情页

    /**
     * Requires rootView to be inflated and chatInfo to be set. Because onResume calls this on
     * every resume, views are looked up again and every listener is replaced each time.
     */
    private void initChatView() {
        chatLayout = (ChatLayout) rootView.findViewById(R.id.chat_layout);
        chatLayout.initDefault();
        chatLayout.setChatInfo(chatInfo);

        titleBar = chatLayout.getTitleBar();
        // The title bar is hidden, but its left button still finishes the host activity if it is
        // ever shown.
        titleBar.setVisibility(View.GONE);
        titleBar.setOnLeftClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // onResume always sets type 1 before calling this method, so this empty right-click
        // listener is always installed.
        if (chatInfo.getType() == 1) {
            titleBar.setOnRightClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {}
            });
        }
        chatLayout.getMessageLayout().setOnItemClickListener(new MessageLayout.OnItemClickListener() {
            @Override
            public void onMessageLongClick(View view, int position, MessageInfo messageInfo) {
                //弹出菜单的位置需要减一
                chatLayout.getMessageLayout().showItemPopMenu(position - 1, messageInfo, view);
            }

            @Override
            public void onUserIconClick(View view, int position, MessageInfo messageInfo) {
                // Clicks that carry no message are ignored.
                if (null == messageInfo) {
                    return;
                }
                ChatInfo info = new ChatInfo();
                String id = messageInfo.getFromUser();
                info.setId(id);
            }
        });
        chatLayout.getInputLayout().setStartActivityListener(new InputLayout.onStartActivityListener() {
            @Override
            public void onStartGroupMemberSelectActivity() {}

            @Override
            public boolean handleStartGroupLiveActivity() {
                return true;
            }
        });

        // The header panel comes from the chat layout; every lookup below searches inside it
        // rather than rootView.
        patInfoView = chatLayout.getPatInfoView();
        patInfoView.setVisibility(View.VISIBLE);
        questionView = patInfoView.findViewById(R.id.rl_question);
        questionText = patInfoView.findViewById(R.id.tv_question);
        questionView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The target activity is resolved by class name through the application. The click
                // only navigates when the consult has pneumonia data, which showConsultInfo
                // assigns after this method has run.
                Class<?> activityClass = MainApplication.getInstance().getActivityClass("DiseaseQuestionShowActivity");
                PneumoniaRes.PneumoniaObj pno = consultInfo.pneumoniaInfo;
                if (pno != null) {
                    ActivityNavigator.startActivity(activityClass, pno.getQuestions());
                }
            }
        });
        consultTextView = patInfoView.findViewById(R.id.consult_text_tv);
        patInfoShowLayout = patInfoView.findViewById(R.id.ll_pat_info_show);
        // This GONE is overridden straight away by the patInfoExpanded branch below.
        patInfoShowLayout.setVisibility(View.GONE);
        imageRecyclerView = patInfoView.findViewById(R.id.consult_imsge_rc);

        docHeadImage = patInfoView.findViewById(R.id.doc_response_head_iv);
        docNameText = (TextView) patInfoView.findViewById(R.id.doc_response_name_iv);
        consultTimeText = (TextView) patInfoView.findViewById(R.id.consult_time_tv);

        patLayout = patInfoView.findViewById(R.id.rl_pat);
        patInfoText = (TextView) patInfoView.findViewById(R.id.tv_pat_info);
        lookHosText = (TextView) patInfoView.findViewById(R.id.tv_look_hos);
        illnessText = (TextView) patInfoView.findViewById(R.id.tv_illness);
        arrowImage = (ImageView) patInfoView.findViewById(R.id.ic_arrow);
        // patInfoExpanded starts as false, so the first pass shows the panel collapsed.
        // onResume runs this method again, so each later resume shows the panel in the
        // flag's current state.
        if (patInfoExpanded) {
            patInfoShowLayout.setVisibility(View.VISIBLE);
            arrowImage.setImageResource(R.mipmap.arrow_top);

        } else {
            patInfoShowLayout.setVisibility(View.GONE);
            arrowImage.setImageResource(R.mipmap.arrows_right);
        }
        // Flips the flag together with the visibility and arrow icon, so the state that the next
        // resume restores matches what the user last chose.
        patLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!patInfoExpanded) {
                    patInfoShowLayout.setVisibility(View.VISIBLE);
                    arrowImage.setImageResource(R.mipmap.arrow_top);
                    patInfoExpanded = true;
                } else {
                    patInfoShowLayout.setVisibility(View.GONE);
                    patInfoExpanded = false;
                    arrowImage.setImageResource(R.mipmap.arrows_right);
                }
            }
        });

        //设置消息发送成功的监听器
        chatLayout.getChatManager().setMsgSuccessListener(new QqImMsgSuccessListener() {
            @Override
            public void sendMsgSuccess(MessageInfo messageInfoLocal) {
                // The extra text decides the code sent to hosts. The voice placeholder "[语音]"
                // sends 3 with the audio path, the image placeholder "[图片]" sends 2 with the local
                // file path, and anything else sends 1 with the text itself.
                if (null != messageInfoLocal) {
                    Log.e("MessageInfo= ", "" + new Gson().toJson(messageInfoLocal));

                    //内容信息
                    String extra = (String) messageInfoLocal.getExtra();

                    if (TextUtils.equals("[语音]", extra)) {//语音
                        if (detailsActivity != null) {
                            // String.replace changes every ".m4a" in the path, so "/rec/a.m4a"
                            // becomes "/rec/a.mp3".
                            String replace = messageInfoLocal.getDataPath().replace(".m4a", ".mp3");
                            Log.e("replace :", replace);
                            detailsActivity.sendContent(3, replace);
                        }
                        if (phoneDetailsActivity != null) {
                            String replace = messageInfoLocal.getDataPath().replace(".m4a", ".mp3");
                            Log.e("replace :", replace);
                            phoneDetailsActivity.sendContent(3, replace);
                        }
                        if (videoDetailsActivity != null) {
                            String replace = messageInfoLocal.getDataPath().replace(".m4a", ".mp3");
                            Log.e("replace :", replace);
                            videoDetailsActivity.sendContent(3, replace);
                        }
                    } else if (TextUtils.equals("[图片]", extra)) {//图片
                        //本地图片路径
                        if (detailsActivity != null) {
                            detailsActivity.sendContent(2, messageInfoLocal.getDataPath());
                        }
                        if (phoneDetailsActivity != null) {
                            phoneDetailsActivity.sendContent(2, messageInfoLocal.getDataPath());
                        }
                        if (videoDetailsActivity != null) {
                            videoDetailsActivity.sendContent(2, messageInfoLocal.getDataPath());
                        }
                    } else {
                        if (detailsActivity != null) {
                            detailsActivity.sendContent(1, extra);
                        }
                        if (phoneDetailsActivity != null) {
                            phoneDetailsActivity.sendContent(1, extra);
                        }
                        if (videoDetailsActivity != null) {
                            videoDetailsActivity.sendContent(1, extra);
                        }
                    }
                } else {
                    Log.e("MessageInfo= ", "null");
                }
            }
        });

        // Turns off video recording, file sending, voice input and emoji input for this consult
        // chat.
        InputLayout inputLayout = chatLayout.getInputLayout();
        inputLayout.disableVideoRecordAction(true);
        inputLayout.disableSendFileAction(true);
        inputLayout.disableAudioInput(true);
        inputLayout.disableEmojiInput(true);

        TUIKitConfigs.getConfigs().getGeneralConfig();
        // isSupportAVCall is a static flag, so setting it affects every chat layout in the process
        // and not just this one. Audio-call and video-call entries are then enabled on the input
        // bar.
        GeneralConfig.isSupportAVCall = false;
        inputLayout.enableAudioCall();
        inputLayout.enableVideoCall();
    }

    /**
     * Stores the value that a host activity passes in.
     */
    public void setConsultStatus(int consultStatus) {
        this.consultStatus = consultStatus;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is not attached here, because the container does that. rootView is kept for
        // initChatView, which cannot run before this inflation.
        rootView = inflater.inflate(R.layout.my_chat_fragment, container, false);
        return rootView;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 1 with result 3 is handled: the selected user's name card and id are
        // inserted into the input text.
        if (requestCode == 1) {
            if (resultCode == 3) {
                String userId = data.getStringExtra("user_id_select");
                String userName = data.getStringExtra("user_namecard_select");
                ((InputLayout) chatLayout.getInputLayout()).updateInputText(userName, userId);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // The arguments are read again on every resume. If no DTO is stored under
        // ChatConfig.CHAT_INFO_KEY, the method logs and returns, and no chat view is set up.
        consultInfoDto = (ConsultInfoDTO) getArguments().getSerializable(ChatConfig.CHAT_INFO_KEY);

        if (consultInfoDto == null) {
            Log.e("mConsultsRes ；", "null");
            return;
        }
        Log.e("mConsultsRes 33 ；", JsonUtil.toJson(consultInfoDto));
        chatInfo = new ChatInfo();
        chatInfo.setType(1);
        // Without userDocVo, the chat info has neither an id nor a name.
        if (consultInfoDto.userDocVo != null) {
            chatInfo.setId(consultInfoDto.userDocVo.id);
            chatInfo.setChatName(consultInfoDto.userDocVo.docName);
        }

        if (null == chatInfo) {
            return;
        }
        // initChatView must come first, because showConsultInfo writes into the views it finds. A
        // fresh presenter is attached on every resume.
        initChatView();
        showConsultInfo(consultInfoDto);

        ChatLayoutPresenter presenter = new ChatLayoutPresenter(getActivity());
        presenter.setupChatLayout(chatLayout);
    }

    /**
     * Assumes consultInfo inside the DTO is non-null, since it is dereferenced without a check.
     * betweenConsultTime is parsed as a double: "15" shows "距离开始还有15分钟", while "0" or "-2" clears
     * the extra line. A non-numeric string makes parseDouble throw NumberFormatException. When
     * consultTime is null, only the extra line is cleared and the main notice text is left as it
     * was.
     */
    protected void showConsultInfo(ConsultInfoDTO mConsultsRes) {
        consultInfo = mConsultsRes.consultInfo;
        NoticeLayout noticeLayout = chatLayout.getNoticeLayout();
        noticeLayout.alwaysShow(true);
        if (consultInfo.consultTime != null) {
            String cTime = DateUtil.formatTime(consultInfo.consultTime.getTime() + "");
            noticeLayout.getContent().setText("医生已安排咨询在" + cTime + "开始");
            String betweenConsultTime = mConsultsRes.betweenConsultTime;
            if (!TextUtils.isEmpty(betweenConsultTime)) {
                if (Double.parseDouble(betweenConsultTime) > 0) {
                    noticeLayout.getContentExtra().setText("距离开始还有" + betweenConsultTime + "分钟");
                } else {
                    noticeLayout.getContentExtra().setText("");
                }
            } else {
                noticeLayout.getContentExtra().setText("");
            }
        } else {
            noticeLayout.getContentExtra().setText("");
        }

        // Builds one line from name, gender and age separated by three spaces each, for example
        // "患者资料：name   gender   30岁".
        patInfoText.setText("患者资料：" + consultInfo.getConsulterName(false) + "   " + consultInfo.getGender() + "   " + consultInfo.consulterAge + "岁");
        consultTextView.setText(consultInfo.consultContent);
        illnessText.setText("疾病名称：" + consultInfo.illnessName);
        // The creation time is formatted with DateUtil's date-time pattern.
        consultTimeText.setText(DateUtil.formatDate(mConsultsRes.consultInfo.createTime, DateUtil.FORMAT_DATE_TIME));

        //图片
        ArrayList<String> imageList = mConsultsRes.getImageUrls();
        // Images sit in a five-column staggered grid with both scroll directions disabled, so the
        // grid stays part of the header instead of scrolling on its own. An empty or null list
        // hides the grid.
        if (imageList != null && imageList.size() != 0) {
            imageRecyclerView.setVisibility(View.VISIBLE);
            RecyclerView.LayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            imageRecyclerView.setLayoutManager(layoutManager);
            PicListAdapter picListAdapter = new PicListAdapter(imageList, getResources(), getActivity());
            imageRecyclerView.setAdapter(picListAdapter);
        } else {
            imageRecyclerView.setVisibility(View.GONE);
        }

        // TextUtils.equals treats a null switch as not equal to "1", so the questionnaire row is
        // hidden.
        if (TextUtils.equals("1", mConsultsRes.consultInfo.pneumoniaSwitch)) {
            //披露肺炎

            questionView.setVisibility(View.VISIBLE);
            questionText.setText(consultInfo.pneumoniaTitle);
        } else {
            questionView.setVisibility(View.GONE);
        }

        // Without userPat, the avatar and name views keep whatever visibility the layout gives
        // them.
        userPat = mConsultsRes.userPat;
        if (userPat != null) {
            ConsultChatFragment.this.showPatInfo();
        }
    }

    private void showPatInfo() {
        // Although the views are named for a doctor, they are filled with the patient's avatar and
        // name. A gender-based default avatar is passed along with the URL.
        ImageLoader.loadImage(getActivity(), userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), docHeadImage);
        docNameText.setText(userPat.patName);
        docHeadImage.setVisibility(View.VISIBLE);
        docNameText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops any voice message playback through the shared player when the fragment leaves the
        // foreground.
        AudioPlayer.getInstance().stopPlay();
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // chatLayout stays null if no resume ever reached initChatView, for example when the DTO
        // was missing.
        if (chatLayout != null) {
            chatLayout.exitChat();
        }
    }

    public void setDetailsActivity(BriroLinDetailsActivity detailsActivity) {
        this.detailsActivity = detailsActivity;
    }

    public void setVideoDetailsActivity(BriroLinDetailsVideoActivity videoDetailsActivity) {
        this.videoDetailsActivity = videoDetailsActivity;
    }

    public void setPhoneDetailsActivity(BriroLinDetailsPhoneActivity phoneDetailsActivity) {
        this.phoneDetailsActivity = phoneDetailsActivity;
    }

    /**
     * Requires a resume to have set up chatLayout first. After sending, the input bar is hidden.
     */
    public void sendMessage(MessageInfo messageInfo) {
        chatLayout.sendMessage(messageInfo, false);
        chatLayout.getInputLayout().setVisibility(View.GONE);
    }


    /**
     * Assigned by showConsultInfo and read later by the questionnaire click handler.
     */
    private ConsultInfo consultInfo;
    private UserPat userPat;

    private TextView consultTextView;//问题
    private View patInfoShowLayout;//咨询问题
    private TextView patInfoText;
    private TextView lookHosText;
    private TextView illnessText;

    private TextView docNameText;
    private TextView consultTimeText;
    private ImageView docHeadImage;
    private RecyclerView imageRecyclerView;//图片

    private View patLayout;
    private View patInfoView;//顶部患者样式图
    private View questionView;//头部的相关披露试卷的区域整个
    private TextView questionText;//头部的相关披露试卷

    /**
     * Kept on the instance, so the collapsed or expanded state survives across resumes for as long
     * as this fragment lives.
     */
    private boolean patInfoExpanded = false;
    private ImageView arrowImage;

    /**
     * Refreshed from the arguments on each resume.
     */
    private ConsultInfoDTO consultInfoDto;
}
