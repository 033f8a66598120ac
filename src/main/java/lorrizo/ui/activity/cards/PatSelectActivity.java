/*
 * A base activity for choosing which patient, and which of that patient's cards, a subclass works
 * with. It starts from the app user's default patient, requests the patient list through
 * CardRequest and visit records through CardFindTask, and both answers return to
 * handleServerMessage by message code. Visit records are merged into patients' card lists by
 * rebindVisits; if visits arrive before the list they are cached in queryRes. The picker and card
 * popups report through inner listeners that end in applyPat, and subclasses react through empty
 * hooks such as onPatSelected, onPatsLoaded, refreshList and onVisitsLoaded.
 */
package lorrizo.ui.activity.cards;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;

import java.util.ArrayList;
import java.util.List;

import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.pat.UserPat;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.event.BackEvent;
import modulebase.common.util.ActivityNavigator;

import lorrizo.net.card.CardFindTask;
import lorrizo.net.manager.card.CardRequest;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.activity.bound.BoundRestActivity;
import lorrizo.ui.patcard.PatNameAdapter;
import lorrizo.ui.params.CardParams;
import lorrizo.ui.popup.CardOptionPopup;
import lorrizo.ui.popup.IllPatPopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述:选择绑定就诊人基类
 */
public class PatSelectActivity extends TitleBarActivity {
    /**
     * Null until a 702 result arrives; many branches treat null as "only the default patient is
     * known".
     */
    protected List<IllPatRes> patList;//就诊人列表
    public IllPatRes currentPat;//当前选中的就诊人
    private CardRequest hosPatPresenter;
    private CardFindTask queryPresenter;
    private CardOptionPopup listPopup;
    public String flowType;
    private IllPatPopup pickerPopup;
    /**
     * Visit records cached while patList is null; handleServerMessage reuses them when hosCode
     * equals the returned hosId.
     */
    private List<YyghHzxx> queryRes;
    /**
     * Set by loadDefault (0), loadRecent (1) or refreshFromServer (2) just before loadByMode reads
     * it.
     */
    private int type;//请求方式
    /**
     * True once a patient list is held and merged; initPatList then opens the picker instead of
     * loading again.
     */
    private boolean isAddPat;
    /**
     * Used for the patient request and stamped as bookHosId on every card record built in this
     * class; setHosCode replaces it.
     */
    private String hosCode = "01001";
    private UserPat userPat;
    private String hosId;  //请求用户就诊人列表的医院id

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hosPatPresenter = new CardRequest(this);
        queryPresenter = new CardFindTask(this);
        userPat = app.getUserPat();
        // The default patient record is preferred, with patRecord as the fallback. The EventBus
        // registration below is undone in onDestroy.
        if (userPat.defaultPatRecord != null) {
            currentPat = userPat.defaultPatRecord;
        } else {
            currentPat = userPat.patRecord;
        }

