/*
 * Page base that drives three dropdown popups shown below a target view: a department picker, a
 * sort or illness filter, and nurse goods. Departments load lazily: the first request to show the
 * picker only starts the request, and handleResult shows the picker when the list arrives, using
 * the target and anchor views saved on the earlier call. Choosing a department calls the
 * onDeptSelected hook and then requests that department's illnesses, whose names fill the type 3
 * sort popup. Subclasses react through onDeptSelected and onSortSelected.
 */
package dranodor.ui.base;

import android.app.Activity;
import android.content.Context;
import android.util.TypedValue;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import com.retrofits.net.common.HttpConfig;

import modulebase.common.util.ToastUtil2;
import modulebase.ui.base2.BaseLoadingPage;

import dranodor.net.manager.dept.DeptListPresenter;
import dranodor.net.manager.dept.IllnessRequest;
import dranodor.net.req.department.IllnessName;
import dranodor.net.res.consult1.GetNurseGoodsRes;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import dranodor.ui.popup.DeptPickerPopup;
import dranodor.ui.popup.NursePopup;
import dranodor.ui.popup.SortPopup;
import modulebase.net.manager.ApiCallback;

public class BaseConsultView extends BaseLoadingPage {
    /**
     * Passed to the department presenter only when it is first created; later changes are not
     * passed on.
     */
    protected boolean initialized;
    /**
     * When true, each department request refreshes the presenter before requesting.
     */
    public boolean needReload = false;

    private DeptListPresenter deptListPresenter;
    private DeptPickerPopup deptPopup;
    private SortPopup sortPopup;
    private NursePopup nursePopup;
    /**
     * Saved on each show so that the delayed department result can place the popup where it was
     * asked for; the nurse popup writes the same fields.
     */
    private View targetView, anchorView;
    /**
     * Set only on a successful department response; a failure leaves it false, so the next tap
     * requests again.
     */
    private boolean deptsLoaded;
    /**
     * Null until an illness response arrives, then holds the names with the all-illnesses entry
     * first.
     */
    private ArrayList<String> illnessNames;
    private IllnessRequest illnessRequest;

    public BaseConsultView(Context context, boolean canRefresh) {
        super(context, canRefresh);
    }

    protected void showSortPopup(int type, View targetView) {
        showSortPopup(type, targetView, null);
    }

