/*
 * Books a nucleic acid test: the form is prefilled from extras arg0 to arg3, and person types are
 * loaded into a list where each tap toggles an entry. On submit the form is validated and a
 * CardAddReq flagged "1" is sent. Server events then form a chain. Event 100 returns the patient
 * record and starts a patient query for hospital "01001". Event 709 supplies the card number, and
 * event 7069 matches hospital patients by ID card, binding the card through CardBindRequest if
 * none is found. Every successful path opens the same registration page with the record, company
 * and chosen person types.
 */
package lorrizo.ui.activity.disease_controller;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.patcard.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.check.DrugPersonTypeList;
import modulebase.net.tips.CardBindRequest;
import modulebase.net.res.check.GetDrugPersonTypeListRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.net.res.tips.BindRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.bean.RegisterParams;

import lorrizo.net.manager.cards.CardAddManager;
import lorrizo.net.card.CardHzxxTask;
import lorrizo.net.req.cards.CardAddReq;
import lorrizo.net.res.hos.Hzxx;
import lorrizo.net.res.hos.YyghHzxx;
import lorrizo.ui.drugtype.DrugTypeAdapter;

/**
 * 传染病防控
 */
public class DiseaseControllerActivity  extends TitleBarActivity {

    /**
     * These hold extras arg0 to arg3 in order: name, phone, ID card and address.
     */
    private String prefillName, prefillPhone, prefillIdCard, prefillAddress;

