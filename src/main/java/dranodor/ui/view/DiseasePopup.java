/*
 * Lists diseases in a popup and reports the one tapped. setDiseases must run before the popup is
 * shown, because it builds the adapter that onShow uses to restore the last pick.
 */
package dranodor.ui.view;

import android.app.Activity;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.DiseaseRes.DiseaseDetail;
import dranodor.ui.adapter2.DiseaseAdapter;
import modulebase.ui.popup.base.ItemSelectDialog;

public class DiseasePopup extends ItemSelectDialog implements View.OnClickListener {

    private RecyclerView diseaseList;
    private DiseaseAdapter diseaseAdapter;
    private ArrayList<DiseaseDetail> diseases = new ArrayList<>();
    private int selectedIndex = -1;

    public DiseasePopup(Activity context) {
        super(context);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.popup_nurse_choose_disease);
        findView(R.id.im_cancel).setOnClickListener(this);
        diseaseList = (RecyclerView) findView(R.id.rc_disease);
        diseaseList.setLayoutManager(new LinearLayoutManager(activity));
    }

    public void setDiseases(ArrayList<DiseaseDetail> diseases) {
        // The caller's list is kept rather than copied, and each call replaces any earlier adapter
        // with a new one.
        this.diseases = diseases;
        diseaseAdapter = new DiseaseAdapter(this.diseases, activity.getResources(), activity, diseaseList);
        diseaseList.setAdapter(diseaseAdapter);
        diseaseAdapter.setListener(new DiseaseAdapter.DiseaseListener() {
            @Override
            public void onItemClick(int position) {
                // A tap records the index, reports the item with result code 1242 and closes the
                // popup at once. There is no separate confirm step.
                selectedIndex = position;
                popupBackListener.onResult(1242, 1, DiseasePopup.this.diseases.get(position));
                dismiss();
            }
        });
        diseaseAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onShow() {
        // Restores the highlight to the last tapped row, which is -1 before any tap.
        diseaseAdapter.setSelectedPosition(selectedIndex);
        super.onShow();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.im_cancel) {
            dismiss();
        }
    }
}
