/*
 * Shows one nurse home-service item and gathers the address, visit time and patients needed to
 * request it; with mode "1" it only loads a service protocol page into the web view. onCreate
 * builds an OrderInfo from the passed service, wires the views, fills the rows, registers on
 * EventBus and requests evaluations. Picker screens opened from the rows post an updated OrderInfo
 * back through EventBus, which replaces the field and refreshes the rows. The add button submits
 * through RequirementSubmitter, sometimes after a count confirmation routed via onResult. The
 * consult row fetches a hotline number once and dials it through the hint dialog callback.
 */
package dranodor.ui.activity.nurse2;

import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.net.code.CommentRequester;
import modulebase.ui.dialog.HintDialog;
import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;

import dranodor.R;
import dranodor.net.nurse.ServiceEvaluationRequest;
import dranodor.net.nurse.ServiceProtocolRequest;
import dranodor.net.api.RequirementSubmitter;
import dranodor.net.req.nurse.ServiceEvaluationReq;
import dranodor.net.req.nurse2.AddRequirementReq;
import dranodor.net.res.nurse.DiseaseRes;
import dranodor.net.res.nurse.NurseServiceTypeRes;
import dranodor.net.res.nurse.PersonRes;
import dranodor.net.res.nurse.ServiceEvaluationRes;
import dranodor.net.res.nurse.ServiceTipRes;
import dranodor.ui.activity.nurse.ChooseServiceTimeActivity;
import dranodor.ui.activity.nurse.NurseServiceEvaluationActivity;
import dranodor.ui.activity.nurse.ServiceAddressListActivity;
import dranodor.ui.activity.nurse2.team.ChooseServicePersonActivity3;
import dranodor.ui.adapter2.EvaluationAdapter;
import dranodor.ui.adapter3.NurseNameAdapter;
import dranodor.ui.base.BaseActivity;
import dranodor.ui.event.OrderChangedEvent;
import dranodor.ui.event.OrderCreatedEvent;
import dranodor.ui.event.OrderInfo;
import dranodor.ui.view.nurse2.NurseTipsDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务详情
 */

