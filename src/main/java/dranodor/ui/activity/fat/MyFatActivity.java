/*
 * Shows the logged-in user's activities in a paged list, filtered by one of four status tabs and
 * an optional search key. Tapping a row's status button starts an action chosen by the row's
 * status: sign-up, camera scan to sign in, or comment. Each action's server success posts a
 * FatStatusEvent that this same activity receives, which rewrites the row at selectedPosition and
 * refreshes only that row. selectedPosition is therefore shared state and must be set by a row tap
 * before any of these requests or events run. The scan path leaves this screen and returns through
 * a FatCommentEvent posted by SignScanActivity.
 */
package dranodor.ui.activity.fat;

import modulebase.net.manager.UserSession;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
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

import app.R;
import app.net.manager.fat.FatListTask;
import library.net.api.manager.CommentFatTask;
import library.net.api.manager.SignInRequest;
import library.net.api.manager.SignUpFatTask;
import modulebase.ui.base.TitleBarActivity;
import doc.ui.adapter.fat.FatAdapter;
import app.ui.event.FatCommentEvent;
import app.ui.event.FatStatusEvent;
import modulebase.ui.dialog.HintDialog;

/**
 * 描述：我的活动
 */
public class MyFatActivity extends TitleBarActivity {
    /**
     * The adapter is built on this same list instance, so clearing or adding here changes what it
     * renders; each change is followed by a notify call.
     */
    ArrayList<GetFatRes.FatObj> fatList = new ArrayList<>();
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    /**
     * Taken from the server's last response; once true, the scroll listener stops requesting
     * further pages.
     */
    private boolean lastPage;
    /**
     * True from dispatch of a list request until either callback runs, so scrolling cannot start a
     * second overlapping page request.
     */
    private boolean loading;
    private FatAdapter adapter;
    private CommentDialog commentDialog;
    private TextView allTab;
    private TextView payTab;
    private TextView serviceTab;
    private TextView orderTab;
    private View allIndicator;
    private View payIndicator;
    private View serviceIndicator;
    private View orderIndicator;
    private EditText searchEdit;
    private View emptyView;
    /**
     * Search key sent with every list request; switching tabs resets the page but keeps this key.
     */
    public String activityName = "";//活动名称

