/*
 * Shows a fat-loss activity list, with sign-up, sign-in and comment actions, above a tabbed, paged
 * list of science articles. onCreate requests the activity list and the tab list; when the tab
 * response arrives, the first tab is selected and page 1 of its articles is loaded. Scrolling near
 * the end loads later pages. Taps on activity rows set selectedIndex, which the sign-up request,
 * the scan sign-in handler and comment submission all read afterwards. After each successful
 * action a FatStatusEvent is posted, and this activity's own subscriber reloads the activity list
 * from the server.
 */
package dranodor.ui.activity.fat;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import library.net.api.manager.CommentFatTask;
import app.net.task.fat.FatListRequest;
import app.net.task.fat.ScienceListRequest;
import library.net.api.manager.SignInRequest;
import library.net.api.manager.SignUpFatTask;
import app.net.task.fat.TabListRequest;
import modulebase.ui.base.TitleBarActivity;
import doc.ui.adapter.fat.FatAdapter;
import app.ui.adapter.fat.ScienceAdapter;
import app.ui.adapter.fat.TabAdapter;
import app.ui.event.FatCommentEvent;
import app.ui.event.FatStatusEvent;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.MBaseWebFlyActivity;
import modulebase.ui.bean.MBaseWeb;
import modulebase.ui.view.dialog.CameraPermissionDialog;

import dranodor.net.req.fat.CommentFatReq;
import dranodor.net.req.fat.GetFatListReq;
import dranodor.net.req.fat.GetFatdesReq;
import dranodor.net.res.fat.GetAllSienceRes;
import dranodor.net.res.fat.GetAllTabsRes;
import dranodor.net.res.fat.GetFatRes;
import dranodor.ui.bean.CommentData;
import dranodor.ui.view.comment.CommentDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import modulebase.ui.dialog.HintDialog;

/**
 * 减肥活动页
 */

public class FatActivity extends TitleBarActivity {

    private RecyclerView activityRecycler;
    private FatAdapter activityAdapter;
    private RecyclerView tabRecycler;
    private RecyclerView scienceRecycler;
    private ScienceAdapter scienceAdapter;
    private TabAdapter tabAdapter;
    private View emptyView;
    //获取所有活动的和我自己的活动
    ArrayList<GetFatRes.FatObj> fatList = new ArrayList<>();

    /**
     * Position in fatList of the last activity row the user tapped, or -1 before any tap. It must
     * still point at an existing row when the sign-up, sign-in or comment request is built.
     */
    public int selectedIndex = -1;//某报名的活动索引

