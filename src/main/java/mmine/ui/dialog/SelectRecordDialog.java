/*
 * Bottom list dialog for a lifestyle record: each show method sets a title and replaces the
 * options with a fixed set of choices about smoking or drinking, their duration or their amount.
 * One options list feeds both the row binding and the click handler, so the text shown at a
 * position is the text reported for it. Tapping a row sends that string through the base dialog's
 * listener with codes 0 and 0 and closes the dialog. The show methods use views from onCreate, so
 * the dialog has to be created before they are called.
 */
package mmine.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

import mmine.R;
import modulebase.ui.dialog.BaseDialog;

public class SelectRecordDialog extends BaseDialog {

    private RecyclerView recyclerView;
    private SelectRecordAdapter adapter;
    private TextView cancelView, titleView;
    /**
     * Holds the current choices; bindItemViewHolder and the click handler both read it by
     * position.
     */
    private List<String> options = new ArrayList<>();

    public SelectRecordDialog(Context context) {
        super(context, R.style.CommonDialog);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_mmine_select_record);
        // Full screen width and only as tall as its content, placed at the bottom and animated
        // with the PopupAnimation style.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        getWindow().setWindowAnimations(R.style.PopupAnimation);
        getWindow().setGravity(Gravity.BOTTOM);
        initViews();
    }

    private void initViews() {
        titleView = (TextView) findViewById(R.id.dialog_title_tv);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        cancelView = (TextView) findViewById(R.id.dialog_calcel_tv);
        // The dialog handles this click itself in onClick.
        cancelView.setOnClickListener(this);

        adapter = new SelectRecordAdapter();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);

        adapter.setOnItemClickListener(new BaseRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Without a listener the tap does nothing and the dialog stays open.
                if (listener != null) {
                    // Passes the option text; in showSmokeAmountOptions, position 1 gives the 10
                    // to 20 per day choice.
                    listener.onAction(0, 0, options.get(position));
                    dismiss();
                }
            }
        });

    }


    @Override
    public void onClick(View v) {
        // Base handling runs first, then the dialog closes; in this class only the cancel view is
        // routed here.
        super.onClick(v);
        dismiss();
    }

    public void showSmokeOptions() {
        titleView.setText("请选择是否吸烟");
        // Clearing first means each call shows only its own choices, two for the yes or no
        // questions and three for the others.
        options.clear();
        options.add("是");
        options.add("否");
        adapter.setItems(options);
    }

    public void showSmokeAgeOptions() {
        titleView.setText("请选择吸烟年限");
        options.clear();
        options.add("小于5年");
        options.add("5-10年");
        options.add("大于10年");
        adapter.setItems(options);
    }

    public void showSmokeAmountOptions() {
        titleView.setText("请选择吸烟量");
        options.clear();
        options.add("小于10支/日");
        options.add("10-20支/日");
        options.add("大于20支/日");
        adapter.setItems(options);
    }

    public void showDrinkOptions() {
        titleView.setText("请选择是否酗酒");
        options.clear();
        options.add("是");
        options.add("否");
        adapter.setItems(options);
    }

    public void showDrinkAgeOptions() {
        titleView.setText("请选择嗜酒年限");
        options.clear();
        options.add("小于5年");
        options.add("5-10年");
        options.add("大于10年");
        adapter.setItems(options);
    }

    public void showDrinkAmountOptions() {
        titleView.setText("请选择嗜酒量");
        options.clear();
        options.add("白酒小于2两/日");
        options.add("白酒2-5两/日");
        options.add("白酒大于5两/日");
        adapter.setItems(options);
    }

    class SelectRecordAdapter extends ListRecyclerAdapter {

        @Override
        protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
            // Inflated against the parent but not attached, so the row keeps its layout params and
            // the RecyclerView attaches it itself.
            return new SelectRecordViewHolder(LayoutInflater
                    .from(SelectRecordDialog.this.getContext())
                    .inflate(R.layout.item_dialog_select_record, parent, false));
        }

        @Override
        protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
            SelectRecordViewHolder recordHolder = (SelectRecordViewHolder) holder;
            // Text comes from the dialog's options list, not from the adapter's own items.
            recordHolder.textView.setText(options.get(position));
        }

        class SelectRecordViewHolder extends BaseRecyclerAdapter.BaseViewHolder {
            TextView textView;

            public SelectRecordViewHolder(View itemView) {
                super(itemView);
                textView = (TextView) itemView.findViewById(R.id.str_text);
            }
        }
    }

}
