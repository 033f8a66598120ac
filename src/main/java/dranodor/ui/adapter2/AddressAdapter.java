/*
 * Shows saved addresses as RecyclerView rows and reports taps back through AddressListener with
 * the row position. Each bind sizes the address text to the screen width and fills the title, an
 * optional remark, the default marker and the joined address line. It also attaches click
 * listeners to the row's views. The caller supplies the list, registers a listener with
 * setListener, and switches remark display with setShowMessage, which rebinds every row.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.AddressListRes;

public class AddressAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private ArrayList<AddressListRes.AddressDetails> addresses=new ArrayList<>();
    private int selectedPosition = -1;
    /**
     * Writing this public field directly skips the rebind that setShowMessage triggers, so rows
     * already on screen keep their old remark visibility.
     */
    public boolean showMessage=false;
    private AddressListener listener;
    Resources resources;
    /**
     * The list is kept by reference, so the caller's later changes show up only after a notify
     * call on this adapter.
     */
    public AddressAdapter(ArrayList<AddressListRes.AddressDetails> addresses,Resources resources, Activity activity) {
        this.addresses=addresses;
        this.activity = activity;
        this.resources=resources;
    }

    public void setShowMessage(boolean isShow){
        this.showMessage=isShow;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one layout, so onCreateViewHolder handles only 111; any other value would
        // leave its holder null.
        return 111;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        RecyclerView.ViewHolder holder = null;
        switch (i) {
            case 111:
                holder = new AddressHolder(View.inflate(activity, R.layout.item_nurse_address22, null));
                break;

        }
        return holder;
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
        if (viewHolder instanceof AddressHolder) {
            // Reads the display width in pixels on each bind and stretches the address text to it,
            // so the text spans the screen whatever width the inflated layout declares.
            WindowManager windowManager = this.activity.getWindowManager();
            DisplayMetrics metrics = new DisplayMetrics();
            windowManager.getDefaultDisplay().getMetrics(metrics);
            int screenWidth = metrics.widthPixels;
            ViewGroup.LayoutParams layoutParams = ((AddressHolder) viewHolder).addressText.getLayoutParams();
            layoutParams.width = screenWidth;
            ((AddressHolder) viewHolder).addressText.setLayoutParams(layoutParams);
            ((AddressHolder) viewHolder).clickArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        // position is the index captured when this row was bound; it stays correct
                        // only while the list is not changed without a rebind.
                        listener.onSelect(position);
                    }
                }
            });
            AddressListRes.AddressDetails address=addresses.get(position);
            // Concatenating with an empty string turns a null country name into the text "null"
            // instead of throwing.
            String name = "" + address.getCountryName();
            ((AddressHolder) viewHolder).titleView.setText(name);
            String remarks=address.getMessage();
            // TextUtils.isEmpty treats null and "" alike, so a missing remark always hides the
            // view; otherwise showMessage decides whether it shows.
            if (TextUtils.isEmpty(remarks)){
                ((AddressHolder) viewHolder).remarkView.setVisibility(View.GONE);
            }else {
                if (showMessage){
                    ((AddressHolder) viewHolder).remarkView.setVisibility(View.VISIBLE);
                    ((AddressHolder) viewHolder).remarkView.setText("备注："+remarks);
                }else {
                    ((AddressHolder) viewHolder).remarkView.setVisibility(View.GONE);
                }
            }
            String  provinceName= address.getProvinceName();
            String cityName=address.getCityName();
            // The district slot uses the country name, the same value shown as the title.
            String district=address.getCountryName();
            String address3=address.getStreet();
            String address4=address.getDetailAddress();
            // A value of 1 marks the default address, which gets a text label, a checked icon and
            // its own background. Any other value shows the first two characters of the province
            // name instead, and substring(0,2) throws if that name is null or shorter than two
            // characters.
            if (address.getDefaultSelection()==1){
                ((AddressHolder) viewHolder).defaultLabel.setText("默认");
                ((AddressHolder) viewHolder).defaultLabel.setBackgroundResource(R.drawable.icon_nurse_address_default);
                ((AddressHolder) viewHolder).defaultIcon.setImageResource(R.drawable.icon_nurse_right);
            }else {
                ((AddressHolder) viewHolder).defaultIcon.setImageResource(R.drawable.icon_nurse_none);
                ((AddressHolder) viewHolder).defaultLabel.setBackgroundResource(R.drawable.icon_nurse_address_normal);
                ((AddressHolder) viewHolder).defaultLabel.setText(provinceName.substring(0,2));
            }
            // Province, city and district are joined with spaces, and street and detail address
            // follow without one. For example, "P", "C", "D", "S" and "12" give "P C D S12"; a
            // null part appears as "null".
            String showAddress=provinceName+" "+cityName+" "+district+" "+address3+address4;
            ((AddressHolder) viewHolder).addressText.setText(showAddress);
            ((AddressHolder) viewHolder).addressText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onSelect(position);
                    }
                }
            });
            ((AddressHolder) viewHolder).remarkView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener!=null){
                        listener.onSelect(position);
                    }
                }
            });
            ((AddressHolder) viewHolder).clickArea.setOnClickListener(new View.OnClickListener() {
                // This replaces the listener set on clickArea earlier in this bind, so taps there
                // call onDelete.
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onDelete(position);
                    }
                }
            });
            ((AddressHolder) viewHolder).editLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        // The edit area reports onEdit for the same bind-time position.
                        listener.onEdit(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    public void setListener(AddressListener listener) {
        this.listener = listener;
    }

    /**
     * Looks up all row views once, when the holder is created, so binds only set their content.
     */
    public static class AddressHolder extends RecyclerView.ViewHolder {
        private final TextView defaultLabel;
        private final ImageView defaultIcon;
        private TextView addressText;
        private View clickArea;
        private final TextView titleView;
        private final TextView remarkView;
        private ImageView changeIcon;
        private View contentLayout;
        private final View editLayout;

        public AddressHolder(View itemView) {
            super(itemView);
            defaultLabel=itemView.findViewById(R.id.iv_de);
            defaultIcon=itemView.findViewById(R.id.iv1);
            addressText=itemView.findViewById(R.id.tv_show);
            clickArea=itemView.findViewById(R.id.click);
            titleView=itemView.findViewById(R.id.tv_title);
            remarkView=itemView.findViewById(R.id.tv_tips);
            changeIcon=itemView.findViewById(R.id.im_change);
            contentLayout=itemView.findViewById(R.id.content_layout);
            editLayout=itemView.findViewById(R.id.rl_edit);
        }
    }

    /**
     * Each callback gets the position of the tapped row, as captured when that row was last bound.
     */
    public interface AddressListener {
        void onSelect(int position);
        void onEdit(int position);
        void onDelete(int position);
    }
}
