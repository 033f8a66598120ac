/*
 * Lets the user pick a hospital and department for work-injury registration, then shows that
 * department's departments and doctors pages. onCreate sets up a WebView for the notice, a
 * two-column grid of hospital and department entries, and two tabs over a non-swiping ViewPager.
 * If a user is logged in it sends a GetGSHosRequest. On success the notice is built as full and
 * shortened HTML, the grid is filled, and the first entry is selected, with the pager built 500 ms
 * later. The public selection fields are shared state: grid taps overwrite them and call
 * setupPager, which builds new fragments through buildPages. Tab and expand clicks go through
 * onBarClick.
 */
package mhos.ui.activity.gs;

import modulebase.net.manager.UserSession;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.library.baseui.view.page.ViewPagerNotSlide;

import java.util.ArrayList;
import java.util.List;

import mhos.R;
import hosapp.net.manager.gs.GetGSHosRequest;
import hosapp.ui.adapter.gs.HosAdapter;
import hosapp.ui.pager.gs.DeptFragment;
import hosapp.ui.pager.gs.DocsFragment;

import mhos.net.res.gs.GetGSHosRes;
import mhos.net.res.guide.SymptomDeptRes;
import mhos.net.res.registered.YyghYyxx;
import mhos.ui.activity.order.RegisteredOrderActivity;
import mhos.ui.activity.registered.HospitalDeptsActivity;

import modulebase.net.res.pat.UserPat;
import modulebase.ui.activity.StatusBarHelper;

import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.adapter.ItemPagerAdapter;
import modulebase.ui.base2.BaseLoadingPage;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.util.ToastUtil2;

/**
 * 选中医院＋科室
 */
