/*
 * Lists evaluations of a doctor or nurse page by page, under a header with the name and an average
 * rating. onCreate reads the id (arg0), the type (arg1) and a serialized DocRes "bean", wires
 * MyRefreshList to EvaluateAdapter, configures DocEvaluatePresenter and sends the first request.
 * handleServerMessage replaces the items on the first page and appends them on later pages. On the
 * first page it also fills the header: from the passed bean for type "1", otherwise from the
 * response's userDoc. LoadMoreHandler either continues paging or, on retry, resets to the first
 * page before requesting again.
 */
package dranodor.ui.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.library.baseui.util.number.NumberUtil;
import com.list.library.view.LoadMoreListView;

import java.util.List;

import modulebase.util.common.LogUtil;
import modulebase.net.res.doc.DocRes;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;

import dranodor.R;
import dranodor.net.api.evaluate.DocEvaluatePresenter;
import dranodor.net.res.evaluate.EvaluateResultObject;
import dranodor.ui.doctor.evaluate.EvaluateAdapter;
import modulebase.net.manager.ApiCallback;

/**
 * 医生评价集合
 */

public class DocEvaluatesActivity extends TitleBarActivity {
    private TextView docNameView;
    private RatingBar gradeBar;
    private MyRefreshList refreshList;
    private TextView emptyView;

    private EvaluateAdapter evaluateAdapter;
    private DocEvaluatePresenter evaluatePresenter;


    private String docType;
    private DocRes doctor;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_doc_evaluates, true);
        showBackIcon();
        applyDarkStyle();
        /*医生评价*/
        setBarTextOnly(1, "医生评价");

       /*
        * arg0  userDocId
        * arg1 类型 doc  1 护士
        *
        * */
        docType = readStringExtra("arg1");
        // Used only when docType is "1", and bindDoctor dereferences it then, so callers of that
        // type must pass "bean".
        doctor = (DocRes) getIntent().getSerializableExtra("bean");

        docNameView = (TextView) findViewById(R.id.doc_name_tv);
        gradeBar = (RatingBar) findViewById(R.id.doc_grade_rb);

        refreshList = (MyRefreshList) findViewById(R.id.lv);

        emptyView = (TextView) findViewById(R.id.empty_tv);

        evaluateAdapter = new EvaluateAdapter();
        refreshList.setAdapter(evaluateAdapter);
        refreshList.setOnLoadingListener(new LoadMoreHandler());

        evaluatePresenter = new DocEvaluatePresenter(this);
        // The id is always set as the doctor id. For type "1" it is also set as the nurse id
        // below.
        evaluatePresenter.setDocId(readStringExtra("arg0"));

        // Type "1" changes both the title and the request, through the nurse id.
        if(TextUtils.equals("1",docType)){
            setBarTextOnly(1, "护士评价");
            evaluatePresenter.setNurseId(readStringExtra("arg0"));
        }

        // Sends the first page; the same path serves later retries.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        evaluatePresenter.doRequest();
    }


    /**
     * The two types read different fields: name and avgScore for type "1", docName and docScoure
     * otherwise. An unparsable score gives the 0f fallback, which leaves the bar empty.
     */
    private void bindDoctor(DocRes doctor) {
        if(TextUtils.equals("1",docType)){
            docNameView.setText(doctor.name + "的评价");
            gradeBar.setRating(NumberUtil.parseFloat(doctor.avgScore, 0f));
        }else{
            docNameView.setText(doctor.docName + "的评价");
            gradeBar.setRating(NumberUtil.parseFloat(doctor.docScoure, 0f));
        }

    }

    @Override
    public void handleServerMessage(int what, Object result, String msg, String tag) {
        // Any what other than 300 shows the empty view, but the list still leaves its loading state
        // below.
        if (what != ApiCallback.WHAT_SUCCEED) {
            showEmpty(true, false);
        } else {
            EvaluateResultObject resultObject = (EvaluateResultObject) result;
            LogUtil.log("body ",new Gson().toJson(resultObject));
            List list = resultObject.list;
            // The first page replaces the adapter content and binds the header once. Later pages
            // only append.
            if (evaluatePresenter.isFirstPage()) {
                evaluateAdapter.setItems(list);
                if(TextUtils.equals("1",docType)){
                    bindDoctor(doctor);
                }else {
                    bindDoctor(resultObject.userDoc);
                }

            } else {
                evaluateAdapter.addItems(list);
            }

            // Turns the load-more footer on or off according to whether the presenter reports more
            // pages.
            refreshList.setLoadMore(evaluatePresenter.hasMore());
            // The empty text shows only when the first page comes back null or empty. An empty
            // later page keeps the existing items and hides it.
            emptyView.setVisibility(evaluatePresenter.isFirstPage() && (list == null || list.size() == 0) ? View.VISIBLE : View.GONE);
            clearLoading();
        }
        // Called in both branches, so the refresh or load-more indicator stops even after a
        // failure.
        refreshList.loadingComplete();
        // The incoming tag is replaced with "" before it is passed up.
        super.handleServerMessage(what, result, msg, "");
    }

    class LoadMoreHandler implements LoadMoreListView.OnLoadingListener {

        @Override
        public void onLoadMore(boolean retry) {
            // On retry the presenter goes back to its first page, so the response replaces the
            // list. Otherwise it continues from its current page and appends.
            if (retry) evaluatePresenter.resetPage();
            onLoadingRetry();
        }
    }
}
