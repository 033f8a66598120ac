/*
 * Shows one patient record passed in the "bean" extra and lets the user delete it or change its
 * default flag, area or relationship. Each edit goes out through one shared CommonPatManager, and
 * deletion goes out through CardDeleteRequest. Results come back through handleServerMessage,
 * which reads the manager's tag to learn which edit finished, copies the returned fields into
 * currentPat and posts a BackEvent aimed at PatSelectActivity. A failed default-flag change flips
 * the switch back under the revertingSwitch guard, so the listener does not send a second request.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.view.Gravity;
import android.widget.CompoundButton;

import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.BackEvent;
import modulebase.ui.dialog.HintDialog;
import modulebase.net.manager.ApiCallback;

import lorrizo.net.manager.pat.CardDeleteRequest;
import lorrizo.net.manager.pat.CommonPatManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import res.card.R;

public class CardDetailsActivity extends PatCardInfoActivity {

    /**
     * One manager serves the switch, area and relation edits, so its tag reflects only the most
     * recent of them.
     */
    private CommonPatManager patRequest;
    private CardDeleteRequest deleteRequest;
    HintDialog confirmDialog4;
    /**
     * True only while the failure branch flips the switch back; the listener reads it to skip
     * sending a request.
     */
    private boolean revertingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mcard_activity_card_details);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "就诊人");
        setBarTextWithColor(2, -1489082, "删除");
        // Set before the listener below is attached; every handler and request reads its id.
        currentPat = (IllPatRes) readSerializableExtra("bean");
        deleteRequest = new CardDeleteRequest(this);
        patRequest = new CommonPatManager(this);
        initViews();
        defaultSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    defaultSwitch.setSwitchTextAppearance(CardDetailsActivity.this, R.style.s_true);
                    patRequest.setNameParams(currentPat.id, currentPat.commpatName,"1");
                } else {
                    defaultSwitch.setSwitchTextAppearance(CardDetailsActivity.this, R.style.s_false);
                    patRequest.setNameParams(currentPat.id, currentPat.commpatName,"0");
                }
                // The style and parameters are still updated on a revert so the switch looks
                // consistent, but no request is sent and no loading dialog is shown.
                if (revertingSwitch) {
                    return;
                }
                patRequest.doRequest();
                showLoadingDialog();
            }
        });
    }

    @Override
    protected void onRightClick() {
        // The user's own record cannot be deleted, so no confirmation dialog is shown for it.
        if (currentPat.self) {
            ToastUtil2.showToast("本人无法删除");
            return;
        }
        // The dialog is built on the first click and reused on later clicks.
        if (confirmDialog4 == null) {
            confirmDialog4 = new HintDialog(this);
            confirmDialog4.setListener(this);
            confirmDialog4.setMessageGravity(Gravity.CENTER);
            confirmDialog4.setTexts("提示", "您确定删除就诊人吗？", "取消", "确定");
        }
        confirmDialog4.show();
    }

    @Override
    protected void saveArea(String area) {
        super.saveArea(area);
        showLoadingDialog();
        // The current isDefault is sent along with the new area, and the same is done for the
        // relation below.
        patRequest.setAreaParams(currentPat.id,area,currentPat.isDefault);
        patRequest.doRequest();
    }

    @Override
    protected void onRelationPicked(String address) {
        super.onRelationPicked(address);
        showLoadingDialog();
        patRequest.setRelationParams(currentPat.id,address,currentPat.isDefault);
        patRequest.doRequest();
    }

    @Override
    public void onAction(int action, int buttonType, String... params) {
        confirmDialog4.dismiss();
        // buttonType 2 sends the delete; 1, or any other value, only closes the dialog.
        switch (buttonType) {
            case 1:
                break;
            case 2:
                showLoadingDialog();
                deleteRequest.setDeleteParams(currentPat.id);
                deleteRequest.doRequest();
                break;
        }
    }

    @Override
    public void handleServerMessage(int action, Object resultObj, String message, String tag) {
        BackEvent event;
        switch (action) {
            case ApiCallback.WHAT_SUCCEED:
                // The message is replaced before it reaches super.handleServerMessage at the end
                // of this method.
                message = "删除成功";
                event = new BackEvent();
                event.setClsName(PatSelectActivity.class);
                // In CardsActivity.onDataEvent, type 3 removes the card whose id matches data.id,
                // without reloading.
                event.type = 3;
                event.data = currentPat;
                EventBus.getDefault().post(event);
                finish();
                break;
            case 1012:
                //成功
                IllPatRes res = (IllPatRes) resultObj;
                // The tag of the last patRequest tells which request succeeded (the tag passed in
                // here is empty): "4" is the area, "5" is the relation and "1" is the default switch.
                String sent = patRequest.getTag();
                if ("4".equals(sent)) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast("地区修改成功");
                    currentPat.areaName = res.areaName;
                    currentPat.areaCode = res.areaCode;
                }
                if ("5".equals(sent)) {
                    dismissLoadingDialog();
                    currentPat.relationship = res.relationship;
                    ToastUtil2.showToast("关系修改成功");
                }
                if ("1".equals(sent)) {
                    dismissLoadingDialog();
                    currentPat.isDefault = res.isDefault;
                    // The stored user's default record is replaced with the server's copy, not
                    // with currentPat.
                    UserPat userPat = app.getUserPat();
                    userPat.defaultPatRecord = res;
                    app.setUser(userPat);
                }
                // The event is posted whatever the tag was; if none of the three matched,
                // currentPat is sent unchanged.
                event = new BackEvent();
                event.setClsName(PatSelectActivity.class);
                event.type = 9;
                event.data = currentPat;
                EventBus.getDefault().post(event);
                break;
            case 1013:
                dismissLoadingDialog();
                // Only a failed default-switch change is rolled back. The flag brackets setChecked
                // because changing the checked state fires the listener again.
                if ("1".equals(patRequest.getTag())) {
                    revertingSwitch = true;
                    defaultSwitch.setChecked(!defaultSwitch.isChecked());
                    revertingSwitch = false;
                }
                ToastUtil2.showToast("修改失败");
                break;

        }
        // Every action, including those handled above, is also passed to the base class.
        super.handleServerMessage(action, resultObj, message, tag);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(IllPatRes patRes) {
        // A posted IllPatRes replaces the shown record on the main thread and is redrawn.
        currentPat = patRes;
        fillInfo();
    }
}
