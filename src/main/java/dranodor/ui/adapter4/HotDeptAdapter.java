/*
 * Shows popular departments in a grid, inflating hot_dept_item into a HotDeptHolder that shows the
 * department icon, with default_hot_dept passed as its fallback image, and the department name.
 * Row clicks go to an optional OnDeptClickListener with the department and its position.
 * createLayoutManager picks the column count from the item count at the time it is called, so the
 * items should be set first.
 */
package dranodor.ui.adapter4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.BaseRecyclerAdapter.BaseViewHolder;
import com.list.library.adapter.ListRecyclerAdapter;

import modulebase.util.image.ImageLoader;

import dranodor.R;
import dranodor.net.res.department.HotStdDept;
import dranodor.ui.consult.DocQueryPage;

/**
 * 热门科室
 */
public class HotDeptAdapter extends ListRecyclerAdapter<HotStdDept, BaseViewHolder> {

    public OnDeptClickListener listener;

    private Context context;
    private DocQueryPage presenter;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createHotDeptHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // This cast holds because createItemViewHolder returns only HotDeptHolder instances built
        // by createHotDeptHolder.
        bindHolder((HotDeptHolder) baseViewHolder, position);
    }

    public HotDeptAdapter(Context context, DocQueryPage presenter) {
        this.context = context;
        this.presenter = presenter;
    }


    /**
     * 创建holder
     */
    protected HotDeptHolder createHotDeptHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.hot_dept_item, null);
        return new HotDeptHolder(view);
    }

    /**
     * 绑定holder
     */
    protected void bindHolder(HotDeptHolder holder, int position) {
        HotStdDept item = items.get(position);

        ImageLoader.loadImage(context, item.deptIcon, R.drawable.default_hot_dept, holder.deptIconIv);
        holder.deptNameTv.setText(item.deptName);
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        HotStdDept item = items.get(position);
        // Clicks are ignored until a listener is set.
        if (listener != null) {
            listener.onDeptClick(item,position);
        }
    }

    public class HotDeptHolder extends BaseViewHolder {

        ImageView deptIconIv;
        TextView deptNameTv;

        public HotDeptHolder(View itemView) {
            super(itemView);

            deptIconIv = (ImageView) itemView.findViewById(R.id.dept_icon_iv);
            deptNameTv = (TextView) itemView.findViewById(R.id.dept_name_tv);
        }
    }

    public GridLayoutManager createLayoutManager() {
        // 按条目数决定列数，默认3列
        int col = 3;
        switch (items.size()){
            case 4:
                col = 4;
                break;
            case 5:
                col = 5;
                break;
            case 6:
                col = 3;
                break;
            case 8:
                col = 4;
                break;
            case 10:
                col = 5;
                break;
        }
        // The column count is fixed when the manager is built, so later changes to items need a
        // new manager.
        return new GridLayoutManager(context, col);
    }

    public void setListener(OnDeptClickListener listener) {
        this.listener = listener;
    }

    public interface OnDeptClickListener {
        void onDeptClick(HotStdDept dept,int position);
    }

}
