/*
 * Lists person records, each row showing one line of text built from name, sex, age and relation.
 * Welfare users also get their remaining fund-aid count in that line. On every bind the text view
 * is stretched to the full screen width in pixels. Three tap targets in the row each report the
 * row position through their own callback on the listener set with setListener.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes;

public class PersonAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private ArrayList<PersonRes.PersonDetails> persons = new ArrayList<PersonRes.PersonDetails>();
    private Activity activity;
    private PersonActionListener listener;
    private int selectedPosition = -1;
    Resources resources;

    public PersonAdapter(ArrayList<PersonRes.PersonDetails> b, Resources res, Activity ac) {
        persons = b;
        activity = ac;
        resources = res;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            return new PersonAdapter.PersonViewHolder(View.inflate(activity, R.layout.item_nurse_person, null));
        }
        return null;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        if (holder instanceof PersonViewHolder) {
            //动态获取设备的宽度，并赋给显示文本的宽度
            WindowManager wm = activity.getWindowManager();
            // Reads the default display's metrics on each bind; widthPixels is the whole screen
            // width, not the width of the parent list.
            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);
            int orderWidth = metrics.widthPixels;
            // The existing LayoutParams object is changed and set back, because setLayoutParams is
            // what makes the view lay out again at the new width.
            ViewGroup.LayoutParams showParams = ((PersonViewHolder) holder).showView.getLayoutParams();
            showParams.width = orderWidth;
            ((PersonViewHolder) holder).showView.setLayoutParams(showParams);

            ((PersonAdapter.PersonViewHolder) holder).actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            // persons.get throws if position is outside the list, so the list must not shrink
            // without a notify call.
            PersonRes.PersonDetails detail = persons.get(position);
            int age = detail.getAge();
            String name = detail.getName();
            String sexID = detail.getSex();
            String relation = detail.getDictionariesName();
            String sex;
            String chooseText;
            // Any sex code other than "1", including null, shows 女 (female); "1" shows 男 (male).
            if (TextUtils.equals("1", sexID)) {
                sex = "男";
            } else {
                sex = "女";
            }

            // For welfare users (flag "1") the remaining aid count is appended; e.g. name A, sex
            // "1", age 30, relation R and surplusNumber 2 give "A 男 30 R 剩余基金救助次数：2次".
            // getWelfareNumberResultVo must be non-null in that case.
            if (TextUtils.equals("1", detail.getIsWelfareUser())) {
                PersonRes.WelfareNumberResultVo welfareNumberResultVo = detail.getWelfareNumberResultVo();
                chooseText = name + " " + sex + " " + age + " " + relation+" 剩余基金救助次数：" +welfareNumberResultVo.surplusNumber + "次";
            } else {
                chooseText = name + " " + sex + " " + age + " " + relation;
            }
            ((PersonViewHolder) holder).showView.setText(chooseText);

            ((PersonViewHolder) holder).showView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the text line is reported as onItemClick.
                    if (listener != null) {
                        listener.onItemClick(position);
                    }
                }
            });

            ((PersonViewHolder) holder).actionView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // This listener replaces the one set on actionView earlier in the same
                        // bind, so taps on actionView reach onActionClick, not onItemClick.
                        listener.onActionClick(position);
                    }
                }
            });

            ((PersonViewHolder) holder).changeImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // A tap on the image is reported as onChangeClick.
                        listener.onChangeClick(position);
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return persons.size();
    }

    public static class PersonViewHolder extends RecyclerView.ViewHolder {

        private TextView showView, actionView;
        private ImageView changeImage;
        private View contentLayout;

        public PersonViewHolder(View itemView) {
            super(itemView);
            showView = itemView.findViewById(R.id.tv_show);
            actionView = itemView.findViewById(R.id.click);
            changeImage = itemView.findViewById(R.id.im_change);
            contentLayout = itemView.findViewById(R.id.content_layout);
        }
    }

    public void setListener(PersonActionListener back) {
        this.listener = back;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    /**
     * Each callback receives the adapter position captured when the row was last bound.
     */
    public interface PersonActionListener {
        void onItemClick(int pos);
        void onChangeClick(int pos);
        void onActionClick(int pos);
    }
}
