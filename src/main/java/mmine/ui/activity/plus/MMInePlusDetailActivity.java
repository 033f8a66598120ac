/*
 * Shows the details of one follow-up add-on request: the doctor, the patient, the description, the
 * attachments and the request status. onCreate reads the extras, creates a PlusDetailRequest, then
 * calls onNewIntent itself, so the first launch and any later intent take the same path. That path
 * picks the consult id, resets the views and sends the request. On success, handleServerMessage
 * dismisses the stored notification, binds the response through bindPlus and bindDoc, and can post
 * one read event to MMinePlusActivity. Back navigation returns to the main screen when the source
 * is "1" or this activity is the task root.
 */
package mmine.ui.activity.plus;

import android.content.Intent;
import android.os.Bundle;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.other.IdCardUtil;

import java.util.ArrayList;
import java.util.List;

import mmine.R;
import mmine.net.illpat.plus.PlusDetailRequest;
import mmine.net.res.plus.DocPlusRes;
import mmine.ui.event.StringEvent;
import mmine.ui.view.EditLinearLayout;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.db.local.LocalDbManager;
import modulebase.db.notify.NotifyDbManager;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.loading.AttaRes;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.activity.UserActivity;
import modulebase.ui.view.images.ImageItem;
import modulebase.ui.view.images.ImagesLayout;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 功能:复诊加号 详情
 */
public class MMInePlusDetailActivity extends UserActivity {

    /**
     * Read once from "arg0" in onCreate and checked only by onBackPressed.
     */
    private String source;//为"1"时返回首页
    private String consultId;//申请加号id

    private PlusDetailRequest plusDetailRequest;
    /**
     * Taken from the response's userDoc, so it is null until the first successful load; onClick
     * checks for that before opening the doctor card.
     */
    private DocRes doc;

    private ScrollView scrollView;
    private LinearLayout remarkLayout;
    private TextView plusRemarkText;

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

    private TextView patIllText;
    private EditText patIllEdit;
    private ImagesLayout imagesLayout;

