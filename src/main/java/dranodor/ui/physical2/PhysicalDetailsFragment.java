/*
 * Fragment showing one exam index category: its name and its abnormal count. setDetails stores the
 * data and fills only views that already exist, and onCreateView replays it once the views are
 * found. The host must implement DetailsListener, or attaching throws.
 */
package dranodor.ui.physical2;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import dranodor.R;
import dranodor.net.res.physical_examination.PhysicalExaminationRes;

public class PhysicalDetailsFragment extends Fragment {
    private DetailsListener listener;

    private TextView nameView;
    private TextView numberView;

    private String param1;
    private String param2;

    private PhysicalExaminationRes.AllIndexsContent details;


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
        View inflate = inflater.inflate(R.layout.fragment_physical_details, container, false);
        nameView = inflate.findViewById(R.id.tv_name111);
        numberView = inflate.findViewById(R.id.tv_number111);
        // Applies details set before inflation, when the views were still null.
        if (details != null) {
            setDetails(details);
        }
        return inflate;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // DetailsListener declares nothing, so this only enforces that the host implements it.
        if (context instanceof DetailsListener) {
            listener = (DetailsListener) context;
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

    public void setDetails(PhysicalExaminationRes.AllIndexsContent details) {
        this.details = details;
        if (nameView != null) {
            // Concatenating with "" turns the name into text, so a null name is displayed as the
            // word null.
            nameView.setText("" + details.getIndexName());
        }
        if (numberView != null) {
            // The count is shown as plain text; for example, 2 becomes "2".
            numberView.setText(details.getAbnormalCount()+ "");
        }
    }


    public interface DetailsListener {
    }
}
