/*
 * Fragment showing one abnormal exam index: its name, its value with an optional direction marker,
 * and a line with the reference range and unit. setDetails may run before or after the view
 * exists. It stores the data and writes only to views already found, and onCreateView replays the
 * stored data once the views are ready. The host context must implement AbnormalFragmentListener,
 * or attaching throws.
 */
package dranodor.ui.physical2;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;

public class AbnormalIndexFragment extends Fragment {
    private AbnormalFragmentListener listener;

    private TextView nameView;
    private TextView numberView;
    private TextView tipsView;

    private String param1;
    private String param2;

    private PhysicalExaminationRes.AbnormalIndexsDetails details;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View inflate = inflater.inflate(R.layout.fragment_physical_details_single, container, false);
        nameView = inflate.findViewById(R.id.tv_name111);
        numberView = inflate.findViewById(R.id.tv_number111);
        tipsView = inflate.findViewById(R.id.tv_tips);
        // Applies details given before inflation, when the TextViews were still null and
        // setDetails could only store them.
        if (details != null) {
            setDetails(details);
        }
        return inflate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The interface declares no methods; this check only forces hosts to implement it, and any
        // other host gets a RuntimeException at attach time.
        if (context instanceof AbnormalFragmentListener) {
            listener = (AbnormalFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    public void setDetails(PhysicalExaminationRes.AbnormalIndexsDetails details) {
        this.details = details;
        if (nameView != null) {
            nameView.setText(details.getIndexName());
        }
        if (numberView != null) {
            String indexDirect = details.getIndexDirect();
            if(!TextUtils.isEmpty(indexDirect)){
                // Example: value 6.8 with direction "↑" shows "6.8↑". An empty or null direction
                // shows the value alone, turned into text by the empty-string concatenation.
                numberView.setText(details.getIndexValue()+indexDirect);
            }else {
                numberView.setText(details.getIndexValue() + "");
            }

        }
        if(tipsView!=null){
            // Made visible first because an earlier call may have hidden it, and the new details
            // may now have text to show.
            tipsView.setVisibility(View.VISIBLE);
            String tips = details.getReferenceRange();
            String unit=details.getUnit();
            String message="";
            if(!TextUtils.isEmpty(tips)){
                tips="参考范围："+tips;
            }else {
                tips="";
            }
            if(!TextUtils.isEmpty(unit)){
                unit="单位："+unit;
            }else {
                unit="";
            }
            // Each missing part becomes empty before the two-space join is trimmed. Example: range
            // "3.5-5.5" with no unit gives "参考范围：3.5-5.5". When both are missing the message is
            // empty and the view is hidden.
            message=(tips+"  "+unit).trim();
            if(!TextUtils.isEmpty(message)){
                tipsView.setText(message);
            }else {
                tipsView.setVisibility(View.GONE);
            }
        }
    }


    public interface AbnormalFragmentListener {
    }
}