    private ImageView plusStateIv;
    private TextView plusStateTv;
    private TextView plusStateTextTv;
    /**
     * Set from "arg2" equal to "true", or forced on by a push intent, and cleared after each
     * successful response, so the count drops and the event fires once per such intent.
     */
    private boolean postEvent=true;//事件只派发一次

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mmine_plus_update_detail);
        bindViews();

        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1,"我的加号");
        showBackIcon();

        source=readStringExtra("arg0");
        postEvent="true".equals(readStringExtra("arg2"));

        plusDetailRequest=new PlusDetailRequest(this);
        // Passing the launch intent through onNewIntent keeps the consult-id choice and the
        // request in one place.
        onNewIntent(getIntent());
    }

    public void bindViews(){
        scrollView=findViewById(R.id.scroll_view);

        remarkLayout = (LinearLayout) findViewById(R.id.remark_lt);
        plusRemarkText = (TextView) findViewById(R.id.plus_remark_tv);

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

        patIllText=findViewById(R.id.pat_ill_tv);
        patIllEdit=findViewById(R.id.pat_ill_et);
        imagesLayout=findViewById(R.id.lmages_view);
        docInfoLayout.setOnClickListener(this);

        plusStateIv=findViewById(R.id.plus_state_iv);
        plusStateTv=findViewById(R.id.plus_state_tv);
        plusStateTextTv=findViewById(R.id.plus_atate_text_tv);

        patCutText.setVisibility(View.GONE);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        storeIntent(intent);

        // A non-empty "push" extra means the id is under "consultId" and the read event must be
        // posted; otherwise the id comes from "arg1" and postEvent keeps its current value.
        if (!TextUtils.isEmpty(readStringExtra("push"))){
            postEvent=true;
            consultId=readStringExtra("consultId");
        }else {
            consultId=readStringExtra("arg1");
        }
        this.resetViews();
        plusDetailRequest.setConsultId(consultId);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        plusDetailRequest.doRequest();
    }
    //加号状态显示
    public void showPlusState(String numStatus, String resultDescription) {
        int textId = R.string.plus_top_text;
        int iconId = -1;
        String desText = "";
        String content = "";

        if ("APPLYING".equals(numStatus)) {//申请中
            iconId = R.drawable.plus_undeal;
            desText = "申请中...";
            content = resultDescription;
        }
        if ("AGREED".equals(numStatus)) {//同意
            iconId = R.drawable.plus_agree;
            desText = "加号已成功";
            content = resultDescription;
        }
        if ("REFUSED".equals(numStatus)) {//已拒绝
            iconId = R.drawable.plus_refuse;
            desText = "加号已拒绝";
            content = resultDescription;
        }
        // The -1 marker becomes a null drawable, which removes any icon left from an earlier
        // binding.
        plusStateIv.setImageDrawable(iconId == -1 ? null : getResources().getDrawable(iconId));
        plusStateTv.setText(desText);
        plusStateTextTv.setText(content);
    }

    private void bindPlus(DocPlusRes data){
        String remark=data.remark;
        // The remark row is hidden when the remark is null or empty.
        int remarkVisable=TextUtils.isEmpty(remark)?View.GONE:View.VISIBLE;
        plusRemarkText.setText(remark);
        remarkLayout.setVisibility(remarkVisable);

        showPlusState(data.numStatus, data.resultDescription);

        // Turning off focus and lifting the line cap makes the description read-only and shows it
        // in full.
        patIllEdit.setFocusable(false);
        patIllEdit.setFocusableInTouchMode(false);
        patIllEdit.setText(data.description);
        patIllEdit.setMaxLines(Integer.MAX_VALUE);
        bindPat(data.getPat());

        ArrayList<ImageItem> urls=data.urls;
        List<AttaRes> attalist=data.attaList;
        // Attachments win over plain urls. For example, an empty attaList with two urls shows
        // those two images; the image area is hidden only when neither list has entries.
        if (attalist!=null && attalist.size()>0){
            setAttachments(attalist);
        }else if (urls!=null&&urls.size()>0){
            imagesLayout.setImages(urls);
        }else {
            imagesLayout.setVisibility(View.GONE);
        }
    }

    private void bindDoc(DocPlusRes data){
        doc=data.userDoc;

        ImageLoader.loadImage(this,data.docAvatar,R.drawable.default_doc_circular,docImage);
        docNameText.setText(data.docName);
        docHospitalText.setText(data.hosName);
        docOfficeText.setText(data.deptName);
        docWorkText.setText(data.docTitle);
    }

    protected void bindPat(IllPatRes pat){
        // A null patient returns early and leaves whatever the patient fields already show.
        if (pat==null){
            return;
        }

        // The first colour paints each label and the second paints its value, matched by position
        // in the two arrays.
        String[] textArr={"#999999","#333333"};
        Spanned name= ColorTextUtils.getColorText(textArr,new String[]{"姓名：",pat.commpatName});
        Spanned number= ColorTextUtils.getColorText(textArr,new String[]{"身份证号：",pat.commpatIdcard});
        Spanned phone=ColorTextUtils.getColorText(textArr,new String[]{"手机号码：",pat.commpatMobile});
        // Age and gender are not separate fields; IdCardUtil derives both from the id card number.
        Spanned age=ColorTextUtils.getColorText(textArr,new String[]{"年龄：",String.valueOf(IdCardUtil.getAge(pat.commpatIdcard))});
        Spanned sex=ColorTextUtils.getColorText(textArr,new String[]{"性别：",IdCardUtil.getGender(pat.commpatIdcard)});

        patNameText.setText(name);
        patNumberText.setText(number);
        patPhoneText.setText(phone);
        patAgeText.setText(age);
        patSexText.setText(sex);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id=v.getId();
        if (R.id.doc_info_rl==id && doc!=null){
            //查看医生信息
            ActivityNavigator.startActivity(app.getActivityClass("MDocCardActivity"),doc.id);
        }
    }

    @Override
    public void handleServerMessage(int flag, Object obj, String msg, String other) {
        switch (flag){
            case ApiCallback.WHAT_SUCCEED:
                //删除通知
                NotifyDbManager.dismissNotify(this,consultId);

                dismissLoadingDialog();
                DocPlusRes docPlusRes=(DocPlusRes)obj;
                bindPlus(docPlusRes);
                bindDoc(docPlusRes);

                // LocalDbManager.updatePlusMsgCount(-1) lowers the local add-on message count by
                // one.
                if (postEvent){
                    LocalDbManager.updatePlusMsgCount(-1);
                    StringEvent stringEvent=new StringEvent();
                    // cls limits delivery to MMinePlusActivity, which treats type 1 as
                    // "mark this id read".
                    stringEvent.cls= MMinePlusActivity.class;
                    stringEvent.type=1;
                    stringEvent.message=consultId;
                    EventBus.getDefault().post(stringEvent);
                }
                // Cleared even when no event was sent, so a later retry or reload of the same
                // intent cannot lower the count again.
                postEvent=false;

                break;
            // Flags other than success and failure bind nothing, but they still reach the base
            // handler below.
            case ApiCallback.WHAT_FAILED:
                loadingFailed();
                break;
        }
        super.handleServerMessage(flag, obj, msg, other);
    }

    @Override
    public void onBackPressed() {
        // Source "1" clears the stack back to the main screen instead of popping to the previous
        // screen.
        if ("1".equals(source)){
            ActivityNavigator.startActivityClearTop(app.getActivityClass("MainActivity"));
            finish();
            return;
        }
        // When no other activity of the task lies below this one, a plain back would leave the
        // app, so the main screen is started first.
        if (isTaskRoot()){
            ActivityNavigator.startActivity(app.getActivityClass("MainActivity"));
            finish();
        }else {
            super.onBackPressed();
        }
    }
}
