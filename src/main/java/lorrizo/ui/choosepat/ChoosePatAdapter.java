/*
 * Shows each patient as name plus ID card number, with a check icon that reflects whether its
 * isDefault field is "1". Taps on that icon go to an OnPatCheckListener. The adapter never changes
 * the flag itself: the listener gets the record and the state it would switch to, and the caller
 * must update the record and rebind. Data comes in through the constructor or setPatients, and
 * both work on the same list object the constructor stored.
 */
package lorrizo.ui.choosepat;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import app.patcard.R;
import modulebase.net.res.pat.IllPatRes;

public class ChoosePatAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private List<IllPatRes> patients = new ArrayList<>();
    private Activity context;
    private int selectedIndex = -1;
    Resources resources;
    private OnPatCheckListener listener;
    public ChoosePatAdapter(List<IllPatRes> types, Resources resources, Activity activity) {
        // The list is kept by reference, not copied, so a later setPatients clears and refills the
        // caller's own list.
        this.patients = types;
        this.context = activity;
        this.resources = resources;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Only view type 111 is produced, matching getItemViewType, so every row gets a PatHolder.
        switch (viewType) {
            case 111:
                return new PatHolder(View.inflate(context, R.layout.item_choose_pat, null));
            default:
                break;
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PatHolder) {
            IllPatRes patient = patients.get(position);
            // Two spaces separate name and ID number; string concatenation turns a null field into
            // the text null.
            final String info = patient.commpatName + "  " +patient.commpatIdcard;
            PatHolder nameHolder = (PatHolder) holder;
            nameHolder.infoTv.setText(info);
            if (TextUtils.equals("1", patient.isDefault)) {
                nameHolder.checkIv.setImageResource(R.drawable.icon_checked_true);
            }else{
                nameHolder.checkIv.setImageResource(R.drawable.icon_checked_false);
            }
            // A new listener is made on each bind and captures the position passed to that bind.
            nameHolder.checkIv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        IllPatRes res = patients.get(position);
                        // The reported state is the inverse of the current flag: "1" yields false,
                        // and anything else, including null, yields true.
                        boolean isDefault = !TextUtils.equals("1", res.isDefault);
                        listener.onCheckChanged(res, isDefault);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return patients.size();
    }

    public 	static class PatHolder extends RecyclerView.ViewHolder {
        private final TextView infoTv;
        private final ImageView checkIv;

        public PatHolder(View itemView) {
            super(itemView);
            infoTv = (TextView) itemView.findViewById(R.id.tv_info);
            checkIv = (ImageView) itemView.findViewById(R.id.iv);
        }
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    public void setListener(OnPatCheckListener listener) {
        this.listener = listener;
    }

    /**
     * Replaces the contents in place and redraws all rows; the list reference held since
     * construction stays the same.
     */
    public void setPatients(List<IllPatRes> list) {
        patients.clear();
        patients.addAll(list);
        notifyDataSetChanged();
    }

    public interface OnPatCheckListener {
        void onCheckChanged(IllPatRes res, boolean isDefault);
    }
}
