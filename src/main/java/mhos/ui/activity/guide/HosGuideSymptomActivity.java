/*
 * Lists the symptoms of one body part and opens HosGuideComplicationActivity for the symptom
 * tapped. The PartsRes bean titles the screen and configures SymptomLoader. Its success response
 * fills SymptomAdapter, and any other response shows the failed state.
 */
package mhos.ui.activity.guide;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import mhos.R;
import mhos.net.manager.guide.SymptomLoader;
import mhos.net.res.guide.PartsRes;
import mhos.net.res.guide.SymptomRes;
import mhos.ui.guide.SymptomAdapter;

import modulebase.common.util.ActivityNavigator;
import modulebase.ui.base.TitleBarActivity;
import modulebase.ui.view.layout.MyRefreshList;
import modulebase.net.manager.ApiCallback;

/**
 * hos 部位症状
 */

public class HosGuideSymptomActivity extends TitleBarActivity implements AdapterView.OnItemClickListener {
    private SymptomAdapter adapter;
    private SymptomLoader presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.mbase_view_list_more, true);
        applyDarkStyle();
        showBackIcon();

        // The bean extra must be present, because partName is read without a null check.
        PartsRes partsRes = (PartsRes) readSerializableExtra("bean");
        setBarTextOnly(1, partsRes.partName);

        MyRefreshList lv = (MyRefreshList) findViewById(R.id.lv);
        lv.setOnItemClickListener(this);
        adapter = new SymptomAdapter();
        lv.setAdapter(adapter);

        presenter = new SymptomLoader(this);
        // The whole PartsRes is handed to the loader, which HosGuideActivity fills with partSex
        // and age before opening this screen.
        presenter.applyPart(partsRes);
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        presenter.doRequest();
    }

    @Override
    public void handleServerMessage(int requestCode, Object response, String msg, String tag) {
        switch (requestCode) {
            case ApiCallback.WHAT_SUCCEED:
                List<SymptomRes> items = (List<SymptomRes>) response;
                adapter.setItems(items);
                clearLoading();
                break;
            default:
                loadingFailed();
                break;
        }
        super.handleServerMessage(requestCode, response, msg, tag);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The tapped item becomes the next screen's bean. That screen reads its symName for the
        // title and its id and partId for its loads.
        ActivityNavigator.startActivity(HosGuideComplicationActivity.class, (SymptomRes) parent.getItemAtPosition(position));
    }
}
