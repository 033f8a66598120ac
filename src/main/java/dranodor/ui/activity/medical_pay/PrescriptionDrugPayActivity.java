/*
 * Runs a two-tab prescription-drug payment screen, with a window-payment page and a scan-payment
 * page in a pager that cannot be swiped, and drives the pay-code flow. A popup shows a pre-pay
 * object. The user's button choice in onResult either verifies the pay code and opens
 * NursePayActivity, or confirms the payment with the server and, if that succeeds, queries the
 * transaction status. The fields expid, qrcode, readyPayNum and compatRecord are shared state:
 * showPayPopup and verifyPayCode write them, and the button 1 confirmation reads them later. A
 * CodePaySuccessEvent refreshes the scan page and closes the popup; the EventBus registration made
 * in onCreate is undone in onDestroy.
 */
package dranodor.ui.activity.medical_pay;

import modulebase.net.manager.UserSession;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;

import modulebase.ui.event.CodePaySuccessEvent;

import dranodor.net.req.nurse.GetOrderListReq;
import dranodor.net.req.nurse.QrcodePrePayReq;
import dranodor.net.res.nurse.QrcodeConfirmRes;
import dranodor.net.res.nurse.QrcodePrePayRes;
import dranodor.net.res.nurse.VarifyHosPayCodeRes;
import dranodor.ui.activity.nurse.NursePayActivity;
import dranodor.ui.view.PayPopupWindow;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.ui.dialog.HintDialog;
import modulebase.common.util.ActivityNavigator;
import lib.utils.common.CommonUtil;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import app.R;
import dranodor.net.nurse.VerifyPayCodeRequest;
import app.net.api.manager.pay.ConfirmPaymentPresenter;
import app.net.api.manager.pay.PayStatusPresenter;
import app.ui.pages.pay.ScanPayFragment;
import app.ui.pages.pay.WindowPayFragment;
import modulebase.common.util.KeyboardUtil;

/**
 * @描述 处方药缴费
 */
public class PrescriptionDrugPayActivity extends TitleBarActivity {
    /**
     * Tab header views bound in onCreate. Each tab has a label, an underline view that is visible
     * only for the active tab, and a clickable container.
     */
    @BindView(R.id.tv_window)
    TextView tvWindow;
    @BindView(R.id.view_window)
    View viewWindow;
    @BindView(R.id.rl_window)
    RelativeLayout rlWindow;
    @BindView(R.id.tv_scan)
    TextView tvScan;
    @BindView(R.id.view_scan)
    View viewScan;
    @BindView(R.id.rl_scan)
    RelativeLayout rlScan;
    @BindView(R.id.vp)
    ViewPagerNotSlide vp;
    private ItemPagerAdapter pagerAdapter;
    /**
     * Kept as fields so that the permission callback, the pay-success event and the status query
     * can call the scan page directly.
     */
    private WindowPayFragment windowPayFragment;
    private ScanPayFragment scanPayFragment;
    /**
     * Shared by every dialog path. showErrorDialog and the success branch of queryPayStatus always
     * replace it; the failure paths build a new one only when it is null and otherwise reconfigure
     * the existing one.
     */
    private HintDialog resultDialog;
    /**
     * Latest popup created by showPayPopup; onBack dismisses it when a pay-success event arrives.
     */
    private PayPopupWindow payPopup;
     @BindView(R.id.mdoc_home_search_ll)
    LinearLayout mdocHomeSearchLl;
    /**
     * All three are requested together under request code 222, which onRequestPermissionsResult
     * matches.
     */
    private String[] permissions = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    @Override
    protected void onLoadingRetry() {

    }

    /**
     * Created lazily by verifyPayCode and then reused, so each call overwrites its request fields
     * and replaces its listener.
     */
    private VerifyPayCodeRequest orderPresenter;

