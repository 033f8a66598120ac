/*
 * Shows one activity's name, time and details from a serialized FatObj passed in the intent, and
 * drives a single action button through a status cycle. Status "0" signs the user up, "1" opens
 * the scan screen after a camera permission check, and a true commentFlag opens a comment dialog.
 * Each network step builds a task with a result listener, calls request() and then shows a loading
 * dialog, which both callbacks dismiss. On success it updates fatObj.status and posts a
 * FatStatusEvent carrying the new status (1, 2 or 3). Check-in starts from a FatCommentEvent
 * received through EventBus, while dialog results arrive in onResult by request code.
 */
package dranodor.ui.activity.fat;

import modulebase.net.manager.UserSession;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import dranodor.net.req.fat.CommentFatReq;
import dranodor.net.req.fat.GetFatListReq;
import dranodor.net.res.fat.GetFatRes;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import dranodor.R;
import library.net.api.manager.CommentFatTask;
import library.net.api.manager.SignInRequest;
import library.net.api.manager.SignUpFatTask;
import modulebase.ui.base.TitleBarActivity;
import app.ui.event.FatCommentEvent;
import app.ui.event.FatStatusEvent;

import modulebase.ui.view.dialog.CameraPermissionDialog;
import dranodor.ui.bean.CommentData;
import dranodor.ui.view.comment.CommentDialog;
import modulebase.ui.dialog.HintDialog;

/**
 * 描述 活动详情页面
 */
public class FatDeActivity extends TitleBarActivity {
    private TextView submitView,nameView,timeView,descView;
    /**
     * Read from the "arg0" extra; the value "1" makes comments use fatObj.activityId instead of
     * fatObj.id as the activity id.
     */
    private String entryType;
    /**
     * Shared by the click handler and all callbacks; callbacks change status and commentFlag here,
     * so they decide what the next click does.
     */
    private GetFatRes.FatObj fatObj;
    /**
     * Created on the first comment click and reused afterwards.
     */
    private CommentDialog commentDialog;

    /**
     * Passed to requestPermissions in onResult with request code 321.
     */
    private String cameraPermissions[] = { Manifest.permission.CAMERA};

