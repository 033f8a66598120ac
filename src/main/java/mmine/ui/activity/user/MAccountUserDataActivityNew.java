/*
 * Shows and edits the logged-in user's patient profile on top of the inherited card-info screen.
 * On create it wires up the avatar row, the sign-name row and the default-card switch. loadPatInfo
 * then reads the session user, opens a prompt that cannot be cancelled when no ID number is
 * stored, and loads the avatar. Server replies arrive in handleServerMessage, keyed by flag. An
 * uploaded attachment (800) is sent on and stored in the session, and a default-card change (4010)
 * updates the session record and posts a RefreshEvent. currentPat is kept in step with the session
 * user by onBack, onResume and the 3010 reply.
 */
package mmine.ui.activity.user;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import maccount.net.res.user.UserPatDTO;

import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.SignDocNameActivity;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.event.AvatarChangedEvent;
import modulebase.ui.view.images.ImageItem;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.util.image.ImageLoader;

import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.activity.cards.PatCardInfoActivity;

import mmine.R;
import mmine.net.patient.update.PatUpdateRequest;

import modulebase.net.api.updatedefault.UpdateDefaultRequest;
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
public class MAccountUserDataActivityNew extends PatCardInfoActivity {
    RelativeLayout changeHeadLayout;
    ImageLoadingView avatarView;
    private HintDialog confirmDialog;
    private PatUpdateRequest avatarUploader;
    private UpdateDefaultRequest patInfoModifier;
    /**
     * Set to 1 only when the missing-ID prompt is shown; onAction acts on dialog results only
     * while it is 1.
     */
    private int mode;
    /**
     * Once true, onResume stops re-reading the session user.
     */
    private boolean hasIdCard;
    /**
     * Holds "1" or "0" from the switch; the 4010 reply reads it back to mark the record, so it
     * must still hold the value sent in that request.
     */
    private String defaultFlag = "";

    /**
     * With no session user it shows a toast, opens the login screen by its registered name, and
     * returns before any view is filled.
     */
    private void loadPatInfo() {
        UserPat user = UserSession.getUser();
        if (user == null) {
            ToastUtil2.showToast("");
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
            return;
        }
        currentPat = user.patRecord;
        hasIdCard = !TextUtils.isEmpty(user.getPatIdcard());
        if (!hasIdCard) {
            //未填写身份证，弹窗提示
            confirmDialog = new HintDialog(this);
            mode = 1;
            confirmDialog.setMessageGravity(Gravity.CENTER);
            confirmDialog.setMessage("");
            confirmDialog.setLeftRightText("", "");
            // The prompt is not cancelable and reports to this activity, so its button results
            // come back through onAction while mode is 1.
            confirmDialog.setActionCancelable(false);
            confirmDialog.setListener(this);
            confirmDialog.show();
        }
        // Falls back to a default avatar chosen by the user's gender when no avatar is set.
        ImageLoader.loadImage(this, user.patAvatar, GenderUtil.getDefaultAvatar(user.patGender), avatarView.getImageView());
        initViews();

    }

    @Override
    protected void onAddressPicked(String text) {
        super.onAddressPicked(text);
    }

