/*
 * Form for applying for a follow-up add-on with the doctor passed in the "bean" extra. The patient
 * starts as app.getUserPat()'s record and can be switched through a popup filled by IllPatRequest.
 * Images are uploaded through the base class. onRightClick checks the form and sends
 * PlusApplyRequest. handleServerMessage handles flag 702, the patient list, and flag 900, the
 * apply result, which opens the detail screen with source "1". BackEvents rebind the patient after
 * cards are added or changed, and a keyboard listener scrolls the description into view.
 */
package mmine.ui.activity.plus;

import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.other.IdCardUtil;

import java.util.ArrayList;
import java.util.List;

import mmine.R;
import mmine.net.illpat.IllPatRequest;
import mmine.net.illpat.plus.PlusApplyRequest;
import mmine.net.res.plus.DocPlusRes;
import mmine.ui.popup.PatientSelectPopup;
import mmine.ui.view.EditLinearLayout;
import lorrizo.ui.activity.cards.CardAddActivity;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.net.res.pat.UserPat;
import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.activity.UserActivity;
import modulebase.ui.event.BackEvent;
import modulebase.ui.dialog.WaitingDialog;
import modulebase.ui.helper.KeyboardHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 复诊加号申请页面
 */
public class MMinePlusApplyActivity extends UserActivity {
    private DocRes doc;
    private PlusApplyRequest applyRequest;

    private PatientSelectPopup patSelectDialog;
    private IllPatRequest patListRequest;//就诊人列表
    /**
     * Set only by bindPat, and only for a non-null patient while userId is non-empty; submit
     * refuses to run while it is null.
     */
    protected IllPatRes selectedPat;
    protected WaitingDialog loadingDialog;
    private ScrollView scrollView;

    private RelativeLayout viewDocLayout;
    private ImageView docImage;
    private ImageView arrowRightImage;
    private RelativeLayout docInfoLayout;
    private TextView docNameText;
    private TextView docWorkText;
    private TextView docHospitalText;
    private TextView docOfficeText;

    private EditLinearLayout editLayout;
    private TextView patCutText;
    private TextView patNameText;
    private TextView patNumberText;
    private TextView patPhoneText;
    private TextView patAgeText;
    private TextView patSexText;

