/*
 * Shows and edits the logged-in user's own patient profile, on top of the card info screen from
 * PatCardInfoActivity. On creation it reads the cached user from app and fills the fields. If no
 * ID card number is stored, it opens a hint dialog that cannot be cancelled; its actions either
 * close the screen or open the card edit screen, and onResume dismisses it once a number appears.
 * Area and avatar changes go out through PatUpdateRequest and the default switch through
 * UpdateDefaultRequest, while name, ID and phone edits open other screens unless the record is
 * bound. Replies reach handleServerMessage, which writes results into app's cached user and posts
 * EventBus events so other screens refresh.
 */
package mmine.ui.activity.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;

import java.io.File;
import java.util.List;

import mmine.R;
import mmine.net.patient.update.PatUpdateRequest;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.api.updatedefault.UpdateDefaultRequest;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.SignDocNameActivity;
import modulebase.ui.event.AvatarChangedEvent;
import modulebase.ui.event.RefreshEvent;
import modulebase.ui.view.images.ImageLoadingView;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import lorrizo.ui.activity.cards.PatCardInfoActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;

import modulebase.ui.view.images.ImageItem;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MAccountUserDataActivity extends PatCardInfoActivity {
    RelativeLayout headLayout;
    ImageLoadingView headImage;

    private PatUpdateRequest userRequest;
    private UpdateDefaultRequest cardRequest;
    private HintDialog signDialog;

    /**
     * Holds "1" or "0" from the last switch change, so the 4010 reply can write the same value
     * into the cached record.
     */
    private String switchValue = "";

    /**
     * True once the cached user has a non-empty ID card number; after that, onResume skips its
     * re-check.
     */
    private boolean hasIdCard;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_data);
        // The cached user's patient record becomes the record this screen edits; loadPatInfo reads
        // it again from the same source.
        currentPat = app.getUserPat().patRecord;
        initViews();
        initStatusBar();
        setBarTextOnly(1, "");
        headLayout = (RelativeLayout) findViewById(R.id.chage_head_rl);
        headImage = (ImageLoadingView) findViewById(R.id.user_head_iv);
        headLayout.setOnClickListener(this);
        userRequest = new PatUpdateRequest(this);
        cardRequest = new UpdateDefaultRequest(this);
        findViewById(R.id.rl_sign_name).setOnClickListener(this);
        findViewById(R.id.rl_sign_name).setVisibility(View.VISIBLE);
        fillInfo();
        loadPatInfo();
        // Each toggle sends an update at once: checked sends "1" and unchecked sends "0", both
        // with the current record's id.
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    defaultSwitch.setSwitchTextAppearance(MAccountUserDataActivity.this, R.style.s_true);
                    switchValue = "1";
                    cardRequest.setUpdateParams(switchValue, currentPat.id);
                } else {
                    defaultSwitch.setSwitchTextAppearance(MAccountUserDataActivity.this, R.style.s_false);
                    switchValue = "0";
                    cardRequest.setUpdateParams(switchValue, currentPat.id);
                }
                //提交数据
                cardRequest.doRequest();
                showLoadingDialog();
            }
        });
    }

    /**
     * Refreshes currentPat and hasIdCard from the cache, blocks the screen with a dialog when no
     * ID number exists, and loads the avatar.
     */
    private void loadPatInfo() {
        UserPat userPat = app.getUserPat();
        currentPat = userPat.patRecord;
        hasIdCard = !TextUtils.isEmpty(userPat.getPatIdcard());
        if (!hasIdCard) {

            // Tapping outside cannot dismiss the dialog, and its listener is this activity, so its
            // buttons land in onAction.
            signDialog = new HintDialog(this);
            signDialog.setMessageGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
            signDialog.setMessage("");
            signDialog.setLeftRightText("", "");
            signDialog.setCanceledOnTouchOutside(false);
            signDialog.setListener(this);
            signDialog.show();
        }
        // Falls back to a gender-based default image when the stored avatar cannot be used.
        ImageLoader.loadImage(this, userPat.patAvatar, GenderUtil.getDefaultAvatar(userPat.patGender), headImage.getImageView());
        fillInfo();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (hasIdCard) {
            return;
        }

        // Re-reads the cache on return, for example after the card edit screen. signDialog exists
        // only if loadPatInfo found no number, hence the null check.
        UserPat userPat = app.getUserPat();
        currentPat = userPat.patRecord;
        hasIdCard = !TextUtils.isEmpty(userPat.getPatIdcard());
        if (hasIdCard) {
            if (signDialog != null) {
                signDialog.dismiss();
            }
        }
    }

    @Override
    protected void onAddressPicked(String address) {
        super.onAddressPicked(address);
    }

    @Override
    protected void saveArea(String address) {
        super.saveArea(address);
        // The picked area code is sent right away as a profile update.
        userRequest.setAreaCode(address);
        userRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onBarClick(int id) {
        // Name, ID and phone edits are refused with a toast when the record is bound to a medical
        // card. For name and ID, the last argument picks the field, and MAccountUserUpdateActivity
        // treats infoType 1 as name and 2 as ID card.
        if (id == R.id.rl_sign_name) {
            ActivityNavigator.startActivity(SignDocNameActivity.class, new String[]{"2"});
            return;
        }

        if (id == R.id.pat_name_tv) {
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(MAccountUserUpdateActivity.class, currentPat, "1");
            return;
        }

        if (id == R.id.pat_id_tv) {
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(MAccountUserUpdateActivity.class, currentPat, "2");
            return;
        }

        // Consumed here with no action, so it never reaches super.
        if (id == R.id.pat_me_tv) {
            return;
        }

        if (id == R.id.pat_phone_tv) {
            if (currentPat.isBindRecord()) {
                ToastUtil2.showToast("您已经绑定过就诊卡，信息不能修改");
                return;
            }
            ActivityNavigator.startActivity(app.getActivityClass("MAccountPhoneBindingOldActivity"));
            return;
        }

        // Photo choices come back through onPhotosSelected.
        if (id == R.id.chage_head_rl) {
            showPhotoOption();

            return;
        }
        // Any other id falls through to the inherited handler.
        super.onBarClick(id);
    }

    @Override
    public void showLoading() {
        loadingView.startLoading();
    }

    @Override
    public void hideLoading() {
        loadingView.stopLoading();
    }

    @Override
    protected void onPhotosSelected(List<ImageItem> ls) {
        // Only the first selected image is used, so the list must not be empty.
        File file = new File(ls.get(0).path);
        uploadAvatar(file);
    }

    @Override
    public void onAction(int type, int action, String... args) {
        // Action 1 closes the screen and action 2 opens card editing; any other value does
        // nothing.
        if(action==1)
            this.finish();
        if(action == 2){
            ActivityNavigator.startActivity(app.getActivityClass("MAccountCardEditActivity"));
        }
    }

    private MedicalFileUpload uploadRequest;

    /**
     * Shows the picked file as a preview at once. The upload request is built once and reused,
     * with usePatImage applied only when it is created. A null or missing file is ignored.
     */
    private void uploadAvatar(File file) {
        if (file == null || !file.exists()) return;
        //显示选取的头像
        ImageLoader.loadImage(this, file.getAbsolutePath(), headImage.getImageView());
        if (uploadRequest == null) {
            uploadRequest = new MedicalFileUpload(this);
            uploadRequest.usePatImage();
        }
        uploadRequest.setFile(file);
        headImage.startLoading();
        uploadRequest.doRequest();
    }


    @Override
    public void handleServerMessage(int code, Object data, String message, String tag) {
        // The loading dialog is dismissed for every reply code before the switch.
        dismissLoadingDialog();
        switch (code) {
            // Upload succeeded: the new URL goes to the server via userRequest with from "1". The
            // cached user is updated and AvatarChangedEvent is posted without waiting for that
            // second reply.
            case 800://上传头像
                AttaRes avatar = (AttaRes) data;
                userRequest.setAvatar(avatar.getUrl());
                userRequest.setFrom("1");
                userRequest.doRequest();
                LogUtil.log("", "" + data);
                tag = "";

                headImage.stopLoading();
                UserPat userPat = app.getUserPat();
                userPat.setPatAvatar(avatar.getUrl());
                app.setUser(userPat);
                //头像改变广播
                AvatarChangedEvent event = new AvatarChangedEvent();
                EventBus.getDefault().post(event);
                break;

            // Upload failed: the preview reverts to the cached avatar.
            case 801:
                headImage.stopLoading();
                //头像更换失败
                ImageLoader.loadImage(this, app.getUserPat().patAvatar, GenderUtil.getDefaultAvatar(app.getUserPat().patGender), headImage.getImageView());
                break;

            // Profile update reply: setPatIdCard runs first, then the DTO's record is attached to
            // its user, the user replaces the cache, and currentPat follows.
            case 3010: {
                UserPatDTO userPatDTO = (UserPatDTO) data;
                userPatDTO.setPatIdCard();
                UserPat pat = userPatDTO.pat;
                pat.patRecord = userPatDTO.userCommonPatVo;
                app.setUser(pat);
                currentPat = pat.patRecord;
                tag = "";
                break;
            }
            case 3011:
                dismissLoadingDialog();
                break;
            // Default-card reply: switchValue is written into the cached record. defaultPatRecord
            // is set to that record for "1" and cleared for "0", then PatSelectActivity is asked
            // to refresh with type 9.
            case 4010: {
                UserPat pat = app.getUserPat();
                IllPatRes res = pat.patRecord;
                res.isDefault = switchValue;
                pat.patRecord = res;
                pat.defaultPatRecord = "1".equals(switchValue) ? pat.patRecord : null;
                app.setUser(pat);
                //更改就诊卡,刷新列表
                RefreshEvent refreshEvent2 = new RefreshEvent();
                refreshEvent2.setClsName(PatSelectActivity.class);
                refreshEvent2.type = 9;
                refreshEvent2.data = currentPat;
                EventBus.getDefault().post(refreshEvent2);
                break;
            }
        }
        // Every code reaches the inherited handler, with tag cleared for 800 and 3010.
        super.handleServerMessage(code, data, message, tag);
    }


    /**
     * Called on the main thread with an updated record; it replaces the cached record and
     * currentPat, then refills the fields.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes patRecord){
        UserPat pat = app.getUserPat();
        pat.patRecord = patRecord;
        app.setUser(pat);
        currentPat = patRecord;
        fillInfo();
    }
}
