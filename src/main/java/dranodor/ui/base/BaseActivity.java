/*
 * Loads the user's patients through a card request and shows them in a bottom popup with one extra
 * last entry for adding a new patient. The list arrives in handleServerMessage under code 702,
 * where the add entry is appended and the popup is shown. Picking the add entry opens
 * CardAddActivity, and any other pick goes to onIllPatChosen for subclasses.
 */
package dranodor.ui.base;

import android.view.Gravity;

import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.UserActivity;

import lorrizo.net.manager.card.CardRequest;
import lorrizo.ui.activity.cards.CardAddActivity;
import lorrizo.ui.popup.IllPatPopup;

public class BaseActivity extends UserActivity {
    private CardRequest cardRequest;
    private IllPatPopup illPatPopup;
    /**
     * Filled from the 702 response; the popup adapter is given this same list.
     */
    protected List<IllPatRes> illPatList;

    //加载就诊人
    protected void loadIllPats() {
        // Created once and reused for later loads.
        if (cardRequest == null) cardRequest = new CardRequest(this);
        cardRequest.doRequest();
    }

    //添加就诊人选项
    protected void addAddPatient() {
        IllPatRes illPatRes = new IllPatRes();
        illPatRes.commpatName = "添加新的就诊人";
        // Appended last, so it comes after every loaded patient.
        illPatList.add(illPatRes);
        showIllPatPopup();
    }

    //显示就诊人弹窗
    private void showIllPatPopup() {
        // The popup and its listener are built once and reused. Adapter data is set on every show,
        // so a reloaded list replaces the one shown before.
        if (illPatPopup == null) {
            illPatPopup = new IllPatPopup(this);
            illPatPopup.setOnIllPatSelectedListener(new IllPatListener());
        }
        illPatPopup.getIllPatAdapter().setItems(illPatList);
        illPatPopup.showLocation(Gravity.BOTTOM);
    }

    /*新增就诊人*/
    protected void addIllPat(IllPatRes res) {
        // Inserted at the front, ahead of the add entry; the popup must already exist, which means
        // a 702 response has already arrived.
        illPatList.add(0, res);
        illPatPopup.getIllPatAdapter().setItems(illPatList);
    }

    protected void onIllPatChosen(IllPatRes res) {

    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        // The loading dialog closes for every message code before dispatch, and super still
        // receives each message.
        dismissLoadingDialog();
        if (what == 702) {
            illPatList = (List<IllPatRes>) data;
            addAddPatient();
        }
        super.handleServerMessage(what, data, msg, tag);
    }

    @Override
    protected void onCardPromptDismissed() {
        // When the card prompt closes, the current user's own patient record is treated as the
        // choice.
        onIllPatChosen(app.getUserPat().patRecord);
    }

    /*就诊人监听*/
    class IllPatListener implements IllPatPopup.OnIllPatSelectedListener {
        @Override
        public void onIllPatSelected(boolean isAdd, IllPatRes itemBean, int position) {
            if (isAdd) {
                ActivityNavigator.startActivity(CardAddActivity.class);
            } else {
                onIllPatChosen(itemBean);
            }
        }
    }
}
