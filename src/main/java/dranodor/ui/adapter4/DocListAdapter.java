/*
 * Lists doctors and nurses in a recycler, inflating item_doc1 into a DocHolder for each DocRes.
 * Binding follows one of two paths. An item with an empty docName is treated as a nurse and uses
 * name, headPortrait, avgScore, title and good; any other item is a doctor and uses docName,
 * docAvatar, docScoure, docTitle and docSkill. Both paths show the score badge only for a nonzero
 * parsed score, and both fill service icons through bindServices. Clicking a row opens the nurse
 * or doctor card activity with the item id, except for items whose docType is SERVICE.
 */
package dranodor.ui.adapter4;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.library.baseui.util.number.NumberUtil;
import com.library.baseui.view.text.TextViewHelper;
import com.list.library.adapter.BaseRecyclerAdapter;
import com.list.library.adapter.BaseRecyclerAdapter.BaseViewHolder;
import com.list.library.adapter.ListRecyclerAdapter;

import java.util.List;

import modulebase.util.image.ImageLoader;
import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.GenderUtil;
import modulebase.net.res.doc.DocRes;
import modulebase.net.res.doc.UserDocServe;

import dranodor.R;
import dranodor.ui.activity.card.MDocCardActivity;
import dranodor.ui.activity.card.MNurseCardActivity;
import dranodor.ui.consult.DocQueryPage;

/**
 * 医生 护士列表
 */
public class DocListAdapter extends ListRecyclerAdapter<DocRes, BaseViewHolder> {

    private Context context;
    private DocQueryPage presenter;

