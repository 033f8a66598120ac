/*
 * Lists the patient records as cards and lets the user open one, add one or change the default
 * flag of each, keeping the user stored in app in step with the list. onCreate and several event
 * handlers call the inherited setHosCode and loadDefault. onPatsLoaded then fills the adapter and
 * syncs the self record and the default record, while onVisitsLoaded attaches hospital visit data
 * to matching cards. Changes made on other screens arrive through onDataEvent and
 * onPatUpdateEvent, which either edit the adapter in place or reload.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import com.list.library.adapter.BaseRecyclerAdapter;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.api.updatedefault.UpdateDefaultRequest;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.BackEvent;

import lorrizo.net.manager.pat.CommonPatManager;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.params.CardParams;
import lorrizo.ui.params.PopupEvent;
import lorrizo.ui.patcard.PatCardAdapter;

import org.greenrobot.eventbus.EventBus;

import res.card.R;

public class CardsActivity extends PatSelectActivity {
    RecyclerView cardList;
    PatCardAdapter cardAdapter;
    private UpdateDefaultRequest switchRequest;
    private CommonPatManager patCardRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentLayout(R.layout.mbase_view_rc, true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1, "常用就诊人");

        cardList = (RecyclerView) findViewById(R.id.rc);
        cardList.setBackgroundColor(0xFFF5F5F5);
        cardList.setLayoutManager(new LinearLayoutManager(this));
        cardAdapter = new PatCardAdapter();
        cardList.setAdapter(cardAdapter);
        cardAdapter.setOnItemClickListener(new CardItemClickListener());
        setHosCode("");
        loadDefault();
        // Both requests are created once and shared by every card's switch.
        if (switchRequest == null) {
            switchRequest = new UpdateDefaultRequest(this);
        }
        if (patCardRequest == null) {
            patCardRequest = new CommonPatManager(this);
        }
        cardAdapter.setListener(new PatCardAdapter.OnDefaultChangeListener() {
            @Override
            public void onDefaultChanged(IllPatRes item, boolean checked) {
                // The checked state becomes the string flag "1" or "0" used by both requests.
                String isDefault = checked ? "1" : "0";
                // The self record goes through UpdateDefaultRequest; any other record reuses the
                // name update, sending its unchanged name plus the new flag.
                if (item.self) {
                    switchRequest.setUpdateParams(isDefault, item.id);
                    switchRequest.doRequest();
                    showLoadingDialog();
                } else {
                    patCardRequest.setNameParams(item.id, item.commpatName, isDefault);
                    patCardRequest.doRequest();
                    showLoadingDialog();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Skipped while patList is null or empty.
        if (patList != null && patList.size() != 0) {
            refreshList();
        }
    }


    @Override
    protected void onCardPromptDismissed() {
        // Only the first self record is given userIdcard and saved; the loop stops there.
        for (int i = 0; i < patList.size(); i++) {
            IllPatRes item = patList.get(i);
            if (item.self) {
                item.commpatIdcard = userIdcard;
                updateSelfPatRecord(item);
                break;
            }
        }
    }

    /**
     * Only isDefault and commpatIdcard are copied into the stored user's patRecord. The other
     * fields of item are not carried over.
     */
    private void updateSelfPatRecord(IllPatRes item) {
        UserPat userPat = app.getUserPat();
        IllPatRes userRecord = userPat.patRecord;
        userRecord.isDefault = item.isDefault;
        userRecord.commpatIdcard = item.commpatIdcard;
        // The stored patRecord object is changed in place, then set back on userPat before
        // app.setUser saves it.
        userPat.setPatRes(userRecord);
        app.setUser(userPat);
    }

    @Override
    protected void onRightClick() {
        // Adding is blocked when the list holds exactly 20 records.
        if (patList.size() == 20) {
            ToastUtil2.showToast("就诊人最多20个，无法添加更多");
            return;
        }
        ActivityNavigator.startActivity(CardAddActivity.class);
    }

    @Override
    protected void onVisitsLoaded(List<YyghHzxx> visits) {
        for (int position = 0; position < visits.size(); position++) {
            YyghHzxx patVisit = visits.get(position);
            // Visits with an empty kh are skipped. Each other visit is matched to the first card
            // whose id equals its patvisitId.
            if (!TextUtils.isEmpty(patVisit.kh)) {
                String patVisitId = patVisit.patvisitId;
                for (int cardPosition = 0; cardPosition < patList.size(); cardPosition++) {
                    final IllPatRes cardResult = patList.get(cardPosition);
                    if (patVisitId.equals(cardResult.id)) {
                        UserCommonPatRecord commonRecord = new UserCommonPatRecord();
                        commonRecord.compatRecord = patVisit.kh;
                        commonRecord.bookHosName = patVisit.yymc;
                        // The matched card gets the visit count and a record built from kh and
                        // yymc.
                        cardResult.hosCount = patVisit.count;
                        cardResult.updatePatRecord(commonRecord);
                        break;
                    }
                }
            }
        }
    }


    class CardItemClickListener implements BaseRecyclerAdapter.OnItemClickListener {

        @Override
        public void onItemClick(View view, int position) {
            IllPatRes patRes = cardAdapter.getItem(position);
            if (patRes.self) {
                // The self card opens an account screen looked up by name from app, not
                // CardDetailsActivity, which would refuse to delete it anyway.
                ActivityNavigator.startActivity(app.getActivityClass("MAccountUserDataActivity"));
            } else {
                // Other cards pass the record, and the position as a string, to
                // CardDetailsActivity.
                ActivityNavigator.startActivity(CardDetailsActivity.class, patRes, position + "");
            }
        }
    }

    @Override
    protected void onPatsLoaded(int state) {
        setBarTextWithColor(2, -16215041, "添加");
        cardAdapter.setItems(patList);
        refreshList();

        // The first self record is written to the stored user on every load.
        for (int i = 0; i < patList.size(); i++) {
            IllPatRes res = patList.get(i);
            if (res.self) {
                updateSelfPatRecord(res);
                break;
            }
        }
        boolean hasDefault = false;
        int targetIndex = 0;
        // The first record with isDefault "1" wins. For flags 0, 1, 1, the second record becomes
        // the default.
        for (int i = 0; i < patList.size(); i++) {
            IllPatRes res = patList.get(i);
            if (TextUtils.equals(res.isDefault, "1")) {
                hasDefault = true;
                targetIndex = i;
                break;
            }
        }

        UserPat userPat = app.getUserPat();
        if (hasDefault) {
            IllPatRes defaultPat = patList.get(targetIndex);
            userPat.defaultPatRecord = defaultPat;
            app.setUser(userPat);
        } else {
            // With no flagged record, the stored default is cleared rather than kept from an
            // earlier load.
            userPat.defaultPatRecord = null;
            app.setUser(userPat);
        }

        // Posted only after the stored user has been updated.
        EventBus.getDefault().post(new PopupEvent());
    }

    @Override
    protected void onPatUpdateEvent(CardParams params) {
        // Codes 1 and 4 clear the adapter's counts before loadRecent, code 2 calls loadRecent
        // without clearing, and other codes are ignored.
        switch (params.code) {
            case 1:
                cardAdapter.clearCounts();
                loadRecent();
                break;
            case 2:
                loadRecent();
                break;
            case 4:
                cardAdapter.clearCounts();
                loadRecent();
                break;
        }
    }

    @Override
    protected void onDataEvent(BackEvent event) {
        IllPatRes patRecord = event.data;
        // Type 1 adds the card and reloads, and type 3 removes it by id without reloading. Any
        // other type, such as the 9 built in CardDetailsActivity, reloads the list.
        switch (event.type) {
            case 1:
                cardAdapter.addItem(patRecord);
                setHosCode("");
                loadDefault();
                break;
            case 3:
                //delete
                cardAdapter.removeById(patRecord.id);
                break;
            default:
                setHosCode("");
                loadDefault();
        }
    }


}
