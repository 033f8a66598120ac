/*
 * Lists hospitals to choose from and sends the choice on according to the type extra. It also
 * shows booking notices fetched for the signed-in user. onCreate sets the titles by type, attaches
 * a HospitalListAdapter over the shared hospitals list and asks OptionPresenter for hospitals.
 * When a user is signed in, it also sends a TipsRequest whose answer fills the WebView with the
 * before-booking notice. Hospital results arrive in handleServerMessage under code 2223. A tap
 * sets selectedHos and then posts a HospitalSelectEvent, opens HospitalDeptsActivityNew, or shows
 * a BottomPickerPopup whose result reaches openDepts through onResult.
 */
package mhos.ui.activity.register_new;

import modulebase.net.manager.UserSession;

import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import hos.net.manager.register.OptionPresenter;
import hos.ui.adapter.register.HospitalListAdapter;
import mhos.ui.event.HospitalSelectEvent;
import mhos.ui.popup.picker.BottomPickerPopup;

import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.register_new.RegisterHosRes;
import mhos.ui.activity.HospitaliPatQueryActivity;
import mhos.ui.activity.order.RegisteredOrderActivityNew;
import mhos.ui.view.NoticeDialog;

import modulebase.net.res.pat.UserPat;
import modulebase.net.res.tips.GetHosTipsRes;
import modulebase.ui.event.MBaseEvent;

import base.net.manager.tips.TipsRequest;
import modulebase.ui.base.TitleBarActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.ToastUtil2;

import org.greenrobot.eventbus.EventBus;

public class HospitalOptionActivityNew extends TitleBarActivity implements AdapterView.OnItemClickListener {

    private OptionPresenter presenter;
    private String type;
    private TextView orderHintView;