    @Override
    protected BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        return createDocHolder(parent, viewType);
    }

    @Override
    protected void bindItemViewHolder(BaseViewHolder baseViewHolder, int position) {
        // This cast holds because createItemViewHolder returns only what createDocHolder builds,
        // so any override of createDocHolder must still return a DocHolder.
        bindHolder((DocHolder) baseViewHolder, position);
    }

    /**
     * With this constructor, presenter stays null.
     */
    public DocListAdapter(Context context) {
        this.context = context;
    }
    public DocListAdapter(Context context, DocQueryPage presenter) {
        this.context = context;
        this.presenter = presenter;
    }
    /**
     * 创建holder
     */
    protected DocHolder createDocHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_doc1, null);
        return new DocHolder(view);
    }

    /**
     * 绑定holder
     */
    protected void bindHolder(DocHolder holder, int position) {
        DocRes item = items.get(position);

        // An empty docName is the only thing that separates a nurse from a doctor, and
        // dispatchItemClick uses the same test to choose the card screen.
        if(TextUtils.isEmpty(item.docName)) {// 护士
            ImageLoader.loadImage(context, item.headPortrait, GenderUtil.getDefaultAvatar(item.docGender), holder.avatarIv);

            holder.nameTv.setText(item.name);

            holder.memberTagTv.setVisibility(View.GONE);

            // A missing or unparseable score becomes 0. For example, "4.5" shows as "4.5" and "5"
            // shows as "5.0" through String.valueOf.
            double grade = NumberUtil.parseDouble(item.avgScore, 0);
            String gradeStr = String.valueOf(grade);
            int gradeIcon = R.drawable.doc_score;
            // A zero score clears both the icon and the text, so no badge is drawn.
            if (grade == 0) {
                gradeIcon = 0;
                gradeStr = "";
            }
            TextViewHelper.setIconText(context, holder.gradeTagTv, gradeIcon, gradeStr, 0);

            holder.hosTv.setText(item.hosName);

            // Department and title are joined by four spaces into one line.
            holder.msgTv.setText(item.deptName + "    " + item.title);

            holder.goodTv.setText(item.good + "");
            List<UserDocServe> userDocServes = item.userDocServes;
            // With no services, both service rows are hidden.
            if (userDocServes == null || userDocServes.size() == 0) {
                holder.services1Layout.setVisibility(View.GONE);
                holder.services2Layout.setVisibility(View.GONE);
            } else {
                // Only the first row is shown, because bindServices always hides the second.
                holder.services1Layout.setVisibility(View.VISIBLE);
                bindServices(holder, userDocServes);
            }
        }else {// 医生
            ImageLoader.loadImage(context, item.docAvatar, GenderUtil.getDefaultAvatar(item.docGender), holder.avatarIv);

            holder.nameTv.setText(item.docName);

            holder.memberTagTv.setVisibility(View.GONE);

            double grade = NumberUtil.parseDouble(item.docScoure, 0);
            String gradeStr = String.valueOf(grade);
            int gradeIcon = R.drawable.doc_score;
            if (grade == 0) {
                gradeIcon = 0;
                gradeStr = "";
            }
            TextViewHelper.setIconText(context, holder.gradeTagTv, gradeIcon, gradeStr, 0);

            holder.hosTv.setText(item.hosName);

            holder.msgTv.setText(item.deptName + "    " + item.docTitle);

            holder.goodTv.setText(item.docSkill );
            List<UserDocServe> userDocServes = item.userDocServes;
            if (userDocServes == null || userDocServes.size() == 0) {
                holder.services1Layout.setVisibility(View.GONE);
                holder.services2Layout.setVisibility(View.GONE);
            } else {
                holder.services1Layout.setVisibility(View.VISIBLE);
                bindServices(holder, userDocServes);
            }
        }
    }

    public class DocHolder extends BaseViewHolder {
        ImageView avatarIv; // 头像

        TextView nameTv; // 姓名
        TextView memberTagTv, gradeTagTv; // 会员,评分

        TextView msgTv; // 科室，职务
        TextView hosTv; // 医院
        TextView goodTv; // 医术擅长

        LinearLayout services1Layout;
        /**
         * The two arrays hold the six service slots: slots 0 to 2 are in services1Layout and slots
         * 3 to 5 are in services2Layout.
         */
        TextView[] serviceTextsA = new TextView[3];

        LinearLayout services2Layout;
        TextView[] serviceTextsB = new TextView[3];

        public DocHolder(View view) {
            super(view);
            avatarIv = (ImageView) view.findViewById(R.id.doc_iv);

            nameTv = (TextView) view.findViewById(R.id.doc_name_tv);
            memberTagTv = (TextView) view.findViewById(R.id.doc_tag_member_tv);
            gradeTagTv = (TextView) view.findViewById(R.id.doc_tag_grade_tv);

            msgTv = (TextView) view.findViewById(R.id.doc_msg_tv);
            hosTv = (TextView) view.findViewById(R.id.doc_hos_tv);
            goodTv = (TextView) view.findViewById(R.id.doc_good_tv);

            serviceTextsA[0] = (TextView) view.findViewById(R.id.service_1_tv);
            serviceTextsA[1] = (TextView) view.findViewById(R.id.service_2_tv);
            serviceTextsA[2] = (TextView) view.findViewById(R.id.service_3_tv);
            services1Layout = (LinearLayout) view.findViewById(R.id.service_1_ll);

            serviceTextsB[0] = (TextView) view.findViewById(R.id.service_4_tv);
            serviceTextsB[1] = (TextView) view.findViewById(R.id.service_5_tv);
            serviceTextsB[2] = (TextView) view.findViewById(R.id.service_6_tv);
            services2Layout = (LinearLayout) view.findViewById(R.id.service_2_ll);
        }

        /**
         * Maps a flat slot index onto the two rows. For example, i = 4 returns serviceTextsB[1];
         * an index above 5 throws ArrayIndexOutOfBoundsException.
         */
        public TextView getServiceView(int i) {
            if (i < 3) {
                return serviceTextsA[i];
            }

            return serviceTextsB[i - 3];
        }
    }

    /**
     * 清除所有数据
     */
    public void clear() {
        // Empties the backing list and redraws, leaving an empty list.
        items.clear();
        notifyDataSetChanged();
    }

    @Override
    public void dispatchItemClick(View view, int position) {
        DocRes item = items.get(position);
        // Items typed SERVICE do nothing when clicked.
        if(!TextUtils.equals("SERVICE",item.docType)) {
            if (TextUtils.isEmpty(item.docName)) {// 护士名片
                ActivityNavigator.startActivity(MNurseCardActivity.class, new String[]{item.id});
            } else { // 医生名片
                ActivityNavigator.startActivity(MDocCardActivity.class, new String[]{item.id});
            }
        }
    }

    /**
     * 绑定医生的服务
     */
    protected void bindServices(DocHolder holder, List<UserDocServe> services) {
        // Walks all six slots whatever the list size. Slots past the end of the list become
        // INVISIBLE rather than GONE, so they keep their space. For example, two services show
        // slots 0 and 1 and blank out slots 2 to 5. Services beyond the sixth are ignored.
        int n = services.size();
        for (int i = 0; i < 6; i++) {
            TextView t = holder.getServiceView(i);
            if (i >= n) {
                t.setVisibility(View.INVISIBLE);
            } else {
                UserDocServe service = services.get(i);

                String moduleId = service.moduleId;
                NumberUtil.parseDouble(service.getServePrice(), 0);

                // The phone icon is the default for an unrecognised moduleId. Each check below
                // compares independently and overrides it on a match, and every branch leaves the
                // text empty, so each slot shows only its icon.
                int drawable = R.drawable.doc_consult_phone;
                String text = "";
                if ("CONSULT_PIC".equals(moduleId)) {
                    drawable = R.drawable.doc_consult_image;
                    text = "";
                }
                if ("CONSULT_VIDEO".equals(moduleId)) {
                    drawable = R.drawable.doc_consult_video;
                    text = "";
                }
                if ("CONSULT_PHONE".equals(moduleId)) {
                    drawable = R.drawable.doc_consult_phone;
                    text = "";
                }
                if ("APPOINTMENT_OUTPATIENT".equals(moduleId)) {
                    drawable = R.drawable.doc_consult_plus;
                    text = "";
                }

                TextViewHelper.setIconText(context, t, drawable, text, 0);
                t.setVisibility(View.VISIBLE);
            }
        }

        // Runs after the loop, so slots 3 to 5 are never seen even when more than three services
        // are bound.
        holder.services2Layout.setVisibility(View.GONE);
    }

}
