/*
 * Lists the user's patients so a tap can set or clear the default one, or, when the screen was
 * opened with arg0 "111", send the tapped patient back over EventBus and close. The patient list
 * comes from the superclass through loadDefault and onPatsLoaded. Each load re-syncs the stored
 * user: the self entry's isDefault is copied onto the user's own record, and the first entry
 * flagged "1" is saved as defaultPatRecord, or null if none is. A PopupEvent is then posted.
 */
package lorrizo.ui.activity.chooseDefault;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.patcard.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.api.updatedefault.UpdateDefaultRequest;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.event.BJPYPatEvent;
import modulebase.ui.event.BackEvent;

import lorrizo.net.manager.pat.CommonPatManager;
import lorrizo.ui.activity.cards.CardAddActivity;
import lorrizo.ui.activity.cards.PatSelectActivity;
import lorrizo.ui.choosepat.ChoosePatAdapter;
import lorrizo.ui.params.PopupEvent;

import org.greenrobot.eventbus.EventBus;

//设置默认就诊卡
public class ChoosePatRecordActivity extends PatSelectActivity {
    /**
     * Created on the first onPatsLoaded and reused after that, so later loads only swap its data.
     */
    ChoosePatAdapter adapter;
    private RecyclerView recyclerView;
    private View emptyView;

    private UpdateDefaultRequest updateDefaultRequest;
    private CommonPatManager commonPatManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_pat_record);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"设置默认账号");
        setHosCode("");
        // Starts the same reset-then-load pair that onDataEvent repeats after a data change.
        loadDefault();
        initViews();
        // The two requests are built after loading starts because only the check listener uses
        // them, and that runs on a user tap.
        if(updateDefaultRequest==null){
            updateDefaultRequest=new UpdateDefaultRequest(this);
        }
        if(commonPatManager==null){
            commonPatManager=new CommonPatManager(this);
        }
    }
    private  void initViews(){
        recyclerView = findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        emptyView = findViewById(R.id.rv_nurse_none);
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Refreshes on return, for example from CardAddActivity, but only once a non-empty list
        // has been loaded.
        if(patList!=null&&patList.size()!=0){
            refreshList();
        }
    }
    @Override
    protected void onCardPromptDismissed() {
        // Only the first entry marked self receives userIdcard, and the loop stops there.
        for (int i = 0; i < patList.size(); i++) {
            IllPatRes illPatRes = patList.get(i);
            if (illPatRes.self){
                illPatRes.commpatIdcard=userIdcard;
                break;
            }
        }
    }

    @Override
    protected void onRightClick() {
        // The cap is exactly 20 entries: with 20 loaded a toast shows and the add screen is not
        // opened.
        if (patList.size() == 20) {
            ToastUtil2.showToast("就诊人最多20个，无法添加更多");
            return;
        }
        ActivityNavigator.startActivity(CardAddActivity.class);
    }

    @Override
    protected void onPatsLoaded(int state) {
        // The right-hand "添加" button only appears after patients have loaded.
        setBarTextWithColor(2,0xff0893ff,"添加");
        //设置数据
        if (adapter == null) {
            adapter = new ChoosePatAdapter(patList, this.getResources(),this);
            recyclerView.setAdapter(adapter);
            adapter.setListener(new ChoosePatAdapter.OnPatCheckListener() {
                @Override
                public void onCheckChanged(IllPatRes illPatRes, boolean isChecked) {
                    // 以 "111" 打开（便捷配药选就诊人）：点的就诊人交回去，关掉本页
                    if (TextUtils.equals("111", readStringExtra("arg0"))) {
                        BJPYPatEvent event = new BJPYPatEvent();
                        event.illPatRes = illPatRes;
                        EventBus.getDefault().post(event);
                        finish();
                        return;
                    }
                    // A checked box sends "1" and an unchecked one sends "0".
                    String isDefault;
                    if(isChecked){
                        isDefault="1";
                    }else{
                        isDefault="0";
                    }
                    // The self entry is updated through UpdateDefaultRequest by id, and other
                    // patients through CommonPatManager by id, name and flag. In both cases the
                    // loading dialog is shown after the request is started.
                    if(illPatRes.self){
                        updateDefaultRequest.setUpdateParams(isDefault,illPatRes.id);
                        updateDefaultRequest.doRequest();
                        showLoadingDialog();
                    }else{
                        commonPatManager.setNameParams(illPatRes.id,illPatRes.commpatName,isDefault);
                        commonPatManager.doRequest();
                        showLoadingDialog();
                    }
                }
            });
        } else {
            adapter.setPatients(patList);
        }
        refreshList();
        boolean needContinue=false;
        // Only the first self entry is synced into the stored user's own record.
        for (int i = 0; i < patList.size(); i++) {
            IllPatRes ill=patList.get(i);
            if(ill.self){
                applyDefaultFlag(ill);
                break;
            }
        }
        // The first entry flagged "1" wins: if entries 2 and 4 are both "1", entry 2 is stored as
        // the default card.
        for (int i = 0; i < patList.size(); i++) {
            IllPatRes illPatRes = patList.get(i);
            if(TextUtils.equals(illPatRes.isDefault,"1")) {
                UserPat userPat = app.getUserPat();
                userPat.defaultPatRecord = illPatRes;
                //存一下默认就医卡
                app.setUser(userPat);
                needContinue=true;
                break;
            }
        }
        // With no default in the list, the stored default is cleared so an old one does not
        // remain.
        if(!needContinue){
            UserPat userPat = app.getUserPat();
            userPat.defaultPatRecord = null;
            //存一下默认就医卡
            app.setUser(userPat);
        }
        EventBus.getDefault().post(new PopupEvent());

    }

    /**
     * Copies only the isDefault flag onto the stored user's patRecord and saves the user back. It
     * reads userPat.patRecord without a null check.
     */
    private  void applyDefaultFlag(IllPatRes illPatRes){
        UserPat userPat = app.getUserPat();
        IllPatRes patRecord =userPat.patRecord;
        patRecord.isDefault=illPatRes.isDefault;
        userPat.setPatRes(patRecord);
        app.setUser(userPat);
    }
    /**
     * Any BackEvent triggers a full reload with the hospital code reset, no matter what data or
     * type it carries.
     */
    @Override
    protected void onDataEvent(BackEvent event) {
        IllPatRes res=event.data;
        int urlId=event.type;//发数据改变的时候
        setHosCode("");
        loadDefault();
    }
}
