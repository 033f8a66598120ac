/*
 * Shows and edits a patient's basic health record: complaint, drug, past, allergy and surgery
 * history, height, weight, smoking, drinking and family disease history. initContent binds the
 * views, registers on EventBus and starts a load through RecordHistoryPresenter. handleResult
 * stores the returned RecordHistoryRes in recordRes, and fillData copies it into the views. Single
 * edits go through HistoryRequest by numeric field index in saveField, while saveRecord sends the
 * whole record and sets saved so the next result closes the hosting Activity. RecordEvent posts
 * aimed at this class either reload the record or replace it directly.
 */
package mmine.ui.discount2.record;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zhy.view.flowlayout.FlowLayout;

import mmine.R;
import mmine.net.illpat.record.HistoryRequest;
import mmine.net.illpat.record.RecordHistoryPresenter;
import mmine.net.res.record.RecordHistoryRes;
import mmine.ui.activity.record.MMineDictionaryListActivity;
import mmine.ui.activity.record.MMineRecordHistoryActivity;
import mmine.ui.dialog.SelectRecordDialog;
import mmine.ui.event.RecordEvent;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.utils.AppInfo;
import modulebase.ui.activity.UserBaseActivity;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.dialog.BaseDialog;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//基础资料
public class BasicInfoPage extends BaseLoadingPage implements View.OnClickListener {

    private LinearLayout rootLl;
    private LinearLayout medLl,drugLl,previousLl,allergyLl,operationLl,heightLl,widthLl,smokeLl,smokeAgeLl;
    private LinearLayout smokeValLl,drinkLl,drinkAgeLl,drinkValLl,familyHisLl;
    private RecordHistoryPresenter loadPresenter;
    private HistoryRequest savePresenter;
    private TextView medTv,drugTv,previousTv,allergyTv,operationTv;
    private TextView smokeStatusTv,smokeAgeTv,smokeValTv,drinkStatusTv,drinkAgeTv,drinkValTv;
    private TextView familyHisTv;
    private FlowLayout familyHisFlow;

    private EditText heightEt,widthEt,familyHisDetailEt;
    private SelectRecordDialog pickerDialog;

    /**
     * Also sent as the first string extra, for example "2", when opening
     * MMineRecordHistoryActivity.
     */
    private int selectedType;//个人病史项目 0病史 1药物 2既往史 3过敏史 4手术史

    public BasicInfoPage(Context cxt) {
        super(cxt, true);
    }

    @Override
    protected void initContent() {
        setContentLayout(R.layout.page_mmine_basic_info);
        bindViews();
        // onShow unregisters this page again, so onBack stops receiving RecordEvent posts once
        // onShow has run.
        EventBus.getDefault().register(this);

        loadPresenter=new RecordHistoryPresenter(this);
        savePresenter=new HistoryRequest(this);
        // Starts the first load; the views stay unfilled until handleResult or a type-4 event
        // supplies a record.
        onLoadingRetry();
    }

