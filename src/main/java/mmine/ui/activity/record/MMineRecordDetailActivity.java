/*
 * Shows one medical record and lets the user add, view or change it, with the mode taken from the
 * "arg0" extra. In "check" and "modify" the record comes from the "bean" extra and fills the date,
 * text, creator line and attachments. The title-bar save builds an add or modify request, and the
 * delete button asks for confirmation before a delete request. The request is sent with a tag:
 * "add", "change" or "delete". When code 700 comes back, that tag picks the RecordEvent type
 * posted to the basic-info and record-list pages before the screen closes. Dates come from a
 * picker capped at today, and attachment uploads are handled by the UserActivity base.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import com.library.baseui.util.date.DateUtil;
import com.library.baseui.activity.BaseActivity;

import mmine.R;
import mmine.net.illpat.record.RecordRequest;
import mmine.net.res.record.RecordVoRes;
import mmine.ui.dialog.DatePickerHelper;
import mmine.ui.discount2.record.BasicInfoPage;
import mmine.ui.discount2.record.MedicalRecordListPage;
import mmine.ui.event.RecordEvent;

import modulebase.net.upload.MedicalFileUpload;
import modulebase.ui.activity.UserActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

/**
 * 病历详情(添加、查看、修改)
 */
public class MMineRecordDetailActivity extends UserActivity {

