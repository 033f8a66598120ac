/*
 * Drives the list in the post editor, where each row is a title, text or picture item. Text rows
 * write what is typed straight back into item.itemContent. The add-text, add-image and delete
 * buttons only report a position to an OnItemOptionListener, which is left to change the list.
 */
package app.star.main.ui.adapter;

import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.ui.event.PatPublishSaveObj;
import com.galratec.mstarcity.ui.view.CompileView;

import java.util.List;

/**
 * 编辑中的心声：一行一段文字或一张图片（itemType TITLE 标题、TEXT 文字、PIC 图片），每行可在下面加文字、加图片或删掉；
 * 标题和文字行在输入框（CompileView）里写，写的字就是该项的 itemContent
 */
public class PatPublishAdapter extends StarListAdapter<PatPublishSaveObj> {

    public interface OnItemOptionListener {
        void onAddText(int position);

        void onDelete(int position);

        void onAddImage(int position);
    }

    private OnItemOptionListener listener;

    public void setOnItemOptionListener(OnItemOptionListener listener) {
        this.listener = listener;
    }

    public PatPublishAdapter(List<PatPublishSaveObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates star_item_publish for every view type, so one layout holds both the input box
        // and the image.
        return new Holder(LayoutInflater.from(parent.getContext()).inflate(R.layout.star_item_publish, parent, false));
    }

    @Override
    protected void onBind(final Holder holder, final PatPublishSaveObj item, final int position) {
        CompileView input = holder.itemView.findViewById(R.id.cv_text);
        // Any itemType other than PIC, including TITLE, gets the input box.
        if ("PIC".equals(item.itemType)) {
            input.setVisibility(View.GONE);
            // For picture rows, itemContent holds the image source.
            holder.image(item.itemContent);
        } else {
            input.setVisibility(View.VISIBLE);
            // Detaches the listener left from the holder's previous item before the box is filled,
            // so setText cannot write this item's text into that earlier item.
            input.setListener(null);
            // Titles are limited to 50 characters, and other text rows to 1000.
            input.setMaxCount("TITLE".equals(item.itemType) ? 50 : 1000);
            input.setHintText("TITLE".equals(item.itemType) ? "请输入标题" : "请输入文字");
            input.setText(item.itemContent);
            input.setListener(new CompileView.TextChangeListener() {
                @Override
                public void onInputChanged(String text) {
                    // Keeps the item in step with the box, so the list itself holds the text that
                    // will be published.
                    item.itemContent = text;
                }
            });
        }
        // The buttons reuse tv_des, tv_time and tv_action with fixed labels.
        holder.text(R.id.tv_des, "加文字").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAddText(position);
            }
        });
        holder.text(R.id.tv_time, "加图片").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onAddImage(position);
            }
        });
        holder.text(R.id.tv_action, "删除").setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete reads the holder's current position rather than the bound one, so it
                // stays correct after earlier rows were removed without a rebind; the position can
                // be -1 if the row is already gone.
                if (listener != null) listener.onDelete(holder.getAdapterPosition());
            }
        });
    }
}
