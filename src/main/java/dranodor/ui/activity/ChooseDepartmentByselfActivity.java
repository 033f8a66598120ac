/*
 * Shows a vertical list of departments returned by DeptListPresenter, with a "全部科室" entry added at
 * the top, and passes the chosen department on to MDocConsultQuickActivity. onCreate reads the
 * hospital code and name from the intent, builds the RecyclerView around the shared deptList and
 * then requests the departments. handleServerMessage appends the response to that same list and
 * refreshes the adapter. Picking a department starts the quick-consult screen with "2", the
 * hospital code and name, and the department id and name, then closes this screen.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import dranodor.R;
import dranodor.net.manager.dept.DeptListPresenter;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import dranodor.ui.activity.consult.MDocConsultQuickActivity;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.doctor.ChooseDepartmentAdapter;
import modulebase.common.util.ActivityNavigator;
import modulebase.net.manager.ApiCallback;

/**
 * 选择科室页面
 */
public class ChooseDepartmentByselfActivity extends BaseActivity{

    private ChooseDepartmentAdapter deptAdapter;
    /**
     * The adapter holds this list by reference, so results are appended here rather than swapped
     * in, and they appear only after notifyDataSetChanged.
     */
    private ArrayList<DeptRes> deptList = new ArrayList<>();

    /*科室*/
    private DeptListPresenter deptPresenter;
    private String hospitalCode,hospitalName;
    protected boolean autoLoad;
    /**
     * Set only after a successful response is merged; onCreate skips the request while it is true.
     */
    private boolean dataLoaded;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_department_byself);
        /*黑色的风格*/
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(2,"");
        setBarTextOnly(1,"选择科室");

        initRecyclerView();
        // Read before any row can be clicked, so the selection listener always sees these values.
        hospitalCode = readStringExtra("arg0");
        hospitalName = readStringExtra("arg1");
        if (!dataLoaded) {
            loadDepts();
        }
    }

    private void initRecyclerView(){
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(ChooseDepartmentByselfActivity.this,LinearLayoutManager.VERTICAL,false);
        RecyclerView recyclerView = (RecyclerView)findViewById(R.id.rc_department);
        recyclerView.setLayoutManager(linearLayoutManager);

        deptAdapter = new ChooseDepartmentAdapter(ChooseDepartmentByselfActivity.this,deptList);
        recyclerView.setAdapter(deptAdapter);
        deptAdapter.setOnDeptSelectListener(new ChooseDepartmentAdapter.OnDeptSelectListener() {
            @Override
            public void onDeptSelected(DeptsMinorRes selectItem) {
                // The argument order here (marker, hospital code, hospital name, department id,
                // department name) must match what MDocConsultQuickActivity reads.
                ActivityNavigator.startActivity(MDocConsultQuickActivity.class,new String[]{"2",hospitalCode,hospitalName,selectItem.getBzksid(),selectItem.getDeptName()});
                // Finishing means Back from the consult screen skips this list.
                finish();
            }
        });
    }

    /*添加科室*/
    private void loadDepts(){
        // The presenter is built and configured once; later calls reuse it and only send the
        // request again.
        if (deptPresenter == null) {
            deptPresenter = new DeptListPresenter(this);
            deptPresenter.setInitialized(autoLoad);
            deptPresenter.setDeptType(2, true, true);
        }
        deptPresenter.doRequest();
        // The dialog is dismissed at the top of handleServerMessage, whatever the outcome.
        showLoadingDialog();
    }
    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        dismissLoadingDialog();
        if (what == ApiCallback.WHAT_SUCCEED) {
            dataLoaded = true;
            /*添加全部科室的选项*/
            List<DeptRes> list = (List<DeptRes>) result;
            // The 全部科室 entry always comes first; a null result yields a list holding only it.
            if (list == null) {
                list = new ArrayList<>();
            }
            // The synthetic entry sets only deptName, so its other fields keep their defaults.
            DeptRes deptAll = new DeptRes();
            deptAll.deptName =  "全部科室";
            list.add(0, deptAll);
            // The entries are appended after anything already in deptList, in server order, behind
            // the 全部科室 entry.
            deptList.addAll(list);
            deptAdapter.notifyDataSetChanged();
        }
        // Runs for every outcome, after the list has been updated.
        super.handleServerMessage(what, result, msg, tag);
    }

    @Override
    protected void showEmpty() {
        super.showEmpty();
        // The layout may not provide a loading view, so the method stops after the base behaviour
        // in that case.
        if(loadingView==null)return;
        loadingView.prepare();
        loadingView.setVisibility(View.VISIBLE);
    }
}
