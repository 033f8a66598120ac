package app.star.main.ui.adapter;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;
import com.galratec.mstarcity.ui.event.PatPublishSaveObj;

import java.util.List;

/**
 * 编辑中的心声：一行一段文字或一张图片（itemType TITLE 标题、TEXT 文字、PIC 图片），每行可在下面加文字、加图片或删掉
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
    protected void onBind(Holder holder, final PatPublishSaveObj item, final int position) {
        if ("PIC".equals(item.itemType)) {
            holder.image(item.itemContent);
        } else {
            holder.text(R.id.tv_title, item.itemContent);
        }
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
                if (listener != null) listener.onDelete(position);
            }
        });
    }
}
