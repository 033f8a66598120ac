/*
 * Shows a paged, searchable list of activities fetched from the server, and lets the user sign up,
 * sign in by scanning, or comment on a row depending on its status. loadFatList fills the shared
 * fatList that the adapter renders, and pageNum, lastPage and loading steer the paging that the
 * scroll listener drives. Each row action first records selectedPosition, and request results are
 * posted as FatStatusEvent on EventBus, which onBack receives on the main thread to update that
 * one row. Dialog confirmations come back through onResult, which either requests the camera
 * permission or submits the comment.
 */
package dranodor.ui.activity.fat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.view.dialog.CameraPermissionDialog;

import dranodor.net.req.fat.CommentFatReq;
import dranodor.net.req.fat.GetFatListReq;
import dranodor.net.res.fat.GetAllFatRes;
import dranodor.net.res.fat.GetFatRes;
import dranodor.ui.bean.CommentData;
import dranodor.ui.view.comment.CommentDialog;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.ThreadMode;
import org.greenrobot.eventbus.Subscribe;

import dranodor.R;
import library.net.api.manager.CommentFatTask;
import doc.net.manage.fat.GetAllFatTask;
import library.net.api.manager.SignInRequest;
import library.net.api.manager.SignUpFatTask;
import modulebase.ui.base.TitleBarActivity;
import doc.ui.adapter.fat.FatAdapter;
import app.ui.event.FatCommentEvent;
import app.ui.event.FatStatusEvent;
import modulebase.ui.dialog.HintDialog;

public class AllFatActivity extends TitleBarActivity {

    /**
     * Backing list shared by reference with FatAdapter, so it is changed in place and followed by
     * a notify call rather than replaced.
     */
    ArrayList<GetFatRes.FatObj> fatList = new ArrayList<>();
    private RecyclerView recyclerView;
    private FatAdapter adapter;
    private LinearLayoutManager layoutManager;

    /**
     * Search filter sent with every page request; it stays empty until the user submits a
     * non-blank search.
     */
    public String activityName = "";
    /**
     * One-based page index: a successful page 1 replaces the list, and later pages are appended.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    /**
     * Set from the server response, and it stops the scroll listener from asking for further
     * pages.
     */
    private boolean lastPage;
    /**
     * True from the moment a page request is sent until its callback runs; it blocks overlapping
     * page loads.
     */
    private boolean loading;

    private View emptyView;

    private EditText searchEdit;

