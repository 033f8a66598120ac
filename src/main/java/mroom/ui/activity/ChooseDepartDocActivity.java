/*
 * Two-list picker: the left list shows departments and the right list shows the doctors of the
 * selected department, both filled by one GetDocListRequest for org "01001". The departments and
 * doctors lists are handed to the adapters by reference, so each update clears and refills them in
 * place and then notifies the adapter. Picking a doctor fills the RegisterConfirmParams from the
 * "bean" extra and opens MRoomRegisterDocActivity with it.
 */
package mroom.ui.activity;

import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mroom.R;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import mroom.net.manager.drug_person.GetDocListRequest;
import mroom.net.res.drug_person.GetDocListRes;
import mroom.ui.activity.registered.MRoomRegisterDocActivity;
import mroom.ui.adapter.doc.DepartmentAdapter;
import mroom.ui.adapter.doc.DocAdapter;
import mroom.ui.patient.RegisterConfirmParams;

public class ChooseDepartDocActivity extends TitleBarActivity {
    private RecyclerView departmentList, docList;
    private RegisterConfirmParams registerBean;
    private DepartmentAdapter departmentAdapter;
    private DocAdapter docAdapter;
    /**
     * Shared with departmentAdapter. It must be mutated in place and never reassigned, or the
     * adapter keeps showing the old list.
     */
    private ArrayList<GetDocListRes.DepartmentObj> departments = new ArrayList<>();
    /**
     * Shared with docAdapter in the same way; it always holds a copy of one department's
     * doctorList.
     */
    private ArrayList<GetDocListRes.DocObj> doctors = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_depart_doc);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "选择医生");
        registerBean = (RegisterConfirmParams) readSerializableExtra("bean");
        departmentList = (RecyclerView) findViewById(R.id.rc_department);
        docList = (RecyclerView) findViewById(R.id.rc_doc);
        departmentList.setLayoutManager(new LinearLayoutManager(this));
        docList.setLayoutManager(new LinearLayoutManager(this));

        departmentAdapter = new DepartmentAdapter(departments, getResources(), this, departmentList);
        departmentAdapter.setItemSelectListener(new DepartmentAdapter.ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // Replaces the right list with the tapped department's doctors.
                departmentAdapter.setSelectedPosition(position);
                doctors.clear();
                doctors.addAll(departments.get(position).doctorList);
                docAdapter.notifyDataSetChanged();
            }
        });
        departmentList.setAdapter(departmentAdapter);


        docAdapter = new DocAdapter(doctors, getResources(), this, docList);
        docAdapter.setItemSelectListener(new DocAdapter.ItemSelectListener() {
            @Override
            public void onItemSelect(int position) {
                // The doctor is read from the selected department's own doctorList, which has the
                // same order as doctors. For example, department 2 selected and row 0 tapped gives
                // departments.get(2).doctorList.get(0).
                int selectedPosition = departmentAdapter.getSelectedPosition();
                GetDocListRes.DepartmentObj departmentObj = departments.get(selectedPosition);
                GetDocListRes.DocObj docObj = departmentObj.doctorList.get(position);
                registerBean.docId = docObj.ysid;
                // The hospital id is fixed to the same value sent as orgid in the list request.
                registerBean.hosId = "01001";
                registerBean.docName = docObj.docname;
                registerBean.deptName = departmentObj.deptname;
                // A null ksid becomes an empty string, so deptId is never null.
                String deptId = departmentObj.ksid != null ? departmentObj.ksid : "";
                registerBean.deptId = deptId;
                // Passes the filled bean, the argument "3" and the visit fields already on the
                // bean.
                ActivityNavigator.startActivity(MRoomRegisterDocActivity.class, registerBean, "3",
                        registerBean.visitDate, registerBean.visitTime, registerBean.visitDay,
                        registerBean.visitSlot, registerBean.feeType);
            }
        });
        docList.setAdapter(docAdapter);


        GetDocListRequest request = new GetDocListRequest(this);
        request.getRequest().orgid = "01001";
        request.setCallback(new GetDocListRequest.DocListCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                GetDocListRes docListRes = (GetDocListRes) res;
                if (docListRes.code == 0) {
                    ArrayList<GetDocListRes.DepartmentObj> deptList = docListRes.deptList;
                    // A null or empty department list returns without touching either list, so the
                    // screen stays as it was.
                    if (deptList == null || deptList.size() <= 0) {
                        return;
                    }
                    departments.clear();
                    departments.addAll(deptList);
                    doctors.clear();
                    // After a load, the first department's doctors fill the right list.
                    doctors.addAll(departments.get(0).doctorList);
                    departmentAdapter.notifyDataSetChanged();
                    docAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(docListRes.msg);
                }
            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        showLoadingDialog();
        request.execute();
    }


}
