/*
 * Shows the medication guidance for one prescription. Hospital id, patient id and prescription
 * number come from the extras "arg0" to "arg2" and are copied into the DrugGuideReq held by
 * DrugGuideList. The listener either binds the returned list to the RecyclerView or swaps in the
 * empty view. The loading dialog is shown once the request is sent and is dismissed in both
 * callbacks.
 */
package mhos.ui.activity.disease_history;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mhos.R;
import mhos.ui.adapter.disease.DrugGuideAdapter;

import modulebase.net.check.DrugGuideList;
import modulebase.net.req.check.DrugGuideReq;
import modulebase.net.res.check.DrugGuideRes;
import modulebase.ui.base.TitleBarActivity;

public class DrugGuideActivity extends TitleBarActivity {
    private String hosId;
    private String patientId;
    private String recipeNo;
    private RecyclerView recordList;
    private View emptyView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_guide);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1,"用药指导");
        // The extras follow the order PrescriptionRecordActivity passes them: hospital id, the
        // patient's card number from getOptionKh, and the prescription's identificationnumber.
        hosId=readStringExtra("arg0");
        patientId=readStringExtra("arg1");
        recipeNo=readStringExtra("arg2");

        recordList= (RecyclerView) findViewById(R.id.rc_data);
        emptyView=findViewById(R.id.rv_nurse_none);
        emptyView=findViewById(R.id.rv_nurse_none);
        recordList.setLayoutManager(new LinearLayoutManager(this)); //创建布局管理
        DrugGuideList drugGuideList=new DrugGuideList(this);
        DrugGuideReq drugGuideReq=drugGuideList.getRequest();
        drugGuideReq.patientid=patientId;
        drugGuideReq.recipeno=recipeNo;
        drugGuideReq.hosId=hosId;
        drugGuideList.setListener(new DrugGuideList.DrugGuideListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                DrugGuideRes drugGuideRes= (DrugGuideRes) data;
                // Only code 0 is success. A non-zero code, a null list or a network error all hide
                // the list and show the empty view. An empty but non-null list still gets an
                // adapter, so the empty view stays hidden.
                if (drugGuideRes.code==0){
                    ArrayList<DrugGuideRes.DrugGuideObj> list=drugGuideRes.medicationGuidanceList;
                    if (list!=null){
                        DrugGuideAdapter adapter = new DrugGuideAdapter(list, getResources(),DrugGuideActivity.this);
                        recordList.setAdapter(adapter);
                    }else {
                        emptyView.setVisibility(View.VISIBLE);
                        recordList.setVisibility(View.GONE);
                    }
                }else {
                    emptyView.setVisibility(View.VISIBLE);
                    recordList.setVisibility(View.GONE);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                emptyView.setVisibility(View.VISIBLE);
                recordList.setVisibility(View.GONE);
            }
        });
        // The request is sent first and the dialog is shown right after it; both listener methods
        // dismiss it.
        drugGuideList.doRequest();
        showLoadingDialog();
    }
}
