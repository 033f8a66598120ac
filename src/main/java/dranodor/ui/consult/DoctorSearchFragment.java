/*
 * Drives a nurse search page: a list of nurses that can be filtered by specialty, consult type and
 * sort order, and that loads more rows when scrolled. initContent builds the views and presenters,
 * then sends the department request and the nurse-service-type request, and registers for EventBus
 * events. Every network answer arrives in handleResult, keyed by an integer tag. Some tags start a
 * doctor search, others fill the list, store the quick-consult price or keep the service goods for
 * the specialty popup. Tab clicks, popup choices and EventBus events change the search filters on
 * docPresenter and then call doRequest again.
 */
package dranodor.ui.consult;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.appbar.CollapsingToolbarLayout;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import com.list.library.adapter.BaseRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;
import modulebase.common.utils.PrefUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.view.bar.AppBarLayoutCustom;

import dranodor.R;
import dranodor.net.consult.NurseServiceTypeTask;
import dranodor.net.manager.dept.DeptApi;
import dranodor.net.home.DocSearchTask;
import dranodor.net.information.PriceRequest;
import dranodor.net.res.consult1.GetNurseGoodsRes;
import mhos.net.res.registered.DeptsMinorRes;
import dranodor.net.res.department.HotStdDept;
import dranodor.ui.activity.IntelligentGuidanceActivity;
import dranodor.ui.activity.doc.MDocSearchActivity;
import dranodor.ui.adapter4.DocListAdapter2;
import dranodor.ui.adapter4.HotDeptAdapter;
import dranodor.ui.base.BaseConsultView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Func:极速问诊搜索
 */
public class DoctorSearchFragment extends BaseConsultView implements View.OnClickListener, AppBarLayout.OnOffsetChangedListener, HotDeptAdapter.OnDeptClickListener {
    RelativeLayout queryLayout;
    RelativeLayout consultLayout;
    TextView searchText;
    RecyclerView hotDeptList;
    RecyclerView docList;
    LinearLayout tabLayout;
    AppBarLayoutCustom appBar;
    CollapsingToolbarLayout collapsingToolbar;

    private DeptApi deptPresenter;
    private DocSearchTask docPresenter;
    private DocListAdapter2 docAdapter;
    private TextView emptyText;
    private PriceRequest consultPresenter;
    /**
     * Index 0 is the specialty tab, 1 the consult-type sort and 2 the ordering sort, matching the
     * index passed to onSortSelected.
     */
    TextView[] tabTexts = new TextView[3];
    private TextView consultPriceText;
    /**
     * Filled in place by the tag 6002 result and handed to the specialty popup, so it stays empty
     * until that result arrives.
     */
    List<GetNurseGoodsRes> goodsList = new ArrayList<>();
    /**
     * Service type id from the last EventBus pick; once set it is sent again with every later
     * search.
     */
    public String selectedId = "";
    /** appbar是否展开*/
    boolean isAppBarExpanded = true;


    public DoctorSearchFragment(Context context) {
        super(context, true);
    }

