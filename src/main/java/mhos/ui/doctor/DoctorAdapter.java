/*
 * Binds each MedicalDoc in the adapter's items to one doctor row in a list. buildView inflates the
 * row layout only when no view is offered for reuse, caches its child views in a DoctorViewHolder
 * stored as the view's tag, and then fills the row from the item at the given position. The stored
 * Context is used only for loading the avatar.
 */
package mhos.ui.doctor;

import android.content.Context;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import mhos.R;
import mhos.net.res.medical.MedicalDoc;

import com.list.library.adapter.BaseListAdapter;
import com.library.baseui.util.text.ColorTextUtils;
import com.library.baseui.util.number.NumberUtil;
import modulebase.util.image.ImageLoader;
import modulebase.util.common.GenderUtil;

public class DoctorAdapter extends BaseListAdapter<MedicalDoc> {

    /**
     * Holds the row's child views so a recycled row skips repeated findViewById calls; it is built
     * once per inflated view.
     */
    private class DoctorViewHolder {
        private TextView hospital;
        private TextView skill;
        private TextView replyTime;
        private TextView evaluate;
        private TextView price;
        private TextView name;
        private TextView title;
        private ImageView avatar;

        public DoctorViewHolder(View view) {
            avatar = (ImageView) view.findViewById(R.id.doc_iv);
            name = (TextView) view.findViewById(R.id.doc_name_tv);
            evaluate = (TextView) view.findViewById(R.id.doc_evaluate_tv);
            price = (TextView) view.findViewById(R.id.doc_price_tv);
            title = (TextView) view.findViewById(R.id.doc_title_tv);
            hospital = (TextView) view.findViewById(R.id.doc_hos_tv);
            skill = (TextView) view.findViewById(R.id.doc_sc_tv);
            replyTime = (TextView) view.findViewById(R.id.doc_time_tv);
        }
    }

    private Context context;

    public DoctorAdapter(Context context) {
        this.context = context;
    }

    @Override
    protected View buildView(int position, View view, ViewGroup viewGroup) {
        DoctorViewHolder holder;
        // A null view means there is no row to reuse, so one is inflated and tagged with its
        // holder. Otherwise the tag set here earlier is cast back, so every view passed in must
        // come from this adapter.
        if (view == null) {
            LayoutInflater inflater = LayoutInflater.from(viewGroup.getContext());
            view = inflater.inflate(R.layout.hos_item_medical_doc, null);
            holder = new DoctorViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (DoctorViewHolder) view.getTag();
        }

        MedicalDoc info = items.get(position);

        holder.name.setText(info.docName);
        // An empty or null score shows the placeholder text; a score such as "4.8" is shown as
        // "4.8分".
        String eva = TextUtils.isEmpty(info.docScoure) ? "暂无评分" : info.docScoure + "分";
        holder.evaluate.setText(eva);

        String consultCanReplyNumber = info.consultCanReplyNumber;
        // Example: "3" gives the suffix "/3条", so the text after the price reads "元/3条". A parsed
        // value of zero or less drops the suffix and leaves only "元".
        int i = NumberUtil.parseInt(consultCanReplyNumber, 0);
        consultCanReplyNumber = i > 0 ? "/" + i + "条" : "";
        Spanned span = ColorTextUtils.getColorText(new String[]{info.getPicConsultPrice()},
                new String[]{"元" + consultCanReplyNumber});
        holder.price.setText(span);
        holder.title.setText(info.deptName + "   " + info.docTitle);
        holder.hospital.setText(info.hosName);
        holder.skill.setText(info.docSkill);
        String hours = info.averageReplyTime;
        // A null reply time becomes an empty string, which hides the line below instead of showing
        // the label prefix on its own.
        hours = hours == null ? "" : hours;
        holder.replyTime.setText("平均响应时间:" + hours);
        holder.replyTime.setVisibility(TextUtils.isEmpty(hours) ? View.GONE : View.VISIBLE);

        // When the doctor's avatar cannot be shown, the default picture is chosen from the
        // doctor's gender.
        ImageLoader.loadImage(context, info.docAvatar, GenderUtil.getDefaultAvatar(info.docGender), holder.avatar);
        return view;
    }
}
