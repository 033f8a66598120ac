/*
 * Lists the user's common card records plus one blank trailing row, and reports the choice through
 * OnOptionSelectedListener. showRecords fills the adapter and needs initViews to have created it
 * first. Every click dismisses before calling the listener, which must be set because it is not
 * null-checked.
 */
package lorrizo.ui.popup;

import android.app.Activity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import app.patcard.R;

import modulebase.net.res.pat.UserCommonPatRecord;
import modulebase.ui.popup.base.ItemSelectDialog;

import lorrizo.ui.patcard.CommonRecordAdapter;

public class CardOptionPopup extends ItemSelectDialog implements View.OnClickListener, AdapterView.OnItemClickListener {

    private ListView optionList;
    private CommonRecordAdapter optionAdapter;
    private OnOptionSelectedListener listener;

    public interface OnOptionSelectedListener {
        void onOptionSelected(int type, String record);
    }

    public CardOptionPopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mcard_popup_option_card);
        optionList = (ListView) findView(R.id.lv);
        optionList.setOnItemClickListener(this);
        findView(R.id.time_cancel_tv).setOnClickListener(this);
        TextView titleTv = (TextView) findView(R.id.time_title_tv);
        titleTv.setText("请选择就诊卡");
        optionAdapter = new CommonRecordAdapter();
        optionList.setAdapter(optionAdapter);
    }

    /**
     * Copies the given records and appends a record with an empty compatRecord, so the list always
     * ends with one extra row that onItemClick treats as its own action. Example: two records give
     * three rows, and position 2 is the extra row.
     */
    public void showRecords(List<UserCommonPatRecord> optionRecords){
        ArrayList<UserCommonPatRecord> datas = new ArrayList<>();
        datas.addAll(optionRecords);
        UserCommonPatRecord userCommonPatRecord=new UserCommonPatRecord();
        userCommonPatRecord.compatRecord="";
        datas.add(userCommonPatRecord);
        optionAdapter.setItems(datas);
    }

    @Override
    public void onClick(View v) {
        dismiss();
        int id = v.getId();
        if (id == R.id.time_cancel_tv) {
            // Cancel reports type -1 with an empty record.
            listener.onOptionSelected(-1,"");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        dismiss();
        // The last position reports type 1; any other row reports type 0 with that row's
        // compatRecord.
        if(optionAdapter.getCount() -1 == position){
            listener.onOptionSelected(1,"");
        }else{
            UserCommonPatRecord record = optionAdapter.getItem(position);
            listener.onOptionSelected(0, record.compatRecord);
        }
    }

    public void setOnOptionSelectedListener(OnOptionSelectedListener listener) {
        this.listener = listener;
    }
}