    /**
     * Requests page pageNum with the current filter. Without a logged-in user it returns before
     * sending anything, leaving loading false and the list unchanged.
     */
    private void loadFatList() {
        GetAllFatTask task = new GetAllFatTask(this);
        UserPat pat = app.getUserPat();
        if (pat == null) {
            return;
        }
        GetFatListReq req = task.getReq();
        req.loginUserId = pat.id;
        req.activityName = activityName;
        req.pageSize = pageSize + "";
        req.pageNum = pageNum + "";

        task.setCallback(new GetAllFatTask.Callback() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                loading = false;
                GetAllFatRes res = (GetAllFatRes) data;
                if (res.code == 0) {
                    GetAllFatRes.GetAllFatObj obj = res.obj;
                    if (obj != null) {
                        ArrayList<GetFatRes.FatObj> fatObjs = obj.dataList;
                        if (fatObjs != null) {
                            // Clearing only for page 1 makes a first load or a new search replace
                            // the rows, while later pages add to them.
                            if (pageNum == 1) {
                                fatList.clear();
                            }
                            fatList.addAll(fatObjs);
                            adapter.notifyDataSetChanged();
                        }
                        // Once the server reports the last page, the adapter's load-more footer is
                        // switched off.
                        lastPage = obj.lastPage;
                        if (lastPage) {
                            adapter.setLoadMore(false);
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                    // Rolling back pageNum lets the next scroll retry the same page: a failed page
                    // 3 leaves pageNum at 2, and the next bottom scroll raises it to 3 again. Page
                    // 1 is never lowered.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
                // The empty view follows the whole list rather than this response, so a failed
                // later page keeps the existing rows on screen.
                if (fatList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(String msg) {
                // Failure mirrors the error branch above: loading is cleared, the page number is
                // rolled back, and the empty view is refreshed.
                dismissLoadingDialog();
                loading = false;
                ToastUtil2.showToast(msg);
                if (pageNum > 1) {
                    pageNum--;
                }
                if (fatList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        // Raised before sending so a scroll event that arrives meanwhile is ignored; both
        // callbacks clear it.
        loading = true;
        task.doRequest();
        showLoadingDialog();
    }

    private void initViews() {
        emptyView = findViewById(R.id.tv_none);

        searchEdit = (EditText) findViewById(R.id.et_search);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Blank or whitespace-only input only shows a toast and keeps the current filter.
                // Otherwise the filter is replaced and paging restarts at page 1, so the results
                // replace the list.
                String s = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(s)) {
                    ToastUtil2.showToast("请输入搜索内容");
                } else {
                    activityName = s;
                    pageNum = 1;
                    loadFatList();
                }
                // Returning true consumes the editor action in both branches.
                return true;
            }
        });

        recyclerView = (RecyclerView) findViewById(R.id.rc_a);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new FatAdapter(fatList, getResources(), this);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new FatAdapter.OnItemListener() {
            @Override
            public void onStatusClick(int position) {
                // Every row action records its position first, because signUp, the status events
                // and the comment submission all read the row at selectedPosition.
                selectedPosition = position;
                GetFatRes.FatObj fatObj = fatList.get(position);
                String status = fatObj.status;
                // Status is compared as text with TextUtils.equals, which accepts null: "0" offers
                // sign-up, "1" opens the scanner, and any other value, null included, falls
                // through to the comment check.
                if (TextUtils.equals("0", status)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(AllFatActivity.this);
                    builder.setMessage("是否报名此活动？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            signUp();
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();

                } else if (TextUtils.equals("1", status)) {
                    // Runtime permission checks apply only from API 23; on older devices the
                    // camera permission is granted at install time, so they go straight to the
                    // scanner.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasCameraPermission = ContextCompat.checkSelfPermission(AllFatActivity.this, Manifest.permission.CAMERA);
                        if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                            CameraPermissionDialog cameraPermissionDialog = new CameraPermissionDialog(AllFatActivity.this);
                            cameraPermissionDialog.setOnPopupBackListener(AllFatActivity.this);
                            cameraPermissionDialog.setMessage("系统检测到您还未开启摄像头权限，如不开启，将影响扫码功能的使用，请问是否开启？");
                            cameraPermissionDialog.setGravity(Gravity.CENTER);
                            // The scanner is not opened here. Confirming the dialog comes back
                            // through onResult with 10411, which requests the permission, and
                            // a grant opens the scanner in onRequestPermissionsResult.
                            return;
                        }
                    }
                    ActivityNavigator.startActivity(SignScanActivity.class);
                } else if (fatObj.commentFlag) {
                    // The comment dialog is built once and reused, so its result listener is
                    // attached only on first use.
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(AllFatActivity.this);
                        commentDialog.setOnPopupBackListener(AllFatActivity.this);
                    }
                    commentDialog.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onDetailClick(int position) {
                selectedPosition = position;
                // The clicked row object is handed to the detail screen, and the recorded position
                // lets a later status event update the same row.
                ActivityNavigator.startActivity(FatDeActivity.class, fatList.get(position));
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Loading starts when the last fully visible row is one of the final two: with
                    // 20 rows, position 18 or 19 triggers the next page once scrolling stops.
                    if (layoutManager.findLastCompletelyVisibleItemPosition() >= fatList.size() - 2) { //到了底部
                        // While a request is in flight the bottom is ignored, so reaching it once
                        // never sends two pages.
                        if (loading) {
                            return;
                        }
                        if (!lastPage) {
                            adapter.setLoadMore(true);
                            pageNum++;
                            loadFatList();
                        } else {
                            adapter.setLoadMore(false);
                        }
                    }

                }
            }


        });
    }

    /**
     * Signs the user up for the row at selectedPosition. On success it posts FatStatusEvent with
     * status 1, which this activity's own onBack turns into a row with status "1" and the text
     * "签到".
     */
    private void signUp() {
        SignUpFatTask signUpFatTask = new SignUpFatTask(this);
        GetFatListReq req = signUpFatTask.getRequest();
        req.loginUserId = app.getUserPat().id;
        GetFatRes.FatObj fatObj = fatList.get(selectedPosition);
        // Without a row object, activityId is left as the request object provides it.
        if (fatObj != null) {
            req.activityId = fatObj.id;
        }
        signUpFatTask.setResultListener(new SignUpFatTask.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetFatRes res = (GetFatRes) data;
                if (res.code == 0) {
                    ToastUtil2.showToast(res.msg);
                    FatStatusEvent event = new FatStatusEvent();
                    event.status = 1;
                    EventBus.getDefault().post(event);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        signUpFatTask.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fat_all);
        applyDarkStyle();
        showBackIcon();
        setBarTextOnly(1, "所有活动");
        // Views and the adapter must exist before loadFatList, because its callbacks touch adapter
        // and emptyView.
        initViews();
        loadFatList();
        // Registered in onCreate and unregistered in onDestroy, so the bus keeps no reference to
        // the activity after it is destroyed.
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FatStatusEvent event) {
        // Codes 1, 2 and 3 stand for sign-up, sign-in and comment success. The row at
        // selectedPosition is changed in place and only that row is redrawn, and any other code
        // changes nothing. selectedPosition must be a valid index, which holds only once a row has
        // been clicked.
        if (event != null) {
            int status = event.status;
            GetFatRes.FatObj fatObj = null;
            switch (status) {
                case 1://报名成功
                    fatObj = fatList.get(selectedPosition);
                    fatObj.statusDesc = "签到";
                    fatObj.status = "1";
                    fatList.set(selectedPosition, fatObj);
                    adapter.notifyItemChanged(selectedPosition);
                    break;
                case 2://签到成功
                    fatObj = fatList.get(selectedPosition);
                    fatObj.statusDesc = "评论";
                    fatObj.status = "2";
                    fatList.set(selectedPosition, fatObj);
                    adapter.notifyItemChanged(selectedPosition);
                    break;
                case 3://评论成功
                    fatObj = fatList.get(selectedPosition);
                    fatObj.statusDesc = "已评论";
                    // Clearing commentFlag stops a status "3" row from opening the comment dialog
                    // again.
                    fatObj.commentFlag = false;
                    fatObj.status = "3";
                    fatList.set(selectedPosition, fatObj);
                    adapter.notifyItemChanged(selectedPosition);
                    break;
            }
        }
    }

    /**
     * Stays -1 until the first row click.
     */
    public int selectedPosition = -1;

    /**
     * Handed to requestPermissions in onResult with request code 321.
     */
    private String[] cameraPermissions = {Manifest.permission.CAMERA};

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The request code is not checked, so the scanner opens whenever the first result is a
        // grant. An empty array, as from a cancelled request, counts as a refusal.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtil.log("权限log", "授权了");
            ActivityNavigator.startActivity(SignScanActivity.class);
        } else {
            ToastUtil2.showToast("请开启相机权限,否则扫码功能有可能不可用");
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        // The loading dialog is dismissed before the base class handles the message, so it does
        // not stay on screen.
        dismissLoadingDialog();
        super.handleServerMessage(what, data, msg, tag);
    }

    private CommentDialog commentDialog;

    @Override
    public void onResult(int requestCode, int result, Object data) {
        // Dialog results are routed by request code, and unknown codes go to the base class.
        if (requestCode == HintDialog.CONFIRM_REQUEST_CODE) {
            // 申请相机权限
            ActivityCompat.requestPermissions(self, cameraPermissions, 321);
        } else if (requestCode == CommentDialog.COMMENT_RESULT) {
            // 提交评论
            CommentData commentData = (CommentData) data;
            // Builds the comment from the dialog's text and star count, with the star number sent
            // as a string. On success it posts status 3, and onBack then marks the row "已评论".
            CommentFatTask commentFatTask = new CommentFatTask(this);
            CommentFatReq req = commentFatTask.getRequest();
            GetFatRes.FatObj fatObj = fatList.get(selectedPosition);
            if (fatObj != null) {
                req.activityId = fatObj.id;
            }
            req.commentContent = commentData.content;
            req.commentStar = commentData.star + "";
            req.loginUserId = app.getUserPat().id;

            commentFatTask.setResultListener(new CommentFatTask.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetFatRes res = (GetFatRes) data;
                    if (res.code == 0) {
                        ToastUtil2.showToast(res.msg);
                        FatStatusEvent event = new FatStatusEvent();
                        event.status = 3;
                        EventBus.getDefault().post(event);
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            commentFatTask.doRequest();
            showLoadingDialog();
        } else {
            super.onResult(requestCode, result, data);
        }
    }

    /**
     * 按活动 id 签到
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FatCommentEvent event) {
        // On success the row at selectedPosition is first set to status "2" with "已签到". Posting
        // status 2 then makes onBack set the same row's text to "评论", so the second text is the
        // one that remains.
        if (event != null) {
            SignInRequest signInRequest = new SignInRequest(this);
            GetFatListReq req = signInRequest.getRequest();
            req.activityId = event.activityId;
            req.loginUserId = app.getUserPat().id;

            signInRequest.setResultListener(new SignInRequest.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetFatRes res = (GetFatRes) data;
                    if (res.code == 0) {
                        ToastUtil2.showToast(res.msg);
                        GetFatRes.FatObj fatObj = fatList.get(selectedPosition);
                        fatObj.status = "2";
                        fatObj.statusDesc = "已签到";
                        fatList.set(selectedPosition, fatObj);
                        adapter.notifyItemChanged(selectedPosition);
                        FatStatusEvent statusEvent = new FatStatusEvent();
                        statusEvent.status = 2;
                        EventBus.getDefault().post(statusEvent);
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);
                }
            });
            signInRequest.doRequest();
            showLoadingDialog();
        }
    }
}