    @Override
    protected void initContent() {
        // initViews has to run first because it creates deptPresenter, which the next line uses.
        setContentLayout(R.layout.mdoc_doc_query);
        initViews();
        deptPresenter.doRequest();

        //护理服务
        NurseServiceTypeTask task=new NurseServiceTypeTask(this);
        task.doRequest();

        // Paired with the unregister in onPageRelease; onBack receives nothing before this point.
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        queryLayout = (RelativeLayout) this.findViewById(R.id.query_search_rl);
        emptyText = (TextView) this.findViewById(R.id.empty_no_doc_tv);
        emptyText.setText("该专业没有护士");

        searchText = (TextView) this.findViewById(R.id.search_tv);
        searchText.setHint("搜索科室、护士、疾病");//护士查询样式不同，自定义

        consultLayout = (RelativeLayout) this.findViewById(R.id.consult_rl);
        consultLayout.setVisibility(View.GONE);
        consultPriceText = (TextView) this.findViewById(R.id.consul_dept_price_tv);
        consultPriceText.setVisibility(View.GONE);

        hotDeptList = (RecyclerView) this.findViewById(R.id.hot_department_rv);
        docList = (RecyclerView) this.findViewById(R.id.doc_list_rv);
        tabLayout = (LinearLayout) this.findViewById(R.id.tab_condition_ll);

        tabTexts[0] = (TextView) this.findViewById(R.id.tab_condition_1_tv);

        //默认科室重命名为专业选择
        tabTexts[0].setText("专业选择");
        tabTexts[1] = (TextView) this.findViewById(R.id.tab_condition_2_tv);
        tabTexts[2] = (TextView) this.findViewById(R.id.tab_condition_3_tv);

        appBar = (AppBarLayoutCustom) this.findViewById(R.id.bar_layout);
        collapsingToolbar = (CollapsingToolbarLayout) this.findViewById(R.id.collapsing_tool);
        appBar.addOnOffsetChangedListener(this);
        collapsingToolbar.setScrimAnimationDuration(200);
        //不展示
        collapsingToolbar.setVisibility(View.GONE);

        searchText.setOnClickListener(this);
        consultLayout.setOnClickListener(this);
        tabTexts[0].setOnClickListener(this);
        tabTexts[1].setOnClickListener(this);
        tabTexts[2].setOnClickListener(this);

        deptPresenter = new DeptApi(this);
        docPresenter = new DocSearchTask(this);
        docPresenter.configureSearchService();

        consultPresenter = new PriceRequest(this);
        docAdapter = new DocListAdapter2(context, this);
        docList.setLayoutManager(new LinearLayoutManager(context));
        // The adapter calls LoadMoreListener both for pull-to-refresh and for the footer, and the
        // listener tells the two apart through isFooter.
        docAdapter.setLoadMoreListener(new LoadMoreListener());
        docAdapter.attachToRecyclerView(docList);
        docList.setAdapter(docAdapter);
        docAdapter.setItemClickEnabled(true);
    }

