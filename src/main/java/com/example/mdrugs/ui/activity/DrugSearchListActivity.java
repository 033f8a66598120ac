/*
 * Lists drugs for a classification id ("arg0") and/or keyword ("arg1"), with price and sales
 * sorting, paging on scroll, add-to-cart and a cart-count badge. Every reload path (a new keyword
 * or a sort change) sets pageNum to 1 and clears drugList before calling loadDrugList. Each
 * returned page is appended to that same list, which the adapter holds. The requesting and
 * lastPage flags gate the scroll listener, so only one list request is in flight and none is made
 * after the last page. The cart count is fetched at start and on each CartChangedEvent, and is
 * raised locally after each successful add.
 */
package com.example.mdrugs.ui.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.example.mdrugs.R;
import com.example.mdrugs.net.request.AddToCenterApi;
import com.example.mdrugs.net.request.DrugQueryListApi;
import com.example.mdrugs.net.request.DrugShoppingCartAmountApi;
import com.example.mdrugs.net.req.DrugAddToCenterReq;
import com.example.mdrugs.net.req.DrugSearchListReq;
import com.example.mdrugs.net.res.DrugAddToCenterRes;
import com.example.mdrugs.net.res.DrugGetAllAmountRes;
import com.example.mdrugs.net.res.DrugSearchListRes;
import com.example.mdrugs.ui.adapter.DrugListAdapter;
import com.example.mdrugs.ui.event.CartChangedEvent;

import java.util.ArrayList;

import modulebase.common.util.ActivityNavigator;
import modulebase.common.util.KeyboardUtil;
import modulebase.common.util.ToastUtil2;
import modulebase.ui.base.TitleBarActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：搜索结果列表
 */

public class DrugSearchListActivity extends TitleBarActivity {
    /**
     * Each API object is created on first use and reused, with its listener replaced on every
     * call.
     */
    DrugQueryListApi drugListRequest;

    AddToCenterApi addToCartRequest;

    DrugShoppingCartAmountApi cartAmountRequest;


    private EditText searchEdit;
    private TextView priceView;
    private ImageView priceUpArrow;
    private ImageView priceDownArrow;
    private ImageView saleAmountArrow;
    private TextView saleAmountView;//销量
    private TextView cartCountView;
    private RecyclerView drugRecyclerView;
    private LinearLayoutManager layoutManager;
    private DrugListAdapter drugAdapter;

    private int pageOffset = 0;
    private ArrayList<DrugSearchListRes.DrugSearchListDetail.DrugSearchListDetailContent> drugList = new ArrayList<>();

    private String classificationId;
    private String keyword;

    /**
     * Sort keys sent as sortName; the strings go to the server exactly as written.
     */
    private String SORT_PRICE = "price";
    private String SORT_AMOUNT = "amout";

    /**
     * Sort directions sent as sortType.
     */
    private String SORT_ASC = "asc";//ASC排序，正序列
    private String SORT_DESC = "desc";//DESC倒序列

    //排序类型，价格，销量
    private String sortName = SORT_PRICE;
    //排序规则，倒序列，正序列
    private String sortType = SORT_ASC;


    /**
     * Page index, starting at 1. Load-more increments it before requesting, and a failed load-more
     * decrements it, so the next scroll asks for the same page again.
     */
    private int pageNum = 1;
    /**
     * Taken from the server's isLastPage on each success; it stops load-more and sets the
     * adapter's no-more state.
     */
    private boolean lastPage = false;
    /**
     * True from dispatch until either callback runs, so scrolling cannot start an overlapping page
     * request.
     */
    private boolean requesting = false;

