/*
 * Shows one of four tabs of a user's items, chosen by the "arg0" extra: 1 lists followed doctors,
 * and 2, 3 and 4 list collected, liked and commented articles. Tab 1 fills rcFocus through
 * FocusDocListTask. Tabs 2 to 4 share the articles list and rcCollect, loaded page by page through
 * CollectListTask, and a scroll listener requests more pages. The title bar's right button
 * switches edit mode, which shows the bottom bar whose clear and delete buttons confirm in a
 * dialog and then send CancelOrderTask or DeleteTask for the current tab. currentTab, pageNum and
 * lastPage are shared by all of these steps. Each request calls doRequest and then shows a loading
 * dialog, which its callbacks dismiss.
 */
package com.galratec.mstarcity.ui.activity;

import modulebase.net.manager.UserSession;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galratec.mstarcity.net.req.AnswerQuesReq;
import com.galratec.mstarcity.net.req.FocusDocReq;
import com.galratec.mstarcity.net.res.GetCollectListRes;
import com.galratec.mstarcity.net.res.GetFocusDocRes;
import com.galratec.mstarcity.net.res.ScienceListRes;
import com.galratec.mstarcity.net.res.StartRulesRes;

import com.galratec.mstarcity.R;
import app.city.core.net.task.CancelOrderTask;
import app.city.core.net.task.DeleteTask;
import app.city.core.net.task.list.CollectListTask;
import app.city.core.net.task.list.FocusDocListTask;
import starcity.module.app.ui.adapter.ArticleAdapter;
import app.city.core.ui.adapter.FocusDocAdapter;

import java.util.ArrayList;

import modulebase.ui.base.TitleBarActivity;
import modulebase.common.util.ToastUtil2;

public class MineCollectActivity extends TitleBarActivity {