public class ServiceDetailsActivity2 extends BaseActivity {
    /**
     * Backing list handed to EvaluationAdapter; loadEvaluations only appends to it and never
     * clears it.
     */
    ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> evaluationList = new ArrayList<>();
    private RecyclerView judgeRecycler;
    private EvaluationAdapter judgeAdapter;
    private ImageView coverImage;
    private TextView nameView, addressTipsView, addressText, timeText, personText, priceView;
    private View nextButton;
    private View addButton;
    private View judgeLayout;
    /**
     * Both are set in fillOrderInfo from the current order.
     */
    private double priceValue, distanceValue;
    private View addressRow, timeRow;
    /**
     * The order being assembled; the OrderInfo EventBus subscriber replaces it with the object
     * posted back by picker screens.
     */
    private OrderInfo orderInfo;
    /**
     * Stays null in protocol mode, because the intent bean is read only outside mode "1".
     */
    private NurseServiceTypeRes.AllService.ServiceDetails serviceDetails;
    private WebView serviceWebView;
    private HintDialog callDialog;
    /**
     * Intent extra "arg0"; the value "1" selects the protocol-only layout.
     */
    private String mode;
    private View timeView;
    private View addressView;
    private NurseNameAdapter personAdapter;
    private RecyclerView personRecycler;
    private CommentRequester consultRequest;
    /**
     * Null until the hotline request answers; "nothing" records an empty answer, so later taps
     * skip the request.
     */
    private String consultPhone;
    private View bottomLayout;
    // 1=>拨打电话
    public int callState = -1;
    /**
     * Backing list of NurseNameAdapter, cleared and refilled in place so the adapter keeps the
     * same reference.
     */
    private ArrayList<PersonRes.PersonDetails> personList = new ArrayList<>();
    ServiceProtocolRequest protocolRequest;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_service_details2);
        // Mode must be read before the bean, since protocol mode skips loading the service
        // entirely.
        mode = readStringExtra("arg0");
        //说明 1:协议
        if (!TextUtils.equals("1", mode)) {
            serviceDetails = (NurseServiceTypeRes.AllService.ServiceDetails) getIntent().getSerializableExtra("bean");
            setBarTextOnly(2, "");
        }
        if (serviceDetails != null) {
            // An OrderInfo carried by the service marks the order-event context (team/station
            // ordering); it is reused and the service's fields are copied onto it.
            orderInfo = serviceDetails.orderListEvent;
            if (orderInfo == null) {
                orderInfo = new OrderInfo();
                LogUtil.log("sfjjj");
            }
            orderInfo.distanceFlag = serviceDetails.distanceFlag;
            orderInfo.serviceName = serviceDetails.getServiceName();
            orderInfo.detailId = serviceDetails.getId();
            orderInfo.uploadFileDesc = serviceDetails.getUploadFileDesc();
            orderInfo.fileFlag = serviceDetails.isFileFlag();
            // Patients already attached to the order seed the grid shown by initViews.
            if (orderInfo.personDetails != null) {
                personList.addAll(orderInfo.personDetails);
            }
            // Cached values are restored only for a fresh order, never over an order-event
            // context.
            if (serviceDetails.orderListEvent == null) {
                //地址信息
                String str = PrefUtil.get("CHOOSED_ADDRESS");
                if (!TextUtils.isEmpty(str)) {
                    // Only the address id, its text and the remark are taken from the cached
                    // address JSON; other fields stay untouched.
                    OrderInfo t = new Gson().fromJson(str, OrderInfo.class);
                    if (t != null) {
                        orderInfo.addressId = t.addressId;
                        orderInfo.serviceAddress = t.serviceAddress;
                        orderInfo.remark = t.remark;
                    }
                }
                //获取缓存中的订单信息
                String json = PrefUtil.get(PrefUtil.ORDER_INFO);

                if (!TextUtils.isEmpty(json)) {
                    OrderInfo newOrder = new Gson().fromJson(json, OrderInfo.class);
                    if (newOrder != null) {
                        LogUtil.log("orderListEvent  ", "" + new Gson().toJson(newOrder));
                        String date = newOrder.doorDate;
                        // The cached visit date is reused only if DateUtil accepts it against the
                        // current time, and the slot fields travel with it so time and date stay
                        // consistent.
                        boolean flag = DateUtil.isValidDate(date, System.currentTimeMillis());
                        LogUtil.log("bbb ", "" + flag);
                        if (flag) {
                            orderInfo.doorDate = date;
                            orderInfo.showTime = newOrder.showTime;
                            orderInfo.timeId = newOrder.timeId;
                        }
                    }
                }
            }

        }
        applyDarkStyle();
        showBackIcon();

        // initViews must run before bindServiceHeader and fillOrderInfo, which write into the
        // views it looks up.
        initViews();
        //赋值
        bindServiceHeader();
        // orderInfo is null in protocol mode, so the rows are left empty there.
        if (orderInfo != null) {
            fillOrderInfo(orderInfo);
        }
        //注册
        EventBus.getDefault().register(this);

        if (TextUtils.equals("1", mode)) {
            setBarTextOnly(1, "护士上门服务协议");
            if (protocolRequest == null) {
                protocolRequest = new ServiceProtocolRequest(this);
            }
            protocolRequest.setListener(new ServiceProtocolRequest.ResultCallback() {
                @Override
                public void onSuccess(Object res) {
                    dismissLoadingDialog();
                    ServiceTipRes tipRes = (ServiceTipRes) res;
                    int code = tipRes.getCode();
                    ToastUtil2.showToast(tipRes.getMsg());
                    // The page is loaded only for code 0 with a non-empty URL, while the server
                    // message is toasted either way.
                    if (code == 0 && !TextUtils.isEmpty(tipRes.getServiceProtocalUrl())) {
                        serviceWebView.loadUrl(tipRes.getServiceProtocalUrl());
                    }
                }

                @Override
                public void onError(String msg) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(msg);

                }
            });
            protocolRequest.doRequest();
            showLoadingDialog();
            // The order bar is hidden because protocol mode has no service to order.
            bottomLayout.setVisibility(View.GONE);
        }

        // Returns at once in protocol mode since there is no service id to query.
        loadEvaluations();
    }

    /**
     * Sets title, name, price and cover image from the service; nothing happens when
     * serviceDetails is null.
     */
    private void bindServiceHeader() {
        if (serviceDetails != null) {
            String name = serviceDetails.getServiceName();
            if (!TextUtils.isEmpty(name)) {
                setBarTextOnly(1, name);
            }
            nameView.setText(name);
            priceView.setText(serviceDetails.getServicePrice());
            ImageLoader.loadImage(this, serviceDetails.getIcon(), R.drawable.ic_launcher, coverImage);
            // The cover's width is known only after layout, so the height is fixed in a one-shot
            // layout listener that removes itself on first call. Example: a 720 px wide cover gets
            // a height of 360 px (half the width, truncated to int).
            coverImage.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    coverImage.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    int width = coverImage.getWidth();
                    LogUtil.log("with 123", "" + width);
                    double height = width;
                    height = height / 2;
                    LogUtil.log("v1 123", "" + height);
                    ViewGroup.LayoutParams lp = coverImage.getLayoutParams();
                    lp.width = width;
                    lp.height = (int) height;
                    coverImage.setLayoutParams(lp);
                }
            });

        }
    }

    // 查看全部评论
    protected void openAllEvaluations() {
        // Passes the service id as a string, the same call the tv_all_judge click makes.
        ActivityNavigator.startActivity(NurseServiceEvaluationActivity.class, "" + serviceDetails.getId());
    }

    private void initViews() {
        timeView = findViewById(R.id.view_time);
        addressView = findViewById(R.id.view_address);
        personRecycler = (RecyclerView) findViewById(R.id.rc_person);
        // Three-column grid for patient names with vertical scrolling turned off, so the grid does
        // not scroll by itself.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        personRecycler.setLayoutManager(layoutManager);
        personAdapter = new NurseNameAdapter(personList, getResources(), this);
        personAdapter.setListener(new NurseNameAdapter.NurseNameListener() {
            @Override
            public void onDelete(int position) {
                // Deleting a patient asks for confirmation first; choosing "否" leaves the list
                // unchanged.
                AlertDialog.Builder builder = new AlertDialog.Builder(ServiceDetailsActivity2.this);
                builder.setMessage("是否删除此就诊人？");
                builder.setPositiveButton("是", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // orderInfo.personDetails is pointed back at personList, so what is submitted
                        // always matches the names shown.
                        personList.remove(position);
                        orderInfo.personDetails = personList;
                        personAdapter.notifyDataSetChanged();
                    }
                });
                builder.setNegativeButton("否", null);
                builder.show();
            }
        });
        personRecycler.setAdapter(personAdapter);

        judgeRecycler = (RecyclerView) findViewById(R.id.rc_judge);
        judgeLayout = findViewById(R.id.ll_judge);

        nextButton = findViewById(R.id.tv_next);
        addButton = findViewById(R.id.tv_add);

        coverImage = (ImageView) findViewById(R.id.iv_first);
        nameView = (TextView) findViewById(R.id.tv_name);
        addressTipsView = (TextView) findViewById(R.id.tv_address_tips);
        priceView = (TextView) findViewById(R.id.tv_price);

        addressText = (TextView) findViewById(R.id.tv_address);
        timeText = (TextView) findViewById(R.id.tv_time);
        personText = (TextView) findViewById(R.id.tv_person);

        nextButton.setOnClickListener(this);
        addButton.setOnClickListener(this);
        findViewById(R.id.tv_all_judge).setOnClickListener(this);
        findViewById(R.id.rl_consult).setOnClickListener(this);

        addressRow = findViewById(R.id.rv_address);
        addressRow.setOnClickListener(this);

        timeRow = findViewById(R.id.rv_time);
        timeRow.setOnClickListener(this);

        findViewById(R.id.rv_person).setOnClickListener(this);
        bottomLayout = findViewById(R.id.rv_bottom);
        serviceWebView = (WebView) findViewById(R.id.wb_service);
        serviceWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        serviceWebView.getSettings().setLoadWithOverviewMode(true);
        // Every link is loaded inside this WebView rather than handed to another app.
        serviceWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });

        serviceWebView.getSettings().setJavaScriptEnabled(true);

        WebSettings settings = serviceWebView.getSettings();
        settings.setDefaultFontSize(24);//设置字体大小
        settings.setDisplayZoomControls(false);//不显示缩放控件
        settings.setUseWideViewPort(true);//使用宽视口
        // Cached page content is used when present, the network otherwise.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);//设置DOM缓存有效
        settings.setSavePassword(false);

        serviceWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true); // 支持通过JS打开新窗口
        serviceWebView.getSettings().setAllowFileAccess(true); // 允许访问文件
        serviceWebView.getSettings().setAppCacheEnabled(true);
        serviceWebView.getSettings().setSaveFormData(false);
        serviceWebView.getSettings().setLoadsImagesAutomatically(true);  //自动加载图片

        serviceWebView.getSettings().setBuiltInZoomControls(false); // 不显示缩放按钮
        serviceWebView.setWebChromeClient(new WebChromeClient());

        serviceWebView.getSettings().setBlockNetworkImage(false);  //加载网络图片
        // Mixed-content mode is set only on Lollipop and later, where the setting exists.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int model = WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE;  //5.0以上https页面中不加载http脚本，图片照常加载
            serviceWebView.getSettings().setMixedContentMode(model);
        }
        serviceWebView.setHorizontalScrollBarEnabled(false);  //水平不显示滚动条
        serviceWebView.setVerticalScrollBarEnabled(false);  //垂直方向上不显示滚动条


        // The service's H5 introduction page is shown when the service provides one.
        if (serviceDetails != null) {
            String intro = serviceDetails.getH5Introduction();
            if (!TextUtils.isEmpty(intro)) {
                serviceWebView.loadUrl(intro);
            }

            // In the order-event context the address and time rows and the next button are hidden,
            // leaving the add button as the single action with the next-button background.
            if (serviceDetails.orderListEvent != null) {
                addressRow.setVisibility(View.GONE);
                timeRow.setVisibility(View.GONE);
                nextButton.setVisibility(View.GONE);
                addressView.setVisibility(View.GONE);
                timeView.setVisibility(View.GONE);
                addButton.setBackgroundResource(R.drawable.selector_nurse_next_bg);
            } else {
                // A fresh order shows address and time rows and hides the patient grid until
                // patients are chosen.
                timeRow.setVisibility(View.VISIBLE);
                addressRow.setVisibility(View.VISIBLE);
                personRecycler.setVisibility(View.GONE);
            }
        }
        // Runs after the branch above, so a non-empty patient list overrides the hidden grid and
        // replaces the placeholder text.
        if (personList != null && personList.size() > 0) {
            personAdapter.notifyDataSetChanged();
            personRecycler.setVisibility(View.VISIBLE);
            personText.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        addButton.setOnClickListener(this);
        findViewById(R.id.tv_all_judge).setOnClickListener(this);
        findViewById(R.id.rl_consult).setOnClickListener(this);
        findViewById(R.id.rv_address).setOnClickListener(this);
        findViewById(R.id.rv_time).setOnClickListener(this);
        findViewById(R.id.rv_person).setOnClickListener(this);
        if (id == R.id.rv_address) {
            ActivityNavigator.startActivity(ServiceAddressListActivity.class, orderInfo);

        } else if (id == R.id.rv_time) {
            ActivityNavigator.startActivity(ChooseServiceTimeActivity.class, orderInfo);

        } else if (id == R.id.rv_person) {
            // The patient picker depends on the context: ChooseServicePersonActivity2 for a fresh
            // order, ChooseServicePersonActivity3 for an order-event context; both receive the
            // current order.
            if (serviceDetails.orderListEvent == null) {
                ActivityNavigator.startActivity(ChooseServicePersonActivity2.class, orderInfo);
            } else {
                ActivityNavigator.startActivity(ChooseServicePersonActivity3.class, orderInfo);
            }
        } else if (id == R.id.rl_consult) {
            // 咨询客服
            if (TextUtils.isEmpty(consultPhone)) {
                showLoadingDialog();
                if (consultRequest == null)
                    consultRequest = new CommentRequester(this);
                consultRequest.setHotlineKey();
                consultRequest.doRequest();
            } else {
                showCallDialog();
            }
        } else if (id == R.id.tv_all_judge) {
            // 查看全部评论
            ActivityNavigator.startActivity(NurseServiceEvaluationActivity.class, "" + serviceDetails.getId());
        } else if (id == R.id.tv_add) {
            // serviceCount must be a decimal integer string, or parseInt throws. A count above 1
            // first shows a confirmation dialog. Its result reaches onResult with code 102,
            // which then submits.
            String ts = orderInfo.serviceCount;
            if (!TextUtils.isEmpty(ts)) {
                int count = Integer.parseInt(ts);
                if (count > 1) {
                    NurseTipsDialog dialog = new NurseTipsDialog(this);
                    dialog.showServiceCount(count);
                    dialog.setOnPopupBackListener(this);
                    dialog.showLocation(Gravity.CENTER);
                    return;
                }
            }
            // Reached when serviceCount is empty or at most 1.
            submitOrder(1);
        } else if (id == R.id.tv_next) {
            // Checks run in order address, patient, visit date; the first missing one shows a
            // toast and stops navigation.
            if (TextUtils.isEmpty(orderInfo.addressId)) {
                ToastUtil2.showToast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.patientId)) {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }
            if (TextUtils.isEmpty(orderInfo.doorDate)) {
                ToastUtil2.showToast("请选择预约时间");
                return;
            }
            // Hands the validated order to EditInfosActivity2 with extra "3".
            ActivityNavigator.startActivity(EditInfosActivity2.class, orderInfo, "3");
        }
    }

    /**
     * Copies the order into an AddRequirementReq, validates it for the current context and sends
     * it. Validation failures return before the callback is set or the loading dialog shown, so no
     * request leaves.
     */
    private void submitOrder(int way) {
        RequirementSubmitter submitter = new RequirementSubmitter(this);
        AddRequirementReq req = submitter.getRequest();
        req.loginUserId = app.getUserPat().id;
        req.addressId = orderInfo.addressId;
        req.diseaseDesc = orderInfo.diseaseDesc;
        req.homePatientId = orderInfo.patientId;
        // The date is formatted before the emptiness check below, so the check applies to the
        // formatted value.
        req.doorDate = DateUtil.formatDate(orderInfo.getDoorDate());
        req.imageUrls = orderInfo.imageUrls;
        req.isTransportService = orderInfo.transportService + "";
        req.optionConsumableIds = orderInfo.optionConsumableIds;
        req.serviceDetailId = serviceDetails.getId();

        if (serviceDetails.orderListEvent != null) {
            // Order-event path: needs at least one patient and sends all patient ids plus the
            // station id instead of the single-patient checks.
            submitter.addOrganization();
            ArrayList<PersonRes.PersonDetails> list = orderInfo.personDetails;
            if (list == null || list.size() == 0) {
                ToastUtil2.showToast("请选择用户");
                return;
            }
            String ids = "";
            // Joins ids with commas without a trailing separator; patients "a", "b", "c" yield
            // "a,b,c", a single patient "a" yields "a".
            for (PersonRes.PersonDetails details : list) {
                if (TextUtils.isEmpty(ids)) {
                    ids = details.getId();
                } else {
                    ids += "," + details.getId();
                }
            }
            req.homePatientIds = ids;
            req.poststationId = serviceDetails.orderListEvent.stationId;
        } else {
            // Fresh-order path requires address, patient and visit date, in that order.
            if (TextUtils.isEmpty(req.addressId)) {
                ToastUtil2.showToast("请选择地址");
                return;
            }
            if (TextUtils.isEmpty(req.homePatientId)) {
                ToastUtil2.showToast("请选择就诊人");
                return;
            }
            if (TextUtils.isEmpty(req.doorDate)) {
                ToastUtil2.showToast("请选择预约时间");
                return;
            }
        }


        submitter.setCallback(new RequirementSubmitter.RequirementCallback() {

            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                DiseaseRes obj = (DiseaseRes) res;
                ToastUtil2.showToast("" + obj.getMsg());
                // On code 0 an OrderCreatedEvent is posted and the screen closes; a fresh order is
                // also cached so onCreate can restore its date on the next visit.
                if (obj.getCode() == 0) {
                    EventBus.getDefault().post(new OrderCreatedEvent());
                    if (serviceDetails.orderListEvent == null) {
                        PrefUtil.put(PrefUtil.ORDER_INFO, (Object) new Gson().toJson(orderInfo));
                    }
                    finish();
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
            }
        });
        submitter.doRequest();
        // The loading dialog is shown after sending; each callback dismisses it.
        showLoadingDialog();
    }

    /**
     * Requests page 1 of evaluations for this service; later pages are left to the full evaluation
     * screen.
     */
    private void loadEvaluations() {
        if (serviceDetails == null) {
            return;
        }
        ServiceEvaluationRequest serviceEvaluationRequest = new ServiceEvaluationRequest(this);
        ServiceEvaluationReq request = serviceEvaluationRequest.getRequest();
        request.setPageNum(1);
        request.setClassificationDetailId(serviceDetails.getId());
        serviceEvaluationRequest.setListener(new ServiceEvaluationRequest.ResultCallback() {
            @Override
            public void onSuccess(Object res) {
                dismissLoadingDialog();
                ServiceEvaluationRes evaluationRes = (ServiceEvaluationRes) res;
                if (evaluationRes.getCode() == 0) {
                    ArrayList<ServiceEvaluationRes.ServiceEvaluationDetails> list = evaluationRes.getObj().dataList;
                    if (list != null && list.size() > 0) {
                        evaluationList.addAll(list);
                    }

                    updateJudgeVisibility();
                    // The adapter and a non-scrolling linear layout manager are created on the
                    // first successful reply; later replies only notify the existing adapter.
                    if (judgeAdapter == null) {
                        judgeAdapter = new EvaluationAdapter(evaluationList, getResources(), self);
                        judgeAdapter.setMode(1);
                        judgeRecycler.setLayoutManager(new LinearLayoutManager(ServiceDetailsActivity2.this) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        judgeRecycler.setAdapter(judgeAdapter);
                    } else {
                        judgeAdapter.notifyDataSetChanged();
                    }
                } else {
                    // A non-zero code still refreshes the section's visibility before the server
                    // message is toasted.
                    updateJudgeVisibility();
                    ToastUtil2.showToast(evaluationRes.getMsg());
                }
            }

            @Override
            public void onError(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast(msg);
                updateJudgeVisibility();
            }
        });
        serviceEvaluationRequest.doRequest();
        showLoadingDialog();
    }

    /**
     * The evaluation section is visible only while at least one evaluation is loaded.
     */
    private void updateJudgeVisibility() {
        if (evaluationList.size() > 0) {
            judgeLayout.setVisibility(View.VISIBLE);
        } else {
            judgeLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Opens the shared hint dialog with the hotline number; an empty number or the "nothing"
     * marker only shows the "not available" toast.
     */
    private void showCallDialog() {
        if (!TextUtils.isEmpty(consultPhone) && !consultPhone.equals("nothing")) {
            if (callDialog == null)
                callDialog = new HintDialog(this);
            // Marks the shared hint dialog as the call dialog; onAction dials only while this
            // is 1 and the dialog reports state 2.
            callState = 1;
            callDialog.setMessage("拨打客服电话\n\n" + consultPhone);
            callDialog.setLeftRightText("取消", "拨打");
            callDialog.setMessageGravity(Gravity.CENTER);
            callDialog.setListener(this);
            callDialog.show();

        } else {
            ToastUtil2.showToast("抱歉，暂未开通");
        }
    }

    @Override
    public void onAction(int code, int state, String... args) {
        // Dials only when the hint dialog was opened as the call dialog and reports state 2.
        if (callState == 1 && state == 2) {
            ActivityNavigator.callPhone(consultPhone);
        }
    }

    /**
     * Code 6200 carries the hotline lookup answer; code 6301 only dismisses the loading dialog.
     * Every code is then passed on to the base class.
     */
    @Override
    public void handleServerMessage(int code, Object obj, String msg, String other) {
        switch (code) {
            case 6200:
                // 更新客服电话
                dismissLoadingDialog();
                consultPhone = (String) obj;
                if (TextUtils.isEmpty(consultPhone)) {
                    // An empty answer is stored as "nothing" so later taps show the toast via
                    // showCallDialog without another request.
                    consultPhone = "nothing";
                    ToastUtil2.showToast("抱歉，暂未开通");
                } else {
                    showCallDialog();
                }
                break;

            case 6301:
                dismissLoadingDialog();
                break;

        }
        super.handleServerMessage(code, obj, msg, other);
    }

    /**
     * Closes this screen whenever an order change is posted.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderChangedEvent event) {
        finish();
    }

    /**
     * Code 102 is the confirmation from the service-count dialog opened by the add button and
     * leads to submission; every result is also passed to the base class.
     */
    @Override
    public void onResult(int code, int state, Object obj) {
        if (code == 102) {
            //新增一个
            submitOrder(1);
        }
        super.onResult(code, state, obj);
    }

    /**
     * Replaces the current order with the posted one and clears its updated flag. The patient grid
     * is refreshed only for a non-empty list, so an empty list leaves the patients already shown
     * on screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(OrderInfo orderInfo) {
        this.orderInfo = orderInfo;
        this.orderInfo.updated = false;
        ArrayList<PersonRes.PersonDetails> list = this.orderInfo.personDetails;
        if (list != null && list.size() > 0) {
            personList.clear();
            personList.addAll(list);
            personAdapter.notifyDataSetChanged();
            personRecycler.setVisibility(View.VISIBLE);
            personText.setVisibility(View.GONE);
        }
        fillOrderInfo(orderInfo);
    }

    /**
     * Updates each row only when its description is non-empty, so an empty value keeps the text
     * already shown.
     */
    private void fillOrderInfo(OrderInfo orderInfo) {
        String time = orderInfo.getTimeDesc();
        String address = orderInfo.getAddressDesc();
        String name = orderInfo.getPersonDesc();
        String tip = orderInfo.getTips();
        priceValue = orderInfo.getPrice();
        if (!TextUtils.isEmpty(time)) {
            timeText.setText(time);
            // Distance is read from the field rather than the parameter; every caller shown passes
            // the field or has just assigned it.
            distanceValue = this.orderInfo.getDistance();
        }
        if (!TextUtils.isEmpty(address)) {
            addressText.setText(address);
        }
        if (!TextUtils.isEmpty(name)) {
            personText.setText(name);
        }
        if (!TextUtils.isEmpty(tip)) {
            // The tip is shown as a remark only when the service has distanceFlag set; otherwise
            // the tip view is hidden.
            if (serviceDetails.distanceFlag) {
                addressTipsView.setText("备注：" + tip);
                addressTipsView.setVisibility(View.VISIBLE);
            } else {
                addressTipsView.setVisibility(View.GONE);
            }
        } else {
            addressTipsView.setVisibility(View.GONE);

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters after the base teardown so no EventBus subscriber is called on a destroyed
        // screen.
        EventBus.getDefault().unregister(this);
    }
}
