/*
 * Builds the rows of an evaluation form, one per entry in judges, each with a star rating, a
 * free-text comment and a grid of selectable tags. The views write straight back into the matching
 * AddJudgeReq.AddJudgeObj: the text watcher sets content, the rating listener sets star, and a
 * nested RelationshipAdapter reports tag picks, which are stored as tagsChoosed. The constructor
 * keeps the caller's list itself, so the caller reads the filled-in objects from that same list.
 */
package dranodor.ui.adapter3;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.req.nurse2.AddJudgeReq;

public class JudgeAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {


    private Activity activity;
    private ArrayList<AddJudgeReq.AddJudgeObj> judges = new ArrayList<>();
    private int position = -1;

    Resources resources;
    public JudgeAdapter(ArrayList<AddJudgeReq.AddJudgeObj> judges, Resources resources, Activity activity) {
        this.judges = judges;
        this.activity = activity;
        this.resources = resources;
    }

    @Override
    public int getItemViewType(int position) {
        return 111;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 111) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_nurse_judge2, parent, false);
            return new JudgeViewHolder(view);
        }

        return null;
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder viewHolder, final int position) {
        // Keeping the holder out of the recycled pool ties it to the row whose position its
        // listeners captured.
        viewHolder.setIsRecyclable(false);
        if (viewHolder instanceof JudgeViewHolder) {
            AddJudgeReq.AddJudgeObj judgeObj = judges.get(position);
            ((JudgeViewHolder) viewHolder).serviceNameText.setText(judgeObj.serviceName);
            // star must parse as a float because it is applied to the rating bar at the end of
            // this method, after the rating listener is registered; when that changes the bar's
            // value, the listener runs, which shows the label and rebuilds the tag grid.
            String star = judgeObj.star;
            // Four tag columns, with scrolling turned off in both directions so the tag grid does
            // not scroll inside the outer list.
            final StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(4, StaggeredGridLayoutManager.VERTICAL) {
                @Override
                public boolean canScrollVertically() {
                    return false;
                }

                @Override
                public boolean canScrollHorizontally() {
                    return false;
                }
            };
            ArrayList<String> tagsCanChoose = judgeObj.tagsCanChoose;
            if (tagsCanChoose != null) {
                ((JudgeViewHolder) viewHolder).tagsList.setLayoutManager(layoutManager);
                final RelationshipAdapter relationshipAdapter = new RelationshipAdapter(tagsCanChoose, resources, activity, ((JudgeViewHolder) viewHolder).tagsList);
                // setSelected copies judgeObj.tagsChoosed and ignores null, so a row with no
                // stored tags starts with nothing checked.
                relationshipAdapter.setSelected(judgeObj.tagsChoosed);
                ((JudgeViewHolder) viewHolder).tagsList.setAdapter(relationshipAdapter);
                relationshipAdapter.setListener(new RelationshipAdapter.SelectionListener() {
                    @Override
                    public void onSelectionChanged() {
                        AddJudgeReq.AddJudgeObj judgeObj = judges.get(position);
                        // This stores the nested adapter's own list, so tagsChoosed keeps
                        // following later picks made on that adapter.
                        judgeObj.tagsChoosed = relationshipAdapter.getSelected();
                        judges.set(position,judgeObj);
                    }
                });
            }

            ((JudgeViewHolder) viewHolder).contentEdit.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Every change rewrites content, so the object holds the text as of the latest
                    // edit.
                    String content = ((JudgeViewHolder) viewHolder).contentEdit.getText().toString();
                    AddJudgeReq.AddJudgeObj judgeObj = judges.get(position);
                    if (content != null) {
                        judgeObj.content = content;
                    } else {
                        judgeObj.content = "";
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            ((JudgeViewHolder) viewHolder).ratingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
                @Override
                public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromUser) {
                    ((JudgeViewHolder) viewHolder).ratingLabelText.setVisibility(View.VISIBLE);
                    ((JudgeViewHolder) viewHolder).ratingLabelText.setText(getRatingLabel(rating));

                    AddJudgeReq.AddJudgeObj judgeObj = judges.get(position);
                    // The float rating is truncated to a whole-number string, e.g. 3.5 becomes
                    // "3".
                    judgeObj.setStar("" + (int) rating);
                    judges.set(position,judgeObj);

                    // The tag grid is rebuilt with a fresh RelationshipAdapter seeded from
                    // tagsChoosed, reusing the layout manager made during binding.
                    ArrayList<String> tagsCanChoose = judgeObj.tagsCanChoose;
                    if (tagsCanChoose != null) {
                        ((JudgeViewHolder) viewHolder).tagsList.setLayoutManager(layoutManager);
                        final RelationshipAdapter relationshipAdapter = new RelationshipAdapter(tagsCanChoose, resources, activity, ((JudgeViewHolder) viewHolder).tagsList);
                        relationshipAdapter.setSelected(judgeObj.tagsChoosed);
                        ((JudgeViewHolder) viewHolder).tagsList.setAdapter(relationshipAdapter);
                        relationshipAdapter.setListener(new RelationshipAdapter.SelectionListener() {
                            @Override
                            public void onSelectionChanged() {
                                AddJudgeReq.AddJudgeObj judgeObj = judges.get(position);
                                judgeObj.tagsChoosed = relationshipAdapter.getSelected();
                                judges.set(position,judgeObj);
                            }
                        });
                    }
                }
            });
            ((JudgeViewHolder) viewHolder).ratingBar.setRating(Float.parseFloat(star));

        }
    }

    @Override
    public int getItemCount() {
        return judges.size();
    }


    /**
     * The rating is cast to int first, so 4.5 gives the label for 4; 0, negative values and values
     * above 5 give an empty string.
     */
    public String getRatingLabel(float rating) {
        switch ((int) rating) {
            case 5:
                return "特别满意";
            case 4:
                return "比较满意";
            case 3:
                return "一般";
            case 2:
                return "不太满意";
            case 1:
                return "不满意";
            default:
                return "";
        }
    }



    /**
     * Caches the form row's views; tagsList hosts the nested tag adapter.
     */
    public static class JudgeViewHolder extends RecyclerView.ViewHolder {
        private final TextView serviceNameText;
        private final RatingBar ratingBar;
        private final EditText contentEdit;
        private final TextView ratingLabelText;
        private final RecyclerView tagsList;

        public JudgeViewHolder(View view) {
            super(view);
            serviceNameText = view.findViewById(R.id.tv_service_name);
            ratingLabelText = view.findViewById(R.id.access_tv);
            contentEdit = view.findViewById(R.id.et_content);
            tagsList = view.findViewById(R.id.rc_tags);
            ratingBar = view.findViewById(R.id.access_rb);

        }
    }


}