    /**
     * Inserted as the body background colour into the style block that loadHtml puts before each
     * notice.
     */
    public String bgColor = "#E6EFFB";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_option_new);
        initTitleBar();
        initStatusBar();
        initWebView();
        recyclerView = (RecyclerView) findViewById(R.id.lv);
        timeView = (TextView) findViewById(R.id.tv_time);
        orderHintView = (TextView) findViewById(R.id.order_hint_tv);
        // arg0 is the type and arg1 the hint text, and "bean" carries the department that type "5"
        // needs. type must not be null, because the checks below call type.equals on it.
        type = readStringExtra("arg0");
        hint = readStringExtra("arg1");
        selectedDept = (SymptomDeptRes) readSerializableExtra("bean");
        String title = "选择医院";
        // Type "3" sets the booking title and "4" the same-day title; every other type keeps the
        // hospital-selection title.
        if (type.equals("3")) {
            timeView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                timeView.setText(hint);
            }
            title = "预约挂号";
        }
        if (type.equals("4")) {
            timeView.setVisibility(View.VISIBLE);
            if (!TextUtils.isEmpty(hint)) {
                timeView.setText(hint);
            }
            title = "当日挂号";
        }
        timeView.setVisibility(View.GONE);
        setBarTextOnly(1, title);
        String title2 = "";
        // The right bar text is set for every type except "6" and "1", which get an empty string
        // instead; onRightClick handles taps on it.
        if (!type.equals("6") && !type.equals("1")) {
            title2 = "我的挂号";
        }
        setBarTextOnly(2, title2);

        listAdapter = new HospitalListAdapter(hospitals, getResources(), this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(listAdapter);
        // Takes the hospital from the hospitals list by position and then uses the same dispatch
        // by type as onItemClick further down; a change to one needs the same change in the other.
        listAdapter.setOnItemClickListener(new HospitalListAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                selectedHos = hospitals.get(position);
                // Type "1" does not open departments: it posts a HospitalSelectEvent aimed at
                // HospitaliPatQueryActivity and closes this screen.
                if ("1".equals(type)) {
                    MBaseEvent event = new HospitalSelectEvent();
                    event.cls = HospitaliPatQueryActivity.class;
                    EventBus.getDefault().post(event);
                    finish();
                    return;
                }
                // Types "3" and "4" become pages 1 and 2. For example, "4" calls openDepts(2),
                // which passes "2" next to the hospital. HospitalDeptsActivityNew treats that
                // value as same-day: it sends request type "0" and opens
                // HospitalDocsDayActivityNew when a department is tapped.
                if ("3".equals(type)) {
                    openDepts(1);
                    return;
                }
                if ("4".equals(type)) {
                    openDepts(2);
                    return;
                }
                // Type "5" dereferences selectedDept from the "bean" extra, so that extra must be
                // present for this type.
                if ("5".equals(type)) {
                    ActivityNavigator.startActivity(HospitalDeptsActivityNew.class, selectedHos.hosId, selectedDept.stdDeptId, selectedDept.deptName);
                    finish();
                    return;
                }
                // Every remaining type shows a bottom picker. It is built once, kept in
                // optionPopup for later taps, and its choice comes back through onResult.
                if (optionPopup == null) {
                    optionPopup = new BottomPickerPopup(HospitalOptionActivityNew.this);
                    optionPopup.setOnPopupBackListener(HospitalOptionActivityNew.this);
                }
                optionPopup.showLocation(Gravity.BOTTOM);
            }
        });
        presenter = new OptionPresenter(this);
        // cityCode is not read by loadHospitals.
        loadHospitals("330000");

        // Notices are requested only for a signed-in user. The loading dialog shown after
        // doRequest is dismissed in both callbacks.
        TipsRequest request = new TipsRequest(this);
        UserPat userPat = UserSession.getUser();
        if (userPat != null) {
            request.getReq().loginUserId = userPat.id;
            request.setCallback(new TipsRequest.TipsCallback() {
                @Override
                public void onSuccess(Object ret) {
                    dismissLoadingDialog();
                    GetHosTipsRes tipsRes = (GetHosTipsRes) ret;
                    // On success with a before-booking notice, the hint view is hidden and the
                    // WebView shows the title followed by each list entry, joined with <br/>. For
                    // example, title "A" with list ["b","c"] gives "A<br/>b<br/>c"; with an empty
                    // title the first entry leads, giving "b<br/>c".
                    if (tipsRes.succ) {
                        GetHosTipsRes.GetAllTipsObj obj = tipsRes.obj;
                        if (obj != null) {
                            GetHosTipsRes.TipsObj beforeBookNotice = obj.beforeBookNotice;
                            if (beforeBookNotice != null) {
                                orderHintView.setVisibility(View.GONE);
                                webView.setVisibility(View.VISIBLE);
                                String title = beforeBookNotice.title;
                                ArrayList<String> tips = beforeBookNotice.list;
                                if (tips != null) {
                                    for (String str : tips) {
                                        if (TextUtils.isEmpty(title)) {
                                            title = str;
                                        } else {
                                            title = title + "<br/>" + str;
                                        }
                                    }
                                    loadHtml(title + "");
                                }
                            } else {
                                orderHintView.setVisibility(View.GONE);
                                webView.setVisibility(View.GONE);
                            }
                            // The important notice is handled only when the server sets
                            // bookImportantNoticeShow, and a null notice ends the callback early.
                            // Its text is joined the same way, starting from an empty noticeText
                            // so that the first entry has no leading break.
                            if (obj.bookImportantNoticeShow) {
                                GetHosTipsRes.TipsObj bookImportantNotice = obj.bookImportantNotice;
                                if (bookImportantNotice == null) {
                                    return;
                                }
                                noticeTitle = bookImportantNotice.title;
                                noticeText = "";
                                ArrayList<String> stringList = bookImportantNotice.list;
                                if (stringList != null) {
                                    for (String str : stringList) {
                                        if (TextUtils.isEmpty(noticeText)) {
                                            noticeText = str;
                                        } else {
                                            noticeText = noticeText + "<br/>" + str;
                                        }
                                    }
                                }
                                showNoticeDialog();
                            }
                        } else {
                            orderHintView.setVisibility(View.GONE);
                        }
                    } else {
                        ToastUtil2.showToast(tipsRes.msg);
                        orderHintView.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailure(String error) {
                    dismissLoadingDialog();
                    ToastUtil2.showToast(error);
                    orderHintView.setVisibility(View.GONE);
                }
            });
            request.doRequest();
            showLoadingDialog();
        }

    }

    /**
     * Sets up the WebView that renders the notice HTML. JavaScript and file access are switched
     * off, and shouldOverrideUrlLoading loads tapped links inside the same view instead of handing
     * them to another app.
     */
    private void initWebView() {
        webView = (WebView) findViewById(R.id.wb_service);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(false);
        WebSettings webSettings = webView.getSettings();
        // Text zoom is a percentage, so 280 draws text at 2.8 times its default size.
        webSettings.setTextZoom(280);
        webSettings.setDisplayZoomControls(false);
        webSettings.setUseWideViewPort(true);
        // LOAD_CACHE_ELSE_NETWORK uses cached resources whenever they exist, even if they have
        // expired, and goes to the network only otherwise.
        webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSavePassword(false);
 webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);

        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);

        webView.getSettings().setBuiltInZoomControls(false);

        webView.setWebChromeClient(new WebChromeClient());

        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }

        webView.setHorizontalScrollBarEnabled(false);
        webView.setVerticalScrollBarEnabled(false);

        // Removes JavaScript interfaces that older Android system WebViews register on their own,
        // so that loaded pages cannot call them.
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");
    }

    /**
     * Builds a NoticeDialog from noticeTitle, noticeText and the hint extra, with its button
     * callbacks going to this activity.
     */
    private void showNoticeDialog() {
        NoticeDialog dialog = new NoticeDialog(this);
        dialog.setListener(this);
        dialog.setText(noticeText);
        dialog.setTitle(noticeTitle);
        dialog.setHint(hint);
        dialog.setGravity(Gravity.CENTER);
    }

    private WebView webView;
    private RegisterHosRes selectedHos;
    /**
     * handleServerMessage refills this list in place rather than replacing it, and the adapter's
     * item callback reads from it by position.
     */
    public ArrayList<RegisterHosRes> hospitals = new ArrayList<>();
    private SymptomDeptRes selectedDept;

    /**
     * Mirrors the RecyclerView callback in onCreate but takes the hospital from the AdapterView at
     * that position.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        selectedHos = (RegisterHosRes) parent.getItemAtPosition(position);
        if ("1".equals(type)) {
            MBaseEvent event = new HospitalSelectEvent();
            event.cls = HospitaliPatQueryActivity.class;
            EventBus.getDefault().post(event);
            finish();
            return;
        }
        if ("3".equals(type)) {
            openDepts(1);
            return;
        }
        if ("4".equals(type)) {
            openDepts(2);
            return;
        }
        if ("5".equals(type)) {
            ActivityNavigator.startActivity(HospitalDeptsActivityNew.class, selectedHos.hosId, selectedDept.stdDeptId, selectedDept.deptName);
            finish();
            return;
        }
        if (optionPopup == null) {
            optionPopup = new BottomPickerPopup(this);
            optionPopup.setOnPopupBackListener(this);
        }
        optionPopup.showLocation(Gravity.BOTTOM);
    }

    /**
     * Without a login it shows a toast and opens the login screen, whose class UserSession looks
     * up by name; with a login it opens the user's registration orders.
     */
    @Override
    protected void onRightClick() {
        if (!isLogin) {
            ToastUtil2.showToast("请登录");
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
        } else {
            ActivityNavigator.startActivity(RegisteredOrderActivityNew.class);
        }
    }

    /**
     * Puts a style block before the notice: full-width images without borders, bgColor as
     * background, 20px side margins and 1.5 line height. The base URL is null, so relative links
     * in the notice have no base to resolve against.
     */
    public void loadHtml(String html) {
        String html1 = "<style>img{border:0;width:100%;} body{background-color:" + bgColor + ";margin-left:20px;margin-right:20px;line-height:1.5;}</style>";
        html1 += html;
        webView.loadDataWithBaseURL(null, html1, "text/html", "utf-8", null);
    }

    RecyclerView recyclerView;
    private TextView timeView;
    private String hint;
    private String noticeTitle;
    private String noticeText;
    private HospitalListAdapter listAdapter;


    /**
     * The user's id is passed to the presenter only when someone is signed in, but loadData runs
     * through onLoadingRetry either way.
     */
    public void loadHospitals(String cityCode) {
        UserPat pat = UserSession.getUser();
        if (pat != null) {
            presenter.loadHospitals(pat.id);
        }
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.loadData();
    }

    /**
     * Code 2223 replaces the hospitals only when the list is not null; a null list keeps the
     * earlier rows but still clears the loading state. Code 2224 shows the failure state, and
     * every other code only reaches the base class.
     */
    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        switch (what) {
            // 2223: hospital list loaded, 2224: loading failed
            case 2223: {
                List<RegisterHosRes> list = (List<RegisterHosRes>) result;
                if (list != null) {
                    hospitals.clear();
                    hospitals.addAll(list);
                    listAdapter.notifyDataSetChanged();
                }
                clearLoading();
                break;
            }
            case 2224: {
                loadingFailed();
                break;
            }
            default:
                break;
        }
        super.handleServerMessage(what, result, msg, tag);
    }


    private BottomPickerPopup optionPopup;

    /**
     * The picker's type value becomes the page number handed to openDepts.
     */
    @Override
    public void onResult(int page, int type, Object data) {

        openDepts(type);
    }

    /**
     * Relies on selectedHos having been set by a hospital tap before it is called; the page number
     * travels on as a string.
     */
    public void openDepts(int page) {
        ActivityNavigator.startActivity(HospitalDeptsActivityNew.class, selectedHos, String.valueOf(page));
    }


}
