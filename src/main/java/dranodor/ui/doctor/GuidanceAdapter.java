/*
 * Drives a guidance conversation list in which each item's string type picks one of five row
 * layouts. The layouts are an opening card with fixed symptom buttons, a selectable symptom tag
 * group, a manual department prompt, up to three suggested departments, and a plain text row. The
 * constructor appends the opening card to the caller's list, and setMode rebinds the rows so that
 * mode "1" fills the card's two texts. User choices go out through one optional GuidanceListener.
 */
package dranodor.ui.doctor;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Set;

import dranodor.R;
import dranodor.net.res.guidance.GuidanceAllDatas;

public class GuidanceAdapter extends RecyclerView.Adapter {
    /**
     * View type ids returned by getItemViewType; the *_KEY strings below are the item types that
     * map onto them.
     */
    public static int TYPE_DEFAULT = 111;
    public static int TYPE_SYMPTOM = 112;
    public static int TYPE_NONE_MEDICAL = 113;
    public static int TYPE_DEPARTMENT = 114;
    public static int TYPE_CONSULT = 115;
    public static String FIRST_DEFAULT_KEY = "FIRST_DEFAULT";
    public static String SYMPTOM_KEY = "SYMPTOM";
    public static String NONE_MEDICAL_KEY = "NONE_MEDICAL";
    public static String DEPARTMENT_KEY = "DEPARTMENT";
    /**
     * UNKNOWN items reuse the NONE_MEDICAL layout rather than having one of their own.
     */
    public static String UNKNOWN_KEY = "UNKNOWN";
    public static String CONSULT_CONTENT_KEY = "CONSULT_CONTENT";

    private ArrayList<GuidanceAllDatas> dataList = new ArrayList<>();
    private Context context;
    private GuidanceListener listener;

    /**
     * Both texts are written into the opening card only when mode is "1"; otherwise the card keeps
     * the text from its layout.
     */
    private String tipText = "温馨提示：本服务会根据您提供的患者信息为您推荐挂号科室，如有疑问请您手动选择挂号科室。";
    private String aiIntro = "HI，我是康源健康AI导诊助手，让我来为您提供智能导诊服务~";
    private String mode;

    public GuidanceAdapter(Context context, ArrayList<GuidanceAllDatas> mDataList) {
        this.context = context;
        this.dataList = mDataList;
        // Adds the opening card at the end of the list the caller passed, so a caller that starts
        // with an empty list gets it at position 0.
        initDemoData();

    }

    /**
     * notifyDataSetChanged rebinds every row so the opening card picks up the texts. Changing mode
     * from "1" to another value does not clear texts already written.
     */
    public void setMode(String mode) {
        this.mode = mode;
        GuidanceAdapter.this.notifyDataSetChanged();
    }

    /**
     * Holds five symptom entries in a fixed order. The opening card's first four buttons read
     * indexes 0 to 3, and the fifth entry's title is not read here because its button calls
     * onNoneClick.
     */
    private void initDemoData() {
        GuidanceAllDatas dataFirst = new GuidanceAllDatas();
        ArrayList<GuidanceAllDatas.Symptoms> list = new ArrayList<>();
        GuidanceAllDatas.Symptoms symptoms1 = new GuidanceAllDatas.Symptoms();
        symptoms1.setTitle("咳嗽流鼻涕");
        GuidanceAllDatas.Symptoms symptoms2 = new GuidanceAllDatas.Symptoms();
        symptoms2.setTitle("腹泻消化不良");
        GuidanceAllDatas.Symptoms symptoms3 = new GuidanceAllDatas.Symptoms();
        symptoms3.setTitle("孕产妇");
        GuidanceAllDatas.Symptoms symptoms4 = new GuidanceAllDatas.Symptoms();
        symptoms4.setTitle("儿童");
        GuidanceAllDatas.Symptoms symptoms5 = new GuidanceAllDatas.Symptoms();
        symptoms5.setTitle("手动选择咨询科室");

        list.add(symptoms1);
        list.add(symptoms2);
        list.add(symptoms3);
        list.add(symptoms4);
        list.add(symptoms5);
        dataFirst.setType(FIRST_DEFAULT_KEY);
        dataFirst.setSymptoms(list);
        dataList.add(dataFirst);

    }