    /**
     * Needs fatObj already assigned by onCreate, because both the listener and the label logic
     * below read it.
     */
    private void bindViews(){
        nameView = (TextView) findViewById(R.id.tv_name);
        timeView = (TextView) findViewById(R.id.tv_time);
        descView = (TextView) findViewById(R.id.tv_des);
        submitView = (TextView) findViewById(R.id.tv_submit);
        submitView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Status is read on every click rather than captured once, so after a successful
                // sign-up sets it to "1", the next click goes to scanning.
                String currentStatus = fatObj.status;
                if(TextUtils.equals("0",currentStatus)){
                    // Asks for confirmation first; only the positive button calls signUp, and the
                    // negative button just closes the dialog.
                    AlertDialog.Builder dialog=new AlertDialog.Builder(FatDeActivity.this);
                    dialog.setMessage("是否报名此活动？");
                    dialog.setPositiveButton("是", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            signUp();
                        }
                    });
                    dialog.setNegativeButton("否", null);
                    dialog.show();
                }else if(TextUtils.equals("1",currentStatus)){
                    //前往扫码签到
                    if(Build.VERSION.SDK_INT>= Build.VERSION_CODES.M){
                        // The runtime camera check only runs on API 23 and above; on older
                        // versions the scan screen opens directly.
                        int checkPermission = ContextCompat.checkSelfPermission(FatDeActivity.this, Manifest.permission.CAMERA);
                        if (checkPermission !=  PackageManager.PERMISSION_GRANTED) {
                            // The dialog reports back through this activity as its listener, and
                            // onResult treats HintDialog.CONFIRM_REQUEST_CODE as the cue to
                            // request the camera permission.
                            CameraPermissionDialog cameraPermissionDialog = new CameraPermissionDialog(FatDeActivity.this);
                            cameraPermissionDialog.setOnPopupBackListener(FatDeActivity.this);
                            cameraPermissionDialog.setMessage("系统检测到您还未开启摄像头权限，如不开启，将影响扫码功能的使用，请问是否开启？");
                            cameraPermissionDialog.setGravity(Gravity.CENTER);
                            // Returns without opening the scanner; onRequestPermissionsResult
                            // opens it once the permission is granted.
                            return;
                        }
                    }
                    ActivityNavigator.startActivity(SignScanActivity.class);
                }else if(fatObj.commentFlag){
                    //评论
                    if (commentDialog == null) {
                        // This branch is reached for any status other than "0" and "1", and only
                        // commentFlag decides it. After a successful comment the flag is false, so
                        // further clicks do nothing.
                        commentDialog = new CommentDialog(FatDeActivity.this);
                        commentDialog.setOnPopupBackListener(FatDeActivity.this);
                    }
                    commentDialog.setGravity(Gravity.CENTER);
                }
            }
        });

        // activityAuthFlag sets the base visibility. Statuses "2" and "4" then override it using
        // commentFlag, so with commentFlag false the button stays hidden even when auth is true.
        if(fatObj!=null){
            // The +"" turns each value into a String, so a null field is shown as the text null.
            nameView.setText(fatObj.activityName+"");
            descView.setText(fatObj.activityDetails+"");
            timeView.setText(fatObj.activityTime+"");
            if(fatObj.activityAuthFlag){
                submitView.setVisibility(View.VISIBLE);
            }else{
                submitView.setVisibility(View.GONE);
            }
            String status = fatObj.status;
            if(TextUtils.equals("0",status)){
                submitView.setText("报名");
            }else if(TextUtils.equals("1",status)){
                submitView.setText("签到");
            }else if(TextUtils.equals("2",status)){
                // Statuses "2" and "4" are handled the same way: they show the comment label, but
                // only when commentFlag is true.
                submitView.setText("评论");
                if(fatObj.commentFlag){
                    submitView.setVisibility(View.VISIBLE);
                    submitView.setText("评论");
                }else{
                    submitView.setVisibility(View.GONE);
                }
            }else if(TextUtils.equals("4",status)){
                submitView.setText("评论");
                if(fatObj.commentFlag){
                    submitView.setVisibility(View.VISIBLE);
                    submitView.setText("评论");
                }else{
                    submitView.setVisibility(View.GONE);
                }
            }else{
                // Any other status, such as "3" after commenting, shows the server-supplied
                // statusDesc.
                submitView.setText(fatObj.statusDesc+"");
            }
        }
    }


    private void signUp(){
        SignUpFatTask task = new SignUpFatTask(this);
        GetFatListReq req = task.getRequest();
        // The request combines the logged-in user's id with fatObj.id.
        req.loginUserId = UserSession.getUser().id;
        req.activityId = fatObj.id;
        task.setResultListener(new SignUpFatTask.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                GetFatRes res = (GetFatRes) data;
                // A code of 0 counts as success. The local status becomes "1" to match the new
                // check-in label, and the event tells other EventBus subscribers about the change.
                if (res.code == 0) {
                    ToastUtil2.showToast(res.msg);
                    submitView.setText("签到");
                    fatObj.status = "1";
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
        task.request();
        // The dialog is shown after request(); each callback dismisses it.
        showLoadingDialog();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fat_de);
        entryType = readStringExtra("arg0");
        initTitleBar();
        showBackIcon();
        setBarTextOnly(1, "活动详情");


        // The activity detail arrives as a Serializable under the key "bean".
        fatObj = (GetFatRes.FatObj) getIntent().getSerializableExtra("bean");
        if(fatObj==null){
            finish();
        }
        
        bindViews();
        // Registering lets onBack receive FatCommentEvent; the unregister in onDestroy pairs with
        // this call.
        EventBus.getDefault().register(this);
    }



    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // An empty grantResults array counts as denial. requestCode is not checked, so any granted
        // first permission opens the scanner.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            LogUtil.log("权限log", "授权了");
            ActivityNavigator.startActivity(SignScanActivity.class);
        }else{
            ToastUtil2.showToast("请开启相机权限,否则扫码功能有可能不可用");
        }
    }


    /**
     * Runs on the main thread because it updates submitView. Check-in uses the event's activityId,
     * not the one in fatObj.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(FatCommentEvent e) {
        if (e != null) {
            //签到
            SignInRequest task = new SignInRequest(this);
            GetFatListReq req = task.getRequest();
            req.activityId = e.activityId;
            req.loginUserId = UserSession.getUser().id;
            task.setResultListener(new SignInRequest.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetFatRes res = (GetFatRes) data;
                    // On success the status becomes "2" and the label reads comment. commentFlag
                    // is left as it is, so a click opens the comment dialog only if the server set
                    // it.
                    if (res.code == 0) {
                        ToastUtil2.showToast(res.msg);
                        submitView.setText("评论");
                        fatObj.status = "2";
                        FatStatusEvent event = new FatStatusEvent();
                        event.status = 2;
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
            task.request();
            showLoadingDialog();
        }
    }

    @Override
    public void handleServerMessage(int what, Object data, String msg, String tag) {
        // The loading dialog is dismissed before the base class handles the message.
        dismissLoadingDialog();
        super.handleServerMessage(what,data,msg,tag);
    }

    @Override
    public void onResult(int requestCode, int resultCode, Object data) {
        // Each handled code returns early, so super.onResult only sees codes this activity does
        // not handle.
        if(requestCode == HintDialog.CONFIRM_REQUEST_CODE){
            ActivityCompat.requestPermissions(self,cameraPermissions,321);
            return;
        }else if(requestCode == CommentDialog.COMMENT_RESULT){
            // For COMMENT_RESULT, data is expected to be the CommentData built by the comment
            // dialog.
            CommentData commentData = (CommentData) data;
            CommentFatTask task = new CommentFatTask(this);
            CommentFatReq req = task.getRequest();
            // For example, entryType "1" sends fatObj.activityId, while any other value, including
            // null, sends fatObj.id.
            if(TextUtils.equals("1",entryType)){
                req.activityId = fatObj.activityId;
            }else{
                req.activityId = fatObj.id;
            }
            req.commentContent = commentData.content;
            // The star rating is sent as a String; for example, 4 becomes "4".
            req.commentStar = commentData.star+"";
            req.loginUserId = UserSession.getUser().id;

            task.setResultListener(new CommentFatTask.ResultListener() {
                @Override
                public void onSuccess(Object data) {
                    dismissLoadingDialog();
                    GetFatRes res = (GetFatRes) data;
                    if (res.code == 0) {
                        ToastUtil2.showToast(res.msg);
                        // Status "3", statusDesc and commentFlag false together make the label
                        // show the description and stop further comment clicks.
                        fatObj.status = "3";
                        fatObj.statusDesc = "已评论";
                        fatObj.commentFlag = false;
                        submitView.setText(fatObj.statusDesc);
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
            task.request();
            showLoadingDialog();
            return;
        }
        // Other request codes fall through to the base activity's handling.
        super.onResult(requestCode,resultCode,data);
    }
}