    /**
     * Runs on the main thread when another screen posts a patient record; the record replaces both
     * the session record and currentPat before the views are redrawn.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes pat) {
        UserPat user = UserSession.getUser();
        user.patRecord = pat;
        UserSession.setUser(user);
        currentPat = pat;
        fillInfo();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "");

        changeHeadLayout = findViewById(R.id.chage_head_rl);
        avatarView = findViewById(R.id.user_head_iv);
        TextView cardLocationText = findViewById(R.id.tv_card_type);
        changeHeadLayout.setOnClickListener(this);
        avatarUploader = new PatUpdateRequest(this);
        patInfoModifier = new UpdateDefaultRequest(this);

        findViewById(R.id.rl_sign_name).setOnClickListener(this);
        findViewById(R.id.rl_sign_name).setVisibility(View.VISIBLE);
        loadPatInfo();
        initCardType();
        setCardTypeVisible(true);
        // defaultSwitch is inherited and may be null, so the listener is attached only when it
        // exists.
        if (defaultSwitch != null) {
            defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if (b) {
                        defaultSwitch.setSwitchTextAppearance(MAccountUserDataActivityNew.this, R.style.s_true);
                        defaultFlag = "1";
                        // Both branches send the same request with the new flag and the current
                        // record id; the 4010 reply then applies defaultFlag to the session.
                        patInfoModifier.setUpdateParams(defaultFlag, currentPat.id);
                    } else {
                        defaultSwitch.setSwitchTextAppearance(MAccountUserDataActivityNew.this, R.style.s_false);
                        defaultFlag = "0";

                        patInfoModifier.setUpdateParams(defaultFlag, currentPat.id);
                    }
                    patInfoModifier.doRequest();
                    // This loading dialog is closed at the top of handleServerMessage.
                    showLoadingDialog();
                }
            });
        }
    }




    @Override
    protected void onResume() {
        super.onResume();
        // While no ID number is known, each resume re-reads the session (for example after the
        // card edit screen opened from the prompt) and dismisses the prompt once an ID appears.
        if(hasIdCard){
            return;
        }
        UserPat user = UserSession.getUser();
        if (user != null) {
            currentPat = user.patRecord;
            hasIdCard = !TextUtils.isEmpty(user.getPatIdcard());
            if(hasIdCard&&confirmDialog!=null){
                confirmDialog.dismiss();
            }
        }
    }

    @Override
    public void handleServerMessage(int flag, Object data, String message, String tag) {
        // Runs for every flag, so any reply closes the loading dialog.
        dismissLoadingDialog();
        switch (flag) {
            case 801:
                // 801 reloads the avatar from the session, where the 800 branch stored the
                // uploaded URL.
                avatarView.stopLoading();
                ImageLoader.loadImage(this, UserSession.getUser().patAvatar, GenderUtil.getDefaultAvatar(UserSession.getUser().patGender), avatarView.getImageView());
                break;
            case 800:
                AttaRes atta = (AttaRes) data;
                // The uploaded attachment's URL replaces the local path set in onAvatarPicked. It
                // is sent to the server, saved in the session and announced with
                // AvatarChangedEvent.
                avatarUploader.setAvatar(atta.getUrl());
                avatarUploader.setFrom("1");
                avatarUploader.doRequest();
                LogUtil.log("", "" + data);
                avatarView.stopLoading();
                UserPat user = UserSession.getUser();
                user.setPatAvatar(atta.getUrl());
                UserSession.setUser(user);
                EventBus.getDefault().post(new AvatarChangedEvent());
                tag = "";
                break;
            case 3010:
                UserPatDTO patDTO = (UserPatDTO) data;
                // The reply carries the user and the record separately. setPatIdCard runs before
                // the user is read, and the record is attached to the user before the session and
                // currentPat are updated.
                patDTO.setPatIdCard();
                UserPat users = patDTO.pat;
                users.patRecord = patDTO.userCommonPatVo;
                UserSession.setUser(users);
                currentPat = users.patRecord;
                tag = "";
                break;
            case 4010: //默认卡切换
                UserPat user1 = UserSession.getUser();
                //设置默认卡
                IllPatRes pat = user1.patRecord;
                pat.isDefault=defaultFlag;
                user1.patRecord = pat;
                // defaultPatRecord points at this record when the flag is "1" and is cleared when
                // it is "0".
                user1.defaultPatRecord = "1".equals(defaultFlag) ? user1.patRecord : null;
                //刷新用户信息
                UserSession.setUser(user1);
                //刷新卡函数
                RefreshEvent e = new RefreshEvent();
                // The refresh is addressed to PatSelectActivity with type 9 and carries the
                // current record.
                e.setClsName(PatSelectActivity.class);
                e.type = 9;
                e.data = currentPat;
                EventBus.getDefault().post(e);
                break;
            case 3011:
                dismissLoadingDialog();
                break;
        }
        // The parent handler runs after the local branch for every flag, with tag cleared by the
        // 800 and 3010 branches.
        super.handleServerMessage(flag, data, message, tag);
    }

    @Override
    protected void onBarClick(int id) {
        if (id == R.id.rl_sign_name) {
            ActivityNavigator.startActivity(SignDocNameActivity.class, new String[]{"2"});
        } else if (id == R.id.pat_name_tv) {
            // Name, ID number and phone are locked with a toast once the record is bound to a
            // card; name and ID open the same update screen, with "1" or "2" as its argument.
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(MAccountUserUpdateActivity.class, currentPat, new String[]{"1"});

        } else if (id == R.id.pat_id_tv) {
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(MAccountUserUpdateActivity.class, currentPat, new String[]{"2"});

        } else if (id == R.id.pat_me_tv) {

        } else if (id == R.id.pat_phone_tv) {
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountPhoneBindingOldActivity"));

        } else if (id == R.id.chage_head_rl) {
            showPhotoOption();
        } else {
            super.onBarClick(id);
        }
    }

    @Override
    protected void onPhotosSelected(List<ImageItem> images) {
        super.onPhotosSelected(images);
        // Only the first selected image is shown as the avatar straight away, while the whole list
        // is uploaded.
        onAvatarPicked(images.get(0).path);
        uploadPhotos(images, null);
        showLoadingDialog();
    }

    @Override
    public void onAction(int requestCode, int resultCode, String... ids) {
        super.onAction(requestCode, resultCode, ids);
        // Limited to the missing-ID prompt: result 1 closes this screen and result 2 opens the
        // card edit screen.
        if (resultCode == 1 && mode == 1) {
            finish();
        }
        if (resultCode == 2 && mode == 1) {
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountCardEditActivity"));
        }
    }

    /**
     * Empty paths are ignored. Otherwise the local path is set on the uploader without sending,
     * shown, saved to the session and announced, and the 800 reply later replaces it with the
     * uploaded URL.
     */
    protected void onAvatarPicked(String iconPath) {
        if (!TextUtils.isEmpty(iconPath)) {
            avatarUploader.setAvatar(iconPath);
            avatarUploader.setFrom("1");
            ImageLoader.loadImage(this, iconPath, avatarView.getImageView());
            UserPat user = UserSession.getUser();
            user.setPatAvatar(iconPath);
            UserSession.setUser(user);
            EventBus.getDefault().post(new AvatarChangedEvent());
        }
    }
}