    /**
     * TextUtils.equals accepts a null type. Null or unmatched types fall back to TYPE_DEFAULT, so
     * such items render as an opening card.
     */
    @Override
    public int getItemViewType(int position) {
        GuidanceAllDatas data = dataList.get(position);
        String type = data.getType();
        if (TextUtils.equals(FIRST_DEFAULT_KEY, type)) {
            return TYPE_DEFAULT;
        } else if (TextUtils.equals(SYMPTOM_KEY, type)) {
            return TYPE_SYMPTOM;
        } else if (TextUtils.equals(NONE_MEDICAL_KEY, type)) {
            return TYPE_NONE_MEDICAL;
        } else if (TextUtils.equals(DEPARTMENT_KEY, type)) {
            return TYPE_DEPARTMENT;
        } else if (TextUtils.equals(UNKNOWN_KEY, type)) {
            return TYPE_NONE_MEDICAL;
        } else if (TextUtils.equals(CONSULT_CONTENT_KEY, type)) {
            return TYPE_CONSULT;
        }
        return TYPE_DEFAULT;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row but the symptom one is inflated with no parent, so its root's XML layout
        // params are dropped. While the type constants keep their values, getItemViewType yields
        // only these five, so the null return is not reached.
        if (viewType == TYPE_DEFAULT) {
            return new GuideViewHolder(View.inflate(context, R.layout.item_guidance1, null));
        }
        if (viewType == TYPE_SYMPTOM) {
            // Laid out in the list's width, so the symptom tags wrap onto lines the row makes room for
            return new SymptomViewHolder(LayoutInflater.from(context).inflate(R.layout.item_guidance2, parent, false));
        }
        if (viewType == TYPE_NONE_MEDICAL) {
            return new ChooseDeptViewHolder(View.inflate(context, R.layout.item_guidance3, null));
        }
        if (viewType == TYPE_DEPARTMENT) {
            return new DepartmentViewHolder(View.inflate(context, R.layout.item_guidance4, null));
        }
        if (viewType == TYPE_CONSULT) {
            return new ContentViewHolder(View.inflate(context, R.layout.item_guidance5, null));
        }

        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof GuideViewHolder) {
            final GuideViewHolder viewHolder = (GuideViewHolder) holder;
            // Only mode "1" writes the texts; other modes leave the views as they were last bound.
            if (TextUtils.equals("1", mode)) {
                viewHolder.guidence1Tv.setText(tipText);
                viewHolder.guidence2Tv.setText(aiIntro);
            }

            // The first four buttons send fixed indexes 0 to 3 of this row's symptoms, so a row of
            // this type needs at least four entries. For the constructor's item, the second button
            // sends the entry titled 腹泻消化不良.
            viewHolder.symptom1View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSymptomClick(position, dataList.get(position).getSymptoms().get(0));
                    }
                }
            });
            viewHolder.symptom2View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSymptomClick(position, dataList.get(position).getSymptoms().get(1));
                    }
                }
            });
            viewHolder.symptom3View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSymptomClick(position, dataList.get(position).getSymptoms().get(2));
                    }
                }
            });
            viewHolder.symptom4View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onSymptomClick(position, dataList.get(position).getSymptoms().get(3));
                    }
                }
            });
            // The fifth button reports no symptom; it goes to the manual department choice, as the
            // other onNoneClick callers do.
            viewHolder.symptom5View.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNoneClick();
                    }
                }
            });

        } else if (holder instanceof SymptomViewHolder) {
            // The canChoose flag lives on the data item, not the holder. Once confirm or none has
            // fired, the row stays locked even after it is recycled and bound again.
            final GuidanceAllDatas datas = dataList.get(position);
            final ArrayList<GuidanceAllDatas.Symptoms> symptoms = datas.getSymptoms();
            SymptomViewHolder viewHolder = (SymptomViewHolder) holder;
            viewHolder.tagLayout.setAdapter(new TagAdapter<GuidanceAllDatas.Symptoms>(symptoms) {
                @Override
                public View getView(FlowLayout parent, int position, GuidanceAllDatas.Symptoms guidenceSymptomRes) {
                    View flView = View.inflate(context, R.layout.item_guidance2_tv, null);
                    TextView itemTv = flView.findViewById(R.id.tv_tag);
                    itemTv.setText(guidenceSymptomRes.getTitle());

                    // tv_tag is detached from its inflated wrapper because a view that already has
                    // a parent cannot be added to the flow layout.
                    ViewGroup viewGroup = (ViewGroup) itemTv.getParent();
                    if (null != viewGroup) {
                        viewGroup.removeAllViews();
                    }
                    return itemTv;
                }
            });
            viewHolder.confirmView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas.isCanChoose()) {
                        if (listener != null) {
                            // getSelectedList gives the positions of the ticked tags in this row's
                            // symptoms list, not the symptoms themselves. If nothing is ticked, an
                            // empty set is passed.
                            listener.onSymptomsSelected(position, ((SymptomViewHolder) holder).tagLayout.getSelectedList());
                        }
                        datas.setCanChoose(false);
                    }
                }
            });
            viewHolder.noneView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (datas.isCanChoose()) {
                        if (listener != null) {
                            // Passes null, so the listener can tell this case from a confirm with
                            // no tags ticked, which passes an empty set.
                            listener.onSymptomsSelected(position, null);
                        }
                        datas.setCanChoose(false);
                    }
                }
            });
        } else if (holder instanceof ChooseDeptViewHolder) {
            ChooseDeptViewHolder viewHolder = (ChooseDeptViewHolder) holder;
            viewHolder.chooseDeptView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onNoneClick();
                    }
                }
            });

        } else if (holder instanceof DepartmentViewHolder) {
            // Only sizes 1, 2 and 3 are handled. With zero or more than three entries no branch
            // runs, so a recycled holder keeps the names, visibility and click targets from its
            // last bind. dept1Tv's visibility is never changed here.
            final ArrayList<GuidanceAllDatas.DepartmentInfos> departmentInfos = dataList.get(position).getDepartmentResult().getDepartmentInfos();
            if (departmentInfos.size() == 1) {
                DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
                viewHolder.dept2Tv.setVisibility(View.GONE);
                viewHolder.dept3Tv.setVisibility(View.GONE);
                viewHolder.dept1Tv.setText(departmentInfos.get(0).getDepartmentName());
                viewHolder.dept1Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDepartmentClick(departmentInfos.get(0));
                        }
                    }
                });
            } else if (departmentInfos.size() == 2) {
                DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
                viewHolder.dept2Tv.setVisibility(View.VISIBLE);
                viewHolder.dept3Tv.setVisibility(View.GONE);
                viewHolder.dept1Tv.setText(departmentInfos.get(0).getDepartmentName());
                viewHolder.dept2Tv.setText(departmentInfos.get(1).getDepartmentName());
                viewHolder.dept1Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDepartmentClick(departmentInfos.get(0));
                        }
                    }
                });
                viewHolder.dept2Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDepartmentClick(departmentInfos.get(1));
                        }
                    }
                });
            } else if (departmentInfos.size() == 3) {
                DepartmentViewHolder viewHolder = (DepartmentViewHolder) holder;
                viewHolder.dept2Tv.setVisibility(View.VISIBLE);
                viewHolder.dept3Tv.setVisibility(View.VISIBLE);
                viewHolder.dept1Tv.setText(departmentInfos.get(0).getDepartmentName());
                viewHolder.dept2Tv.setText(departmentInfos.get(1).getDepartmentName());
                viewHolder.dept3Tv.setText(departmentInfos.get(2).getDepartmentName());
                viewHolder.dept1Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDepartmentClick(departmentInfos.get(0));
                        }
                    }
                });
                viewHolder.dept2Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDepartmentClick(departmentInfos.get(1));
                        }
                    }
                });
                viewHolder.dept3Tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onDepartmentClick(departmentInfos.get(2));
                        }
                    }
                });
            }
            ((DepartmentViewHolder) holder).chooseDeptTv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onNoneClick();
                    }

                }
            });
        } else if (holder instanceof ContentViewHolder) {
            GuidanceAllDatas data = dataList.get(position);
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            // The content row shows the item's session id string as its text.
            viewHolder.contentTv.setText(data.getSessionId());
        }

    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Row for NONE_MEDICAL and UNKNOWN items; its only control leads to onNoneClick.
     */
    class ChooseDeptViewHolder extends RecyclerView.ViewHolder {
        private View chooseDeptView;

        public ChooseDeptViewHolder(View itemView) {
            super(itemView);
            chooseDeptView = itemView.findViewById(R.id.tv_choose_department);
        }
    }

    class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView contentTv;

        public ContentViewHolder(View itemView) {
            super(itemView);
            contentTv = (TextView) itemView.findViewById(R.id.tv_content);
        }
    }

    /**
     * tv1 to tv5 are the opening card's five buttons; guidence1Tv and guidence2Tv hold the mode
     * "1" texts.
     */
    class GuideViewHolder extends RecyclerView.ViewHolder {
        private final TextView guidence1Tv, guidence2Tv;
        private View symptom1View, symptom2View, symptom3View, symptom4View, symptom5View;

        public GuideViewHolder(View itemView) {
            super(itemView);
            symptom1View = itemView.findViewById(R.id.tv1);
            symptom2View = itemView.findViewById(R.id.tv2);
            symptom3View = itemView.findViewById(R.id.tv3);
            symptom4View = itemView.findViewById(R.id.tv4);
            symptom5View = itemView.findViewById(R.id.tv5);
            guidence1Tv = itemView.findViewById(R.id.tv_guidence1);
            guidence2Tv = itemView.findViewById(R.id.tv_guidence2);
        }
    }

    /**
     * tagLayout shows the row's symptoms as tags; confirmView sends the ticked positions, and
     * noneView sends null.
     */
    class SymptomViewHolder extends RecyclerView.ViewHolder {
        private View confirmView, noneView;
        private TagFlowLayout tagLayout;

        public SymptomViewHolder(View itemView) {
            super(itemView);
            tagLayout = (TagFlowLayout) itemView.findViewById(R.id.flow_layout);
            confirmView = itemView.findViewById(R.id.tv_confirm);
            noneView = itemView.findViewById(R.id.tv_none);
        }
    }

    /**
     * Here the tv1 to tv3 ids belong to item_guidance4 and hold up to three suggested departments.
     */
    class DepartmentViewHolder extends RecyclerView.ViewHolder {
        private TextView dept1Tv, dept2Tv, dept3Tv, chooseDeptTv;

        public DepartmentViewHolder(View itemView) {
            super(itemView);
            dept1Tv = itemView.findViewById(R.id.tv1);
            dept2Tv = itemView.findViewById(R.id.tv2);
            dept3Tv = itemView.findViewById(R.id.tv3);
            chooseDeptTv = itemView.findViewById(R.id.tv_choose_department);
        }
    }

    public void setListener(GuidanceListener listener) {
        this.listener = listener;
    }

    /**
     * onSymptomClick comes from the opening card's first four buttons, with the row position.
     * onNoneClick comes from that card's fifth button and from both manual prompts.
     * onSymptomsSelected fires at most once per symptom row, with tag positions or null.
     * onDepartmentClick carries the tapped suggestion.
     */
    public interface GuidanceListener {
        void onSymptomClick(int position, GuidanceAllDatas.Symptoms guidenceSymptomRes);

        void onNoneClick();

        void onSymptomsSelected(int position, Set<Integer> selectedList);

        void onDepartmentClick(GuidanceAllDatas.DepartmentInfos departmentInfos);
    }
}
