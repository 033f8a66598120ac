/*
 * Two-list department picker for one hospital: the left list holds department groups and the right
 * list the departments of the selected group. Extra arg0 is the booking type: "1" leads to
 * HospitalDocsActivity and "2" leads to HospitalDocsDayActivity, with setSfSsPb on the request.
 * When arg1 is "1", the hospital id and title come from arg2 and arg3 instead of the serialized
 * YyghYyxx "bean". Result code 303 fills both lists, and an empty result opens a dialog that
 * closes the screen.
 */
package mhos.ui.activity.registered;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import java.util.List;

import mhos.R;
import mhos.net.registered.HospitalOrderDeptsCall;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.adapter.registered.DeptGroupAdapter;
import mhos.ui.adapter.registered.DeptItemsAdapter;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

public class HospitalDeptsActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {


    ListView groupListView;
    ListView itemsListView;


    private HospitalOrderDeptsCall presenter;
    private DeptGroupAdapter groupAdapter;
    private DeptItemsAdapter itemsAdapter;

    private YyghYyxx hospital;
    /**
     * Booking type from arg0; onItemClick gives special handling only to "1" and "2".
     */
    private String type;
    private String fromType;
    private String hospitalId;
    private String title;
    private HintDialog emptyDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.hos_activity_depts, true);
        applyDarkStyle();
        showBackIcon();

        groupListView = (ListView) findViewById(R.id.group_lv);
        itemsListView = (ListView) findViewById(R.id.items_lv);

        hospital = (YyghYyxx) readSerializableExtra("bean");
        
        type = readStringExtra("arg0");
        fromType = readStringExtra("arg1");
        hospitalId = readStringExtra("arg2");
        title = readStringExtra("arg3");

        // With any fromType other than "1" the hospital bean is dereferenced, so it must then be
        // non-null.
        if (TextUtils.equals("1",fromType)) {
            setBarTextOnly(1, title);
        } else {
            setBarTextOnly(1, hospital.yymc);
        }

        // The items adapter is given the type too, so it can show the status that matches the
        // booking mode.
        itemsAdapter = new DeptItemsAdapter(this, type);
        groupAdapter = new DeptGroupAdapter(this);
        groupListView.setAdapter(groupAdapter);
        itemsListView.setAdapter(itemsAdapter);
        groupListView.setOnItemClickListener(this);
        itemsListView.setOnItemClickListener(this);
        //科室请求接口
        presenter = new HospitalOrderDeptsCall(this);
        if (TextUtils.equals("1",fromType)) {
            presenter.setHosId(hospitalId);
        } else {

            presenter.setHosId(hospital.yyid);
        }

        //是否是当日预约的科室
        if ("2".equals(type)) {
            // The same-day flag is set before the first request so it applies to it and to any
            // retry.
            presenter.setSfSsPb();
        }
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    /**
     * Returns at once when groups were loaded. The dialog is built once, can't be cancelled, and
     * shows a single confirm button.
     */
    private void showEmptyDialog() {
        if (groupAdapter.getCount() > 0) {
            return;
        }
        if(emptyDialog==null) {
            emptyDialog = new HintDialog(this);
            emptyDialog.setListener(this);
            emptyDialog.setMessageGravity(Gravity.CENTER);
            emptyDialog.setShowAllButton(true);
            emptyDialog.setActionCancelable(false);
        }
        emptyDialog.setMessage("该医院暂时没有数据！");
        emptyDialog.setAllText("确定");
        emptyDialog.show();
    }

    @Override
    public void onAction(int event, int tag, String... values) {
        // Every dialog action closes it; only tag 3 also finishes the activity.
        emptyDialog.dismiss();
        if (tag == 3) {
            finish();
        }
    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {

        switch (what) {
            // Code 303 carries the group list. The first group's departments fill the right list,
            // but no group selection index is set here.
            case 303:
                //科室列表
                List<DeptRes> deptRes = (List<DeptRes>) result;
                groupAdapter.setData(deptRes);
                if (deptRes != null && deptRes.size() > 0) {
                    DeptRes dept = deptRes.get(0);
                    itemsAdapter.setData(dept.getItem());
                }

                //提示医院空的
                showEmptyDialog();
                clearLoading();
                break;

            default:
                loadingFailed();
                break;
        }
        super.handleServerMessage(what, result, msg, tag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        int listId = parent.getId();
        if (listId == R.id.group_lv) {
            //点击类别
            DeptRes item = groupAdapter.getItem(position);
            groupAdapter.setSelectIndex(position);
            itemsAdapter.setData(item.getItem());

        } else if (listId == R.id.items_lv) {
            //选中科室
            itemsAdapter.setSelectIndex(position);
            DeptsMinorRes itemRes = itemsAdapter.getItem(position);
            // The status checked depends on the type: "1" checks kspbzt and "2" checks
            // todayKspbzt. For any other type "" is compared with "0", so nothing is blocked. For
            // example, type "2" with todayKspbzt "0" shows the toast and stops.
            String deptState = "1".equals(type) ? itemRes.kspbzt : "";
            if ("0".equals("2".equals(type) ? itemRes.todayKspbzt : deptState)) {
                ToastUtil2.showToast("该科室暂时不能预约");
                return;
            }


            //跳转至科室下的医生
            if ("1".equals(type)) {
                if (TextUtils.equals("1",fromType)) {

                    ActivityNavigator.startActivity(HospitalDocsActivity.class,
                            new String[]{itemRes.ksid, itemRes.deptName, hospitalId});
                } else {

                    ActivityNavigator.startActivity(HospitalDocsActivity.class,
                            new String[]{itemRes.ksid, itemRes.deptName, hospital.yyid});
                }
            }

            //当日预约
            if ("2".equals(type)) {
                if (TextUtils.equals("1",fromType)) {

                    ActivityNavigator.startActivity(HospitalDocsDayActivity.class,
                            new String[]{itemRes.ksid, itemRes.deptName, hospitalId});
                }else{

                    ActivityNavigator.startActivity(HospitalDocsDayActivity.class,
                            new String[]{itemRes.ksid, itemRes.deptName, hospital.yyid});
                }
            }
        }
    }
}
