package mmine.ui.activity.user;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import maccount.net.res.user.UserPatDTO;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.SignDocNameActivity;
import modulebase.ui.event.PatCardEvent;
import modulebase.ui.event.UserHeadEvent;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.util.image.ImageLoader;

import lorrizo.ui.activity.cards.PatCardActivity;
import lorrizo.ui.activity.cards.PatCardBaseActivity;

import mmine.R;
import mine.net.manager.user.AvatarUploader;

import common.net.manager.pat.PatInfoModifier;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 个人资料
 */
public class MAccountUserDataActivityNew extends PatCardBaseActivity {
    RelativeLayout changeHeadLayout;
    ImageLoadingView avatarView;
    private HintDialog confirmDialog;
    private AvatarUploader avatarUploader;
    private PatInfoModifier patInfoModifier;
    private boolean hasIdCard;
    private String defaultFlag = "";

    private void loadPatInfo() {
        UserPat user = UserSession.getUser();
        if (user == null) {
            ToastUtil2.showToast("");
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
            return;
        }
        patRecord = user.patRecord;
        hasIdCard = !TextUtils.isEmpty(user.getPatIdcard());
        if (!hasIdCard) {
            //未填写身份证，弹窗提示
            confirmDialog = new HintDialog(this);
            mode = 1;
            confirmDialog.setMessageGravity(Gravity.CENTER);
            confirmDialog.setMessage("");
            confirmDialog.setLeftRightText("", "");
            confirmDialog.setActionCancelable(false);
            confirmDialog.setListener(this);
            confirmDialog.show();
        }
        ImageLoader.loadImage(this, user.patAvatar, GenderUtil.getDefaultAvatar(user.patGender), avatarView.getImageView());
        init();

    }

    @Override
    protected void onTextResult(String text) {
        super.onTextResult(text);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes pat) {
        UserPat user = UserSession.getUser();
        user.patRecord = pat;
        UserSession.setUser(user);
        patRecord = pat;
        refreshPatRecord();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        setBarColor();
        setBarBack();
        setTitleBar(1, "");

        changeHeadLayout = findViewById(R.id.chage_head_rl);
        avatarView = findViewById(R.id.user_head_iv);
        TextView cardLocationText = findViewById(R.id.tv_card_type);
        changeHeadLayout.setOnClickListener(this);
        avatarUploader = new AvatarUploader(this);
        patInfoModifier = new PatInfoModifier(this);

        findViewById(R.id.rl_sign_name).setOnClickListener(this);
        findViewById(R.id.rl_sign_name).setVisibility(View.VISIBLE);
        loadPatInfo();
        initCardType();
        setCardTypeVisible(true);
        if (switchView != null) {
            switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        switchView.setSwitchTextAppearance(MAccountUserDataActivityNew.this, R.string.s_true);
                        defaultFlag = "1";
                        patInfoModifier.setDefaultCard(defaultFlag, patRecord.id);
                    } else {
                        switchView.setSwitchTextAppearance(MAccountUserDataActivityNew.this, R.string.s_false);
                        defaultFlag = "0";

                        patInfoModifier.setDefaultCard(defaultFlag, patRecord.id);
                    }
                    patInfoModifier.doRequest();
                    refreshUi();
                }
            });
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        if(hasIdCard){
            return;
        }
        UserPat user = UserSession.getUser();
        if (user != null) {
            patRecord = user.patRecord;
            hasIdCard = !TextUtils.isEmpty(user.getPatIdcard());
            if(hasIdCard&&confirmDialog!=null){
                confirmDialog.dismiss();
            }
        }
    }

    @Override
    public void handleResult(int flag, Object data, String message, String responseString) {
        dismissLoading();
        switch (flag) {
            case 801:
                avatarView.stopLoading();
                refreshAvatar();
                break;
            case 800:
                AttaRes atta = (AttaRes) data;
                avatarUploader.setAvatarUrl(atta.getUrl());
                avatarUploader.setUpdateType("1");
                LogUtil.log("", "" + data);
                avatarView.stopLoading();
                UserPat user = UserSession.getUser();
                user.setPatAvatar(atta.getUrl());
                UserSession.setUser(user);
                EventBus.getDefault().post(new UserHeadEvent());
                responseString = "";
                break;
            case 3010:
                UserPatDTO patDTO = (UserPatDTO) data;
                patDTO.setPatIdCard();
                UserPat users = patDTO.pat;
                users.patRecord = patDTO.userCommonPatVo;
                UserSession.setUser(users);
                patRecord = users.patRecord;
                responseString = "";
                break;
            case 4010: //默认卡切换
                UserPat user1 = UserSession.getUser();
                //设置默认卡
                IllPatRes pat = user1.patRecord;
                pat.isDefault=defaultFlag;
                user1.patRecord = pat;
                user1.defaultPatRecord = user1.patRecord;
                //刷新用户信息
                UserSession.setUser(user1);
                //刷新卡函数
                PatCardEvent e = new PatCardEvent();
                e.setClsName(PatCardActivity.class);
                e.type = 9;
                e.pat = patRecord;
                EventBus.getDefault().post(e);
                break;
            case 3011:
                dismissLoading();
                break;
        }
        super.handleResult(flag, data, message, responseString);
    }

    @Override
    protected void handleClick(int id) {
        if (id == R.id.rl_sign_name) {
            ActivityNavigator.startActivity(SignDocNameActivity.class, new String[]{"2"});
        } else if (id == R.id.pat_name_tv) {
            if (patRecord.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(MAccountUserUpdateActivity.class, patRecord, new String[]{"1"});

        } else if (id == R.id.pat_id_tv) {
            if (patRecord.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(MAccountUserUpdateActivity.class, patRecord, new String[]{"2"});

        } else if (id == R.id.pat_me_tv) {

        } else if (id == R.id.pat_phone_tv) {
            if (patRecord.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountPhoneBindingOldActivity"));

        } else if (id == R.id.chage_head_rl) {
            chooseHeadImage();
        } else {
            super.handleClick(id);
        }
    }

    @Override
    protected void onFail(String msg) {
        super.onFail(msg);
        avatarUploader.setFilePath(msg);
        avatarUploader.doRequest();
        refreshUi();
    }

    @Override
    public void onStepResult(int requestCode, int resultCode, String... ids) {
        super.onStepResult(requestCode, resultCode, ids);
        if (resultCode == 1 && mode == 1) {
            finish();
        }
        if (resultCode == 2 && mode == 1) {
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountCardEditActivity"));
        }
    }

    @Override
    protected void onAvatarPicked(String iconPath) {
        super.onAvatarPicked(iconPath);
        if (!TextUtils.isEmpty(iconPath)) {
            avatarUploader.setAvatarUrl(iconPath);
            avatarUploader.setUpdateType("1");
            ImageLoader.loadImage(this, iconPath, avatarView.getImageView());
            UserPat user = UserSession.getUser();
            user.setPatAvatar(iconPath);
            UserSession.setUser(user);
            EventBus.getDefault().post(new UserHeadEvent());
        }
    }
}