public class HospitaOptionlGSActivity extends TitleBarActivity implements DocsFragment.ItemClickListener {
    /**
     * Used as the page background in loadHtml's CSS, so the notice blends with the screen.
     */
    public String backgroundColor = "#FFFAE5";
    private WebView webView;
    private View contentView;
    private TextView deptTv;
    private HosAdapter deptAdapter;
    /**
     * The adapter holds this same list, so the load callback refills it in place with clear and
     * addAll instead of replacing it.
     */
    ArrayList<GetGSHosRes.GetGSHosObjDe> hosDeptList = new ArrayList<>();
    /**
     * titleHtml holds every notice line and summaryHtml the shortened form; tv_extend switches
     * between them.
     */
    public String titleHtml = "", summaryHtml = "";
    /**
     * Starts collapsed, matching the summary that is loaded first.
     */
    public boolean mExtend = false; // false 收起 true 展开
    private RecyclerView recyclerView;
    private TextView extendTv;
    /**
     * Current selection. Set from the first entry on load and from grid taps, then read by
     * setupPager and buildPages.
     */
    public String hosId = "", hisHosId = "", deptId = "", deptName = "", selectedDeptId = "", hosName = "";
    private TextView docsLeftTv;
    private TextView docsRightTv;
    private YyghYyxx yyxx;
    private ViewPagerNotSlide viewPager;
    /**
     * Read from "arg0" and compared with equals in onCreate, so that extra must be present.
     */
    private String sourceType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hos_activity_option_hos_gs);
        showBackIcon();
        applyDarkStyle();
        initTitleBar();
        StatusBarHelper.setLightStatusBar(this, false);
        setStatusBarColor(R.color.blue0e);
        webView = (WebView) findViewById(R.id.wb_service);
        webView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        webView.getSettings().setLoadWithOverviewMode(true);
        // Returning true after loadUrl keeps every followed link inside this WebView.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return true;
            }
        });
        webView.getSettings().setJavaScriptEnabled(false);
        WebSettings settings = webView.getSettings();
        // Text zoom is a percentage, so notice text renders at 2.7 times normal size.
        settings.setTextZoom(270);
        settings.setDisplayZoomControls(false);
        settings.setUseWideViewPort(true);
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setDomStorageEnabled(true);
        settings.setSavePassword(false);
        webView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        webView.getSettings().setAllowFileAccess(false);
        webView.getSettings().setAllowFileAccessFromFileURLs(false);
        webView.getSettings().setAllowUniversalAccessFromFileURLs(false);
        webView.getSettings().setAppCacheEnabled(true);
        webView.getSettings().setSaveFormData(false);
        webView.getSettings().setLoadsImagesAutomatically(true);
        // 禁止放大缩小
        webView.getSettings().setBuiltInZoomControls(false);
        webView.setWebChromeClient(new WebChromeClient());
        webView.getSettings().setBlockNetworkImage(false);
        if (Build.VERSION.SDK_INT >= 21) {
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        webView.setHorizontalScrollBarEnabled(false);// 水平滚动条不显示
        webView.setVerticalScrollBarEnabled(false);// 垂直不显示
        webView.removeJavascriptInterface("searchBoxJavaBridge_");
        webView.removeJavascriptInterface("accessibility");
        webView.removeJavascriptInterface("accessibilityTraversal");

        contentView = findViewById(R.id.activity_option_hospital);
        extendTv = (TextView) findViewById(R.id.tv_extend);
        extendTv.setOnClickListener(this);

        recyclerView = (RecyclerView) findViewById(R.id.rc_hospital);
        // Two columns, so entries fill the grid two per row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
        deptAdapter = new HosAdapter(hosDeptList, getResources(), this);
        deptAdapter.setOnItemClickListener(new HosAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // A tap copies that entry into the selection fields, with selectedDeptId following
                // deptId, and rebuilds the pager right away.
                GetGSHosRes.GetGSHosObjDe hosObjDe = hosDeptList.get(position);
                deptName = hosObjDe.deptName;
                hosId = hosObjDe.hosId;
                hisHosId = hosObjDe.hisHosId;
                deptId = hosObjDe.deptId;
                selectedDeptId = deptId;
                hosName = hosObjDe.hosName;
                deptTv.setText(deptName);
                setupPager();
            }
        });
        recyclerView.setAdapter(deptAdapter);

        TextView timeTv = (TextView) findViewById(R.id.tv_time);
        deptTv = (TextView) findViewById(R.id.tv_dep);

        viewPager = (ViewPagerNotSlide) findViewById(R.id.view_pager);
        docsLeftTv = (TextView) findViewById(R.id.hos_docs_left_tv);
        docsRightTv = (TextView) findViewById(R.id.hos_docs_rihght_tv);
        docsLeftTv.setOnClickListener(this);
        docsRightTv.setOnClickListener(this);

        sourceType = readStringExtra("arg0");
        readStringExtra("arg1");
        SymptomDeptRes itemData = (SymptomDeptRes) readSerializableExtra("bean");

        setBarTextOnly(1, "工伤挂号");
        // Source types "6" and "1" leave the right bar text empty; any other source shows "我的挂号",
        // which opens the order list through onRightClick.
        setBarTextOnly(2, sourceType.equals("6") || sourceType.equals("1") ? "" : "我的挂号");

        reloadData("330000");

        // With no logged-in user nothing is requested, and the grid stays empty.
        UserPat user = UserSession.getUser();
        if (user == null) {
            return;
        }
        GetGSHosRequest hosRequest = new GetGSHosRequest(this);
        hosRequest.getRequest().loginUserId = user.id;
        hosRequest.setCallback(new GetGSHosRequest.Callback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                GetGSHosRes res = (GetGSHosRes) response;
                if (res.code == 0) {
                    GetGSHosRes.GetGSHosObj obj = res.obj;
                    // The notice shows only when showFlag is set and messageList is non-null;
                    // otherwise the WebView is hidden.
                    if (obj.showFlag) {
                        webView.setVisibility(View.VISIBLE);
                        String title = obj.title;
                        ArrayList<String> messageList = obj.messageList;
                        String summary = title;
                        if (messageList != null) {
                            // index counts only the messages appended after a non-empty title. A
                            // message that fills an empty title does not advance it.
                            int index = 0;
                            for (String message : messageList) {
                                if (TextUtils.isEmpty(title)) {
                                    title = message;
                                    summary = message;
                                    continue;
                                }
                                title += "<br/>" + message;
                                // 摘要只取前两条，第二条截去末字并以省略号结尾
                                if (index < 2) {
                                    summary += "<br/>" + message;
                                    if (index == 1) {
                                        int end = summary.length();
                                        summary = summary.substring(0, end - 1);
                                        summary += "...";
                                    }
                                }
                                index++;
                            }

                            titleHtml = title;
                            summaryHtml = summary;

                            // The collapsed summary is shown first, which matches mExtend being
                            // false.
                            loadHtml("" + summaryHtml);
                        } else {
                            // 没有温馨提示
                            webView.setVisibility(View.GONE);
                        }
                    } else {// 不显示告示
                        webView.setVisibility(View.GONE);
                    }

                    final ArrayList<GetGSHosRes.GetGSHosObjDe> hosAndDeptList = obj.hosAndDeptList;
                    if (hosAndDeptList != null && hosAndDeptList.size() > 0) {
                        hosDeptList.clear();
                        hosDeptList.addAll(hosAndDeptList);
                        // The first entry becomes the default selection, just as a grid tap would
                        // make it.
                        GetGSHosRes.GetGSHosObjDe hosObjDe = hosAndDeptList.get(0);
                        if (hosObjDe != null) {
                            deptName = hosObjDe.deptName;
                            hosId = hosObjDe.hosId;
                            hisHosId = hosObjDe.hisHosId;
                            deptId = hosObjDe.deptId;
                            selectedDeptId = deptId;
                            hosName = hosObjDe.hosName;
                            deptTv.setText(deptName);


                            // setupPager runs 500 ms later instead of right away. By then deptTv
                            // and the selection fields already hold the first entry.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    setupPager();
                                }
                            }, 500);
                        }
                    }
                    // Runs even when the list came back empty, so the grid always reflects
                    // hosDeptList. The content is then shown.
                    deptAdapter.notifyDataSetChanged();
                    contentView.setVisibility(View.VISIBLE);
                } else {
                    // A non-zero code hides the content and shows the server message in the empty
                    // view.
                    contentView.setVisibility(View.INVISIBLE);
                    ToastUtil2.showToast("" + res.msg);
                    showEmptyWithText(true, res.msg + "", false);
                }
            }

            @Override
            public void onFailure(String msg) {
                dismissLoadingDialog();
                ToastUtil2.showToast("" + msg);
                contentView.setVisibility(View.INVISIBLE);
                showEmptyWithText(true, msg + "", false);
            }
        });
        hosRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    protected void onRightClick() {
        // isLogin comes from the base class. Logged-out users go to the login screen, which is
        // looked up by name through UserSession.
        if (!isLogin) {
            ToastUtil2.showToast("请登录");
            ActivityNavigator.startActivity(UserSession.getActivityClass("MAccountLoginActivity"));
            return;
        }
        ActivityNavigator.startActivity(RegisteredOrderActivity.class);
    }

    @Override
    protected void onLoadingRetry() {

    }

    public void loadHtml(String html) {
        // Prepends a style block that gives images full width with no border, the page background
        // color, 20px side margins and a line height of 1.5. The HTML is loaded with a null base
        // URL.
        String data = "<style>img{border:0;width:100%;} body{background-color:"
                + backgroundColor + ";margin-left:20px;margin-right:20px;line-height:1.5;}</style>" + html;
        webView.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
    }

    public void reloadData(String code) {
        onLoadingRetry();
    }


    /**
     * The page order must match selectTab: index 0 is the department page and index 1 is the
     * doctors page.
     */
    private ArrayList<BaseLoadingPage> buildPages
            (String hosId, String deptId, String deptName, String selectedDeptId, String hisHosId) {
        int resType = 1;
        // 科室列表
        DeptFragment deptFragment = new DeptFragment(this, hosId, deptId, deptName, selectedDeptId, hosName, hisHosId);
        // The doctors page gets the right tab's current text as its title.
        String docsTitle = docsRightTv.getText().toString();
        // This takes the hisHosId field rather than the parameter. setupPager passes the field, so
        // both fragments get the same value.
        DocsFragment docsFragment = new DocsFragment(this, hosId, deptId, deptName, selectedDeptId, this.hisHosId, docsTitle, hosName);
        // 设置点击回调
        docsFragment.setItemClickListener(this);

        ArrayList<BaseLoadingPage> pages = new ArrayList<>();

        pages.add(deptFragment);
        pages.add(docsFragment);

        return pages;
    }

    /**
     * pager 适配器
     */
    private ItemPagerAdapter pagerAdapter;

    /**
     * Passes the current hospital's id and name, plus the tapped index as a string, to the
     * department list.
     */
    public void openDeptList(int position) {
        yyxx = new YyghYyxx();
        yyxx.yyid = hosId;
        yyxx.yymc = hosName;
        ActivityNavigator.startActivity(HospitalDeptsActivity.class, yyxx, String.valueOf(position));
    }

    /**
     * Called from DocsFragment through the listener set in buildPages. Only index is forwarded;
     * flag and obj are not used.
     */
    @Override
    public void onPageItemClick(int flag, int index, Object obj) {
        openDeptList(index);
    }

    private void setupPager() {
        ArrayList<BaseLoadingPage> pages = buildPages(
                hosId, deptId, deptName, selectedDeptId, hisHosId);
        // A new adapter is made on each call, so both pages are rebuilt for the current selection.
        // The pager then resets to tab 1.
        pagerAdapter = new ItemPagerAdapter(pages);

        viewPager.setAdapter(pagerAdapter);

        selectTab(1);
    }

    /**
     * tab is 1-based and only 1 or 2 is valid. Before setupPager has run, only the tab
     * highlight changes.
     */
    private void selectTab(int tab) {
        switch (tab) {
            case 1:
                docsLeftTv.setSelected(true);
                docsRightTv.setSelected(false);
                break;
            case 2:
                docsLeftTv.setSelected(false);
                docsRightTv.setSelected(true);
                break;
        }

        // Converts the tab to a page index. For example, tab 2 becomes index 1, the doctors page,
        // which gets onPageShow and then a smooth scroll to it.
        tab = tab - 1;

        if (pagerAdapter == null) {
            return;
        }
        pagerAdapter.pages.get(tab).onPageShow();

        viewPager.setCurrentItem(tab, true);
    }

    @Override
    public void handleServerMessage(int what, Object obj, String error, String tag) {
        // 2223 clears the loading state and 2224 marks it failed. super always runs afterwards.
        switch (what) {
            case 2223:
                List data = (List) obj;
                clearLoading();
                break;
            case 2224:
                loadingFailed();
                break;
        }
        super.handleServerMessage(what, obj, error, tag);
    }

    @Override
    protected void onBarClick(int position) {
        // Each tap flips mExtend and loads the full or short notice. The label then names the next
        // action: "收起" while expanded and "展开" while collapsed.
        if(position==R.id.tv_extend){//全文和摘要的切换
            mExtend = !mExtend;
            LogUtil.log("mExtend " + mExtend);
            if (mExtend) {
                loadHtml(titleHtml);
                extendTv.setText("收起");
            } else {
                loadHtml(summaryHtml);
                extendTv.setText("展开");
            }
        }else if (position == R.id.hos_docs_left_tv) {
            selectTab(1);
        } else if (position == R.id.hos_docs_rihght_tv) {
            selectTab(2);
        } else {
            // Clicks this screen does not handle go to the base title bar.
            super.onBarClick(position);
        }
    }
}