    @BindView(R.id.rl_bottom)
    LinearLayout rlBottom;
    @BindView(R.id.tv_clear)
    TextView tvClear;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.rc_collect)
    RecyclerView rcCollect;
    @BindView(R.id.tv_focus)
    TextView tvFocus;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_like)
    TextView tvLike;
    @BindView(R.id.rl_focus)
    RelativeLayout rlFocus;
    @BindView(R.id.rl_collect)
    RelativeLayout rlCollect;
    @BindView(R.id.rl_like)
    RelativeLayout rlLike;
    @BindView(R.id.rl_comment)
    RelativeLayout rlComment;
    @BindView(R.id.view_focus)
    View viewFocus;
    @BindView(R.id.view_collect)
    View viewCollect;
    @BindView(R.id.view_comment)
    View viewComment;
    @BindView(R.id.view_like)
    View viewLike;
    @BindView(R.id.rc_focus)
    RecyclerView rcFocus;
    @BindView(R.id.ll_content)
    LinearLayout llContent;

    /**
     * Backing list of focusAdapter. It is changed in place and then the adapter is notified, so it
     * must not be reassigned.
     */
    ArrayList<GetFocusDocRes.GetFocusDocObj> focusDocs = new ArrayList<>();
    /**
     * Backing list of articleAdapter for tabs 2 to 4. Page 1 replaces its contents and later pages
     * append to it.
     */
    ArrayList<ScienceListRes.ArticleObj> articles = new ArrayList<>();

    private LinearLayoutManager linearLayoutManager;
    /**
     * One-based page index. Each tab switch resets it to 1, the scroll listener increments it, and
     * a failed request rolls it back.
     */
    public int pageNum = 1;
    /**
     * Comes from each successful page response. Once it is true, scrolling to the bottom stops
     * requesting pages.
     */
    private boolean lastPage = false;
    /**
     * Stays -1 until a tab is shown. At -1 no branch in the clear or delete dialog matches, so the
     * message is empty and no task method is selected.
     */
    public int currentTab = -1;
    /**
     * Parsed with Integer.parseInt in onCreate, so a non-numeric value throws there.
     */
    private String tabType;
    public boolean editMode = false;
    /**
     * Rebuilt on each delete confirmation. selectedArticles holds the same objects so a successful
     * delete can remove exactly those from articles.
     */
    public ArrayList<String> selectedIds = new ArrayList<>();
    public ArrayList<ScienceListRes.ArticleObj> selectedArticles = new ArrayList<>();

    private FocusDocAdapter focusAdapter;
    private ArticleAdapter articleAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_collect);
        initStatusBar();
        initTitleBar();
        setBarTextOnly(1, "我的");
        setBarTextOnly(2, "编辑");

        // Must follow setContentView so the bound views exist before the code below uses them.
        ButterKnife.bind(this);

        tabType = readStringExtra("arg0");

        // Kept in a field because the scroll listener asks it for the last fully visible position.
        linearLayoutManager = new LinearLayoutManager(MineCollectActivity.this);
        rcCollect.setLayoutManager(linearLayoutManager);
        rcFocus.setLayoutManager(new LinearLayoutManager(MineCollectActivity.this));

        articleAdapter = new ArticleAdapter(articles, getResources(), this);
        rcCollect.setAdapter(articleAdapter);
        focusAdapter = new FocusDocAdapter(focusDocs, getResources(), this);
        rcFocus.setAdapter(focusAdapter);

        // Registers a listener that overrides nothing, so focus items get no extra handling here.
        focusAdapter.setListener(new FocusDocAdapter.Listener() {
        });
        // On becoming idle near the end, loads the next page. With 20 articles the threshold is
        // 18, so this fires when item 18 or 19 is fully visible. With no articles the threshold is
        // -2, which even NO_POSITION (-1) meets.
        rcCollect.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // 滚动到底部自动加载更多
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && linearLayoutManager.findLastCompletelyVisibleItemPosition() >= (articles.size() - 2)
                ) {
                    if (!lastPage) {
                        articleAdapter.setLoadMore(true);
                        // The page is advanced before the request, and loadCollectList's onError
                        // undoes it if the request fails.
                        pageNum++;
                        // Uses currentTab, so this listener also runs for the comment and like
                        // tabs, which share rcCollect.
                        loadCollectList(currentTab);
                    } else {
                        articleAdapter.setLoadMore(false);
                    }
                }
            }
        });

        // Values other than 1 to 4 match no case, which leaves every tab hidden and currentTab at
        // -1.
        switch (Integer.parseInt(tabType)) {

            // 关注

            case 1:

                showFocusTab();
                break;

            // 收藏

            case 2:

                showCollectTab();
                break;

            // 点赞

            case 3:

                showLikeTab();
                break;

            // 评论

            case 4:

                showCommentTab();
                break;

        }
    }

    @OnClick({R.id.rl_focus, R.id.rl_collect, R.id.rl_like, R.id.rl_comment, R.id.tv_clear, R.id.tv_delete})
    public void onViewClicked(View view) {
        // The four tab layouts and the two bottom-bar buttons all arrive here and are told apart
        // by id.
        switch (view.getId()) {

            // 清空

            case R.id.tv_clear:

                showClearConfirm();
                break;

            // 删除

            case R.id.tv_delete:

                showDeleteConfirm();
                break;
            case R.id.rl_focus:

                // 关注

                showFocusTab();
                break;
            case R.id.rl_collect:

                // 收藏

                showCollectTab();
                break;
            case R.id.rl_like:

                // 点赞

                showLikeTab();
                break;
            case R.id.rl_comment:

                // 评论

                showCommentTab();

                break;
        }
    }

    /**
     * Asks for confirmation, then clears every item of the current tab on the server and, on
     * success, locally.
     */
    private void showClearConfirm() {
        String confirmContent = "";
        if (currentTab == 1) confirmContent = "是否清空关注医生？";
        if (currentTab == 2) confirmContent = "是否清空收藏文章？";
        if (currentTab == 3) confirmContent = "是否清空点赞文章？";
        if (currentTab == 4) confirmContent = "是否清空所有评论？";

        // 弹出确认框，清空当前页签

        AlertDialog.Builder clearConfirm = new AlertDialog.Builder(this);
        clearConfirm.setMessage(confirmContent);
        clearConfirm.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The task targets a different request for each tab, depending on which cancel
                // method is called before doRequest.
                CancelOrderTask cancelTask = new CancelOrderTask(MineCollectActivity.this);
                cancelTask.getReq().loginUserId = UserSession.getUser().id;
                if (currentTab == 1) cancelTask.cancelFocus();
                if (currentTab == 2) cancelTask.cancelCollect();
                if (currentTab == 3) cancelTask.cancelLike();
                if (currentTab == 4) cancelTask.cancelComment();
                cancelTask.setCallback(new CancelOrderTask.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoadingDialog();
                        StartRulesRes res = (StartRulesRes) response;
                        // Tabs 2 to 4 share the articles list, so any of them empties it. Tab 1
                        // empties focusDocs.
                        if (res.succ) {
                            if (currentTab == 1) {
                                focusDocs.clear();
                                focusAdapter.notifyDataSetChanged();
                            } else {
                                articles.clear();
                                articleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(message);
                    }
                });
                // The loading dialog is shown after the request starts, and both callbacks dismiss
                // it.
                cancelTask.doRequest();
                showLoadingDialog();
            }
        });
        clearConfirm.setNegativeButton("否", null);
        clearConfirm.show();
    }

    /**
     * Asks for confirmation, then deletes the items marked selected in the current tab.
     */
    private void showDeleteConfirm() {
        String confirmContent = "";
        if (currentTab == 1) confirmContent = "是否删除这些关注医生？";
        if (currentTab == 2) confirmContent = "是否删除这些收藏文章？";
        if (currentTab == 3) confirmContent = "是否删除这些点赞文章？";
        if (currentTab == 4) confirmContent = "是否删除这些文章评论？";

        AlertDialog.Builder deleteConfirm = new AlertDialog.Builder(this);
        deleteConfirm.setMessage(confirmContent);
        deleteConfirm.setPositiveButton("是", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                DeleteTask deleteTask = new DeleteTask(MineCollectActivity.this);
                AnswerQuesReq req = deleteTask.getReq();
                req.loginUserId = UserSession.getUser().id;
                if (currentTab == 1) deleteTask.deleteFocus();
                if (currentTab == 2) deleteTask.deleteCollect();
                if (currentTab == 3) deleteTask.deleteLike();
                if (currentTab == 4) deleteTask.deleteComment();
                // For tab 1 the ids come from selected doctors. Otherwise both selection lists are
                // cleared first, so earlier picks are not sent again.
                if (currentTab == 1) {
                    ArrayList<String> idList = new ArrayList<>();
                    for (int i = 0; i < focusDocs.size(); i++) {
                        GetFocusDocRes.GetFocusDocObj obj = focusDocs.get(i);
                        if (obj.selected) {
                            idList.add(obj.id);
                        }
                    }
                    req.idList = idList;
                } else {
                    selectedIds.clear();
                    selectedArticles.clear();
                    for (int i = 0; i < articles.size(); i++) {
                        ScienceListRes.ArticleObj obj = articles.get(i);
                        if (obj.isSelected) {
                            selectedIds.add(obj.id);
                            selectedArticles.add(obj);
                        }
                    }
                    // The request holds the selectedIds list itself, not a copy.
                    req.idList = selectedIds;
                }
                deleteTask.setCallback(new DeleteTask.Callback() {
                    @Override
                    public void onSuccess(Object response) {
                        dismissLoadingDialog();
                        StartRulesRes res = (StartRulesRes) response;
                        if (res.succ) {
                            // Tab 1 reloads the whole doctor list from the server rather than
                            // removing entries locally.
                            if (currentTab == 1) {

                                // 关注，刷新关注页面

                                showFocusTab();
                            } else {
                                // ArrayList.remove(Object) removes the first element equal to each
                                // selected article.
                                for (int i = 0; i < selectedArticles.size(); i++) {
                                    articles.remove(selectedArticles.get(i));
                                }
                                articleAdapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtil2.showToast(res.msg);
                        }
                    }

                    @Override
                    public void onError(String message) {
                        dismissLoadingDialog();
                        ToastUtil2.showToast(message);
                    }
                });
                deleteTask.doRequest();
                showLoadingDialog();
            }
        });
        deleteConfirm.setNegativeButton("否", null);
        deleteConfirm.show();
    }

    @Override
    protected void onRightClick() {
        // Switches the right-hand title text, the edit flag and the bottom bar together.
        if (editMode) {
            setBarTextOnly(2, "编辑");
            editMode = false;
            rlBottom.setVisibility(View.GONE);
        } else {
            setBarTextOnly(2, "完成");
            editMode = true;
            rlBottom.setVisibility(View.VISIBLE);
        }

        // Both adapters get the flag whichever tab is visible, so switching tabs keeps the mode.
        focusAdapter.setEditMode(editMode);
        articleAdapter.setEditMode(editMode);
    }

    /**
     * Each show*Tab method sets currentTab, resets pageNum, highlights its label and underline,
     * shows the right list, and then loads data.
     */
    private void showCommentTab() {
        currentTab = 4;
        pageNum = 1;
        tvFocus.setTextColor(getResources().getColor(R.color.black33));
        tvCollect.setTextColor(getResources().getColor(R.color.black33));
        tvComment.setTextColor(getResources().getColor(R.color.blue0e));
        tvLike.setTextColor(getResources().getColor(R.color.black33));
        viewFocus.setVisibility(View.GONE);
        viewCollect.setVisibility(View.GONE);
        viewComment.setVisibility(View.VISIBLE);
        viewLike.setVisibility(View.GONE);
        rcFocus.setVisibility(View.GONE);
        rcCollect.setVisibility(View.VISIBLE);

        // With pageNum at 1, the response replaces articles instead of appending to them.
        loadCollectList(4);
    }

    private void showCollectTab() {
        currentTab = 2;
        pageNum = 1;
        tvFocus.setTextColor(getResources().getColor(R.color.black33));
        tvCollect.setTextColor(getResources().getColor(R.color.blue0e));
        tvComment.setTextColor(getResources().getColor(R.color.black33));
        tvLike.setTextColor(getResources().getColor(R.color.black33));
        viewFocus.setVisibility(View.GONE);
        viewCollect.setVisibility(View.VISIBLE);
        viewComment.setVisibility(View.GONE);
        viewLike.setVisibility(View.GONE);
        rcFocus.setVisibility(View.GONE);
        rcCollect.setVisibility(View.VISIBLE);

        loadCollectList(2);
    }

    private void showFocusTab() {
        pageNum = 1;
        currentTab = 1;
        tvFocus.setTextColor(getResources().getColor(R.color.blue0e));
        tvCollect.setTextColor(getResources().getColor(R.color.black33));
        tvComment.setTextColor(getResources().getColor(R.color.black33));
        tvLike.setTextColor(getResources().getColor(R.color.black33));
        viewFocus.setVisibility(View.VISIBLE);
        viewCollect.setVisibility(View.GONE);
        viewComment.setVisibility(View.GONE);
        viewLike.setVisibility(View.GONE);

        rcFocus.setVisibility(View.VISIBLE);
        rcCollect.setVisibility(View.GONE);

        // The doctor list has no paging: the request sends no page number, and the result replaces
        // focusDocs.
        FocusDocListTask focusDocListTask = new FocusDocListTask(this);
        focusDocListTask.getReq().loginUserId = UserSession.getUser().id;
        focusDocListTask.setCallback(new FocusDocListTask.Callback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                GetFocusDocRes res = (GetFocusDocRes) response;
                if (res.succ) {
                    ArrayList<GetFocusDocRes.GetFocusDocObj> docs = res.list;
                    focusDocs.clear();
                    if (docs != null) {
                        focusDocs.addAll(docs);
                    }
                    focusAdapter.notifyDataSetChanged();
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                ToastUtil2.showToast(message);
            }
        });
        focusDocListTask.doRequest();
        showLoadingDialog();
    }

    private void showLikeTab() {
        currentTab = 3;
        pageNum = 1;
        tvFocus.setTextColor(getResources().getColor(R.color.black33));
        tvCollect.setTextColor(getResources().getColor(R.color.black33));
        tvComment.setTextColor(getResources().getColor(R.color.black33));
        tvLike.setTextColor(getResources().getColor(R.color.blue0e));
        viewFocus.setVisibility(View.GONE);
        viewCollect.setVisibility(View.GONE);
        viewComment.setVisibility(View.GONE);
        viewLike.setVisibility(View.VISIBLE);
        rcFocus.setVisibility(View.GONE);
        rcCollect.setVisibility(View.VISIBLE);

        loadCollectList(3);
    }

    /**
     * Tabs 2, 3 and 4 each pick their request type. Tab 1 selects none, because it loads through
     * showFocusTab.
     */
    private void loadCollectList(final int tab) {
        CollectListTask collectListTask = new CollectListTask(this);
        if (tab == 2) collectListTask.selectCollect();
        if (tab == 3) collectListTask.selectLike();
        if (tab == 4) collectListTask.selectComment();
        FocusDocReq req = collectListTask.getReq();
        req.loginUserId = UserSession.getUser().id;
        // The page number is sent as a string.
        req.pageNum = "" + pageNum;
        // Captured so onError can tell whether pageNum has changed since this request started.
        final int requestPage = pageNum;
        collectListTask.setCallback(new CollectListTask.Callback() {
            @Override
            public void onSuccess(Object response) {
                dismissLoadingDialog();
                GetCollectListRes res = (GetCollectListRes) response;
                if (res.succ) {
                    GetCollectListRes.GetCollectListObj obj = res.obj;
                    // A successful response with a null obj leaves the list and lastPage
                    // unchanged.
                    if (obj != null) {
                        lastPage = obj.lastPage;
                        ArrayList<ScienceListRes.ArticleObj> objs = obj.dataList;
                        // Reads the current pageNum field rather than requestPage when deciding
                        // whether to replace the list.
                        if (pageNum == 1) articles.clear();
                        if (objs != null)
                            articles.addAll(objs);

                        // Only the comment tab puts the adapter into comment mode.
                        if (tab == 4) {
                            articleAdapter.setCommentMode(true);
                        } else {
                            articleAdapter.setCommentMode(false);
                        }
                    }
                } else {
                    ToastUtil2.showToast(res.msg);
                }
            }

            @Override
            public void onError(String message) {
                dismissLoadingDialog();
                // Rolls back only a page advance made for this request. For example, if scrolling
                // raised pageNum to 3 and the request fails, it goes back to 2. If a tab switch
                // has reset it to 1 in the meantime, it is left alone.
                if (pageNum == requestPage && requestPage > 1) pageNum--;
                ToastUtil2.showToast(message);
            }
        });
        collectListTask.doRequest();
        showLoadingDialog();
    }

}