        EventBus.getDefault().register(this);

    }

    protected IllPatRes getCurrentPat() {
        return currentPat;
    }

    protected void setHosCode(String hosCode) {
        this.hosCode = hosCode;
    }

    protected void loadByMode() {
        // Type 0 requests patients for hosCode; types 1 and 2 pass the same digit as a string to
        // doRequest. Any other value sends nothing.
        switch (type) {
            case 0:
                hosPatPresenter.requestPatients(hosCode);
                break;
            case 1:
                queryPresenter.doRequest("1");
                break;
            case 2:
                queryPresenter.doRequest("2");
                break;
        }
    }

    /**
     * 查询医院默认就诊人信息
     */
    protected void loadDefault() {
        type = 0;
        loadByMode();
    }

    protected void loadRecent() {
        type = 1;
        loadByMode();
    }

    /**
     * 从远端拉就诊人数据
     */
    protected void refreshFromServer() {
        type = 2;
        loadByMode();
    }

    /**
     * 医院切换后调用，重新查询就诊人数据
     */
    protected void reloadAfterHosChange() {
        if (TextUtils.isEmpty(hosCode) && hosCode.equals(hosId)) {
            refreshList();
            return;
        }
        // Asks for the current patient's ids at hosCode, then re-requests visits in mode 2.
        queryPresenter.loadPatientPatids(hosCode, currentPat.patId);
        //重新发起请求
        refreshFromServer();
    }

    /**
     * 通过医院code查询当前列表数据 更新ui
     */
    protected void queryPatsByHos() {
        // Passes the held list and hosCode to the query task, then requests in mode 1.
        queryPresenter.loadPatidList(hosCode, patList);
        loadRecent();
    }

    /**
     * popup回调
     */
    class PatChooseListener implements IllPatPopup.OnIllPatSelectedListener {

        @Override
        public void onIllPatSelected(boolean addNew, IllPatRes res, int position) {
            // A patient holding any card whose number starts with "0" or "1" is applied at once.
            // Otherwise, in flow "1", only a patient whose isAuth is "0" or "-1" is applied, and
            // any other patient opens real-name entry instead. Outside flow "1" the patient is
            // always applied. Example: flowType "1", isAuth "1", one card "2…" opens real-name
            // entry. Every applied choice first clears the chosen card.
            if (addNew) {
                //添加就诊人
                ActivityNavigator.startActivity(CardAddActivity.class);
                return;
            }
            String isAuth = res.isAuth;
            List<UserCommonPatRecord> records = res.userCommonPatRecords;
            if (records != null && records.size() > 0) {
                boolean noCodedRecord = true;
                for (int i = 0; i < records.size(); i++) {
                    UserCommonPatRecord upr = records.get(i);
                    if (upr != null && upr.compatRecord != null
                            && (upr.compatRecord.startsWith("0")
                            || upr.compatRecord.startsWith("1"))) {
                        //存在以0或1开头的就诊卡
                        noCodedRecord = false;
                        break;
                    }
                }
                if (!noCodedRecord) {
                    currentPat = res;
                    currentPat.setOptionKh("");
                    applyPat(currentPat);
                    return;
                } else {
                    if (TextUtils.equals("1", flowType)) {
                        if (TextUtils.equals("0", isAuth) || TextUtils.equals("-1", isAuth)) {
                            currentPat = res;
                            currentPat.setOptionKh("");
                            applyPat(currentPat);
                        } else {
                            //有实名信息
                            ActivityNavigator.startActivity(app.getActivityClass("AddTrueNamePersonActivity"), res, res.id);
                        }
                    } else {
                        currentPat = res;
                        currentPat.setOptionKh("");
                        applyPat(currentPat);
                    }
                    return;
                }
            }

            //没有常用卡
            if (TextUtils.equals("1", flowType)) {
                if (TextUtils.equals("0", isAuth) || TextUtils.equals("-1", isAuth)) {
                    //未认证
                    currentPat = res;
                    currentPat.setOptionKh("");
                    applyPat(currentPat);
                } else {
                    //有实名认证信息
                    ActivityNavigator.startActivity(app.getActivityClass("AddTrueNamePersonActivity"), res, res.id);
                }
            } else {
                currentPat = res;
                currentPat.setOptionKh("");
                applyPat(currentPat);
            }

        }
    }

    /**
     * 初始化就诊人数据
     */
    protected void initPatList() {
        //已有就诊人列表 弹出选择
        if (isAddPat) {
            // isAddPat is only set true after patList is assigned, so showPickerPopup finds a list
            // here.
            showPickerPopup();
            return;
        } else {
            //第一次进入
            showLoadingDialog();
            if (patList == null) {
                loadDefault();//没有就诊人列表，请求医院默认就诊人
            } else {
                refreshFromServer();
            }
        }
    }

    /**
     * 点击popup底部option回调
     */
    class OptionKhListener implements CardOptionPopup.OnOptionSelectedListener {

        @Override
        public void onOptionSelected(int position, String optionStr) {
            // Position 0 applies the chosen card, -1 clears it, and 1 opens BoundRestActivity to
            // bind another card at hosCode. Other positions do nothing.
            switch (position) {
                case 0:
                    //点击已绑定就诊卡信息
                    currentPat.setOptionKh(optionStr);
                    applyPat(currentPat);
                    break;
                case -1:
                    //清空选择的就诊卡
                    currentPat.setOptionKh("");
                    applyPat(currentPat);
                    break;
                case 1:
                    //绑定其他就诊卡
                    ActivityNavigator.startActivity(BoundRestActivity.class, currentPat, "1", hosCode);
                    break;
            }
        }
    }

    /**
     * 返回的就诊记录列表
     */
    protected void onVisitsLoaded(List<YyghHzxx> visits) {
    }

    /**
     * 医院切换，数据处理
     *
     * @param visits
     */
    private void rebindVisits(List<YyghHzxx> visits) {
        // While there is no list the visits are cached, so a later 702 can merge them into the
        // full list.
        if (patList == null) {
            //没有就诊人列表，缓存就诊记录
            this.queryRes = visits;
        }
        //清除当前就诊人的就诊卡
        if (currentPat != null) {
            // The current patient's cards are cleared first, so only cards from this batch remain
            // on it.
            currentPat.onClearRecord();
        }

        for (int i = 0; i < visits.size(); i++) {
            updateRecordFromVisit(visits.get(i));
        }

        // Once a list is held the cache is dropped, so 702 does not merge these visits again.
        if (patList != null) {
            //已有就诊人列表，清除缓存的就诊记录
            queryRes = null;
        }
        // Reapplies the current patient so subclasses see the rebuilt cards.
        applyPat(currentPat);
    }

    /**
     * 用就诊记录更新就诊人的就诊卡
     *
     * @param visit 就诊记录
     */
    private void updateRecordFromVisit(YyghHzxx visit) {
        // A visit belongs to the patient whose id equals its patvisitId. Without a list, only a
        // visit for currentPat is used.
        String prId = visit.patvisitId;
        if (patList == null) {
            //获取默认就诊人，patList为空
            if (!currentPat.id.equals(prId)) {
                //不为当前就诊人
                return;
            }
            UserCommonPatRecord upr = new UserCommonPatRecord();
            upr.compatRecord = visit.kh;
            upr.bookHosId = hosCode;
            upr.bookHosName = visit.yymc;
            currentPat.updatePatRecord(upr);
            return;
        }
        //替换就诊人列表中的数据
        for (int i = 0; i < patList.size(); i++) {
            IllPatRes pat = patList.get(i);
            // The list entry for the current patient is replaced by currentPat itself, so later
            // card updates reach both.
            if (currentPat.id.equals(pat.id)) {
                //相同就诊人，currentPat数据更新
                patList.set(i, currentPat);
                pat = currentPat;
            }
            // The scan stops at the first matching patient, so a visit updates at most one
            // patient.
            if (!prId.equals(pat.id)) {
                continue;
            }
            UserCommonPatRecord upr = new UserCommonPatRecord();
            upr.compatRecord = visit.kh;
            upr.bookHosName = visit.yymc;
            upr.bookHosId = hosCode;
            pat.updatePatRecord(upr);
            // When the updated patient is the current one, currentPat is switched to that object
            // and keeps the card already chosen.
            if (currentPat.id.equals(prId)) {
                String optionStr = currentPat.getOptionKh();
                currentPat = pat;
                currentPat.setOptionKh(optionStr);
            }
            break;
        }
    }

    protected UserCommonPatRecord buildRecord(Hzxx data) {
        // Builds the same record shape updateRecordFromVisit makes, with the card number, hospital
        // name and hosCode.
        UserCommonPatRecord upr = new UserCommonPatRecord();
        upr.compatRecord = data.kh;
        upr.bookHosName = data.yymc;
        upr.bookHosId = hosCode;
        return upr;
    }

    public void savePatRecord(IllPatRes illPatRes) {
        //保存本地saved配置
        IllPatRes patRecord = userPat.patRecord;
        if (!illPatRes.id.equals(patRecord.id)) {
            return;
        }
        userPat.patRecord = illPatRes;
        app.setUser(userPat);
    }

    @Override
    public void handleServerMessage(int what, Object object, String msg, String hosId) {
        // Codes 703 and 708 both go to handleNoData.
        dismissLoadingDialog();
        UserPat pat;
        switch (what) {
            case 702:
                hideLoading();
                // With an empty hosCode the list is queried by hospital. Otherwise a matching
                // hosId merges the cached visits and reports state 2, while a different hosId
                // reloads for the new hospital.
                patList = (List<IllPatRes>) object;
                if (TextUtils.isEmpty(hosCode)) {
                    queryPatsByHos();
                } else {
                    this.hosId = hosId;
                    if (hosCode.equals(hosId)) {
                        //请求用户就诊人列表医院id相同
                        if (queryRes != null) {
                            //用缓存的就诊记录更新就诊人
                            rebindVisits(queryRes);
                            isAddPat = true;
                            onPatsLoaded(2);
                        }
                    } else {
                        reloadAfterHosChange();
                    }
                }
                break;
            case 703:
                handleNoData();
                break;
            case 706:
                hideLoading();
                // A null visit list is treated as empty, so the rebind and hooks below always get
                // a list.
                List<YyghHzxx> list = (List<YyghHzxx>) object;
                if (list == null) {
                    list = new ArrayList<>();
                }
                // The hosId argument is matched against the same "1"/"2" strings the visit
                // requests send. "1" goes to onVisitsLoaded, and "2" clears every card before the
                // new visits are merged.
                if ("1".equals(hosId)) {
                    onVisitsLoaded(list);
                }
                if ("2".equals(hosId)) {
                    //清除所有就诊卡数据
                    clearAllCards();
                    rebindVisits(list);
                }

                // onPatsLoaded gets 2 when a patient list is held and 1 when only the default
                // patient is known.
                isAddPat = patList != null;
                onPatsLoaded(isAddPat ? 2 : 1);
                refreshList();
                break;
            case 708:
                handleNoData();
                break;
            case 1012:
            // Codes 1012 and 4010 post a type-100 BackEvent aimed at this class carrying the
            // user's patRecord, which reaches onDataEvent through onBack.
            case 4010:
                pat = app.getUserPat();
                BackEvent event = new BackEvent();
                event.setClsName(PatSelectActivity.class);
                event.type = 100;
                event.data = pat.patRecord;
                EventBus.getDefault().post(event);
                break;
        }
        // The superclass always runs last, with an empty hosId, whatever code was handled.
        super.handleServerMessage(what, object, msg, "");
    }

    /**
     * 切换医院时清除就诊人的就诊卡
     */
    protected void clearPatData() {
        clearAllCards();
    }

    private void clearAllCards() {
        // currentPat is cleared separately because it may not be an entry in patList.
        currentPat.onCardClear();
        if (patList == null) {
            return;
        }
        for (int i = 0; i < patList.size(); i++) {
            patList.get(i).onCardClear();
        }
    }

    protected void addNewPat(IllPatRes patRecords) {
        //添加就诊人信息
        currentPat = patRecords;
        patList.add(0, currentPat);
        pickerPopup.getIllPatAdapter().setItems(patList);
        applyPat(currentPat);

    }

    protected void showRecordPopup(List<UserCommonPatRecord> data) {
        if (listPopup == null) {
            listPopup = new CardOptionPopup(this);
            listPopup.setOnOptionSelectedListener(new OptionKhListener());
        }
        // Empty card numbers are removed from the caller's list in place; a null or empty list is
        // passed on unchanged.
        if (data != null && data.size() > 0) {
            List<UserCommonPatRecord> list = new ArrayList<>();
            for (int i = 0; i < data.size(); i++) {
                UserCommonPatRecord upr = data.get(i);
                if (!TextUtils.isEmpty(upr.compatRecord)) {
                    list.add(upr);
                }
            }
            data.clear();
            data.addAll(list);
        }

        listPopup.showRecords(data);
        listPopup.showLocation(Gravity.BOTTOM);
    }

    //弹出就诊人选择列表
    protected void showPickerPopup() {
        // On first use a placeholder entry, 添加新的就诊人, is appended to patList, so the list then
        // holds one more item than real patients. Choosing it gives addNew in PatChooseListener.
        if (pickerPopup == null) {
            pickerPopup = new IllPatPopup(this);
            pickerPopup.setOnIllPatSelectedListener(new PatChooseListener());
            PatNameAdapter adapter = pickerPopup.getIllPatAdapter();
            IllPatRes pat = new IllPatRes();
            pat.commpatName = "添加新的就诊人";
            patList.add(pat);
            adapter.setItems(patList);
        }
        pickerPopup.showLocation(Gravity.BOTTOM);
    }

    public void applyPat(IllPatRes pat) {
        // Picks the patient's default card before the subclass hook sees the patient.
        pat.onDefaultKh();
        onPatSelected(pat);
    }

    //选择就诊人后可能需要执行的操作
    protected void onPatSelected(IllPatRes pat) {
    }

    /**
     * 列表状态
     *
     * @param state
     */
    protected void onPatsLoaded(int state) {

    }

    /**
     * 刷新列表显示
     */
    protected void refreshList() {
    }

    /**
     * 就诊人或就诊卡查询失败
     */
    protected void handleNoData() {
        loadingFailed();
    }

    @Override
    protected void onCardPromptDismissed() {
        // Falls back to the app user's stored patRecord and applies it.
        currentPat = app.getUserPat().patRecord;
        applyPat(currentPat);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CardParams event) {
        // Each onBack accepts only events aimed at this class name and hands them to an empty hook
        // for subclasses.
        if (!event.isTarget(PatSelectActivity.class.getName())) {
            return;
        }
        onPatUpdateEvent(event);
    }

    protected void onPatUpdateEvent(CardParams event) {

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        if (!event.isTarget(PatSelectActivity.class.getName())) {
            return;
        }
        onDataEvent(event);
    }

    protected void onDataEvent(BackEvent event) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate.
        EventBus.getDefault().unregister(this);
    }
}