    private void bindViews() {
        rootLl=(LinearLayout) findViewById(R.id.basic_root_ll);
        medLl=(LinearLayout) findViewById(R.id.basic_info_med_ll);
        medTv=(TextView) findViewById(R.id.basic_info_med_tv);
        drugLl=(LinearLayout) findViewById(R.id.basic_info_drug_ll);
        drugTv=(TextView) findViewById(R.id.basic_info_drug_tv);
        previousLl=(LinearLayout) findViewById(R.id.basic_info_previous_ll);
        previousTv=(TextView) findViewById(R.id.basic_info_previous_tv);
        allergyLl=(LinearLayout) findViewById(R.id.basic_info_allergy_ll);
        allergyTv=(TextView) findViewById(R.id.basic_info_allergy_tv);
        operationLl=(LinearLayout) findViewById(R.id.basic_info_operation_ll);
        operationTv=(TextView) findViewById(R.id.basic_info_operation_tv);
        heightLl=(LinearLayout) findViewById(R.id.basic_info_height_ll);
        heightEt=(EditText) findViewById(R.id.basic_info_height_et);
        widthLl=(LinearLayout) findViewById(R.id.basic_info_width_ll);
        widthEt=(EditText) findViewById(R.id.basic_info_width_et);
        smokeLl=(LinearLayout) findViewById(R.id.basic_info_able_smoke_ll);
        smokeStatusTv=(TextView) findViewById(R.id.basic_info_able_smoke_tv);
        smokeAgeLl=(LinearLayout) findViewById(R.id.basic_info_smoke_age_ll);
        smokeAgeTv=(TextView) findViewById(R.id.basic_info_smoke_age_tv);
        smokeValLl=(LinearLayout) findViewById(R.id.basic_info_smoke_val_ll);
        smokeValTv=(TextView) findViewById(R.id.basic_info_smoke_val_tv);
        drinkLl=(LinearLayout) findViewById(R.id.basic_info_able_drink_ll);
        drinkStatusTv=(TextView) findViewById(R.id.basic_info_able_drink_tv);
        drinkAgeLl=(LinearLayout) findViewById(R.id.basic_info_drink_age_ll);
        drinkAgeTv=(TextView) findViewById(R.id.basic_info_drink_age_tv);
        drinkValLl=(LinearLayout) findViewById(R.id.basic_info_drink_val_ll);
        drinkValTv=(TextView) findViewById(R.id.basic_info_drink_val_tv);
        familyHisLl=(LinearLayout) findViewById(R.id.basic_info_family_his_ll);
        familyHisTv=(TextView) findViewById(R.id.basic_info_family_his_tv);
        familyHisDetailEt=(EditText) findViewById(R.id.basic_info_family_his_detail_et);
        familyHisFlow=(FlowLayout) findViewById(R.id.basic_info_family_his_detail_flow);

        medLl.setOnClickListener(this);
        drugLl.setOnClickListener(this);
        previousLl.setOnClickListener(this);
        allergyLl.setOnClickListener(this);
        operationLl.setOnClickListener(this);
        smokeLl.setOnClickListener(this);
        smokeAgeLl.setOnClickListener(this);
        smokeValLl.setOnClickListener(this);
        drinkLl.setOnClickListener(this);
        drinkAgeLl.setOnClickListener(this);
        drinkValLl.setOnClickListener(this);
        familyHisLl.setOnClickListener(this);
        // One dialog instance serves all six picker rows, and each click installs a new listener,
        // so only the most recently opened picker's listener is active.
        pickerDialog=new SelectRecordDialog(context);

        // Height is saved as field 5 each time the box loses focus, even when the text did not
        // change, and an empty box is sent as an empty string.
        heightEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    saveField(5,heightEt.getText().toString());
                }
            }
        });
        // Weight is saved as field 6 on focus loss.
        widthEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    saveField(6,widthEt.getText().toString());
                }
            }
        });
        // The free-text genetic disease note is saved as field 13 on focus loss.
        familyHisDetailEt.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(!hasFocus){
                    saveField(13,familyHisDetailEt.getText().toString());
                }
            }
        });
    }

    /**
     * Sets one field by index and sends it at once. Indexes used here: 5 height, 6 weight, 7
     * smoking flag, 8 smoking years, 9 smoking amount, 10 drinking flag, 11 drinking years, 12
     * drinking amount, 13 genetic disease text. The loading indicator shown here is cleared by
     * hideLoading2 in handleResult.
     */
    private void saveField(int index,String param){
        savePresenter.setFieldValue(index,param);
        savePresenter.doRequest();
        showLoading2();
    }

    //直接页面跳转
    @Override
    public void onClick(View v) {
        // The five history rows pass selectedType and the row's current text. After fillData an
        // empty value reads "无", so that string is passed on, for example "1" plus "无" for an
        // empty drug history.
        int id=v.getId();
        if(id==R.id.basic_info_med_ll){
            selectedType=0;
            String extraStr=medTv.getText().toString();
            ActivityNavigator.startActivity(MMineRecordHistoryActivity.class,selectedType+"",extraStr);

        }else if(id==R.id.basic_info_drug_ll){
            selectedType=1;
            String extraStr=drugTv.getText().toString();
            ActivityNavigator.startActivity(MMineRecordHistoryActivity.class,selectedType+"",extraStr);

        }else if(id==R.id.basic_info_previous_ll){
            selectedType=2;
            String extraStr=previousTv.getText().toString();
            ActivityNavigator.startActivity(MMineRecordHistoryActivity.class,selectedType+"",extraStr);

        }else if(id==R.id.basic_info_allergy_ll){
            selectedType=3;
            String extraStr=allergyTv.getText().toString();
            ActivityNavigator.startActivity(MMineRecordHistoryActivity.class,selectedType+"",extraStr);

        }else if(id==R.id.basic_info_operation_ll){
            selectedType=4;
            String extraStr=operationTv.getText().toString();
            ActivityNavigator.startActivity(MMineRecordHistoryActivity.class,selectedType+"",extraStr);

        }else if(id==R.id.basic_info_able_smoke_ll){
            // The listener is attached after show(), so it only applies to the choice made in this
            // opening of the dialog.
            pickerDialog.show();
            pickerDialog.showSmokeOptions();
            pickerDialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int type, int actionId, String... params) {
                    if(params!=null && params.length>0){
                        // Only the first param is read: "是" is saved as "1", and any other string
                        // is saved as "0". Null or empty params save nothing.
                        if("是".equals(params[0])){
                            saveField(7,"1");//存1
                        }else {
                            saveField(7,"0");//存0
                        }
                    }
                }
            });

        }else if(id==R.id.basic_info_smoke_age_ll){
            pickerDialog.show();
            pickerDialog.showSmokeAgeOptions();
            pickerDialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int type, int actionId, String... params) {
                    if(params!=null && params.length>0){
                        // The picked label is stored as-is, with no conversion.
                        saveField(8,params[0]);
                    }
                }
            });

        }else if(id==R.id.basic_info_smoke_val_ll){
            pickerDialog.show();
            pickerDialog.showSmokeAmountOptions();
            pickerDialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int type, int actionId, String... params) {
                    if(params!=null && params.length>0){
                        saveField(9,params[0]);
                    }
                }
            });

        }else if(id==R.id.basic_info_able_drink_ll){
            pickerDialog.show();
            pickerDialog.showDrinkOptions();
            pickerDialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int type, int actionId, String... params) {
                    if(params!=null && params.length>0){
                        if("是".equals(params[0])){
                            saveField(10,"1");//存1
                        }else {
                            saveField(10,"0");//存0
                        }
                    }
                }
            });

        }else if(id==R.id.basic_info_drink_age_ll){
            pickerDialog.show();
            pickerDialog.showDrinkAgeOptions();
            pickerDialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int type, int actionId, String... params) {
                    if(params!=null && params.length>0){
                        saveField(11,params[0]);
                    }
                }
            });

        }else if(id==R.id.basic_info_drink_val_ll){
            pickerDialog.show();
            pickerDialog.showDrinkAmountOptions();
            pickerDialog.setListener(new BaseDialog.DialogActionListener() {
                @Override
                public void onAction(int type, int actionId, String... params) {
                    if(params!=null && params.length>0){
                        saveField(12,params[0]);
                    }
                }
            });

        }else if(id==R.id.basic_info_family_his_ll){
            // Before any record has loaded, the dictionary list opens with no extra. Otherwise it
            // receives the dash-joined familyDiseaseHistory string.
            if(recordRes == null){
                ActivityNavigator.startActivity(MMineDictionaryListActivity.class);
            }else{
                ActivityNavigator.startActivity(MMineDictionaryListActivity.class,recordRes.familyDiseaseHistory);
            }
        }
    }

    @Override
    public void onLoadingRetry() {
        super.onLoadingRetry();
        // Used for the first load, for reloads after an error, and for type-1 events.
        loadPresenter.doRequest();
    }

    /**
     * Null until a successful result or a type-4 event arrives. saveRecord and the family-history
     * click both check for null.
     */
    private RecordHistoryRes recordRes;
    @Override
    public void handleResult(int requestId, Object object, String msg, String tag) {
        // WHAT_SUCCEED and 702 are handled the same way: the object is cast to RecordHistoryRes
        // and redrawn. Any other code clears the loading view and leaves recordRes unchanged.
        switch (requestId){
            case ApiCallback.WHAT_SUCCEED:
                hideLoading();
                recordRes = (RecordHistoryRes) object;
                fillData();
                break;
            case 702:
                hideLoading();
                recordRes = (RecordHistoryRes) object;
                fillData();
                break;
            default:
                clearLoading();
                break;
        }
        // Runs for every result code, so the saving indicator from saveField or saveRecord is
        // closed on failure too.
        hideLoading2();//保存完毕
        // Once saveRecord has set saved, the next result of any code finishes the Activity. This
        // applies only if the page's context is an Activity.
        if(saved){
            if(context instanceof Activity){
                ((Activity) context).finish();
            }
        }
        super.handleResult(requestId, object, msg, tag);
    }

    /**
     * Empty text fields are displayed as "无", and empty height or weight as "0". The "0" is then
     * what a later focus loss would save.
     */
    private void fillData(){
        if(recordRes == null) return;
        medTv.setText(TextUtils.isEmpty(recordRes.presentingComplaint)?"无":recordRes.presentingComplaint);
        drugTv.setText(TextUtils.isEmpty(recordRes.takingDrugs)?"无":recordRes.takingDrugs);
        previousTv.setText(TextUtils.isEmpty(recordRes.pastHistory)?"无":recordRes.pastHistory);
        allergyTv.setText(TextUtils.isEmpty(recordRes.allergyHistory)?"无":recordRes.allergyHistory);
        operationTv.setText(TextUtils.isEmpty(recordRes.surgicalHistory)?"无":recordRes.surgicalHistory);
        heightEt.setText(TextUtils.isEmpty(recordRes.height)?"0":recordRes.height);
        widthEt.setText(TextUtils.isEmpty(recordRes.weight)?"0":recordRes.weight);
        // Only isSmoking 0 counts as "否" and hides the years and amount rows. Any other value
        // shows "是" and both detail rows.
        if(recordRes.isSmoking==0){
            smokeStatusTv.setText("否");
            smokeAgeLl.setVisibility(View.GONE);
            smokeValLl.setVisibility(View.GONE);
        }else {
            smokeStatusTv.setText("是");
            smokeAgeTv.setText(TextUtils.isEmpty(recordRes.smokingYear)?"无":recordRes.smokingYear);
            smokeValTv.setText(TextUtils.isEmpty(recordRes.smokingQuantity)?"无":recordRes.smokingQuantity);
            smokeAgeLl.setVisibility(View.VISIBLE);
            smokeValLl.setVisibility(View.VISIBLE);
        }
        // Same rule for drinking: 0 hides the detail rows, and any other value shows them.
        if(recordRes.isAlcoholism==0){
            drinkStatusTv.setText("否");
            drinkAgeLl.setVisibility(View.GONE);
            drinkValLl.setVisibility(View.GONE);
        }else {
            drinkStatusTv.setText("是");
            drinkAgeTv.setText(TextUtils.isEmpty(recordRes.alcoholismYear)?"无":recordRes.alcoholismYear);
            drinkValTv.setText(TextUtils.isEmpty(recordRes.alcoholismQuantity)?"无":recordRes.alcoholismQuantity);
            drinkAgeLl.setVisibility(View.VISIBLE);
            drinkValLl.setVisibility(View.VISIBLE);
        }
        // An empty value only sets the hint and does not clear text already in the box, so a
        // previous entry stays visible.
        if(TextUtils.isEmpty(recordRes.geneticDisease)){
            familyHisDetailEt.setHint("其他遗传病, 有请填写...");
        }else{
            familyHisDetailEt.setText(recordRes.geneticDisease);
        }
        // 家族病标签
        showFamilyTags(recordRes.familyDiseaseHistory);
    }

    /**
     * An empty string hides the flow but keeps old tags inside it. Otherwise the tags are rebuilt
     * from "-"-separated parts: "A-B" gives tags A and B, "A-" gives only A, and "-A" gives an
     * empty tag followed by A.
     */
    private void showFamilyTags(String strTag){
        if(TextUtils.isEmpty(strTag)){
            familyHisFlow.setVisibility(View.GONE);
            return;
        }
        familyHisFlow.setVisibility(View.VISIBLE);
        familyHisFlow.removeAllViews();
        String[] array = strTag.split("-");
        for(int i=0;i< array.length;i++){
            familyHisFlow.addView(createTagView(array[i]));
        }
    }

    /**
     * Builds one tag: 13sp white text, 3dp margins on every side, 15dp horizontal and 3dp vertical
     * padding, and a blue shape background. Dimensions are converted from dp through AppInfo.
     */
    private TextView createTagView(String str){
        TextView textView = new TextView(context);
        textView.setText(str);
        textView.setTextSize(13);
        textView.setTextColor(context.getResources().getColor(R.color.white));
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        int margine = (int) AppInfo.getInstance().dpToPx(3);//标签外间距
        lp.setMargins(margine, margine, margine, margine);
        textView.setLayoutParams(lp);
        int padding = (int) AppInfo.getInstance().dpToPx(15);//标签内间距
        int padding2 = (int) AppInfo.getInstance().dpToPx(3);
        textView.setPadding(padding, padding2, padding, padding2);
        textView.setBackgroundResource(R.drawable.shape_text_blue_bg);
        return textView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(RecordEvent event) {
        // Ignores events meant for other classes. Type 1 reloads from the server; type 4 takes the
        // event's record and redraws it without a request. Other types do nothing.
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type){
            case 1:
                onLoadingRetry();
                break;
            case 4://基础信息页面
                recordRes = event.recordHistory;
                fillData();
                break;
        }
    }

    @Override
    public void onShow() {
        super.onShow();
        // Unregistering here means events posted after onShow are no longer delivered to onBack.
        EventBus.getDefault().unregister(this);
    }

    //创建和修改病历
    public void saveRecord() {
        // With no loaded record, the host is cast to UserBaseActivity and closed without saving.
        if(recordRes == null) {
            ((UserBaseActivity)context).finish();
            return;
        }
        // Only the three text boxes are copied back here; the other fields are whatever recordRes
        // currently holds.
        recordRes.height = heightEt.getText().toString();
        recordRes.weight = widthEt.getText().toString();
        recordRes.geneticDisease = familyHisDetailEt.getText().toString();
        savePresenter.setRecordHistory(recordRes);
        // Set before the request, so that request's result, whatever its code, finishes the
        // Activity in handleResult.
        saved = true;
        savePresenter.doRequest();
        showLoading2();// 保存中
    }
    /**
     * Never set back to false, so after one saveRecord any later result also closes the page.
     */
    boolean saved = false;

}//BasicInfoPage end
