/*
 * List adapter for the doctors and nurses of a section. Each row shows an avatar, name and title,
 * hospital and department, and skills. The fields come from nurseInfo or docInfo, depending on
 * userType.
 */
package docmodule.ui.adapter.child;

import android.content.res.Resources;
import android.view.View;

import com.galratec.mstarcity.R;
import com.galratec.mstarcity.list.adapter.StarListAdapter;

import java.util.List;

import dranodor.net.res.child_consult.GetTitleDocRes;

/**
 * 母婴专区某专科下的医生、护士（userType NURSE 用 nurseInfo，其余用 docInfo）
 */
public class ConsultAdapter extends StarListAdapter<GetTitleDocRes.ChildConsultObj> {

    public interface OnItemClickListener {
        void onItemClick(int index);
    }

    /**
     * While this is null, row clicks do nothing.
     */
    private OnItemClickListener listener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    public ConsultAdapter(List<GetTitleDocRes.ChildConsultObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected void onBind(Holder holder, GetTitleDocRes.ChildConsultObj item, final int position) {
        GetTitleDocRes.ChildConsultNurseObj nurse = item.nurseInfo;
        GetTitleDocRes.ChildConsultDocObj doc = item.docInfo;
        // The nurse branch needs userType to be exactly "NURSE" and nurseInfo to be present. Any
        // other item falls to docInfo. When the needed info is null, no text or image is set.
        if ("NURSE".equals(item.userType) && nurse != null) {
            holder.image(nurse.headPortrait);
            // A null title becomes an empty string, but a null name prints as "null".
            holder.text(R.id.tv_title, nurse.name + "  " + (nurse.title == null ? "" : nurse.title));
            // A hospital name is followed by a space only when present, so a hospital "A" with no
            // department gives "A ".
            holder.text(R.id.tv_des, (nurse.hosName == null ? "" : nurse.hosName + " ") + (nurse.deptName == null ? "" : nurse.deptName));
            // The skills prefix appears only when skills are present; otherwise the text is empty.
            holder.text(R.id.tv_time, nurse.good == null ? "" : "擅长：" + nurse.good);
        } else if (doc != null) {
            holder.image(doc.docAvatar);
            holder.text(R.id.tv_title, doc.docName + "  " + (doc.docTitle == null ? "" : doc.docTitle));
            holder.text(R.id.tv_des, (doc.hosName == null ? "" : doc.hosName + " ") + (doc.deptName == null ? "" : doc.deptName));
            holder.text(R.id.tv_time, doc.docSkill == null ? "" : "擅长：" + doc.docSkill);
        }
        // The click is wired for every row, even one whose info was missing.
        holder.onClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) listener.onItemClick(position);
            }
        });
    }
}