    //科普分组
    ArrayList<GetAllTabsRes.GetAllTabsObj> tabList = new ArrayList<>();
    //所有科普
    ArrayList<GetAllSienceRes.SianceObj> scienceList = new ArrayList<>();
    /**
     * Copied from each successful science page response; when true, the scroll listener stops
     * requesting pages and turns the adapter's loading-more state off.
     */
    private boolean lastPage;
    /**
     * True from the moment a science request is sent until either of its callbacks runs; the
     * scroll listener checks it so that a second page request is not sent while one is still
     * pending.
     */
    private boolean loading;
    private LinearLayoutManager scienceLayoutManager;
    /**
     * Tab whose id is sent as classificationId; loadTabs sets it to the first tab and tab clicks
     * set it to the tapped tab. It must be non-null before loadScienceList runs.
     */
    GetAllTabsRes.GetAllTabsObj currentTab;
    /**
     * One-based science page index, sent along with pageSize; page 1 replaces the shown list and
     * later pages are appended to it.
     */
    public int pageNum=1;
    public int pageSize=20;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setContentView(R.layout.activity_fat);
        initTitleBar();
        initStatusBar();
        setBarTextOnly(2, "我的活动");
        setBarTextOnly(1, "减脂专区");
        initViews();
        // The activity list and the tab list are requested independently; the science list is not
        // requested here but only after the tab response has picked a first tab.
        loadFatList();
        loadTabs();
        // Registered here and unregistered in onDestroy; both onBack subscribers depend on this
        // registration.
        EventBus.getDefault().register(this);
    }

    //加载科普列表
    private void loadScienceList() {
        ScienceListRequest scienceListRequest = new ScienceListRequest(this);
        GetFatdesReq params = scienceListRequest.getReq();
        // Paging values are sent as strings, e.g. page 2 with size 20 becomes "2" and "20".
        params.pageNum = "" +pageNum;
        params.pageSize = "" +pageSize;
        //根据tab id 获取列表
        params.classificationId = currentTab.id;
        params.loginUserId = app.getUserPat().id;

        scienceListRequest.setCallback(new ScienceListRequest.Callback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                // The flag is cleared first in both callbacks, so the scroll listener can request
                // again even after an error response.
                loading = false;
                GetAllSienceRes res = (GetAllSienceRes) result;
                if (res.code == 0) {
                    if (res.obj != null) {
                        GetAllSienceRes.GetAllSianceObj obj = res.obj;
                        lastPage = obj.lastPage;
                        ArrayList<GetAllSienceRes.SianceObj> list = obj.dataList;

                        // A tab change resets pageNum to 1, so the first page replaces the
                        // previous tab's items instead of being appended to them.
                        if (pageNum == 1) {
                            scienceList.clear();
                        }
                        if (list != null) {
                            scienceList.addAll(list);
                        }
                        // A success response whose obj is null leaves both scienceList and
                        // lastPage unchanged.
                        scienceAdapter.notifyDataSetChanged();


                    }

                } else {
                    ToastUtil2.showToast(res.msg);
                    // A failed page is rolled back so the next scroll retries it: asking for page
                    // 3 and failing leaves pageNum at 2, so the next load-more asks for page 3
                    // again. Page 1 is never decremented.
                    if (pageNum > 1) {
                        pageNum--;
                    }
                }
                // The empty view is re-evaluated after every response and reflects the whole
                // accumulated list, not just the page that just arrived.
                if (scienceList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                loading = false;
                ToastUtil2.showToast(error);
                if (pageNum > 1) {
                    pageNum--;
                }
                if (scienceList.size() == 0) {
                    emptyView.setVisibility(View.VISIBLE);
                } else {
                    emptyView.setVisibility(View.GONE);
                }

            }
        });
        // The flag is set before the request is issued, so it is already true if the scroll
        // listener fires while the request is pending.
        loading = true;
        scienceListRequest.doRequest();
        showLoadingDialog();
    }

    //获取活动列表
    private void loadFatList() {
        FatListRequest listRequest = new FatListRequest(this);
        UserPat userPat = app.getUserPat();
        // Without a logged-in user, nothing is requested and no loading dialog is shown.
        if (userPat == null) return;
        listRequest.getReq().loginUserId = userPat.id;

        listRequest.setCallback(new FatListRequest.Callback() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                GetFatRes res = (GetFatRes) result;
                if (res.code == 0) {
                    ArrayList<GetFatRes.FatObj> list = res.list;
                    // Each successful response replaces the whole list; a null list keeps whatever
                    // was shown before.
                    if (list != null) {
                        fatList.clear();
                        fatList.addAll(list);
                        activityAdapter.notifyDataSetChanged();
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        listRequest.doRequest();
        showLoadingDialog();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FatStatusEvent event) {
        if (event != null) {
            //状态发生改变
            loadFatList();
        }
    }

    //加载分组列表
    private void loadTabs() {
        TabListRequest tabListRequest = new TabListRequest(this);
        UserPat userPat = app.getUserPat();
        // Tabs are requested without a loading dialog, unlike the two lists.
        if (userPat == null) return;
        tabListRequest.getReq().loginUserId = userPat.id;
        tabListRequest.setCallback(new TabListRequest.Callback() {
            @Override
            public void onSuccess(Object result) {
                GetAllTabsRes res = (GetAllTabsRes) result;
                if (res.code == 0) {
                    ArrayList<GetAllTabsRes.GetAllTabsObj> list = res.list;
                    // With a null or empty tab list, currentTab stays unset and no science request
                    // is made, so the empty view keeps whatever visibility the layout gives it.
                    if (list != null && list.size() > 0) {
                        tabList.clear();
                        tabList.addAll(list);
                        tabAdapter.notifyDataSetChanged();

                        // The first tab is selected by default; pageNum is still at its initial 1,
                        // so the first response fills the list from scratch.
                        currentTab = list.get(0);
                        //查询科普专区列表
                        loadScienceList();

                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                ToastUtil2.showToast(error);
            }
        });
        tabListRequest.doRequest();
    }

    private void initViews() {
        emptyView = findViewById(R.id.tv_none);
        scienceAdapter = new ScienceAdapter(scienceList, getResources(), this);
        scienceAdapter.setOnItemClickListener(new ScienceAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                GetAllSienceRes.SianceObj obj = scienceList.get(position);
                // Routing by tipsType: IMAGE and TEXT open a web page, VIDEO opens a player
                // activity looked up by name, and FILE opens either a PDF screen or an external
                // viewer. Any other type does nothing, as does a FILE with an empty URL.
                if (TextUtils.equals("IMAGE", obj.tipsType)
                        || TextUtils.equals("TEXT", obj.tipsType)) {
                    //直接跳转h5;MBaseWebFlyActivity
                    MBaseWeb webBean = new MBaseWeb();
                    webBean.url = obj.tipsUrl;
                    webBean.title = obj.title;
                    webBean.type = 1;
                    ActivityNavigator.startActivity(MBaseWebFlyActivity.class, webBean);

                } else if (TextUtils.equals("VIDEO", obj.tipsType)) {
                    //跳转视频播放界面
                    ActivityNavigator.startActivity(app.getActivityClass("StarVideoActivity2"), obj.title, obj.videoUrl);

                } else if (TextUtils.equals("FILE", obj.tipsType)) {

                    //文件在线或者pdf
                    if (!TextUtils.isEmpty(obj.tipsUrl) && obj.tipsUrl.endsWith("pdf")) {
                        //跳转
                        ActivityNavigator.startActivity(app.getActivityClass("PdfActivity22"), obj.tipsUrl, obj.title);
                    } else if (!TextUtils.isEmpty(obj.tipsUrl)) {
                        //非pdf直接打开跳转, 外链
                        Uri uri = Uri.parse(obj.tipsUrl);
                        // Non-PDF files go to whatever app handles ACTION_VIEW for the URL. The
                        // PDF test is a case-sensitive suffix check, so "a.pdf" goes to the PDF
                        // screen while "a.PDF" ends up here.
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(uri);
                        try {
                            // With no app able to handle the URI, startActivity throws
                            // ActivityNotFoundException, which is turned into a toast.
                            self.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            ToastUtil2.showToast("无法打开该文件");
                        }
                    }
                }
            }
        });

        tabAdapter = new TabAdapter(tabList, getResources(), this);
        tabAdapter.setOnItemClickListener(new TabAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                //记录当前点击的tab
                currentTab = tabList.get(position);
                // Resetting to page 1 makes the response clear the old tab's items; lastPage is
                // then overwritten by that response.
                pageNum = 1;

                //查询科普专区列表
                loadScienceList();
            }
        });
        tabRecycler = (RecyclerView) findViewById(R.id.rc_fat);
        scienceRecycler = (RecyclerView) findViewById(R.id.rc_science);
        scienceLayoutManager = new LinearLayoutManager(this);
        scienceRecycler.setLayoutManager(scienceLayoutManager);
        scienceRecycler.setAdapter(scienceAdapter);

        scienceRecycler.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                // 0 is RecyclerView.SCROLL_STATE_IDLE, so the paging check runs only once a drag
                // or fling has come to rest.
                if (newState == 0) {
                    //滚动已停止
                    int lastPosition = scienceLayoutManager.findLastCompletelyVisibleItemPosition();
                    // More is loaded when one of the last two items is completely visible: with 20
                    // items, position 18 or 19 qualifies. With an empty list the threshold is -2,
                    // so even the -1 returned when no item is completely visible passes.
                    if (lastPosition >= scienceList.size() - 2) {
                        //是否加载更多
                        if (loading) {
                            return;
                        }

                        //是否当前为最后一页
                        if (!lastPage) {
                            // pageNum is advanced before loadScienceList reads it; a failed
                            // response moves it back.
                            scienceAdapter.setLoadingMore(true);
                            //如果没有到最后一页，则当前请求页++
                            pageNum++;
                            //查询
                            loadScienceList();
                        } else {

                            scienceAdapter.setLoadingMore(false);
                        }
                    }
                }
            }
        });


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        tabRecycler.setLayoutManager(linearLayoutManager);
        tabRecycler.setAdapter(tabAdapter);

        findViewById(R.id.tv_all_a).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ActivityNavigator.startActivity(AllFatActivity.class);
            }
        });

        activityRecycler = (RecyclerView) findViewById(R.id.rc_a);
        // Overridden to return false, so this list never scrolls vertically on its own.
        activityRecycler.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView自身滑动
                return false;
            }
        });
        activityAdapter = new FatAdapter(fatList, getResources(), this);
        activityRecycler.setAdapter(activityAdapter);

        activityAdapter.setOnItemListener(new FatAdapter.OnItemListener() {
            private CommentDialog commentDialog;

            @Override
            public void onDetailClick(int position) {
                //跳转详情
                selectedIndex = position;
                // selectedIndex is recorded here as well, so a later sign-in event applies to the
                // row that was last opened.
                ActivityNavigator.startActivity(FatDeActivity.class, fatList.get(position));
            }

            @Override
            public void onStatusClick(int position) {
                selectedIndex = position;
                GetFatRes.FatObj obj = fatList.get(selectedIndex);
                // Going by the branches below, "0" leads to sign-up and "1" leads to scanning for
                // sign-in. Any other status, such as the "2" set after sign-in, opens the comment
                // dialog only when commentFlag is true.
                String status = obj.status;


                //没报名：报名弹窗--报名接口--更新状态
                if (TextUtils.equals("0", status)) {
                    //准备弹出框
                    AlertDialog.Builder builder = new AlertDialog.Builder(FatActivity.this);
                    builder.setMessage("是否报名此活动？");
                    builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            // Confirming only sends the request; the row's new status appears
                            // through the status event posted on success.
                            signUpForActivity();
                        }
                    });
                    builder.setNegativeButton("否", null);
                    builder.show();
                } else if (TextUtils.equals("1", status)) {
                    //签到：扫码
                    //6.0检查权限
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M||
                            ContextCompat.checkSelfPermission(FatActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                        //跳转扫码
                        ActivityNavigator.startActivity(SignScanActivity.class);

                    }else{
                        //没有授权
                        CameraPermissionDialog permissionDialog = new CameraPermissionDialog(FatActivity.this);
                        // Before API 23, camera access needs no runtime grant, so scanning starts
                        // directly. Otherwise this dialog is set up with the activity as its
                        // listener, and onResult requests the permission when it receives
                        // HintDialog.CONFIRM_REQUEST_CODE.
                        permissionDialog.setOnPopupBackListener(FatActivity.this);
                        permissionDialog.setMessage("系统检测到您还未开启摄像头权限，如不开启，将影响扫码功能的使用，请问是否开启？");
                        permissionDialog.setGravity(Gravity.CENTER);
                    }
                } else if (obj.commentFlag) {
                    //评论弹窗
                    if (commentDialog == null) {
                        // The dialog is created once for this listener and reused on later taps;
                        // onResult handles CommentDialog.COMMENT_RESULT by casting the result to
                        // CommentData and submitting it.
                        commentDialog = new CommentDialog(FatActivity.this);
                        commentDialog.setOnPopupBackListener(FatActivity.this);
                    }

                    commentDialog.setGravity(Gravity.CENTER);
                }
            }
        });
    }

    //报名活动
    private void signUpForActivity() {
        SignUpFatTask signUpFatTask = new SignUpFatTask(this);
        GetFatListReq req = signUpFatTask.getRequest();
        // The activity id comes from the row at selectedIndex, which was set by the status click
        // that opened the confirmation.
        req.loginUserId = app.getUserPat().id;
        //当前活动
        GetFatRes.FatObj fat = fatList.get(selectedIndex);
        if (fat != null) {
            req.activityId = fat.id;
        }
        signUpFatTask.setResultListener(new SignUpFatTask.ResultListener() {
            @Override
            public void onSuccess(Object result) {
                dismissLoadingDialog();
                GetFatRes res = (GetFatRes) result;
                if (res.code == 0) {
                    ToastUtil2.showToast(res.msg);
                    //更新状态
                    //刷新列表
                    FatStatusEvent statusEvent = new FatStatusEvent();
                    statusEvent.status = 1;
                    // Posting status 1 makes this activity's own FatStatusEvent subscriber reload
                    // the list, and that reload is how the new status reaches the screen.
                    EventBus.getDefault().post(statusEvent);
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onFailure(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        signUpFatTask.request();
        showLoadingDialog();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so events are no longer delivered to this activity
        // once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void onRightClick() {
        //我的活动
        ActivityNavigator.startActivity(MyFatActivity.class);
    }

    @Override
    public void handleServerMessage(int taskType, Object result, String msg, String tag) {
        // The loading dialog is dismissed before the base class handles any server message routed
        // through this method.
        dismissLoadingDialog();
        super.handleServerMessage(taskType, result, msg, tag);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FatCommentEvent event) {
        if (event != null) {
            //扫码后提交签到
            if (selectedIndex == -1) return;
            // A selected row is required because the success path updates fatList at
            // selectedIndex; the activity id that is sent comes from the event, not from that row.
            SignInRequest signInTask = new SignInRequest(this);
            GetFatListReq req = signInTask.getRequest();
            req.activityId = event.activityId;
            req.loginUserId = app.getUserPat().id;
            signInTask.setResultListener(new SignInRequest.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    GetFatRes res = (GetFatRes) result;
                    if (res.code == 0) {
                        ToastUtil2.showToast(res.msg);
                        //更新状态
                        //刷新列表
                        GetFatRes.FatObj obj = fatList.get(selectedIndex);
                        // The row is marked signed in locally; the status event posted below also
                        // triggers a full reload, whose server data then replaces this local
                        // change.
                        obj.status = "2";//已签到
                        obj.statusDesc = "已签到";
                        fatList.set(selectedIndex, obj);
                        activityAdapter.notifyItemChanged(selectedIndex);
                        FatStatusEvent statusEvent = new FatStatusEvent();
                        statusEvent.status = 2;
                        EventBus.getDefault().post(statusEvent);
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            signInTask.request();
            showLoadingDialog();
        }
    }

    /**
     * Only CAMERA is requested, so onRequestPermissionsResult looks at just the first grant
     * result.
     */
    private String[] cameraPermissions = new String[]{
            Manifest.permission.CAMERA,};

    @Override
    public void onResult(int requestCode, int resultCode, Object result) {
        if (requestCode == HintDialog.CONFIRM_REQUEST_CODE) {
            //请求授权
            ActivityCompat.requestPermissions(self, cameraPermissions, 321);
            return;
        }
        if (requestCode == CommentDialog.COMMENT_RESULT) {
            //提交评论
            CommentData commentData = (CommentData) result;
            CommentFatTask commentFatTask = new CommentFatTask(this);
            CommentFatReq req = commentFatTask.getRequest();
            // The comment is attached to the row at selectedIndex, and the star rating is sent as
            // a string, e.g. 4 becomes "4".
            GetFatRes.FatObj fat = fatList.get(selectedIndex);
            if (fat != null) {
                req.activityId = fat.id;
            }
            req.commentContent = commentData.content;
            req.commentStar = commentData.star + "";
            req.loginUserId = app.getUserPat().id;
            commentFatTask.setResultListener(new CommentFatTask.ResultListener() {
                @Override
                public void onSuccess(Object result) {
                    dismissLoadingDialog();
                    GetFatRes res = (GetFatRes) result;
                    if (res.code == 0) {
                        ToastUtil2.showToast(res.msg);
                        //更新状态
                        //刷新列表
                        FatStatusEvent statusEvent = new FatStatusEvent();
                        statusEvent.status = 3;
                        EventBus.getDefault().post(statusEvent);
                    } else {
                        ToastUtil2.showToast(res.msg);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                }
            });
            commentFatTask.request();
            showLoadingDialog();
            return;
        }
        // Request codes other than the two handled above are passed on to the base class.
        super.onResult(requestCode, resultCode, result);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {


        // An empty grantResults array, as with a cancelled request, counts as denied and only
        // shows the toast.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtil.log("权限log", "授权了");
            //跳转扫码
            ActivityNavigator.startActivity(SignScanActivity.class);
        } else {
            ToastUtil2.showToast("请开启相机权限,否则扫码功能有可能不可用");
        }

    }

}