    /**
     * Status filter for the list request: "" on the all tab, and "1", "2" or "4" on the other
     * three tabs.
     */
    private String activityStatus;//活动状态
    /**
     * One-based page index, raised before a load-more request and lowered again if that request
     * fails. For example, a failed page 3 sets it back to 2, so the next scroll asks for page 3
     * again.
     */
    public int pageNum = 1;
    public int pageSize = 20;
    /**
     * Index of the row last tapped; sign-up, comment and both event handlers read fatList at this
     * index, and it stays -1 until a row is tapped.
     */
    public int selectedPosition = -1;
    /**
     * Passed to the permission request made from onResult.
     */
    private String[] permissions = new String[]{Manifest.permission.CAMERA}; // 声明 permission 数组；
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initViews looks up its views.
        setContentView(R.layout.activity_fat_my);
        initStatusBar();
        showBackIcon();
        setBarTextOnly(1, "我的活动");
        // initViews must run before selectAllTab, which styles the tab views and loads the list
        // into the adapter created here.
        initViews();
        selectAllTab();
        // Registration lets both onBack handlers receive events, including those this activity
        // posts itself; onDestroy unregisters.
        EventBus.getDefault().register(this);//自己需要订阅
    }


    /**
     * Receives the code scanned in SignScanActivity as an activity id and sends the sign-in
     * request for it. On success it marks the row at selectedPosition (the row tapped before
     * scanning) with status "2", then posts status 2, which onBack(FatStatusEvent) applies again
     * with the same values.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FatCommentEvent event) {
        if (event != null) {
            SignInRequest signInTask = new SignInRequest(this);
            GetFatListReq req = signInTask.getRequest();
            req.activityId = event.activityId;
            req.loginUserId = UserSession.getUser().id;
            signInTask.setResultListener(new SignInRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    GetFatRes res = (GetFatRes) result;
                    if (res.code == 0) {
                        ToastUtil2.showToast(res.msg);
                        GetFatRes.FatObj obj = fatList.get(selectedPosition);
                        obj.status = "2";
                        obj.statusDesc = "已签到";
                        fatList.set(selectedPosition, obj);
                        adapter.notifyItemChanged(selectedPosition);
                        FatStatusEvent statusEvent = new FatStatusEvent();
                        statusEvent.status = 2;
                        EventBus.getDefault().post(statusEvent);
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(errMsg);
                }
            });
            signInTask.request();
            // The loading dialog opened here is closed by either callback.
            showLoadingDialog();
        }
    }

    /**
     * Requests one page using the current filter, search key and page number. Page 1 replaces the
     * list and later pages append to it; the empty view is toggled by whether any rows remain
     * afterwards.
     */
    private void loadFatList() {
        FatListTask task = new FatListTask(this);
        UserPat pat = UserSession.getUser();
        // With no user, nothing is sent: loading stays as it was and no dialog appears.
        if (pat == null) {
            return;
        }
        GetFatListReq req = task.getReq();
        req.loginUserId = pat.id;
        req.activityName = activityName;
        // Page fields are sent as strings.
        req.pageSize = "" + pageSize;
        req.pageNum = "" + pageNum;
        req.activityStatus = activityStatus;
        task.setCallback(new FatListTask.Callback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                loading = false;
                GetAllFatRes res = (GetAllFatRes) result;
                if (res.code == 0) {
                    if (res.obj != null) {
                        ArrayList<GetFatRes.FatObj> dataList = res.obj.dataList;
                        if (dataList != null) {
                            // A tab switch or new search sets pageNum to 1, so the results replace
                            // the old list instead of being appended.
                            if (pageNum == 1) {
                                fatList.clear();
                            }
                            fatList.addAll(dataList);
                            adapter.notifyDataSetChanged();
                        }
                        // Read even when dataList is null, so the paging state still follows the
                        // server.
                        lastPage = res.obj.lastPage;
                        if (lastPage) {
                            adapter.setLoadMore(false);
                        }
                    }
                    // Checked after merging, so an empty later page still leaves the earlier rows
                    // on screen.
                    if (fatList.size() == 0) {
                        emptyView.setVisibility(View.VISIBLE);
                    } else {
                        emptyView.setVisibility(View.GONE);
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                    // Undoes the increment made by the scroll listener so that page is requested
                    // again next time.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
            }

            @Override
            public void onFailure(String errMsg) {
                dismissLoadingDialog();
                loading = false;
                ToastUtil2.showToast(errMsg);
                if (pageNum > 1) {
                    pageNum--;
                }
                // On failure the rows already loaded stay visible; the empty view shows only if
                // nothing was ever loaded.
                if (fatList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }
        });
        // Set before the request goes out so scroll events during the request are ignored.
        loading = true;
        task.doRequest();
        showLoadingDialog();
    }

    private void initViews() {
        emptyView = findViewById(R.id.tv_none);
        // Clicks on these containers reach onBarClick, which switches the tab.
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_pay).setOnClickListener(this);
        findViewById(R.id.rl_service).setOnClickListener(this);
        findViewById(R.id.rl_assess).setOnClickListener(this);
        findViewById(R.id.rl_order).setOnClickListener(this);
        allTab = (TextView) findViewById(R.id.tv_all);
        payTab = (TextView) findViewById(R.id.tv_pay);
        serviceTab = (TextView) findViewById(R.id.tv_service);
        orderTab = (TextView) findViewById(R.id.tv_order);
        allIndicator = findViewById(R.id.view_all);
        payIndicator = findViewById(R.id.view_pay);
        serviceIndicator = findViewById(R.id.view_service);
        orderIndicator = findViewById(R.id.view_order);
        searchEdit = (EditText) findViewById(R.id.et_search);
        // On an editor action, empty or blank text only shows a toast and keeps the previous key;
        // otherwise the key is stored and page 1 is reloaded. Returning true consumes the action.
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                String key = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(key)) {
                    ToastUtil2.showToast("请输入搜索内容");
                } else {
                    activityName = key;
                    pageNum = 1;
                    loadFatList();
                }
                return true;
            }
        });
        recyclerView = (RecyclerView) findViewById(R.id.rc_a);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        // Shares fatList with this activity and reports row taps back through OnItemListener.
        adapter = new FatAdapter(fatList, getResources(), this);
        // Load-more footer is on at first and turned off once the server reports the last page.
        adapter.setLoadMore(true);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemListener(new FatAdapter.OnItemListener() {
            @Override
            public void onStatusClick(int position) {//报名，扫码还是评价
                selectedPosition = position;
                GetFatRes.FatObj obj = fatList.get(position);
                String status = obj.status;
                if (TextUtils.equals("0", status)) {//报名操作
                    AlertDialog.Builder builder = new AlertDialog.Builder(MyFatActivity.this);
                    builder.setMessage("是否报名此活动？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            signUp();
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else if (TextUtils.equals("1", status)) {//扫码操作
                    // Runtime permission checks apply only from API 23; below that, or when access
                    // is already granted, the scanner opens directly.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ContextCompat.checkSelfPermission(MyFatActivity.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        CameraPermissionDialog cameraDialog = new CameraPermissionDialog(MyFatActivity.this);
                        // The dialog's result is routed to this activity's onResult, where the
                        // confirm code triggers the permission request.
                        cameraDialog.setOnPopupBackListener(MyFatActivity.this);
                        cameraDialog.setMessage("系统检测到您还未开启摄像头权限，如不开启，将影响扫码功能的使用，请问是否开启？");
                        cameraDialog.setGravity(Gravity.CENTER);
                    } else {
                        ActivityNavigator.startActivity(SignScanActivity.class);
                    }
                } else if (obj.commentFlag) { //评论操作
                    // Created once and reused; its result comes back through onResult.
                    if (commentDialog == null) {
                        commentDialog = new CommentDialog(MyFatActivity.this);
                        commentDialog.setOnPopupBackListener(MyFatActivity.this);
                    }
                    commentDialog.setGravity(Gravity.CENTER);
                }
            }

            @Override
            public void onDetailClick(int position) {
                // Stored so later events can update this row when they come back.
                selectedPosition = position;
                GetFatRes.FatObj obj = fatList.get(position);
                // The flag is set on the list's own row object before that object is passed to the
                // detail screen with the extra "1".
                obj.activityAuthFlag = true;
                String[] p = new String[]{"1"};
                ActivityNavigator.startActivity(FatDeActivity.class, obj, p);
            }
        });
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Paging is checked only once scrolling stops, not on every scroll frame.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {//加载更多
                    int lastPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    // Loads more when the last fully visible row is within two of the end. For
                    // example, with 20 rows, index 18 gives 18 >= 18 and triggers the next page.
                    if (lastPosition >= (fatList.size() - 2)) {
                        if (loading) {
                            return;
                        }
                        // pageNum is raised before loading; loadFatList's failure paths lower it
                        // again.
                        if (!lastPage) {//需要加载更多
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

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtil.log("权限log", "授权了");
            ActivityNavigator.startActivity(SignScanActivity.class);
        } else {
            ToastUtil2.showToast("请开启相机权限,否则扫码功能有可能不可用");
        }
    }

    @Override
    public void onResult(int code, int resultCode, Object result) {
        if (code == HintDialog.CONFIRM_REQUEST_CODE) {
            // 申请相机权限，结果在 onRequestPermissionsResult 中处理
            ActivityCompat.requestPermissions(self, permissions, 321);
        } else if (code == CommentDialog.COMMENT_RESULT) {
            // The comment dialog returns the text and star rating entered.
            CommentData commentData = (CommentData) result;
            CommentFatTask task = new CommentFatTask(this);
            CommentFatReq req = task.getRequest();
            // The comment targets the row at selectedPosition and sends its activityId field,
            // while signUp sends the row's id field.
            GetFatRes.FatObj obj = fatList.get(selectedPosition);
            if (obj != null) {
                req.activityId = obj.activityId;
            }
            req.commentContent = commentData.content;
            // Star rating is sent as a string.
            req.commentStar = "" + commentData.star;
            req.loginUserId = UserSession.getUser().id;
            task.setResultListener(new CommentFatTask.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    GetFatRes res = (GetFatRes) result;
                    if (res.code == 0) {
                        ToastUtil2.showToast(res.msg);
                        FatStatusEvent event = new FatStatusEvent();
                        // Status 3 makes onBack(FatStatusEvent) mark the row commented and clear
                        // its commentFlag.
                        event.status = 3;
                        EventBus.getDefault().post(event);
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String errMsg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(errMsg);
                }
            });
            task.request();
            showLoadingDialog();
        } else {
            super.onResult(code, resultCode, result);
        }
    }

    @Override
    public void handleServerMessage(int code, Object result, String errMsg,String tag) {
        // Closes any loading dialog before the base class handles the server message.
        dismissLoadingDialog();
        super.handleServerMessage(code, result, errMsg,tag);
    }

    @Override
    protected void onBarClick(int viewId) {
        // Base handling runs first, then the click is mapped to one of four tabs.
        super.onBarClick(viewId);
        if (viewId == R.id.rl_all) {
            selectAllTab();
        } else if (viewId == R.id.rl_pay) {
            selectPayTab();
        } else if (viewId == R.id.rl_order) {
            selectOrderTab();
        } else if (viewId == R.id.rl_service) {
            selectServiceTab();
        }
    }

    /**
     * Each select method follows the same steps: set the status filter, reset to page 1, show only
     * its own indicator, color its own label "#F24B25" and the others "#333333", then reload. Here
     * the filter is "", which requests every status.
     */
    private void selectAllTab() {
        activityStatus = "";
        pageNum = 1;
        allIndicator.setVisibility(View.VISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        serviceIndicator.setVisibility(View.INVISIBLE);
        orderIndicator.setVisibility(View.INVISIBLE);
        allTab.setTextColor(Color.parseColor("#F24B25"));
        serviceTab.setTextColor(Color.parseColor("#333333"));
        payTab.setTextColor(Color.parseColor("#333333"));
        orderTab.setTextColor(Color.parseColor("#333333"));
        loadFatList();
    }

    private void selectPayTab() {
        // Filter value "1".
        activityStatus = "1";
        pageNum = 1;
        allIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.VISIBLE);
        serviceIndicator.setVisibility(View.INVISIBLE);
        orderIndicator.setVisibility(View.INVISIBLE);
        allTab.setTextColor(Color.parseColor("#333333"));
        serviceTab.setTextColor(Color.parseColor("#333333"));
        payTab.setTextColor(Color.parseColor("#F24B25"));
        orderTab.setTextColor(Color.parseColor("#333333"));
        loadFatList();
    }

    private void selectOrderTab() {
        // Filter value "2".
        activityStatus = "2";
        pageNum = 1;
        allIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        serviceIndicator.setVisibility(View.INVISIBLE);
        orderIndicator.setVisibility(View.VISIBLE);
        allTab.setTextColor(Color.parseColor("#333333"));
        serviceTab.setTextColor(Color.parseColor("#333333"));
        payTab.setTextColor(Color.parseColor("#333333"));
        orderTab.setTextColor(Color.parseColor("#F24B25"));
        loadFatList();
    }

    private void selectServiceTab() {
        // Filter value "4".
        activityStatus = "4";
        pageNum = 1;
        allIndicator.setVisibility(View.INVISIBLE);
        payIndicator.setVisibility(View.INVISIBLE);
        serviceIndicator.setVisibility(View.VISIBLE);
        orderIndicator.setVisibility(View.INVISIBLE);
        allTab.setTextColor(Color.parseColor("#333333"));
        serviceTab.setTextColor(Color.parseColor("#F24B25"));
        payTab.setTextColor(Color.parseColor("#333333"));
        orderTab.setTextColor(Color.parseColor("#333333"));
        loadFatList();
    }

    /**
     * Sends a sign-up for the row at selectedPosition using the row's id field. On success it does
     * not touch the row directly; the posted status 1 is applied by onBack(FatStatusEvent).
     */
    private void signUp() {
        SignUpFatTask signUpTask = new SignUpFatTask(this);
        GetFatListReq req = signUpTask.getRequest();
        req.loginUserId = UserSession.getUser().id;
        GetFatRes.FatObj obj = fatList.get(selectedPosition);
        if (obj != null) {
            req.activityId = obj.id;
        }
        signUpTask.setResultListener(new SignUpFatTask.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                GetFatRes res = (GetFatRes) result;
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
            public void onFailure(String errMsg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(errMsg);
            }
        });
        signUpTask.request();
        showLoadingDialog();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FatStatusEvent event) {
        if (event != null) {
            switch (event.status) {
                case 1:
                    GetFatRes.FatObj obj1 = fatList.get(selectedPosition);
                    obj1.statusDesc = "签到";
                    obj1.status = "1";
                    fatList.set(selectedPosition, obj1);
                    adapter.notifyItemChanged(selectedPosition);
                    break;
                case 2:
                    GetFatRes.FatObj obj = fatList.get(selectedPosition);
                    obj.statusDesc = "已签到";
                    obj.status = "2";
                    fatList.set(selectedPosition, obj);
                    adapter.notifyItemChanged(selectedPosition);
                    break;
                case 3:
                    GetFatRes.FatObj obj2 = fatList.get(selectedPosition);
                    obj2.statusDesc = "已评论";
                    obj2.status = "3";
                    // Clearing commentFlag stops onStatusClick from opening the comment dialog
                    // for this row again.
                    obj2.commentFlag = false;
                    fatList.set(selectedPosition, obj2);
                    adapter.notifyItemChanged(selectedPosition);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so a destroyed screen receives no more events.
        EventBus.getDefault().unregister(this);
    }
}
