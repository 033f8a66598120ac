/*
 * Lists a patient's prescriptions at one hospital. The patient comes from the "bean" extra and the
 * hospital id from "arg0". PrescriptionRecordRequest is sent with the patient's card number as
 * patientid, and the returned list is bound to the RecyclerView. Tapping a row opens
 * DrugGuideActivity for that prescription. A non-zero code, a null list or a network error each
 * show a toast.
 */
package mhos.ui.activity.disease_history;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.net.disease.PrescriptionRecordRequest;
import mhos.net.req.disease_his.CheckOutReq;
import mhos.net.res.disease_his.PrescriptionRecordRes;
import mhos.ui.adapter.history.PrescriptionRecordAdapter;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.net.res.pat.IllPatRes;
import modulebase.ui.base.TitleBarActivity;

public class PrescriptionRecordActivity extends TitleBarActivity {
    private String hosId;
    private IllPatRes patInfo;
    private RecyclerView recordList;
    private ArrayList<PrescriptionRecordRes.PrescriptionRecordObj> prescriptions;
    private PrescriptionRecordAdapter adapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_record);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"处方列表");
        // patInfo must not be null: its card number is read both for the request and in the row
        // click handler.
        patInfo= (IllPatRes) readSerializableExtra("bean");
        hosId=readStringExtra("arg0");

        recordList= (RecyclerView) findViewById(R.id.rc_data);
        recordList.setLayoutManager(new LinearLayoutManager(this)); //创建布局管理
        PrescriptionRecordRequest prescriptionRecordRequest=new PrescriptionRecordRequest(this);
        CheckOutReq checkOutReq=prescriptionRecordRequest.getRequest();
        checkOutReq.hosId=hosId;
        // The request's patientid field carries the card number from getOptionKh, not a patient
        // id.
        checkOutReq.patientid=patInfo.getOptionKh();
        prescriptionRecordRequest.setListener(new PrescriptionRecordRequest.PrescriptionRecordListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                PrescriptionRecordRes prescriptionRecordRes= (PrescriptionRecordRes) data;
                if (prescriptionRecordRes.code==0){
                    prescriptions=prescriptionRecordRes.patRecipeNoList;
                    // A null list with code 0 still toasts the server's message and leaves the
                    // list empty.
                    if (prescriptions!=null){
                        adapter=new PrescriptionRecordAdapter(prescriptions, getResources(),PrescriptionRecordActivity.this);
                        adapter.setOnItemClickListener(new PrescriptionRecordAdapter.OnItemClickListener() {
                            @Override
                            public void onItemClick(int position) {
                                // The three arguments arrive in DrugGuideActivity as "arg0" to
                                // "arg2": hospital id, card number, and the tapped prescription's
                                // identificationnumber.
                                ActivityNavigator.startActivity(DrugGuideActivity.class,hosId+"",patInfo.getOptionKh(),prescriptions.get(position).identificationnumber);
                            }
                        });
                        recordList.setAdapter(adapter);
                    }else {
                        ToastUtil2.showToast(prescriptionRecordRes.msg);
                    }
                }else {
                    ToastUtil2.showToast(prescriptionRecordRes.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        // Unlike DrugGuideActivity, the dialog is shown before the request is sent; both callbacks
        // dismiss it.
        showLoadingDialog();
        prescriptionRecordRequest.doRequest();
    }
}
