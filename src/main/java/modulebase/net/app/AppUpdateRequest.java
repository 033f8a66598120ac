/*
 * Checks the server for a newer app build and shows the outcome in a dialog. A caller takes the
 * shared instance, chains setActivity and setUpdateMode, then starts the request through
 * BaseRequest. sendRequest posts the bundle id through AppApi, and the callback passes the
 * returned AppRes to handleResult, which compares build numbers and picks a dialog. The Activity,
 * the cached dialogs and forcedUpgrade are instance state shared across checks, and release clears
 * the UI part.
 */
package modulebase.net.app;

import android.app.Activity;
import android.text.TextUtils;

import com.library.baseui.util.number.NumberUtil;
import com.retrofits.net.common.HttpConfig;

import modulebase.common.utils.AppInfo;
import modulebase.common.util.ToastUtil2;
import modulebase.net.manager.ApiCallback;
import modulebase.net.manager.BaseRequest;
import modulebase.net.req.app.AppUpdateReq;
import modulebase.net.res.MBaseResultObject;
import modulebase.net.res.app.AppRes;
import modulebase.ui.dialog.AppUpdateDialog;
import modulebase.ui.dialog.AppUpdateKeyDialog;
import modulebase.ui.dialog.WaitingDialog;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;

public class AppUpdateRequest extends BaseRequest {
    private AppUpdateReq request;
    private static AppUpdateRequest instance;
    /**
     * Only 1 and 2 are handled. Mode 2 also shows a loading dialog and always answers with a
     * dialog, mode 1 shows one only when a newer build exists, and any other value shows nothing.
     */
    private int updateMode;
    /**
     * Overwritten from every response. "1" selects the non-cancelable AppUpdateKeyDialog; for
     * AppUpdateDialog the flag is applied only when that dialog is first built.
     */
    private String forcedUpgrade;
    private Activity activity;
    private WaitingDialog loadingDialog;
    private AppUpdateDialog updateDialog;

    public AppUpdateRequest(HttpConfig config) {
        super(config);
    }


    public static AppUpdateRequest getInstance() {
        if (instance == null)
            instance = new AppUpdateRequest(null);
        return instance;
    }

    /**
     * Switching to a different Activity first dismisses and drops the dialogs built on the old
     * one, so the next dialog is built on the new Activity.
     * Returns the shared instance, which is not `this` for an object built directly.
     */
    public AppUpdateRequest setActivity(Activity aActivity) {
        if (activity != null && activity != aActivity)
            release();
        this.activity = aActivity;
        return instance;
    }

    /**
     * Once the Activity is null, showLoading and showUpdateDialog return at once until setActivity
     * is called again.
     */
    public void release() {
        dismissDialogs();
        loadingDialog = null;
        updateDialog = null;
        activity = null;
    }

    private void dismissDialogs() {
        if (loadingDialog != null) loadingDialog.dismiss();
        if (updateDialog != null) updateDialog.dismiss();
    }

    /**
     * 1.启动检测，2.设置界面更新检测
     */
    public AppUpdateRequest setUpdateMode(int anUpdateMode) {
        this.updateMode = anUpdateMode;
        return instance;
    }

    @Override
    protected void initRequest() {
        request = new AppUpdateReq();
        request.bundleId = AppInfo.getInstance().getBundleId();
        setRequest(request);
    }

    @Override
    protected void sendRequest(Retrofit retrofit, String tag) {
        // Mode 1 checks run without a progress dialog; both callback outcomes call hideLoading.
        if (updateMode == 2) showLoading();
        Call<MBaseResultObject<AppRes>> call = retrofit.create(AppApi.class).checkUpdate(getHeaders(), request);
        call.enqueue(new ApiCallback<MBaseResultObject<AppRes>>(this, request) {
            @Override
            public Object parseResponse(Response<MBaseResultObject<AppRes>> response) {
                MBaseResultObject mBaseResult = response.body();
                // The dialog choice is made here as the body is parsed; the list, not obj, is what
                // goes back to ApiCallback.
                handleResult((AppRes) mBaseResult.obj);
                return mBaseResult.list;
            }

            @Override
            public int getSuccessWhat(int what) {
                hideLoading();
                return 78714;
            }

            @Override
            public int getFailureWhat(int code, String msg) {
                hideLoading();
                ToastUtil2.showToast("获取版本信息失败");
                return 34477;
            }
        });
    }

    private void handleResult(AppRes response) {
        // A missing result becomes an empty AppRes, so the comparison below still runs on its
        // default build version.
        if (response == null) response = new AppRes();
        //1.对比版本
        int code = NumberUtil.parseInt(AppInfo.getInstance().getVersionCode(), 0);
        String name = AppInfo.getInstance().getVersionName();
        int version = NumberUtil.parseInt(response.appBuildVersion);
        forcedUpgrade = response.forcedUpgrade; //1.强制更新，0.不是，默认木有
        //弹窗类型：1.已是最新版本，2.有新版本
        switch (updateMode) {
            case 1: //启动更新
                if (code < version) showUpdateDialog(2, response, null);
                break;
            case 2: //手动更新
                if (code >= version)
                    showUpdateDialog(1, null, name);
                else
                    showUpdateDialog(2, response, null);
                break;
        }

    }

    private void showLoading() {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        // Built once per Activity and reused; release drops it when the Activity changes.
        if (loadingDialog == null) loadingDialog = new WaitingDialog(activity);
        loadingDialog.show();
    }

    private void showUpdateDialog(int aType, AppRes aResponse, String name) {
        if (activity == null) return;
        if (activity.isFinishing()) return;
        if (TextUtils.equals("1", forcedUpgrade)) {
            // A forced update gets a fresh, uncached dialog each time, and back presses cannot
            // cancel it; release does not dismiss it.
            AppUpdateKeyDialog dialog = new AppUpdateKeyDialog(activity);
            dialog.setCancelFlag(forcedUpgrade);
            dialog.setUpdateState(aType, aResponse, name);
            dialog.setCancelable(false);
            dialog.show();
        } else {
            if (updateDialog == null) {
                updateDialog = new AppUpdateDialog(activity);
                updateDialog.setCancelFlag(forcedUpgrade);
            }
            updateDialog.setUpdateState(aType, aResponse, name);
            updateDialog.show();
        }
    }

    private void hideLoading() {
        if (loadingDialog == null) return;
        loadingDialog.dismiss();
    }
}
