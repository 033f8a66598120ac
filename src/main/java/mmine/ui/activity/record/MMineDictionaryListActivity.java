/*
 * Lets the user pick health-record entries from a server-supplied dictionary list and saves the
 * picks. onCreate builds the list, reads the previously chosen values from the "arg0" extra and
 * starts the dictionary request through onLoadingRetry. When the list arrives, markSelected flags
 * the entries whose dicValue matches an earlier pick before the adapter shows them. The save
 * button sends the adapter's selected names through HistoryRequest. On success it posts a
 * RecordEvent to the basic-info page and closes.
 */
package mmine.ui.activity.record;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

import mmine.R;
import mmine.net.illpat.record.DictionaryRequest;
import mmine.net.illpat.record.HistoryRequest;
import mmine.net.res.record.SysDictionary;
import mmine.ui.dictionary.DictionaryAdapter;
import mmine.ui.discount2.record.BasicInfoPage;
import mmine.ui.event.RecordEvent;

import modulebase.ui.base.TitleBarActivity;
import modulebase.net.manager.ApiCallback;

import org.greenrobot.eventbus.EventBus;

/**
 * 字典列表选择
 */
public class MMineDictionaryListActivity extends TitleBarActivity {

    private RecyclerView recyclerview;
    private DictionaryAdapter adapter;

    private DictionaryRequest dictionaryRequest;
    private HistoryRequest historyRequest;
    private List<SysDictionary> sysDictionaries;
    /**
     * Previously selected values joined by "-"; markSelected clears it after the first marking
     * pass.
     */
    String arg0;
    private String[] selectedValues;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(R.layout.activity_mmine_dictionary_list,true);
        showBackIcon();
        applyDarkStyle();
        setBarTextOnly(1,"健康档案");
        setBarTextWithColor(2, getResources().getColor(R.color.colorblue),"保存");
        initViews();

        arg0 = readStringExtra("arg0");
        dictionaryRequest = new DictionaryRequest(this);
        historyRequest = new HistoryRequest(this);
        // The first load goes through the same path as a retry, so both start the dictionary
        // request the same way.
        onLoadingRetry();
    }

    @Override
    protected void onLoadingRetry() {
        super.onLoadingRetry();
        dictionaryRequest.doRequest();
    }

    private void initViews() {
        recyclerview = findViewById(R.id.recyclerview);
        adapter = new DictionaryAdapter(this);
        recyclerview.setLayoutManager(new LinearLayoutManager(this));
        recyclerview.setAdapter(adapter);
    }

    @Override
    protected void onRightClick() {
        super.onRightClick();
        // The selection is saved under record type 14, the same save call the free-text history
        // screen uses with types 0 to 4.
        historyRequest.save(14,adapter.getSelectedNames());
        historyRequest.doRequest();
        showLoadingDialog();
    }

    @Override
    public void handleServerMessage(int requestCode, Object result, String message, String id) {
        switch (requestCode){
            // Response to the dictionary request: the result is the list to display.
            case 90001:
                sysDictionaries = (List<SysDictionary>) result;
                if(sysDictionaries==null||sysDictionaries.size()==0){
                    // An empty or null list shows the empty state, but setItems below still runs,
                    // so the adapter is always reset.
                    showEmpty(true,true);
                }else{
                    clearLoading();
                }
                adapter.setItems(markSelected());
                break;
            // Success of the history save: the basic-info page is told to refresh with type 1, and
            // the screen closes.
            case ApiCallback.WHAT_SUCCEED:
                RecordEvent recordEvent = new RecordEvent();
                recordEvent.cls = BasicInfoPage.class;
                recordEvent.type = 1;
                EventBus.getDefault().post(recordEvent);
                finish();
                break;
            // Any other code is treated as a failed load.
            default:
                loadingFailed();
                break;
        }
        // Runs for every response, so a dialog opened by the save button is always closed.
        dismissLoadingDialog();
        super.handleServerMessage(requestCode, result, message, id);
    }

    /**
     * 给已选中的字典打选中标记
     */
    private List<SysDictionary> markSelected(){

        // With no earlier picks the list is returned untouched and nothing is marked.
        if(TextUtils.isEmpty(arg0)) return sysDictionaries;

        // For example, "A-B" splits into "A" and "B", and only entries whose dicValue equals one
        // of them are flagged.
        selectedValues = arg0.split("-");
        if(selectedValues==null||selectedValues.length==0||sysDictionaries==null||sysDictionaries.size()==0)
            return sysDictionaries;

        for (int i = 0; i < sysDictionaries.size(); i++) {
            for (int j = 0; j < selectedValues.length; j++) {
                if(sysDictionaries.get(i).dicValue.equals(selectedValues[j])){
                    sysDictionaries.get(i).isSelect = true;
                    // One match is enough for an entry, so the inner loop stops at the first equal
                    // value.
                    break;
                }
            }
        }

        // Cleared so a later reload of the list does not mark the old picks again.
        arg0 = "";
        return sysDictionaries;
    }
}
