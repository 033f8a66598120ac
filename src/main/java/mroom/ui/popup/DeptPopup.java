/*
 * Popup for choosing a department from two lists: department groups on the left, and the chosen
 * group's sub-departments on the right. Showing it starts a DeptTask request. DeptCallback fills
 * both adapters and hides the loading overlay on success, or puts the overlay in its failed state,
 * whose reset action retries. Choices are reported through popupBackListener with first argument
 * 1; the second argument is 0 for a whole-group choice and 1 for a sub-department.
 */
package mroom.ui.popup;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.library.baseui.view.loading.LoadingView;
import com.library.baseui.view.loading.LoadingLayout;

import java.util.List;

import mroom.R;
import mroom.net.registered.DeptTask;
import mhos.net.res.registered.DeptRes;
import mhos.net.res.registered.DeptsMinorRes;
import mroom.ui.booking.DeptLeftAdapter;
import mroom.ui.booking.DeptRightAdapter;
import com.retrofits.net.common.HttpConfig;
import modulebase.common.utils.AppInfo;
import modulebase.ui.popup.base.ItemSelectDialog;

/**
 *
 * @类名 DeptPopup
 * @描述 科室
 */
public class DeptPopup extends ItemSelectDialog
       implements AdapterView.OnItemClickListener{

    /**
     * Stays true until a response succeeds, so onShow requests again on each display until a load
     * works.
     */
    private boolean firstLoad=true;

    private ListView groupList;
    private ListView itemList;

    private DeptLeftAdapter groupAdapter;
    private DeptRightAdapter itemAdapter;

    /**
     * Created on first use and reused for every retry.
     */
    private DeptTask deptRequest;
    private LoadingLayout loadingLayout;

    private final DeptCallback callback = new DeptCallback();

    public DeptPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_option_dept);

        // Container that receives the loading overlay built below.
        RelativeLayout rl=(RelativeLayout)findView(R.id.dept_rl);

        groupList = (ListView) findView(R.id.group_lv);
        itemList = (ListView) findView(R.id.items_lv);

        itemAdapter = new DeptRightAdapter(context);
        groupAdapter = new DeptLeftAdapter(context);

        groupList.setAdapter(groupAdapter);
        itemList.setAdapter(itemAdapter);

        groupList.setOnItemClickListener(this);
        itemList.setOnItemClickListener(this);

        // Order matters: the three drawables map to init's three state images in this
        // sequence.
        int[]objs1=new int[]{R.drawable.loading_fixation,R.drawable.loading_tailor,R.drawable.loading_failure};

        // The overlay fills the container so it covers both lists while data loads.
        LoadingLayout loadingLayout=new LoadingLayout(context);
        loadingLayout.init(context,objs1[0],objs1[1],objs1[2]);
        this.loadingLayout=loadingLayout;
        RelativeLayout.LayoutParams layoutParams=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT);
        this.loadingLayout.setLayoutParams(layoutParams);
        // After a failure, the overlay's reset action reissues the same request.
        this.loadingLayout.setOnResetLoading(new LoadingView.ResetCallback() {
            @Override
            public void onReset(int state) {
               loadDepts();
            }
        });
        rl.addView(this.loadingLayout);
        // The overlay starts in its loading state as soon as the views are built, before onShow
        // sends the request.
        this.loadingLayout.startLoading();
    }

    @Override
    protected void adjustSize() {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // Height is fixed at 400 dp, converted to pixels for the current screen.
        setHeight((int) AppInfo.getInstance().dpToPx(400));
    }

    @Override
    protected void onShow() {
        super.onShow();
        if (!firstLoad)
            return;
        this.loadDepts();
    }

    private void loadDepts(){
        if (deptRequest == null) {
            deptRequest = new DeptTask(callback);
        }
        // The hospital id is fixed, so every request asks for the same hospital's departments.
        deptRequest.setHosId("01001") ;
        deptRequest.doRequest();
    }

    protected void hideLoading(){
        // Guards against calls made before initViews has created the overlay.
        if (this.loadingLayout == null)
            return;
        // The overlay is cleared and hidden rather than removed from the container.
        this.loadingLayout.clear();
        this.loadingLayout.setVisibility(View.GONE);
    }

    protected void showLoadingError(){
        if(this.loadingLayout==null)
            return;
        this.loadingLayout.setLoadingFailed();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Both lists share this listener; the parent's id tells which one was tapped.
        int id_parent = parent.getId();
        if (id_parent == R.id.group_lv) {
            // Tapping a group marks it selected and refills the right list with that group's
            // sub-departments.
            DeptRes obj = groupAdapter.getItem(position);
            groupAdapter.setSelectedPosition(position);
            itemAdapter.setItems(obj.getItem());
            // Only the synthetic entry with code "-1" reports a result at once, sending its name.
            // Other groups report nothing until a sub-department is tapped.
            if ("-1".equals(obj.deptCode)){
                popupBackListener.onResult(1,0, obj.deptName);
            }
        } else if (id_parent == R.id.items_lv) {
            // A sub-department tap reports the DeptsMinorRes object with second argument 1, and
            // the popup stays open.
            itemAdapter.setSelectedPosition(position);
            DeptsMinorRes obj = itemAdapter.getItem(position);
            popupBackListener.onResult(1,1, obj);
        }
    }

    class DeptCallback implements HttpConfig {

        @Override
        public void onServerEvent(int action, Object obj, String msg, String tag) {
            // Any action other than 303 counts as failure: firstLoad stays true and the overlay
            // switches to failed.
            if (action != 303) {
                showLoadingError();
                return;
            }

            firstLoad = false;
            // The result is cast without a check. The synthetic entry is inserted into this same
            // list, so the list must be mutable.
            List<DeptRes> deptRes = (List) obj;

            //添加‘全部’
            DeptRes dept = new DeptRes();
            // The "全部科室" entry with code "-1" goes to index 0, so it heads the group list; for
            // example, a response of 5 groups becomes 6 rows.
            dept.deptName = "全部科室";
            dept.deptCode = "-1";
            deptRes.add(0, dept);

            groupAdapter.setItems(deptRes);
            // After the insert the list always has at least one entry. Index 0 is the synthetic
            // entry, so the right list starts with whatever its getItem returns.
            if (deptRes != null
                    && deptRes.size() > 0) {
                //默认显示第一个子类
                itemAdapter.setItems(deptRes.get(0).getItem());
            }
            hideLoading();
        }
        /**
         * Progress events are ignored.
         */
        @Override
        public void onProgress(int what, String url, String path, long total, long current) {

        }
    }

}
