/*
 * Edits one free-text part of the health record, such as illnesses, current drugs, past history,
 * allergies or surgeries. The part is chosen by the number in the "arg0" extra, and the earlier
 * text comes from "arg1". initViews sets the title and prompt for that number and fills in the
 * text. Save sends the type and the new text through HistoryRequest. On success it posts a
 * RecordEvent of type 4 with the server's result to the basic-info page, then closes.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import mmine.R;
import mmine.net.illpat.record.HistoryRequest;
import mmine.net.res.record.RecordHistoryRes;
import mmine.ui.discount2.record.BasicInfoPage;
import mmine.ui.event.RecordEvent;
import modulebase.ui.view.edit.MaxEditextLayout;

import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 历史病档(所患疾病、服用药物、手术史、既往史、过敏史等)
 */
public class MMineRecordHistoryActivity extends TitleBarActivity {

    TextView typeNameTv;
    MaxEditextLayout maxEditextLayout;

    /**
     * Parsed from "arg0", which must be a decimal integer string; 0 to 4 each have a title, other
     * values leave the title and prompt unset.
     */
    int type;//汇总内容类型记录
    String content;//之前填写的内容
    private HistoryRequest historyRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_record_history);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(2,"保存");

        type = Integer.valueOf(readStringExtra("arg0"));
        content = readStringExtra("arg1");
        initViews();
    }

    private String inputContent;
    @Override
    protected void onRightClick() {

        // The request is created on the first save and reused if the user saves again.
        if(historyRequest==null){
            historyRequest = new HistoryRequest(this);
        }
        inputContent = maxEditextLayout.getText().toString();
        //按当前type的类型进行保存
        historyRequest.save(type,inputContent);
        showLoadingDialog();
        historyRequest.doRequest();
    }

    private void initViews() {
        typeNameTv = findViewById(R.id.type_name_tv);
        maxEditextLayout = findViewById(R.id.max_editext_layout);
        // Input is capped at 200 characters, as the hint text tells the user.
        maxEditextLayout.setMaxLength(200);
        maxEditextLayout.setHintText("请输入详情（200字内）");
        toggleSoftInput(true, maxEditextLayout);
        // A stored "无" counts as no content, so the field starts empty rather than showing that
        // word.
        if(TextUtils.isEmpty(content)||"无".equals(content)){
            maxEditextLayout.setText("");
        }else{
            maxEditextLayout.setText(content);
        }
        switch (type){
            case 0:
                setBarTextOnly(1,"所患疾病");
                typeNameTv.setText("请输入所患疾病");
                break;
            case 1:
                setBarTextOnly(1,"服用药物");
                typeNameTv.setText("请输入正在服用药物");
                break;
            case 2:
                setBarTextOnly(1,"既往史");
                typeNameTv.setText("请输入既往史");
                break;
            case 3:
                setBarTextOnly(1,"过敏史");
                typeNameTv.setText("请输入过敏史");
                break;
            case 4:
                setBarTextOnly(1,"手术史");
                typeNameTv.setText("请输入手术史");
                break;
        }
    }


    @Override
    public void handleServerMessage(int requestCode, Object result, String message, String id) {
        // The dialog is closed first, so it also closes on failure codes, which otherwise do
        // nothing here.
        dismissLoadingDialog();
        switch (requestCode){
            case ApiCallback.WHAT_SUCCEED:
                RecordHistoryRes recordHistory = (RecordHistoryRes) result;
                RecordEvent recordEvent = new RecordEvent();
                recordEvent.cls = BasicInfoPage.class;
                recordEvent.type = 4;
                // The returned history object goes to the basic-info page, which can update
                // without reloading.
                recordEvent.recordHistory = recordHistory;
                EventBus.getDefault().post(recordEvent);
                finish();
                break;
        }
        super.handleServerMessage(requestCode, result, message, id);
    }
}