    TextView recordDataTv;
    TextView dataDocInfoTv;
    Button delRecordBtn;
    LinearLayout recordDelLl;
    EditText recordContextEt;
    private RecordVoRes recordVo;
    /**
     * One of "add", "check" or "modify"; onCreate, setupByMode and onRightClick all switch on it.
     */
    private String mode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_detail);
        applyDarkStyle();
        showBackIcon();

        mode = readStringExtra("arg0");

        // The picker and the request are created before setupByMode, which sets the picker's max
        // date and reads the record.
        datePicker = new DatePickerHelper(this);
        datePicker.initDatePicker(this);
        datePicker.setOnDateSelectedListener(new DateSetCallback());

        recordRequest = new RecordRequest(this);
        initViews();
        setupByMode();

    }

    private void initViews() {
        recordDataTv = findViewById(R.id.record_data_tv);
        recordDataTv.setOnClickListener(this);
        dataDocInfoTv = findViewById(R.id.data_doc_info_tv);
        delRecordBtn = findViewById(R.id.del_record_btn);
        delRecordBtn.setOnClickListener(this);
        recordDelLl = findViewById(R.id.record_del_ll);
        recordContextEt = findViewById(R.id.record_context_et);
    }

    @Override
    protected void configureUpload(MedicalFileUpload uploader) {
        // Marks uploads from this screen as medical images.
        uploader.useMedicalImage();
    }

    /**
     * 根据页面模式设置时显示内容
     */
    private void setupByMode() {
        switch (mode){
            // A new record starts with today's date, no delete row and no creator line, and the
            // picker cannot go past today.
            case "add":
                recordDelLl.setVisibility(View.GONE);
                recordContextEt.addTextChangedListener(new TextWatcherBridge());
                delRecordBtn.setVisibility(View.INVISIBLE);
                setBarTextOnly(2,"保存");
                setBarTextOnly(1,"添加病历");
                recordDataTv.setText(DateUtil.formatDate(new Date(System.currentTimeMillis()),DateUtil.DATE_PATTERN));
                datePicker.setMaxDate(new Date(System.currentTimeMillis()).getTime());
                enableEditing();
                break;
            case "check":
                // Read-only view: the text cannot take focus and the date cannot be clicked, so
                // the picker never opens.
                recordVo = (RecordVoRes) readSerializableExtra("bean");
                setBarTextOnly(1,"病历详情");
                delRecordBtn.setVisibility(View.GONE);
                recordContextEt.setFocusable(false);
                recordDataTv.setEnabled(false);
                setReadOnly(true);
                break;
            case "modify":
                recordContextEt.addTextChangedListener(new TextWatcherBridge());
                datePicker.setMaxDate(new Date(System.currentTimeMillis()).getTime());
                recordVo = (RecordVoRes) readSerializableExtra("bean");
                setBarTextOnly(2,"保存");
                setBarTextOnly(1,"病历详情");
                enableEditing();
                break;
        }
        // Only "add" leaves recordVo null, so the record fields below are filled only in view and
        // modify modes.
        if(recordVo==null) return;

        recordDataTv.setText(DateUtil.formatDate(recordVo.medicalHistory.medicalTime,DateUtil.DATE_PATTERN));
        recordContextEt.setText(recordVo.medicalHistory.medContent);
        dataDocInfoTv.setText(DateUtil.formatDate(recordVo.medicalHistory.createTime,DateUtil.DATE_PATTERN)+"  由  "+recordVo.creatorName+"添加");
        setAttachments(recordVo.attaList);
    }



    @Override
    protected void onRightClick() {
        // Saving is refused while any attachment is still uploading, so only finished image paths
        // are sent.
        if(getUploadingCount()>0){
            ToastUtil2.showToast("请稍等,图片正在上传...");
            return;
        }
        // The date is sent as the text shown, in yyyy-MM-dd form, from either DateUtil or
        // DateSetCallback.
        String time = recordDataTv.getText().toString();
        String context = recordContextEt.getText().toString();
        switch (mode){
            case "add":
                String userId = app.getUserPat().id;
                ArrayList<String> imgs = getUploadImages();
                // A record needs text or at least one image; either one alone is enough.
                if(TextUtils.isEmpty(context)&&imgs.size()==0){
                    ToastUtil2.showToast("请输入病历详情");
                    return;
                }
                showLoadingDialog();
                recordRequest.add(userId,time,context,imgs);
                // The tag passed here comes back as the type argument of handleServerMessage.
                recordRequest.doRequest("add");
                break;
            case "modify":
                ArrayList<String> imgs2 = getUploadImages();
                if(TextUtils.isEmpty(context)&&imgs2.size()==0){
                    ToastUtil2.showToast("请输入病历详情");
                    return;
                }
                showLoadingDialog();
                recordRequest.modify(recordVo.getId(),time,context,imgs2);
                // The modify request goes out with the tag "change", which handleServerMessage
                // maps to event type 3.
                recordRequest.doRequest("change");
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if(id==R.id.del_record_btn){
            // The dialog is built once on first use and reused for later delete taps.
            if(confirmDialog==null){
                confirmDialog = new HintDialog(this);
                confirmDialog.setMessageGravity(Gravity.CENTER);
                confirmDialog.setListener(this);
                confirmDialog.setTexts("提示","确认要删除诊疗档案？","取消","确认");
            }
            confirmDialog.show();
        }
        if(id==R.id.record_data_tv){
            datePicker.show();
        }

    }

    private HintDialog confirmDialog;

    @Override
    public void onAction(int actionId, int index, String... strings) {
        // Index 2 is handled as the "确认" button; the dialog is closed before the delete request is
        // sent.
        if(index==2){
            confirmDialog.dismiss();
            recordRequest.delete(recordVo.getId());
            showLoadingDialog();
            recordRequest.doRequest("delete");
        }
    }

    private RecordRequest recordRequest;

    @Override
    public void handleServerMessage(int requestCode, Object result, String message, String type) {
        // Only code 700 ends the screen; other responses just close the loading dialog.
        if(requestCode==700){
            RecordEvent event = new RecordEvent();
            // Both pages are named so the basic-info page and the record list update from one
            // event.
            event.setClsName(BasicInfoPage.class, MedicalRecordListPage.class);

            // Event types: 2 for delete with no record, 1 for add and 3 for change, each carrying
            // the record the server returned.
            if("delete".equals(type)){
                event.type = 2;
                ToastUtil2.showToast("删除成功");
            }

            if("add".equals(type)){
                event.recordVo = (RecordVoRes) result;
                event.type = 1;
                ToastUtil2.showToast("添加成功");

            }

            if("change".equals(type)){
                event.recordVo = (RecordVoRes) result;
                event.type = 3;
                ToastUtil2.showToast("修改成功");
            }

            EventBus.getDefault().post(event);
            finish();
        }
        dismissLoadingDialog();
        super.handleServerMessage(requestCode, result, message, type);
    }


    private DatePickerHelper datePicker;
    /**
     * Only set by DateSetCallback; the time of day is left as it was when the callback ran.
     */
    long medicalTime;//就诊日期,选择日期时转换为long

    class DateSetCallback implements DatePickerHelper.OnDateSelectedListener{

        @Override
        public void onDateSelected(int year, int month, int day) {
            // Month and day are zero-padded to two digits, so month 3 and day 12 become "-03-12".
            recordDataTv.setText(year+"-"+(month>=10?"":"0")+month+"-"+(day>=10?"":"0")+day);
            //根据设置的病历就诊日期,生成对应long
            Calendar calendar = Calendar.getInstance();
            calendar.set(Calendar.YEAR,year);
            // Calendar.MONTH counts from 0, while the picker gives months from 1.
            calendar.set(Calendar.MONTH,month-1);
            calendar.set(Calendar.DAY_OF_MONTH,day);
            medicalTime = calendar.getTime().getTime();
        }
    }

    @Override
    protected void initInput() {
        toggleSoftInput(false,recordContextEt);
    }
}