    protected void showSortPopup(int type, View targetView, View anchorView) {
        if (sortPopup == null) {
            sortPopup = new SortPopup((Activity) context);
            sortPopup.setOnItemSelectListener(new SortListener());
        }
        // Type 3 is the illness filter and needs a department to be chosen first; other types keep
        // whatever items the popup already holds.
        if (type == 3) {
            if (illnessNames == null) {
                ToastUtil2.showToast("请选择科室");
                return;
            }
            if (illnessNames.size() == 0) {
                ToastUtil2.showToast("该科室暂无病种咨询");
                return;
            }
            sortPopup.setItems(illnessNames);
        }
        sortPopup.setSortType(type);

        //显示弹窗
        if (anchorView != null) {
            // Places the popup below the anchor plus half a dip for a divider line; at density
            // 3.0, 0.5 dip is 1.5 px, truncated to 1, so a 120 px anchor gives y = 121.
            int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                    context.getResources().getDisplayMetrics());
            int y = anchorView.getHeight() + dimen;
            sortPopup.showAtOffset(targetView, 0, y);
        } else {
            sortPopup.showAtOffset(targetView, 0, 0);
        }
    }

    //显示科室选择
    protected void showDeptPopup(View targetView) {
        showDeptPopup(targetView, null);
    }

    protected void showDeptPopup(View targetView, View anchorView) {
        showDeptPopup(targetView, anchorView, null);
    }

    //显示科室
    private void showDeptPopup(View targetView, View anchorView, List<DeptRes> list) {
        this.anchorView = anchorView;
        this.targetView = targetView;
        // Until the first successful load, the popup is not shown here; handleResult calls this
        // method again with the list.
        if (!deptsLoaded) {
            requestDepts();/*加载数据*/
            return;
        }
        if (deptPopup == null) {
            deptPopup = new DeptPickerPopup((Activity) context);
            deptPopup.setOnDeptSelectedListener(new DeptListener());
        }
        // A null list, as on every call after the first load, shows again the departments the
        // popup already holds.
        if (list != null) deptPopup.showDepts(list);
        if (anchorView != null) {
            //增加一个线的高度
            int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                    context.getResources().getDisplayMetrics());
            int y = anchorView.getHeight() + dimen;
            deptPopup.showAtOffset(targetView, 0, y);
        } else {
            deptPopup.showAtOffset(targetView, 0, 0);
        }
    }

    //显示护士陪护

    public void showNursePopup(View targetView, View anchorView, List<GetNurseGoodsRes> list) {
        this.anchorView = anchorView;
        this.targetView = targetView;
        if (nursePopup == null) {
            nursePopup = new NursePopup((Activity) context);
        }
        // Goods are set on every show with no loading step, unlike departments.
        nursePopup.setGoods(list);
        if (anchorView != null) {
            //增加一个线的高度
            int dimen = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f,
                    context.getResources().getDisplayMetrics());
            int y = anchorView.getHeight() + dimen;
            nursePopup.showAtOffset(targetView, 0, y);
        } else {
            nursePopup.showAtOffset(targetView, 0, 0);
        }
    }

    //请求科室
    private void requestDepts() {
        if (deptListPresenter == null) {
            deptListPresenter = new DeptListPresenter(this);
            deptListPresenter.setInitialized(initialized);
            deptListPresenter.setDeptType(2, true, true);
        }
        if (needReload) deptListPresenter.refresh();/*刷新科室列表*/
        deptListPresenter.doRequest();
        // hideLoading2 clears this spinner at the start of handleResult for any result code.
        showLoading();
    }

    @Override
    public void onProgress(int what, String url, String path, long total, long current) {

    }

    @Override
    public void handleResult(int what, Object data, String msg, String tag) {
        hideLoading2();
        switch (what) {
            case ApiCallback.WHAT_SUCCEED:/*科室*/
                deptsLoaded = true;/*已请求过网络*/
                List<DeptRes> list = (List<DeptRes>) data;
                // A null payload still produces a popup that holds only the all-departments entry.
                if (list == null) list = new ArrayList<>();
                //增加一个全部科室
                DeptRes deptRes = new DeptRes();
                deptRes.deptName = "全部科室";

                // Prepended to the received list itself, so the all-departments entry comes first.
                list.add(0, deptRes);
                showDeptPopup(targetView, anchorView, list);
                // Prepared here so the first department pick can request illnesses at once.
                illnessRequest = new IllnessRequest(this);
                break;
            case ApiCallback.WHAT_FAILED:
                break;
            case 1300:/*疾病*/
                // A null list leaves illnessNames as it was, still null before any success, so
                // type 3 keeps asking for a department.
                List<IllnessName> list2 = (List<IllnessName>) data;
                if (list2 != null) {
                    illnessNames = new ArrayList<>();
                    for (int i = 0; i < list2.size(); i++) {
                        illnessNames.add(list2.get(i).illnessName);
                    }
                    // The all-illnesses entry goes first, ahead of the names in response order.
                    illnessNames.add(0, "全部疾病");
                }
                break;
        }
        super.handleResult(what, data, msg, tag);
    }

    //科室选择监听
    protected void onDeptSelected(DeptsMinorRes dept, boolean isMajor) {

    }

    //排序选择监听
    protected void onSortSelected(int type, String text, int tag) {

    }


    @Override
    protected void initContent() {

    }


    /*科室选择监听*/
    class DeptListener implements DeptPickerPopup.OnDeptSelectedListener {
        @Override
        public void onSelected(DeptsMinorRes dept, boolean isMajor) {
            onDeptSelected(dept, isMajor);
            // Fallback for when no department response has built the request; it casts the context
            // to HttpConfig.
            if (illnessRequest == null) illnessRequest = new IllnessRequest((HttpConfig) context);
            illnessRequest.setDeptId(dept.id);
            // Each pick sends a new request for that department; the names are rebuilt when a 1300
            // result reaches handleResult.
            illnessRequest.doRequest();
        }
    }

    class SortListener implements SortPopup.ItemSelectListener {
        @Override
        public void onItemSelected(int type, String text, int tag) {
            onSortSelected(type, text, tag);
        }
    }
}