    public void doRequest() {
        // An empty id leaves the presenter's current service type unchanged rather than clearing
        // it.
        if (!TextUtils.isEmpty(selectedId))
            docPresenter.setServiceTypeId(selectedId);
        docPresenter.doRequest();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.search_tv) {//护士列表
            // Opens the separate search screen with the argument "1", from the hint's label a
            // search over nurses.
            ActivityNavigator.startActivity(MDocSearchActivity.class,new String[]{"1"});
        }
        if (id == R.id.tab_condition_1_tv) {
            // Collapses the header only when it is still expanded, so the popup anchored under
            // tabLayout has room to show.
            if (isAppBarExpanded)
                appBar.setExpanded(false);
            selectTab(0);
            // Passes the shared goodsList, so the popup shows whatever goods the last 6002 result
            // stored.
            showNursePopup(queryLayout, tabLayout, goodsList);
        }
        if (id == R.id.tab_condition_2_tv) {
            if (isAppBarExpanded)
                appBar.setExpanded(false);
            selectTab(1);
            showSortPopup(1, queryLayout, tabLayout);
        }
        if (id == R.id.tab_condition_3_tv) {
            if (isAppBarExpanded)
                appBar.setExpanded(false);
            selectTab(2);
            showSortPopup(2, queryLayout, tabLayout);
        }
        if (id == R.id.consult_rl) {
            if (!app.isLoggedIn()) {
                ToastUtil2.showToast("请登录");
                ActivityNavigator.startActivity(app.getActivityClass("MAccountLoginActivity"));
            } else {
                // On the first tap while logged in, this only fetches the price; the 600 handler
                // does not open the next screen, so a second tap is needed.
                if (!priceLoaded) {//还没请求，先查询价格
                    showLoading();
                    consultPresenter.doRequest();
                } else {//价格已加载成功
                    // consultType holds the "mode&price" string built in the 600 case, for example
                    // "2&2500".
                    ActivityNavigator.startActivity(IntelligentGuidanceActivity.class, new String[]{"2", consultType});
                }
            }
        }
    }

    @Override
    public void onDeptClick(HotStdDept dept, int pos) {
        appBar.setExpanded(false);
        tabTexts[0].setSelected(true);
        tabTexts[0].setText(dept.deptName);
        docPresenter.setDeptId(dept.deptCode);
        doRequest();
    }

    private String consultType;
    private boolean priceLoaded;

    @Override
    public void handleResult(int tag, Object data, String message, String code) {
        switch (tag) {
            // This tag only starts a doctor search with the current filters.
            case 57844:
                doRequest();
                break;
            case 54647:
                // Replaces the list on the first page and appends on later pages. The first list
                // result also starts the price request while priceLoaded is still false.
                List docs = (List) data;
                if (docPresenter.isFirstPage())
                    docAdapter.setItems(docs);
                else docAdapter.addItems(docs);

                //加载问诊价格
                if (!priceLoaded) consultPresenter.doRequest();

                docAdapter.setFooterEnabled(docPresenter.hasMore());
                LogUtil.log("hasNext", docPresenter.hasMore());
                // The hint shows only when the first page comes back empty.
                emptyText.setVisibility(docPresenter.isFirstPage() && (docs == null || docs.size() == 0) ? View.VISIBLE : View.GONE);
                hideLoading2();
                hideLoading();
                break;
            case 600:
                // Set before parsing, so a null or empty answer still counts as loaded and falls
                // through to the free branch below.
                priceLoaded = true;
                String[] type = ((String[]) data);
                if(type==null||type.length==0)type=new String[]{"0"};
                String priceResult = type[0];
                // The three checks cover the cases by array length: one "0" gives free, one other
                // value gives a fixed price, and two or more give voluntary pay.
                if (type.length == 1 && "0".equals(priceResult)) {//只返回一个值，且为0，表示不启用付费：极速问诊免费
                    consultType = "1&0";
                    consultPriceText.setText("极速问诊(免费)");
                }
                if (type.length == 1 && !"0".equals(priceResult)) {//只返回一个值，且不为0，表示不启用自愿和免费“问诊模式”：价格必填
                    consultType = "2&" + priceResult;
                    // The value is divided by 100 before formatting, so "2500" gives 25.0 and the
                    // consultType "2&2500".
                    double price= NumberUtil.parseDouble(priceResult)/100.0;
                    consultPriceText.setText("极速问诊(" + ColorTextUtils.formatPrice(price) + ")");
                }
                if (type.length > 1) {//返回多个值：必有自愿支付(至少两个值)
                    consultType = "3&-1";
                    consultPriceText.setText("极速问诊(自愿付费)");
                    //保存到本地
                    PrefUtil.put(PrefUtil.KEY_CONSULT_PRICE, type);
                }
                break;
            case 6002:
                List<GetNurseGoodsRes> goodsResList = (List<GetNurseGoodsRes>) data;
                // A null goods list returns early, so stopRefresh and super.handleResult are
                // skipped for this case only.
                if(goodsResList==null)return;
                goodsList.clear();
                goodsList.addAll(goodsResList);
                break;
        }
        // Stops the refresh indicator after every other result, including the price and goods
        // tags.
        docAdapter.stopRefresh();
        super.handleResult(tag, data, message, code);
    }

    private void selectTab(int index) {
        for (int i = 0; i < tabTexts.length; i++) {
            // Marks only the tapped tab as selected and clears the other two.
            tabTexts[i].setSelected(index == i);
        }
    }

    @Override
    protected void onDeptSelected(DeptsMinorRes dept, boolean bq) {
        tabTexts[0].setText(dept.deptName);
        // Uses getBzksid() as the dept filter, while onDeptClick uses deptCode from the
        // hot-department list.
        docPresenter.setDeptId(dept.getBzksid());
        doRequest();
    }

    @Override
    protected void onSortSelected(int index, String item, int otherId) {
        if (index == 1) {
            tabTexts[1].setText(item);
            // otherId is the id the popup assigns to the chosen entry; index 1 sets the consult
            // type and index 2 the order.
            docPresenter.setConsultType(otherId);
        }
        if (index == 2) {
            tabTexts[2].setText(item);
            docPresenter.setOrderBy(otherId);
        }

        doRequest();
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        // The header counts as expanded unless it is within 2 px of fully collapsed, so with a
        // scroll range of 300 an offset of -298 is expanded and -299 is collapsed.
        isAppBarExpanded = verticalOffset >= -appBarLayout.getTotalScrollRange() + 2;
    }

    class LoadMoreListener implements BaseRecyclerAdapter.OnLoadMoreListener {
        @Override
        public void onLoad(boolean isFooter) {
            if (isFooter) {
                // Only the footer advances the page; a refresh repeats the request with the
                // presenter's current page.
                docPresenter.updatePage();
            }
            doRequest();
        }
    }

    /**
     * Delivered on the main thread, so the tab text can be changed here directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(GetNurseGoodsRes nurseGoodsRes) {
        if(nurseGoodsRes!=null) {
            selectedId = nurseGoodsRes.id;
            //刷新界面
            tabTexts[0].setText(nurseGoodsRes.dicValue + "");
            doRequest();
        }
    }
    @Override
    public void onPageRelease() {
        super.onPageRelease();
        // Unregisters after the base release so no event reaches the released views.
        EventBus.getDefault().unregister(this);
    }
}
