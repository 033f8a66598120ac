/*
 * Lists service phone entries as tappable rows. A tap reports TYPE_SELECT with the row index and
 * its text through popupBackListener, then closes the dialog; cancel just closes it.
 */
package drug.module.lib.ui.dialog;

import android.app.Activity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.mbjpy.R;

import java.util.ArrayList;

import modulebase.ui.popup.base.ItemSelectDialog;

/**
 * 客服电话选择：每项“名称：号码”，选中回调 onResult(TYPE_SELECT, 下标, 该项)
 */
public class ServicePhoneDialog extends ItemSelectDialog implements View.OnClickListener {
    /**
     * Result type that callers match in onResult to recognize a phone pick.
     */
    public static final int TYPE_SELECT = 1301;
    private LinearLayout listLayout;
    private TextView titleView;

    public ServicePhoneDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        setContentLayout(R.layout.mbjpy_dialog_service_phone);
        listLayout = (LinearLayout) findView(R.id.ll_list);
        titleView = (TextView) findView(R.id.tv_title);
        findView(R.id.tv_cancel).setOnClickListener(this);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setData(ArrayList<String> phones) {
        // Old rows are cleared, so calling setData again replaces the list instead of appending to
        // it.
        listLayout.removeAllViews();
        for (int i = 0; i < phones.size(); i++) {
            // Copied to final locals so each row's listener reports its own index and text.
            final int index = i;
            final String phone = phones.get(i);
            TextView item = new TextView(activity);
            item.setText(phone);
            item.setPadding(0, 24, 0, 24);
            item.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (popupBackListener != null) {
                        popupBackListener.onResult(TYPE_SELECT, index, phone);
                    }
                    dismiss();
                }
            });
            listLayout.addView(item);
        }
    }

    @Override
    public void onClick(View v) {
        dismiss();
    }
}