    /**
     * Replaced by the server's value on each count fetch and incremented locally after each
     * successful add.
     */
    private int cartCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drug_search_list);
        initTitleBar();

        classificationId = readStringExtra("arg0");
        // Either extra may be null or empty; loadDrugList sends only the non-empty ones.
        keyword = readStringExtra("arg1");

        initViews();
        // The first page is requested before the keyword is put in the field; setText does not
        // fire the editor action listener, so no second search starts.
        loadDrugList();
        loadCartAmount();

        // Registered after the first requests are sent; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        if (!TextUtils.isEmpty(keyword)) {
            //外部跳进来，关键字查询方式。
            searchEdit.setText(keyword);
        }

    }

    private void loadCartAmount() {

        if (cartAmountRequest == null) {
            cartAmountRequest = new DrugShoppingCartAmountApi(this);
        }

        cartAmountRequest.getRequest().setLoginUserId(app.getUserPat().id);
        cartAmountRequest.setListener(new DrugShoppingCartAmountApi.ResultListener() {
            @Override
            public void onSuccess(Object data) {

                DrugGetAllAmountRes res = (DrugGetAllAmountRes) data;
                if (res.getCode() == 0) {

                    // Only a zero code updates the badge; a failed fetch leaves the previous count
                    // shown.
                    cartCount = res.getObj();
                    refreshCartBadge();

                }

            }

            @Override
            public void onError(String error) {

            }
        });
        cartAmountRequest.doRequest();
    }


    private void loadDrugList() {
        if (drugListRequest == null) {
            drugListRequest = new DrugQueryListApi(this);
        }


        DrugSearchListReq request = drugListRequest.getRequest();

        // Empty values are not set on the request; only non-empty classification id and keyword
        // are applied.
        if (TextUtils.isEmpty(classificationId)) {
        } else {
            request.setClassificationId(classificationId);
        }
        if (TextUtils.isEmpty(keyword)) {
        } else {
            request.setqKey(keyword);
        }

        request.setSortName(sortName);
        request.setSortType(sortType);
        request.setPageNum(pageNum);
        request.setLoginUserId(app.getUserPat().id);
        drugListRequest.setListener(new DrugQueryListApi.ResultListener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                // Cleared in both callbacks so the scroll listener can request the next page.
                requesting = false;

                DrugSearchListRes res = (DrugSearchListRes) data;
                if (res.getCode() == 0) {

                    // This local list shadows the field; the addAll below appends the page to the
                    // field the adapter uses.
                    ArrayList<DrugSearchListRes.DrugSearchListDetail.DrugSearchListDetailContent> drugList = res.getObj().getDrugList();
                    lastPage = res.getObj().isLastPage();
                    if (drugList != null) {
                        DrugSearchListActivity.this.drugList.addAll(drugList);
                    }

                    // pageNum above 1 means this was a load-more, which turned on the adapter's
                    // loading footer that must now be turned off.
                    if (pageNum > 1) {
                        drugAdapter.setLoading(false);
                    }

                    refreshDrugAdapter();

                } else {
                    // Rolls back a failed load-more, e.g. a failed page 3 returns pageNum to 2 so
                    // the next scroll retries page 3.
                    if (pageNum > 1) {
                        pageNum--;
                        drugAdapter.setLoading(false);
                    }
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                requesting = false;
                if (pageNum > 1) {
                    pageNum--;
                    drugAdapter.setLoading(false);
                }

                ToastUtil2.showToast(error);
            }
        });
        // Set before dispatch so a scroll event during the request is ignored.
        requesting = true;
        drugListRequest.doRequest();
        showLoadingDialog();
    }

    private void refreshCartBadge() {
        //购物车数量
        if (cartCount > 0) {
            cartCountView.setVisibility(View.VISIBLE);
            // Concatenating "" turns the int into text for the badge.
            cartCountView.setText(cartCount + "");
        } else {
            cartCountView.setVisibility(View.GONE);
        }
    }

    private void initViews() {
        findViewById(R.id.iv_left).setOnClickListener(this);

        findViewById(R.id.rl_sale_amount).setOnClickListener(this);
        findViewById(R.id.rl_price).setOnClickListener(this);
        findViewById(R.id.rl_shopping_center).setOnClickListener(this);

        searchEdit = (EditText) findViewById(R.id.et_search);
        priceView = (TextView) findViewById(R.id.tv_price);//价格
        priceUpArrow = (ImageView) findViewById(R.id.iv_price1);//上价格
        priceDownArrow = (ImageView) findViewById(R.id.iv_price2);//下价格
        saleAmountView = (TextView) findViewById(R.id.tv_sale_amount);//销量
        cartCountView = (TextView) findViewById(R.id.tv_center_amount);//购物车数量
        saleAmountArrow = (ImageView) findViewById(R.id.iv_sale_amount);
        drugRecyclerView = (RecyclerView) findViewById(R.id.rc_drug);//药品

        layoutManager = new LinearLayoutManager(this);
        drugRecyclerView.setLayoutManager(layoutManager);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                String keyWord = searchEdit.getText().toString().trim();
                if (TextUtils.isEmpty(keyWord)) {
                    ToastUtil2.showToast("请输入搜索内容");
                    return true;
                }

                // The new keyword replaces the old one, but classificationId is kept, so the
                // search stays inside the classification the screen was opened with.
                keyword = keyWord;

                // The list restarts at page 1, and clearing drugList drops the old results before
                // the new first page is appended.
                pageNum = 1;
                drugList.clear();

                //隐藏键盘
                KeyboardUtil.hideSoftInput(DrugSearchListActivity.this, searchEdit);


                loadDrugList();

                return true;
            }
        });

        drugRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

                //加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // Load-more starts when scrolling stops near the end: with 20 items loaded, a
                    // last fully visible position of 18 or 19 meets the threshold of 20 - 2 = 18,
                    // and the next page is requested.
                    int lastItemPosition = layoutManager.findLastCompletelyVisibleItemPosition();
                    if (lastItemPosition >= drugList.size() - 2 && !lastPage && !requesting) {

                        drugAdapter.setLoading(true);

                        pageNum++;//加载更多
                        loadDrugList();
                    }
                }


            }
        });

    }

    private void refreshDrugAdapter() {
        if (drugAdapter == null) {
            // The adapter is built over drugList itself, so later pages only need
            // notifyDataSetChanged.
            drugAdapter = new DrugListAdapter(drugList, getResources(), this);
            drugRecyclerView.setAdapter(drugAdapter);
            drugAdapter.setNoMore(lastPage);


            drugAdapter.setOnItemClickListener(new DrugListAdapter.DrugItemClickListener() {
                @Override
                public void onItemClick(int position) {
                    //列表点击，进入详情，
                    ActivityNavigator.startActivity(DrugDetailsActivity.class, new String[]{drugList.get(position).getId() + ""});
                }

                @Override
                public void onAddClick(int position) {
                    //加入购物车
                    addToCart(position);
                }
            });

        } else {

            //已加载最后一页，不再加载更多
            drugAdapter.setNoMore(lastPage);

            drugAdapter.notifyDataSetChanged();
        }
    }


    private void addToCart(int position) {

        if (addToCartRequest == null) {
            addToCartRequest = new AddToCenterApi(this);
        }

        //默认一件
        DrugAddToCenterReq request = addToCartRequest.getRequest();
        // Each add sends a quantity of 1.
        request.setAmout(1);

        //操作类型，1 --加入购物车
        request.setOperType("1");
        request.setLoginUserId(app.getUserPat().id);
        // Uses the id of the drug in the tapped row.
        request.setDrugId(drugList.get(position).getId());

        addToCartRequest.setListener(new AddToCenterApi.Listener() {
            @Override
            public void onSuccess(Object data) {
                dismissLoadingDialog();
                DrugAddToCenterRes res = (DrugAddToCenterRes) data;
                if (res.getCode() == 0) {
                    ToastUtil2.showToast("加入购物车成功");
                    //刷新购物车图标
                    cartCount++;

                    // Updates the badge from the local count instead of fetching it again.
                    refreshCartBadge();

                } else {
                    ToastUtil2.showToast(res.getMsg());
                }

            }

            @Override
            public void onError(String error) {
                dismissLoadingDialog();
                ToastUtil2.showToast(error);
            }
        });
        addToCartRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.iv_left) {
            //返回
            finish();
        } else if (id == R.id.rl_shopping_center) {
            //购物车
            ActivityNavigator.startActivity(ShoppingCenterActivity.class);
        } else if (id == R.id.rl_sale_amount) {
            //销量
            if (TextUtils.equals(sortName, SORT_AMOUNT)) {
                // Tapping sales again does nothing. Sales are always requested in
                // descending order.
                return;
            }

            // Sales sorting is always descending, and this branch runs only when switching from
            // price.
            sortName = SORT_AMOUNT;
            sortType = SORT_DESC;

            saleAmountView.setTextColor(Color.parseColor("#F68425"));
            priceView.setTextColor(Color.parseColor("#333333"));

            saleAmountArrow.setImageResource(R.drawable.icon_drug_arrow_down_selected);
            priceUpArrow.setImageResource(R.drawable.icon_drug_arrow_up_normal);
            priceDownArrow.setImageResource(R.drawable.icon_drug_arrow_down_normal);

            // Any sort change restarts from page 1 with an empty list.
            pageNum = 1;
            drugList.clear();
            loadDrugList();
        } else if (id == R.id.rl_price) {

            // Any price tap removes the sales highlight, whether price was already selected or
            // not.
            saleAmountArrow.setImageResource(R.drawable.icon_drug_arrow_down_normal);
            saleAmountView.setTextColor(Color.parseColor("#333333"));

            //价格
            if (TextUtils.equals(sortName, SORT_PRICE)) {//当前就是价格排序，就切换排序规则

                priceView.setTextColor(Color.parseColor("#F68425"));

                // Repeated price taps toggle the direction: descending becomes ascending, and
                // ascending becomes descending.
                if (TextUtils.equals(sortType, SORT_DESC)) {
                    sortType = SORT_ASC;
                    priceUpArrow.setImageResource(R.drawable.icon_drug_arrow_up_selected);
                    priceDownArrow.setImageResource(R.drawable.icon_drug_arrow_down_normal);
                } else {
                    sortType = SORT_DESC;
                    priceUpArrow.setImageResource(R.drawable.icon_drug_arrow_up_normal);
                    priceDownArrow.setImageResource(R.drawable.icon_drug_arrow_down_selected);
                }
            } else {

                // Switching from sales to price always starts descending, with the down arrow
                // highlighted.
                sortName = SORT_PRICE;
                sortType = SORT_DESC;

                priceView.setTextColor(Color.parseColor("#F68425"));

                priceUpArrow.setImageResource(R.drawable.icon_drug_arrow_up_normal);
                priceDownArrow.setImageResource(R.drawable.icon_drug_arrow_down_selected);
            }

            //刷新列表
            pageNum = 1;
            // Clears the old order's rows so the re-sorted first page does not append after them.
            drugList.clear();
            loadDrugList();

        } else {
            super.onClick(v);
        }

    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the register in onCreate, so events are not delivered to a destroyed activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Reloads the count from the server when another screen, such as the refund screen, posts a
     * cart change, rather than adjusting the local counter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBack(CartChangedEvent event) {

        //刷新购物车数量
        loadCartAmount();
    }
}