    private EditText patIllEdit;
    /**
     * Read once in onCreate; onLoadingRetry refreshes userPat but not this field.
     */
    private String userId;
    private UserPat userPat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmine_plus_apply);

        bindViews();

        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "复诊加号");
        setBarTextOnly(2, "申请加号");

        initKeyboard();
        editLayout.lockScroll();
        editLayout.setParentScrollview(scrollView);
        KeyboardHelper helper=new KeyboardHelper();
        helper.init(this);
        helper.setListener(new ScrollOnKeyboardListener());

        loadingDialog=new WaitingDialog(this);
        bindDoc();

        // userId must be filled before bindPat runs, since bindPat returns early on an empty
        // userId.
        userPat = app.getUserPat();
        userId = userPat.id;

        bindPat(userPat.patRecord);

        EventBus.getDefault().register(this);
    }

    public void bindViews(){
        scrollView=findViewById(R.id.scroll_view);

        viewDocLayout = (RelativeLayout) findViewById(R.id.view_doc_rl);
        docImage = (ImageView) findViewById(R.id.doc_iv);
        arrowRightImage = (ImageView) findViewById(R.id.arrow_right_iv);
        docInfoLayout =  findViewById(R.id.doc_info_rl);
        docNameText =  findViewById(R.id.doc_name_tv);
        docWorkText =  findViewById(R.id.doc_work_tv);
        docHospitalText =  findViewById(R.id.doc_hospital_tv);
        docOfficeText =  findViewById(R.id.doc_office_tv);

        editLayout=findViewById(R.id.edit_ll);
        patCutText=findViewById(R.id.pat_cut_tv);
        patNameText=findViewById(R.id.pat_name_tv);
        patNumberText=findViewById(R.id.pat_number_tv);
        patPhoneText=findViewById(R.id.pat_phone_tv);
        patAgeText=findViewById(R.id.pat_age_tv);
        patSexText=findViewById(R.id.pat_sex_tv);

        patIllEdit=findViewById(R.id.pat_ill_et);

        viewDocLayout.setOnClickListener(this);
        patCutText.setOnClickListener(this);
    }

    private void bindDoc(){
        // Without a "bean" extra, doc stays null: the header stays blank and submit returns
        // without a message.
        doc=(DocRes)this.readSerializableExtra("bean");
        if (doc==null){
            return;
        }
        ImageLoader.loadImage(this,doc.docAvatar,R.drawable.default_doc_circular,docImage);
        docNameText.setText(doc.docName);
        docHospitalText.setText(doc.hosName);
        docOfficeText.setText(doc.deptName);
        docWorkText.setText(doc.docTitle);
    }

    @Override
    protected void onLoadingRetry() {
        // Retry rereads the account's patient record and binds it again.
        userPat = app.getUserPat();

        bindPat(userPat.patRecord);
    }

    //绑定就诊人信息
    protected void bindPat(IllPatRes pat) {
        if (pat==null){
            return;
        }
        // Nothing binds while userId is empty, so selectedPat stays null and submit asks for a
        // patient.
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        selectedPat=pat;

        String[] textArr={"#999999","#333333"};
        Spanned name= ColorTextUtils.getColorText(textArr,new String[]{"姓名：",selectedPat.commpatName});
        Spanned number= ColorTextUtils.getColorText(textArr,new String[]{"身份证号：",selectedPat.commpatIdcard});
        Spanned phone=ColorTextUtils.getColorText(textArr,new String[]{"手机号码：",selectedPat.commpatMobile});

        String sex="";
        int age=0;
        // Without an id card number the age shows 0 and the gender is empty.
        if (!TextUtils.isEmpty(selectedPat.commpatIdcard)){
            age=IdCardUtil.getAge(selectedPat.commpatIdcard);
            sex=IdCardUtil.getGender(selectedPat.commpatIdcard);
        }


        Spanned ageSpan=ColorTextUtils.getColorText(textArr,new String[]{"年龄：",String.valueOf(age)});
        Spanned sexSpan=ColorTextUtils.getColorText(textArr,new String[]{"性别：",sex});

        patNameText.setText(name);
        patNumberText.setText(number);
        patPhoneText.setText(phone);
        patAgeText.setText(ageSpan);
        patSexText.setText(sexSpan);
    }

    @Override
    protected void onResume() {
        super.onResume();
        refreshUserPat();
    }

    @Override
    protected void configureUpload(MedicalFileUpload uploader) {
        uploader.useAppointmentImage();
    }

    @Override
    protected void onRightClick() {
        if (applyRequest==null){
            applyRequest=new PlusApplyRequest(this);
        }

        // Submission waits until no upload is pending, so getImagePaths covers every chosen image.
        if (this.getUploadingCount()>0){
            ToastUtil2.showToast("请稍等,图片正在上传...");
            return;
        }

        String desc=patIllEdit.getText().toString();
        if (selectedPat==null){
            ToastUtil2.showToast("请选择就诊人");
            return;
        }
        // Checks run in this order: uploads, patient, then description. A description of 9
        // characters or fewer shows this toast.
        if (TextUtils.isEmpty(desc)||desc.length()<10){
            ToastUtil2.showToast("请输入10字以上的病情描述");
            return;
        }

        if (doc==null){
            return;
        }
        applyRequest.setImages(this.getImagePaths());
        applyRequest.setApplyParams(doc.id,userId,selectedPat.id,desc);
        // The dialog is dismissed at the top of handleServerMessage for every flag, failures
        // included.
        loadingDialog.show();
        applyRequest.doRequest();
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        if (R.id.view_doc_rl==id && doc!=null){
            //查看医生信息
            ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"),doc.id);
        }
        if (R.id.pat_cut_tv==id){
            setEditable(false,patIllEdit);
            //切换就诊人
            showPatSelector();
        }
    }

    //显示就诊人选择
    protected void showPatSelector() {
        // After the first fetch the popup is reused without refetching; patients added later reach
        // it through the BackEvent handler.
        if (patSelectDialog != null) {
            patSelectDialog.showLocation(Gravity.BOTTOM);
            return;
        }
        if (patListRequest == null){
            patListRequest=new IllPatRequest(this);
        }
        patListRequest = new IllPatRequest(this);
        loadingDialog.show();
        patListRequest.doRequest();
    }

    @Override
    public void handleServerMessage(int flag, Object obj, String msg, String other) {
        // Dismissed for every response, including those for flags this switch does not handle.
        loadingDialog.dismiss();
        switch (flag){
            //就诊人列表
            case 702:
                List<IllPatRes> data=(List<IllPatRes>)obj;

                if (patSelectDialog==null){
                    patSelectDialog=new PatientSelectPopup(this);
                    patSelectDialog.setOnPatientSelectedListener(new PatSelectListener());
                }
                // A placeholder with only a name is appended to the response list itself, so the
                // add-patient entry is always the last row.
                IllPatRes addPatient=new IllPatRes();
                addPatient.commpatName="添加就诊人";
                data.add(addPatient);
                patSelectDialog.getAdapter().setItems(data);
                patSelectDialog.showLocation(Gravity.BOTTOM);
                break;

            //申请加号
            case 900:
                DocPlusRes resData=(DocPlusRes)obj;
                // The response is given the doctor and the uploaded images; the two arguments
                // match the detail screen's "arg0" source and "arg1" consult id, so back from
                // there goes to the main screen.
                resData.setDoc(doc);
                resData.urls= (ArrayList)this.getUploadedImages();
                ActivityNavigator.startActivity(app.getActivityClass("MMinePlusDetailActivity"),"1",resData.id);
                finish();
                break;
        }


        super.handleServerMessage(flag, obj, msg, other);
    }

    class PatSelectListener implements PatientSelectPopup.OnPatientSelectedListener {
        @Override
        public void onPatientSelected(boolean isAdd, IllPatRes patient, int position) {
            // The add row opens CardAddActivity; any other row becomes the selected patient.
            if (isAdd) {
                ActivityNavigator.startActivity(CardAddActivity.class);
            } else {
                bindPat(patient);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(BackEvent event) {
        // Types 7 and 8 reload the account's own record. Any other type binds the event's patient
        // and puts it at the top of the popup list.
        if (!event.isTarget(getClass().getName())) return;
        switch (event.type) {
            case 7:
            case 8:
                userPat = app.getUserPat();
                bindPat(userPat.patRecord);
                break;
            default:
                bindPat(event.data);
                patSelectDialog.getAdapter().insertItem(0,event.data);
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistered before super.onDestroy so no event reaches the activity while it is being
        // torn down.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    class ScrollOnKeyboardListener implements KeyboardHelper.KeyboardListener{
        @Override
        public void onChanged(boolean isShow, int keyboardHeight) {
            // For example, an edit box ending at y=1500 on a 1920-pixel screen leaves 420 pixels;
            // an 800-pixel keyboard then scrolls by 380. A box ending below the screen clamps the
            // gap to 0, so the scroll is the full keyboard height. A keyboard shorter than the gap
            // gives a negative value, which scrolls back up.
            if (isShow){
                int[] location=new int[2];
                patIllEdit.getLocationInWindow(location);
                int locationY=location[1];
                int editHeight=patIllEdit.getHeight();
                int limitY=locationY+editHeight;

                int screenHeight=getResources().getDisplayMetrics().heightPixels;
                int disY=screenHeight-limitY;

                if (disY<0){
                    disY=0;
                }

                int needDis=keyboardHeight-disY;
                scrollView.smoothScrollBy(0,needDis);
            }
        }
    }
}