    private EditText etName,etPhone,etIdCard,etAddress,etCompany;
    private RecyclerView recyclerView;
    private CardBindRequest bindManager;
    private CardAddManager cardAddManager;
    private CardHzxxTask hosRegisterQuery;
    /**
     * Set by event 100 and read by events 709 and 7069, so those two events assume event 100
     * arrived first.
     */
    private IllPatRes patRecord;
    private DrugTypeAdapter adapter;
    /**
     * Captured at submit time and copied into RegisterParams when the flow later navigates. They
     * are not sent in CardAddReq.
     */
    private String company;
    /**
     * The same list is shared with the adapter, so toggles and loaded types change what it shows
     * directly.
     */
    public ArrayList<GetDrugPersonTypeListRes.DrugPersonType> personTypes=new ArrayList<>();
    public String personTypeNames;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disease_controller);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"核酸检测预约");
        setBarTextOnly(2,"提交");
        prefillName = readStringExtra("arg0");
        prefillPhone = readStringExtra("arg1");
        prefillIdCard = readStringExtra("arg2");
        prefillAddress = readStringExtra("arg3");
        initViews();
        if (!TextUtils.isEmpty(prefillName)) {
            etName.setText(prefillName);
            // Puts the cursor at the end of the prefilled text.
            etName.setSelection(prefillName.length());
        }
        if (!TextUtils.isEmpty(prefillPhone)) {
            etPhone.setText(prefillPhone);
            etPhone.setSelection(prefillPhone.length());
        }
        if (!TextUtils.isEmpty(prefillIdCard)) {
            etIdCard.setText(prefillIdCard);
            etIdCard.setSelection(prefillIdCard.length());
        }
        if (!TextUtils.isEmpty(prefillAddress)) {
            etAddress.setText(prefillAddress);
            etAddress.setSelection(prefillAddress.length());
        }
        adapter=new DrugTypeAdapter(personTypes,getResources(),this);
        recyclerView.setAdapter(adapter);
        adapter.setListener(new DrugTypeAdapter.OnTypeClickListener() {
            @Override
            public void onItemClick(int position) {
                // Flips the flag on the shared object in place, then redraws the whole list.
                GetDrugPersonTypeListRes.DrugPersonType typeRes=personTypes.get(position);
                typeRes.isChoosed=!typeRes.isChoosed;
                personTypes.set(position,typeRes);
                adapter.notifyDataSetChanged();
            }
        });
        DrugPersonTypeList typeList=new DrugPersonTypeList(this);
        typeList.setListener(new DrugPersonTypeList.DrugPersonTypeListener() {
            @Override
            public void onSuccess(Object resultObj) {
                // A code of 0 means success. A null natTypeList leaves the list empty but still
                // refreshes it, and any other code shows the server message.
                GetDrugPersonTypeListRes res=(GetDrugPersonTypeListRes) resultObj;
                if(res.code==0){
                    ArrayList<GetDrugPersonTypeListRes.DrugPersonType> result=res.obj.natTypeList;
                    if(result!=null) {
                        personTypes.addAll(result);
                    }
                    adapter.notifyDataSetChanged();
                }else{
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String msg) {
                ToastUtil2.showToast(msg);
            }
        });
        typeList.doRequest();
    }
    private  void initViews(){
        etName=findViewById(R.id.et_name);
        etPhone=findViewById(R.id.et_phone);
        etIdCard=findViewById(R.id.et_ID_number);
        etAddress=findViewById(R.id.et_address);
        etCompany=findViewById(R.id.et_company);
        recyclerView=findViewById(R.id.rc_data);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    protected void onRightClick() {
        // Checks run in the order address, phone, ID card, name; the first empty field shows a
        // toast and stops the submit.
        String addressStr = etAddress.getText().toString().trim();
        String phoneStr = etPhone.getText().toString().trim();
        String idCardStr = etIdCard.getText().toString().trim();
        String nameStr = etName.getText().toString().trim();
        company=etCompany.getText().toString().trim();
        if (TextUtils.isEmpty(addressStr)) {
            ToastUtil2.showToast("请填写现住址");
            return;
        }else if (TextUtils.isEmpty(phoneStr)) {
            ToastUtil2.showToast("请填写联系电话");
            return;
        }else if (TextUtils.isEmpty(idCardStr)) {
            ToastUtil2.showToast("请填写身份证号码");
            return;
        }else if (TextUtils.isEmpty(nameStr)) {
            ToastUtil2.showToast("请填写姓名");
            return;
        }
        // Joins the values of chosen types with commas, so chosen types A and C give "A,C". If no
        // types were loaded, the field keeps its earlier value, which is null on the first submit.
        if (personTypes.size() > 0) {
            personTypeNames = "";
            for (int i = 0; i < personTypes.size(); i++) {
                GetDrugPersonTypeListRes.DrugPersonType type1 = personTypes.get(i);
                if (type1.isChoosed) {
                    if (TextUtils.isEmpty(personTypeNames)) {
                        personTypeNames = type1.value;
                    } else {
                        personTypeNames = personTypeNames + "," + type1.value;
                    }
                }
            }
        }
        // With no type chosen, submitting stops here.
        if(TextUtils.isEmpty(personTypeNames)){
            ToastUtil2.showToast("请选择人员类型");
            return;
        }
        if (cardAddManager == null) {
            cardAddManager = new CardAddManager(this);
        }
        CardAddReq cardAddReq=new CardAddReq();
        cardAddReq.isNucleicAcidDetectionFlag="1";
        cardAddReq.address=addressStr;
        cardAddReq.commpatIdcard=idCardStr;
        cardAddReq.commpatName=nameStr;
        cardAddReq.commpatMobile=phoneStr;
        cardAddManager.submit(cardAddReq);
        cardAddManager.doRequest();
        // The dialog is shown after the request has been started.
        showLoadingDialog();
    }

    @Override
    public void onServerEvent(int what, Object resultObj, String status, String msg) {
        switch (what) {
            case 100://就诊人返回后查询医院患者信息
                patRecord = (IllPatRes) resultObj;
                // A null record returns from the whole method, which skips the dismiss and super
                // call after the switch.
                if (patRecord == null) {
                    return;
                }
                hosRegisterQuery = new CardHzxxTask(this);
                hosRegisterQuery.loadHzxx("01001", patRecord);
                hosRegisterQuery.doRequest();
                break;
            case 101:
                clearLoading();
                break;
            case 709://医院患者信息返回
                Hzxx res=(Hzxx) resultObj;
                // The card number from the hospital query is set on the record before the
                // registration page opens.
                patRecord.setOptionKh(res.kh);
                dismissLoadingDialog();
                RegisterParams params=new RegisterParams();
                params.patRecord=patRecord;
                if(!TextUtils.isEmpty(company)){
                    params.company=company;
                }
                params.personTypes=personTypeNames;
                // The target page is looked up by name through app and given the extras "01001",
                // "42908" and "3", the same values the other two paths use.
                ActivityNavigator.startActivity(app.getActivityClass("HosRegisterDeptActivity2222"),params,"01001","42908","3");
            break;
            case 800:
                dismissLoadingDialog();
                break;
            case 7069://医院就诊人列表返回
                Log.e("CARD_WHAT_SUCCEDSSS ","CardFindManagerDisease");
                // A null list is treated as empty, so the checks below still run.
                List<YyghHzxx> hospitalPatList = (List) resultObj;
                if (hospitalPatList == null) {
                    hospitalPatList = new ArrayList<>();
                }
                for (int i = 0; i < hospitalPatList.size(); i++) {
                    YyghHzxx hz=hospitalPatList.get(i);
                    String visitId = hz.patvisitId;
                    // Matches hospital patients by ID card. Each match adds a record whose
                    // compatRecord is the hospital patid, under the fixed hospital "01001".
                    if(hz.idcard.equals(patRecord.commpatIdcard)){
                        UserCommonPatRecord record=new UserCommonPatRecord();
                        record.compatRecord=hz.patid;
                        record.bookHosName="示范诊所";
                        record.bookHosId="01001";
                        patRecord.updatePatRecord(record);
                    }
                }
                List<UserCommonPatRecord> records=patRecord.userCommonPatRecords;
                boolean isBind=false;
                // Any record with a non-empty compatRecord counts as bound, and the last such
                // record sets the card number: records "", "A", "B" give "B".
                if(records!=null&&records.size()>0){
                    for (int i = 0; i < records.size(); i++) {
                        UserCommonPatRecord record=records.get(i);
                        String kh=record.compatRecord;
                        if(!TextUtils.isEmpty(kh)){
                            patRecord.setOptionKh(kh);
                            isBind=true;
                        }
                    }
                }
                if(isBind){
                    dismissLoadingDialog();
                    RegisterParams params2=new RegisterParams();
                    params2.patRecord=patRecord;
                    if(!TextUtils.isEmpty(company)){
                        params2.company=company;
                    }
                    params2.personTypes=personTypeNames;
                    ActivityNavigator.startActivity(app.getActivityClass("HosRegisterDeptActivity2222"),params2,"01001","42908","3");
                }
                // When not bound, the card is bound for hospital "01001". Navigation happens only
                // if the bind returns code 0, while an error just closes the dialog.
                if(!isBind){
                    //调用绑卡链接
                    if(bindManager==null){
                        bindManager=new CardBindRequest(this);
                    }
                    bindManager.bindPatient("01001",patRecord,"",false);
                    Log.e("mBoundManager","mBoundManager");
                    bindManager.setListener(new CardBindRequest.BindListener() {
                        @Override
                        public void onSuccess(Object resultObj) {
                            dismissLoadingDialog();
                            BindRes bindRes= (BindRes) resultObj;
                            if(bindRes.code==0){
                                BindRes.BindObj bindObj=bindRes.obj;
                                patRecord.setOptionKh(bindObj.kh);
                                dismissLoadingDialog();
                                RegisterParams params3 = new RegisterParams();
                                params3.patRecord=patRecord;
                                if(!TextUtils.isEmpty(company)){
                                    params3.company=company;
                                }
                                params3.personTypes=personTypeNames;
                                ActivityNavigator.startActivity(app.getActivityClass("HosRegisterDeptActivity2222"), params3, "01001", "42908", "3");
                            }
                        }

                        @Override
                        public void onError(String msg) {
                            dismissLoadingDialog();
                        }
                    });
                }
                break;
        }
        // This runs after every case except the early return in case 100, before the superclass
        // handles the event.
        dismissLoadingDialog();
        super.onServerEvent(what, resultObj, status, msg);
    }
}
