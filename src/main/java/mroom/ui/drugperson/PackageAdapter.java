/*
 * Lists shipping packages in a RecyclerView, each row showing the recipient's name and phone and
 * the address, plus a merge control that reports its row position to a PackageClickListener. All
 * rows report view type 111 and inflate item_drug_package. selectedPosition starts at -1, and
 * setSelectedPosition stores a new value and redraws every row.
 */
package mroom.ui.drugperson;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import mroom.R;
import mroom.net.res.drug_person.GetPackageListRes;

public class PackageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private PackageClickListener listener;
    private ArrayList<GetPackageListRes.PackageObj> packages = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private int selectedPosition = -1;

    /**
     * Keeps a reference to the caller's list rather than a copy, so the caller's later changes
     * show after a notify call.
     */
    public PackageAdapter(ArrayList<GetPackageListRes.PackageObj> list, Resources resources, Context context, RecyclerView recyclerView) {
        this.packages = list;
        this.context = context;
        this.resources = resources;
        this.recyclerView = recyclerView;
    }

    Resources resources;


    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new PackageViewHolder(LayoutInflater.from(context).inflate(R.layout.item_drug_package, parent, false));
        } else {
            return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PackageViewHolder) {
            GetPackageListRes.PackageObj packageObj = packages.get(position);
            String name = packageObj.shippingName;
            final PackageViewHolder viewHolder = (PackageViewHolder) holder;
            // Name and phone are concatenated directly, so a null field appears as the text
            // "null".
            viewHolder.nameText.setText("收件人：" + name + "   电话：" + packageObj.shippingMobile);
            String address = packageObj.shippingAddress;
            viewHolder.addressText.setText("地址：" + address);
            // Only the merge control is clickable, and the listener receives only the position, so
            // the caller looks the package up in its own list.
            viewHolder.mergeText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return packages.size();
    }


    public void setListener(PackageClickListener listener) {
        this.listener = listener;
    }

    public interface PackageClickListener {
        void onItemClick(int position);
    }

    public static class PackageViewHolder extends RecyclerView.ViewHolder {
        TextView nameText;
        private TextView addressText;
        private TextView mergeText;

        public PackageViewHolder(View view) {
            super(view);
            nameText = view.findViewById(R.id.tv_name);
            addressText = view.findViewById(R.id.tv_address);
            mergeText = view.findViewById(R.id.tv_merge);
        }
    }


    /**
     * notifyDataSetChanged rebinds all rows after the stored position changes.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
        notifyDataSetChanged();
    }
}
