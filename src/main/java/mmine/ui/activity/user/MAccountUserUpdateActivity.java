/*
 * Saves one edited profile field through a PatUpdateRequest: the name when infoType is 1, the ID
 * card number when it is 2. It runs on top of the edit screen from CardUpdateActivity. A 3010
 * reply replaces the cached user, then posts a type 10 refresh for PatCardInfoActivity and a type
 * 4 or 5 refresh for PatSelectActivity carrying the updated record.
 */
package mmine.ui.activity.user;

import mmine.net.patient.update.PatUpdateRequest;
import maccount.net.res.user.UserPatDTO;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.RefreshEvent;
import modulebase.common.util.ToastUtil2;

import lorrizo.ui.activity.cards.CardUpdateActivity;
import lorrizo.ui.activity.cards.PatCardInfoActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;

import com.library.baseui.util.other.IdCardUtil;

import org.greenrobot.eventbus.EventBus;

public class MAccountUserUpdateActivity extends CardUpdateActivity {

    private PatUpdateRequest userRequest;

    @Override
    protected void submitInput(String str, String code, String idCard) {
        // Created on the first submit and reused for later ones.
        if (userRequest == null) {
            userRequest = new PatUpdateRequest(this);
        }
        switch (infoType) {
            case 1:
                userRequest.setName(str);
                showLoadingDialog();
                userRequest.doRequest();
                break;
            case 2:
                // The ID number is checked locally first; an invalid number shows a toast and
                // sends nothing.
                if (!IdCardUtil.isIdCard(str)) {
                    ToastUtil2.showToast("");
                    return;
                }
                userRequest.setIdcard(str);
                showLoadingDialog();
                userRequest.doRequest();
                break;
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String message, String tag) {
        switch (what) {
            case 3010: {
                UserPatDTO userPatDTO = (UserPatDTO) data;
                userPatDTO.setPatIdCard();
                UserPat pat = userPatDTO.pat;
                pat.patRecord = userPatDTO.userCommonPatVo;
                app.setUser(pat);
                // patRecord is inherited; updating it here makes postResultEvent send the server's
                // version of the record.
                patRecord = pat.patRecord;

                RefreshEvent refreshEvent = new RefreshEvent();
                refreshEvent.setArgs(new String[]{""});
                refreshEvent.setClsName(PatCardInfoActivity.class);
                refreshEvent.type = 10;
                EventBus.getDefault().post(refreshEvent);
                postResultEvent();
                // The message is cleared before the inherited handler receives the reply.
                message = "";
                break;
            }
        }
        super.handleServerMessage(what, data, message, tag);
    }

    /**
     * Posts type 4 after a name save and type 5 after an ID save, both carrying patRecord; any
     * other infoType posts nothing.
     */
    private void postResultEvent() {
        switch (infoType) {
            //保存姓名成功回执
            case 1:
                RefreshEvent refreshEvent = new RefreshEvent();
                refreshEvent.type = 4;
                refreshEvent.setClsName(PatSelectActivity.class);
                refreshEvent.data = new IllPatRes();
                refreshEvent.data = patRecord;
                EventBus.getDefault().post(refreshEvent);
                break;
            //保存身份证成功回执
            case 2:

                RefreshEvent refreshEvent2 = new RefreshEvent();
                refreshEvent2.type = 5;
                refreshEvent2.setClsName(PatSelectActivity.class);
                refreshEvent2.data = patRecord;
                EventBus.getDefault().post(refreshEvent2);
                break;
        }
    }
}