    //支付成功后刷新并关闭弹窗
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CodePaySuccessEvent manualResultEvent) {
        if (manualResultEvent != null) {
            if (scanPayFragment != null) {
                scanPayFragment.refresh();
            }
            if (payPopup != null) {
                payPopup.dismiss();

            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prescription_drug_pay);
        // Must follow setContentView, because initFragments and showWindowTab below use the bound
        // views.
        ButterKnife.bind(this);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "结算缴费");
        pagerAdapter = new ItemPagerAdapter(initFragments());
        vp.setAdapter(pagerAdapter);
        showWindowTab();
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
    }

    private ArrayList<BaseLoadingPage> fragments;

    /**
     * The order of the list sets the page indexes: 0 is window payment and 1 is scan payment,
     * matching the setCurrentItem values used for the tabs.
     */
    private ArrayList<BaseLoadingPage> initFragments() {
        fragments = new ArrayList<>();
        windowPayFragment = new WindowPayFragment(this);
        windowPayFragment.setListener(this);
        fragments.add(windowPayFragment);
        scanPayFragment = new ScanPayFragment(this);
        scanPayFragment.setListener(this);
        fragments.add(scanPayFragment);
        return fragments;
    }


    private void showWindowTab() {
        tvWindow.setTextColor(getResources().getColor(R.color.blue54));
        tvScan.setTextColor(getResources().getColor(R.color.black33));
        viewScan.setVisibility(View.GONE);
        viewWindow.setVisibility(View.VISIBLE);
        vp.setCurrentItem(0);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
        KeyboardUtil.hideSoftInput(this);
    }

    /**
     * Asks for camera and storage access under code 222.
     */
    public void requestPermissions() {
        ActivityCompat.requestPermissions(this, permissions, 222);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Other request codes are ignored. grantResults is not inspected here; the scan page is
        // only told that a result arrived.
        if (requestCode == 222) {
            scanPayFragment.onPermissionResult();
        }
    }


    @OnClick({R.id.rl_window, R.id.rl_scan})
    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rl_window) {
            showWindowTab();
        } else if (id == R.id.rl_scan) {
            // The scan tab mirrors showWindowTab with the colors and underline swapped, moves the
            // pager to page 1 and hides the soft keyboard.
            tvWindow.setTextColor(getResources().getColor(R.color.black33));
            tvScan.setTextColor(getResources().getColor(R.color.blue54));
            viewScan.setVisibility(View.VISIBLE);
            viewWindow.setVisibility(View.GONE);
            vp.setCurrentItem(1);
            KeyboardUtil.hideSoftInput(this);
        }
    }

    /*
      弹框提示错误信息
    * */
    public void showErrorDialog(String str) {
        // Builds a new one-button dialog on each call. The empty-string prefix turns a null
        // message into the text "null" instead of throwing, and the dialog is shown only while the
        // activity is not finishing.
        resultDialog = new HintDialog(this);
        resultDialog.setOneButton("确定");
        resultDialog.setTitleAndMessage("错误信息", "" + str);
        resultDialog.setMessageGravity(Gravity.CENTER);
        resultDialog.setAllColor(0xff1a9b89);
        resultDialog.setShowAllButton(true);
        resultDialog.setListener(this);
        if (!isFinishing())
            resultDialog.show();
    }

    public void showPayPopup(QrcodePrePayRes.QrcodePrePayObj payObj, String qrcode1) {
        // Kept for the button 3 confirmation, which reads qrcode from this field, not from the
        // popup data.
        qrcode = qrcode1;
        payPopup = new PayPopupWindow(this);
        payPopup.setOnPopupBackListener(this);
        payPopup.setData(payObj);
        // Clears any back key that the window's view hierarchy is tracking. If the content view
        // has no parent yet, the call returns false and changes nothing.
        resetBackKeyTracking(payPopup);
        payPopup.showLocation(Gravity.BOTTOM);

    }


    @Override
    public void onResult(int action, int button, final Object data) {
        // Action 1242 is split by button. 2 asks the user to confirm and then verifies the pay
        // code. 1 confirms using the fields saved by verifyPayCode. 3 confirms using the popup's
        // own patid, expid and readypaynum together with the qrcode saved by showPayPopup. Any
        // other pair goes to the base class.
        if (action == PayPopupWindow.REQUEST_CODE && button == 2) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage("是否确定要支付费用？");
            builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // data is cast only after the user taps 是, so it must be a QrcodePrePayObj by
                    // that point.
                    QrcodePrePayRes.QrcodePrePayObj obj = (QrcodePrePayRes.QrcodePrePayObj) data;
                    verifyPayCode(obj);
                }
            });
            builder.setNegativeButton("否", null);
            builder.show();

        } else if (action == PayPopupWindow.REQUEST_CODE && button == 1) {//调用账务支付结果确认
            QrcodePrePayRes.QrcodePrePayObj obj = (QrcodePrePayRes.QrcodePrePayObj) data;
            // readyPayNum stays empty until verifyPayCode stores a result with a non-empty expid,
            // so this toast is shown until then.
            if (TextUtils.isEmpty(readyPayNum)) {
                ToastUtil2.showToast("请先支付");
            } else {
                // compatRecord is sent in the patid slot of the request.
                confirmPayment(compatRecord, expid, qrcode, readyPayNum);
            }
        } else if (action == PayPopupWindow.REQUEST_CODE && button == 3) {
            QrcodePrePayRes.QrcodePrePayObj obj = (QrcodePrePayRes.QrcodePrePayObj) data;
            confirmPayment(obj.patid, obj.expid, qrcode, obj.readypaynum);

        } else {
            super.onResult(action, button, data);
        }
    }


    /*
 * 查询交易状态
 * */
    public void queryPayStatus(final String patid, final String expid) {
        // Sends patid and expid through PayStatusPresenter. The loading dialog opens after
        // doRequest, and each callback closes it.
        PayStatusPresenter presenter = new PayStatusPresenter(this);
        QrcodePrePayReq req = presenter.getReq();
        req.expid = expid;
        req.patid = patid;
        presenter.setOnResultBack(new PayStatusPresenter.PayStatusCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                QrcodeConfirmRes res = (QrcodeConfirmRes) obj;
                // For example, code 0 shows "该订单已完成" and refreshes the scan page. Any other code
                // shows the server's msg and leaves the page as it is.
                if (res.code == 0) {//已支付
                    //弹框提示
                    resultDialog = new HintDialog(PrescriptionDrugPayActivity.this);
                    resultCode = 999;
                    resultDialog.setOneButton("确定");
                    resultDialog.setTitleAndMessage("查询结果", "该订单已完成");
                    resultDialog.setMessageGravity(Gravity.CENTER);
                    resultDialog.setAllColor(0xff1a9b89);
                    resultDialog.setShowAllButton(true);
                    resultDialog.setListener(PrescriptionDrugPayActivity.this);
                    resultDialog.show();
                    scanPayFragment.refresh();
                } else {
                    resultDialog = new HintDialog(PrescriptionDrugPayActivity.this);
                    resultCode = 999;
                    resultDialog.setOneButton("确定");
                    resultDialog.setTitleAndMessage("查询结果", "" + res.msg);
                    resultDialog.setMessageGravity(Gravity.CENTER);
                    resultDialog.setAllColor(0xff1a9b89);
                    resultDialog.setShowAllButton(true);
                    resultDialog.setListener(PrescriptionDrugPayActivity.this);
                    resultDialog.show();
                }

            }

            @Override
            public void onFailed(String error) {
                dismissLoadingDialog();
                // Reuses the existing dialog when there is one, resetting its button, text and
                // listener.
                if (resultDialog == null) {
                    resultDialog = new HintDialog(PrescriptionDrugPayActivity.this);
                }
                resultCode = 666;
                resultDialog.setOneButton("确定");
                resultDialog.setTitleAndMessage("错误信息", "" + error);
                resultDialog.setMessageGravity(Gravity.CENTER);
                resultDialog.setAllColor(0xff1a9b89);
                resultDialog.setShowAllButton(true);
                resultDialog.setListener(PrescriptionDrugPayActivity.this);
                resultDialog.show();
            }
        });
        presenter.doRequest();
        showLoadingDialog();
    }

    /**
     * Public shared state, written by showPayPopup and verifyPayCode. The button 1 and button 3
     * confirmations read it.
     */
    public String qrcode = "";
    /**
     * Starts empty, so the button 1 confirmation shows "请先支付" until verifyPayCode has filled these
     * fields.
     */
    String compatRecord = "", expid = "", readyPayNum = "";

    /**
     * 调账务确认支付
     */

    public void confirmPayment(final String patid, final String expid, final String qrcode, final String readyPayNum) {
        // On code 0 this chains into queryPayStatus with the same patid and expid, so a successful
        // confirmation opens a second loading dialog and produces a second result dialog.
        ConfirmPaymentPresenter presenter = new ConfirmPaymentPresenter(this);
        QrcodePrePayReq req = presenter.getReq();
        req.expid = expid;
        req.patid = patid;
        req.qrcode = qrcode;
        req.readypaynum = readyPayNum;
        presenter.setOnResultBack(new ConfirmPaymentPresenter.ConfirmPaymentCallback() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                QrcodeConfirmRes res = (QrcodeConfirmRes) obj;
                if (res.code == 0) {//确认成功，再调查询接口
                    queryPayStatus(patid, expid);
                } else {
                    if (resultDialog == null) {
                        resultDialog = new HintDialog(PrescriptionDrugPayActivity.this);
                    }
                    resultCode = 999;
                    resultDialog.setOneButton("确定");
                    resultDialog.setTitleAndMessage("查询结果", "" + res.msg);
                    resultDialog.setMessageGravity(Gravity.CENTER);
                    resultDialog.setAllColor(0xff1a9b89);
                    resultDialog.setShowAllButton(true);
                    resultDialog.setListener(PrescriptionDrugPayActivity.this);
                    resultDialog.show();
                }
            }

            @Override
            public void onFailed(String error) {
                dismissLoadingDialog();
                if (resultDialog == null) {
                    resultDialog = new HintDialog(PrescriptionDrugPayActivity.this);
                }
                resultCode = 666;
                resultDialog.setOneButton("确定");
                resultDialog.setTitleAndMessage("错误信息", "" + error);
                resultDialog.setMessageGravity(Gravity.CENTER);
                resultDialog.setAllColor(0xff1a9b89);
                resultDialog.setShowAllButton(true);
                resultDialog.setListener(PrescriptionDrugPayActivity.this);
                resultDialog.show();
            }
        });
        presenter.doRequest();
        showLoadingDialog();
    }

    /**
     * Set to 999 before result dialogs and to 666 before error dialogs.
     */
    public int resultCode;

    /**
     * 支付码验证
     */
    private VarifyHosPayCodeRes.VarifyHosPayCode payCodeInfo;

    /**
     * The login user id is read directly from UserSession, so a logged-in user is required. The
     * code comes from the popup object's paycode.
     */
    public void verifyPayCode(QrcodePrePayRes.QrcodePrePayObj obj) {
        if (orderPresenter == null) {
            orderPresenter = new VerifyPayCodeRequest(this);
        }
        GetOrderListReq req = orderPresenter.getRequest();
        req.setLoginUserId(UserSession.getUser().id);
        req.setCode(obj.paycode);

        orderPresenter.setListener(new VerifyPayCodeRequest.VerifyPayCodeListener() {
            @Override
            public void onSuccess(Object obj) {
                dismissLoadingDialog();
                VarifyHosPayCodeRes res = (VarifyHosPayCodeRes) obj;
                // A null response does nothing. A non-zero code only shows the server's message as
                // a toast.
                if (res != null) {
                    if (res.getCode() == 0) {
//                   根据expid是否为空来判断
                        payCodeInfo = res.getObj();
                        if (payCodeInfo == null) return;
                        String expid = payCodeInfo.expid;
                        // An empty expid opens NursePayActivity with only the order fields.
                        // Otherwise compatRecord, expid, qrcode and readyPayNum are first saved on
                        // this activity, which the button 1 confirmation later relies on.
                        if (TextUtils.isEmpty(expid)) {
                            ActivityNavigator.startActivity(NursePayActivity.class, payCodeInfo.getStrActualPayable() + "", payCodeInfo.getOrderNumber(), "0", "334", payCodeInfo.getCode());
                        } else {
                            PrescriptionDrugPayActivity.this.expid = expid;
                            PrescriptionDrugPayActivity.this.qrcode = payCodeInfo.qrcode;
                            PrescriptionDrugPayActivity.this.readyPayNum = payCodeInfo.readypaynum;
                            PrescriptionDrugPayActivity.this.compatRecord = payCodeInfo.getCompatRecord();
                            ActivityNavigator.startActivity(NursePayActivity.class, payCodeInfo.getStrActualPayable() + "", payCodeInfo.getOrderNumber(), "0", "334", payCodeInfo.getCode(), payCodeInfo.getCompatRecord(), payCodeInfo.expid, payCodeInfo.qrcode, payCodeInfo.readypaynum);

                        }
                    } else {
                        ToastUtil2.showToast(res.getMsg());
                    }

                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();


            }
        });
        orderPresenter.doRequest();
        showLoadingDialog();
    }

    //返回键正被追踪时重置其状态
    public static boolean resetBackKeyTracking(PopupWindow window) {
        View contentView = window.getContentView();
        if (contentView == null) {
            return false;
        }
        View parent = (View) contentView.getParent();
        if (parent == null) {
            return false;
        }
        // Assumes the grandparent exists and is a View once the parent is found.
        View grandParent = (View) parent.getParent();
        KeyEvent.DispatcherState state = grandParent.getKeyDispatcherState();
        KeyEvent backUp = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        boolean untrack = state.isTracking(backUp);
        if (untrack) {
            state.reset();
        }
        return untrack;
    }
}
