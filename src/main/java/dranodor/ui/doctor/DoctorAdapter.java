/*
 * Binds a list of doctor records into recycler rows and opens a doctor card screen when a row is
 * tapped. The base ListRecyclerAdapter calls createItemViewHolder and bindItemViewHolder, and
 * these forward to createItemHolder and bindViewHolder, which a subclass can override. Each row
 * shows the avatar, name, department, hospital, number served and rating of the record at its
 * position in the inherited items list. Item clicks are switched on in the constructor, and
 * dispatchItemClick starts MDocCardActivity with the tapped record's id.
 */
package dranodor.ui.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.ListRecyclerAdapter;

import modulebase.net.res.doc.DocRes;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.util.image.ImageLoader;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;

/**
 * 描述: 医生信息显示的adapter
 */
public class DoctorAdapter extends ListRecyclerAdapter<DocRes, BaseRecyclerAdapter.BaseViewHolder> {

    /**
     * Used only by ImageLoader when a row's avatar is loaded.
     */
    private Context context;

    public DoctorAdapter(Context context) {
        this.context = context;
        setItemClickEnabled(true);
    }

    @Override
    protected BaseRecyclerAdapter.BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createItemHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseRecyclerAdapter.BaseViewHolder holder, int position) {
        // The downcast holds only while createItemHolder returns a DoctorViewHolder, so a subclass
        // that overrides one of them must keep the two in step.
        bindViewHolder((DoctorViewHolder) holder, position);
    }

    protected DoctorViewHolder createItemHolder(ViewGroup parent, int viewType) {
        // The view is inflated against the parent with attachToRoot false, so the item's root keeps
        // its layout_* attributes and the RecyclerView attaches it.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.mdoc_item_doc, parent, false);
        return new DoctorViewHolder(itemView);
    }

    protected void bindViewHolder(DoctorViewHolder holder, int position) {
        DocRes doctor = items.get(position);
        // Loads the record's avatar into the row, with a default picture chosen by the doctor's
        // gender as the fallback image.
        ImageLoader.loadImage(context, doctor.docAvatar, GenderUtil.getDefaultAvatar(doctor.docGender), holder.avatarView);
        holder.nameView.setText(doctor.docName);
        holder.deptView.setText(doctor.deptName);
        holder.hospitalView.setText(doctor.hosName);
        holder.serviceNumView.setText(doctor.getServeNum());
        // The score is compared as text, so only the exact string "0.0" is shown as "暂无" (no
        // rating yet). Any other value, such as "4.5", is shown as it is.
        if(TextUtils.equals("0.0",doctor.getDocScoure())){
            holder.evaluateView.setText("暂无");
        }else{
            holder.evaluateView.setText(doctor.getDocScoure());
        }
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        // Passes the tapped record's id to the card screen as a one-element String array.
        ActivityNavigator.startActivity(MDocCardActivity.class, new String[]{items.get(position).id});
    }

    /**
     * Looks up the row's child views once, when the holder is created, so each bind only sets text
     * and images.
     */
    class DoctorViewHolder extends BaseViewHolder {

        private ImageView avatarView;   // 头像
        private TextView nameView;      // 姓名
        private TextView hospitalView;  // 医院
        private TextView deptView;      // 科室
        private TextView serviceNumView;// 服务人数
        private TextView evaluateView;  //评价

        public DoctorViewHolder(View itemView) {
            super(itemView);
            avatarView=(ImageView)itemView.findViewById(R.id.doc_ic);
            nameView=(TextView)itemView.findViewById(R.id.doc_name_tv);
            hospitalView=(TextView)itemView.findViewById(R.id.doc_hos_name_tv);
            deptView=(TextView)itemView.findViewById(R.id.doc_dept_name_tv);
            serviceNumView=(TextView)itemView.findViewById(R.id.doc_service_number_tv);
            evaluateView=(TextView)itemView.findViewById(R.id.doc_service_evaluate_tv);
        }
    }
}
