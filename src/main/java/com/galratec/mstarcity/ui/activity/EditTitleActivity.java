/*
 * Lets the logged-in user manage two label lists: their own subjects (myLabels in rcMy) and
 * recommended subjects (allLabels in rcEdit). loadLabels fills both from the server. Tapping an
 * own label moves it across locally and asks the server to remove it, while tapping a recommended
 * label asks the server to add it and then reloads both lists. Successful changes post an
 * EditLabelEvent on the default EventBus, and saveLabelOrder sends the order of non-fixed own
 * labels only while edit mode, toggled by tv_edit_my, is off.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;

import android.os.Bundle;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.api.manager.label.AddLabelRequest;
import com.galratec.mstarcity.api.manager.label.LoadLabelsRequest;
import com.galratec.mstarcity.api.manager.label.RemoveLabelRequest;
import com.galratec.mstarcity.api.manager.label.SaveLabelOrderRequest;
import com.galratec.mstarcity.list.adapter.AllLabelAdapter;
import com.galratec.mstarcity.list.adapter.MyLabelAdapter;
import com.galratec.mstarcity.net.req.GetLabelReq;
import com.galratec.mstarcity.net.res.AllEditLabelsRes;
import com.galratec.mstarcity.ui.event.EditLabelEvent;
import com.galratec.mstarcity.ui.view.ItemDragCallback;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;

import org.greenrobot.eventbus.EventBus;

public class EditTitleActivity extends TitleBarActivity {

    @BindView(R.id.tv_title_my)
    TextView tvTitleMy;
    @BindView(R.id.tv_des_my)
    TextView tvDesMy;
    @BindView(R.id.tv_edit_my)
    TextView tvEditMy;
    @BindView(R.id.rc_my)
    RecyclerView rcMy;
    @BindView(R.id.tv_title_all)
    TextView tvTitleAll;
    @BindView(R.id.tv_des_all)
    TextView tvDesAll;
    @BindView(R.id.rc_edit)
    RecyclerView rcEdit;

    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy.
     */
    private Unbinder unbinder;

    private MyLabelAdapter myLabelAdapter;
    private AllLabelAdapter allLabelAdapter;

    /**
     * Both lists are handed to the adapters and the drag callback in onCreate and never
     * reassigned; loadLabels refills them with clear and addAll, so those components keep the same
     * instances.
     */
    ArrayList<AllEditLabelsRes.LabelsObj> myLabels = new ArrayList<>();
    ArrayList<AllEditLabelsRes.LabelsObj> allLabels = new ArrayList<>();

    /**
     * Starts false; onViewClicked flips it, and saveLabelOrder does nothing while it is true.
     */
    boolean editMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_title);
        unbinder = ButterKnife.bind(this);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "");


        myLabelAdapter = new MyLabelAdapter(myLabels, getResources(), this);
        myLabelAdapter.setOnItemClickListener(new MyLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The label is read by position before removal, then the server removal starts and
                // the local lists change at once without waiting for the reply. Example: with
                // myLabels [A, B], tapping position 1 sends B for removal, appends B to allLabels
                // and drops it from myLabels.
                AllEditLabelsRes.LabelsObj labelsObj = myLabels.get(position);
                removeSubject(labelsObj.subjectId);
                allLabels.add(labelsObj);
                myLabels.remove(labelsObj);
                myLabelAdapter.notifyDataSetChanged();
                allLabelAdapter.notifyDataSetChanged();
                // Posted right away here; removeSubject posts another event once the server
                // confirms.
                EventBus.getDefault().post(new EditLabelEvent());
            }
        });
        allLabelAdapter = new AllLabelAdapter(allLabels, getResources(), this);
        allLabelAdapter.setOnItemClickListener(new AllLabelAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // Unlike removal, nothing changes locally; the label moves only after addSubject's
                // reload succeeds.
                addSubject(allLabels.get(position));
            }
        });

        // Own labels use a fixed four-column grid, recommended ones a four-column vertical
        // staggered grid.
        GridLayoutManager glayoutManager = new GridLayoutManager(this, 4);
        rcMy.setLayoutManager(glayoutManager);
        rcMy.setAdapter(myLabelAdapter);


        StaggeredGridLayoutManager mStagGridLayoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL);
        rcEdit.setLayoutManager(mStagGridLayoutManager);
        rcEdit.setAdapter(allLabelAdapter);


        loadLabels();


        // Dragging applies only to rcMy; the recommended grid gets no touch helper.
        ItemDragCallback labelDragCallback = new ItemDragCallback(this, myLabels, myLabelAdapter);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(labelDragCallback);
        itemTouchHelper.attachToRecyclerView(rcMy);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Calling unbind a second time would throw, since the binding clears itself on the first
        // call.
        unbinder.unbind();
    }

    /**
     * Replaces the contents of myLabels and allLabels with the server's mySubject and
     * recommendSubject data. A loading dialog is shown after the request starts and dismissed in
     * either callback. With no logged-in user, loginUserId shows its toast and the request still
     * goes out with a null loginUserId.
     */
    private void loadLabels() {
        LoadLabelsRequest loadLabelsRequest = new LoadLabelsRequest(this);
        GetLabelReq request = loadLabelsRequest.getReq();
        request.loginUserId = loginUserId();

        loadLabelsRequest.setCallback(new LoadLabelsRequest.Callback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                AllEditLabelsRes allEditLabelsRes = (AllEditLabelsRes) res;
                // When res or obj is null nothing changes and the adapters are not notified; on
                // failure the lists keep their old contents.
                if (null != allEditLabelsRes) {
                    AllEditLabelsRes.AllLabelsObj labelsObj = allEditLabelsRes.obj;
                    if (null != labelsObj) {
                        // This local shadows the myLabels field, so the field is reached through
                        // EditTitleActivity.this below.
                        AllEditLabelsRes.MyLabels myLabels = labelsObj.mySubject;
                        if (null != myLabels) {
                            // Concatenating with an empty string turns a null title or message
                            // into the text null.
                            tvTitleMy.setText("" + myLabels.title);
                            tvDesMy.setText("" + myLabels.message);
                            ArrayList<AllEditLabelsRes.LabelsObj> datas = myLabels.dataList;
                            EditTitleActivity.this.myLabels.clear();
                            // dataList goes to addAll unchecked, so a present section must carry a
                            // non-null list.
                            EditTitleActivity.this.myLabels.addAll(datas);
                        }

                        AllEditLabelsRes.MyLabels myRecommends = labelsObj.recommendSubject;
                        if (null != myRecommends) {
                            tvTitleAll.setText("" + myRecommends.title);
                            tvDesAll.setText("" + myRecommends.message);
                            allLabels.clear();
                            allLabels.addAll(myRecommends.dataList);
                        }
                        allLabelAdapter.notifyDataSetChanged();
                        myLabelAdapter.notifyDataSetChanged();
                    }
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        loadLabelsRequest.doRequest();
        showLoadingDialog();
    }

    /**
     * 保存排序
     */
    public void saveLabelOrder() {
        // The order is only sent when called with edit mode off.
        if (editMode) {
            return;
        }
        SaveLabelOrderRequest saveLabelOrderRequest = new SaveLabelOrderRequest(this);
        GetLabelReq request = saveLabelOrderRequest.getReq();
        request.loginUserId = loginUserId();
        // Fixed labels are left out, and the rest keep myLabels order. Example: [A fixed, B, C]
        // gives subjectIdList [B, C].
        ArrayList<String> ids = new ArrayList<>();
        for (AllEditLabelsRes.LabelsObj labelsObj : myLabels) {
            if (!labelsObj.fixFlag)
                ids.add(labelsObj.subjectId);
        }
        request.subjectIdList = ids;
        // No loading dialog here, and success reloads nothing; it only posts EditLabelEvent.
        saveLabelOrderRequest.setCallback(new SaveLabelOrderRequest.Callback() {
            @Override
            public void onSuccess(Object res) {
                AllEditLabelsRes allEditLabelsRes = (AllEditLabelsRes) res;
                if (allEditLabelsRes.succ) {
                    EventBus.getDefault().post(new EditLabelEvent());
                } else {
                    ToastUtil2.showToast(allEditLabelsRes.msg);
                }

            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        saveLabelOrderRequest.doRequest();
    }


    @OnClick(R.id.tv_edit_my)
    public void onViewClicked() {
        // setEditMode gets the same value twice: !editMode before the flip and editMode after it.
        // Trace from false: the adapter gets true, the button shows the finish text, editMode
        // becomes true, and the adapter gets true again.
        myLabelAdapter.setEditMode(!editMode);
        if (editMode) {
            tvEditMy.setText("编辑");
            editMode = false;
        } else {
            tvEditMy.setText("完成");
            editMode = true;

        }
        myLabelAdapter.setEditMode(editMode);
    }

    /** The logged-in user's id; with no user, a toast asks to log in again and it is null. */
    private String loginUserId() {
        UserPat pat = UserSession.getUser();
        if (pat == null) {
            ToastUtil2.showToast("请重新登录");
            return null;
        }
        return pat.id;
    }

    //移除
    private void removeSubject(String id) {
        // Sends the removal of one subjectId. Success posts EditLabelEvent, and failure or a
        // refused removal shows the error and reloads both lists from the server.
        RemoveLabelRequest removeLabelRequest = new RemoveLabelRequest(this);
        GetLabelReq request = removeLabelRequest.getReq();
        request.loginUserId = loginUserId();
        request.subjectId = id;
        removeLabelRequest.setCallback(new RemoveLabelRequest.Callback() {
            @Override
            public void onSuccess(Object res) {
                AllEditLabelsRes allEditLabelsRes = (AllEditLabelsRes) res;
                if (allEditLabelsRes.succ) {
                    EventBus.getDefault().post(new EditLabelEvent());
                } else {
                    ToastUtil2.showToast(allEditLabelsRes.msg);
                    // The reload replaces the click handler's local move with the server's lists,
                    // undoing it on screen when the server refused.
                    loadLabels();
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
                loadLabels();
            }
        });
        removeLabelRequest.doRequest();
    }

    /**
     * The whole label is passed in, and only its subjectId is sent. On success the lists
     * are reloaded from the server rather than edited locally.
     */
    private void addSubject(AllEditLabelsRes.LabelsObj label) {
        AddLabelRequest addLabelRequest = new AddLabelRequest(this);
        GetLabelReq request = addLabelRequest.getReq();
        request.loginUserId = loginUserId();
        request.subjectId = label.subjectId;
        addLabelRequest.setCallback(new AddLabelRequest.Callback() {
            @Override
            public void onSuccess(Object res) {
                // This method's dialog closes first; loadLabels then shows its own while it
                // refreshes.
                dismissLoadingDialog();
                AllEditLabelsRes allEditLabelsRes = (AllEditLabelsRes) res;
                if (allEditLabelsRes.succ) {
                    // Reload and event happen only on success; on failure nothing was changed
                    // locally, so no reload is needed.
                    loadLabels();

                    EventBus.getDefault().post(new EditLabelEvent());
                } else {
                    ToastUtil2.showToast(allEditLabelsRes.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        addLabelRequest.doRequest();
        showLoadingDialog();
    }
}
