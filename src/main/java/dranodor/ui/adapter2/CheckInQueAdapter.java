/*
 * Shows check-in questions as a single-choice list where each row has a radio button and input
 * fields for its sub-entries. A selected row shows all of its sub-entries in a nested
 * CheckInAdapter list. An unselected row can lay out its first one or two sub-entries in fixed
 * rows as text, date, single-choice or multi-choice inputs. Typing, date taps and option taps
 * write straight into the CheckInQue2, CheckInQue3 and CheckInQue4 objects in the list the caller
 * passed in, so answers are read back from that same list. A radio tap marks only that row as
 * selected, redraws every row and reports the index and the row's value to the
 * OnItemSelectListener.
 */
package dranodor.ui.adapter2;

import android.app.Activity;
import android.content.res.Resources;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import dranodor.R;
import dranodor.net.res.nurse.CheckInQueRes;
import com.library.baseui.util.date.DateUtil;
import modulebase.util.common.LogUtil;

public class CheckInQueAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Holds the caller's list itself. Selection flags and typed answers are written into these
     * objects, and the row count always follows this list's size.
     */
    private ArrayList<CheckInQueRes.CheckInQue2> items = new ArrayList<>();
    private OnItemSelectListener listener;
    /**
     * Index of the row last chosen by a radio tap, or -1 before any tap. It is only compared and
     * set in the radio click handler, not read from the items' own selected flags.
     */
    private int selectedPosition = -1;
    private String filterText;
    private boolean expanded = false;
    /**
     * Serves as the Context for inflating rows, for every nested LinearLayoutManager and adapter,
     * and for the date picker.
     */
    private Activity activity;
    /**
     * Only passed through to the nested CheckInAdapter, RadioOptionAdapter and MultiOptionAdapter.
     */
    Resources resources;


    /**
     * Stores the list reference as given, so later changes to the caller's list show up here once
     * a notify method is called.
     */
    public CheckInQueAdapter(ArrayList<CheckInQueRes.CheckInQue2> items,Resources resources, Activity activity) {
        this.items = items;
        this.activity = activity;
        this.resources =resources;
    }

    /**
     * Stores the flag and rebinds every row through notifyDataSetChanged.
     */
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        notifyDataSetChanged();
    }

    /**
     * Stores the text and rebinds every row through notifyDataSetChanged.
     */
    public void setFilterText(String filterText) {
        this.filterText = filterText;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // getItemViewType always returns 111, so every row gets a QuestionViewHolder. Any other
        // view type returns null.
        switch (viewType) {
            case 111:
                return new QuestionViewHolder(View.inflate(activity, R.layout.item_check_in2, null));
            default:
              return null;
        }
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // Marks the holder as not recyclable, so RecyclerView does not hand it to another position
        // from its pool. The listeners below capture this bind's position and holder.
        holder.setIsRecyclable(false);

        if (holder instanceof QuestionViewHolder) {
            CheckInQueRes.CheckInQue2 item = items.get(position);
            QuestionViewHolder que = (QuestionViewHolder) holder;
            que.radioButton.setText(item.name);

            // The item's own selected flag picks the layout: the full nested list when selected,
            // the fixed one- or two-row form when not.
            if (item.selected) {
                //选中状态
                LogUtil.log("subList1 ",new Gson().toJson(item.subList));

                que.radioButton.setChecked(true);
                ArrayList<CheckInQueRes.CheckInQue3> subList = item.subList;
                // The fixed rows are hidden in the selected state because the nested list shows
                // every sub-entry instead.
                que.row1.setVisibility(View.GONE);
                que.row2.setVisibility(View.GONE);

                // A null or empty sub-list hides the nested area, so a selected row then shows
                // only its radio button.
                if (subList !=null && subList.size() >0) {
                        que.subItems.setVisibility(View.VISIBLE);
                    LogUtil.log("subList ",new Gson().toJson(subList));

                    // The layout manager refuses vertical scrolling, so the nested list does not
                    // scroll by itself and vertical drags go to the outer list.
                    que.subItems.setLayoutManager(new LinearLayoutManager(activity) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        // A new CheckInAdapter is built on each bind over the same subList
                        // objects, so what it edits stays in the model.
                        CheckInAdapter subItemsAdapter = new CheckInAdapter(subList,resources, activity);
                    que.subItems.setAdapter(subItemsAdapter);

                    } else {
                        que.subItems.setVisibility(View.GONE);

                    }

            }else{
                //未选中
               que.radioButton.setChecked(false);
                // The number of sub-entries picks the form. Exactly 1 fills row1 only, exactly 2
                // fills both rows, and null, 0 or 3 and more hide both.
                ArrayList<CheckInQueRes.CheckInQue3> subList = item.subList;
                if(subList != null && subList.size() == 1){
                    que.row1.setVisibility(View.VISIBLE);
                    que.row2.setVisibility(View.GONE);
                    CheckInQueRes.CheckInQue3 inQue3 = subList.get(0);
                    que.title1.setText(inQue3.title);

                   // The answerType string chooses the input. "text" uses answer1, "date" uses
                   // date1, "radio" uses a RadioOptionAdapter and "check" uses a
                   // MultiOptionAdapter. Any other value leaves the visibilities as they were.
                   if(TextUtils.equals("text",inQue3.answerType) ){
                        // An empty or null stored answer leaves whatever text the field already
                        // holds.
                        if(!TextUtils.isEmpty(inQue3.answer)){
                            que.answer1.setText(inQue3.answer);
                        }
                        que.answer1.setVisibility(View.VISIBLE);
                        que.date1.setVisibility(View.GONE);
                       que.options1.setVisibility(View.GONE);
                       // Only a valueType of exactly "NUMBER" gives a numeric keyboard. Any other
                       // value, including null, gives plain text input.
                       if( TextUtils.equals("NUMBER",inQue3.valueType)){
                           que.answer1.setInputType(InputType.TYPE_CLASS_NUMBER);
                       }else {
                           que.answer1.setInputType(InputType.TYPE_CLASS_TEXT);
                       }
                    }else if(TextUtils.equals("date",inQue3.answerType) ){
                       que.answer1.setVisibility(View.GONE);
                       que.options1.setVisibility(View.GONE);
                        que.date1.setVisibility(View.VISIBLE);
                       if(!TextUtils.isEmpty(inQue3.answer)){
                           que.date1.setText(inQue3.answer);
                       }

                    }else if(TextUtils.equals("radio",inQue3.answerType) ){
                       que.answer1.setVisibility(View.GONE);
                       que.date1.setVisibility(View.GONE);
                       que.options1.setVisibility(View.VISIBLE);
                       // A non-scrolling manager, as for the nested list above, so all options lay
                       // out in full inside the row.
                       que.options1.setLayoutManager(new LinearLayoutManager(activity) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                       ArrayList<CheckInQueRes.CheckInQue4> options = inQue3.optionList;
                       // A null or empty option list hides the options area instead of showing an
                       // empty list.
                       if(options !=null && options.size() >0){// 单选

                           RadioOptionAdapter protocolAdapter = new RadioOptionAdapter(options,resources, activity);
                           que.options1.setAdapter(protocolAdapter);
                           protocolAdapter.setOnOptionClickListener(new RadioOptionAdapter.RadioOptionListener() {

                                @Override
                                public void onOptionClick(int position, boolean isSelected) {
                                    LogUtil.log("sss" + position);

                                    // The tapped option is the only one left selected. For
                                    // example, with three options and a tap on index 1, the flags
                                    // become false, true, false. The CheckInQue4 objects are
                                    // changed in place, so the answer is kept in
                                    // inQue3.optionList.
                                    for (int i = 0; i < options.size(); i++) {
                                        CheckInQueRes.CheckInQue4 que3 = options.get(i);
                                        if (i == position) {
                                            que3.selected = true;
                                        } else {
                                            que3.selected = false;
                                        }
                                        // Puts the same object back at its index, so the list's
                                        // contents stay the same.
                                        options.set(i, que3);
                                    }
                                    // Redraws every option so the former choice shows as cleared.
                                    protocolAdapter.notifyDataSetChanged();


                                }
                            });
                        }else{
                           que.options1.setVisibility(View.GONE);
                       }

                       //多选
                    }else if(TextUtils.equals("check",inQue3.answerType) ){
                       que.answer1.setVisibility(View.GONE);
                       que.date1.setVisibility(View.GONE);
                       que.options1.setVisibility(View.VISIBLE);
                       que.options1.setLayoutManager(new LinearLayoutManager(activity) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                       ArrayList<CheckInQueRes.CheckInQue4> options = inQue3.optionList;

                           // Multi-choice uses MultiOptionAdapter, and each tap toggles one option
                           // on its own.
                           MultiOptionAdapter protocolAdapter = new MultiOptionAdapter(options,resources, activity);
                           que.options1.setAdapter(protocolAdapter);
                           protocolAdapter.setOnOptionClickListener(new MultiOptionAdapter.OptionListener() {
                                @Override
                                public void onOptionClick(int position, boolean isSelected) {

                                    // Flips only the tapped option's flag. For example, flags
                                    // false, true with a tap on 0 become true, true, and a later
                                    // tap on 1 gives true, false.
                                    CheckInQueRes.CheckInQue4 que3 = options.get(position);
                                   if( que3.selected == true){
                                       que3.selected = false;
                                   }else {
                                       que3.selected = true;
                                   }
                                    options.set(position, que3);
                                    protocolAdapter.notifyDataSetChanged();

                                }
                            });


                    }

                }else if(subList != null && subList.size() == 2){
                    // Two sub-entries: the first fills row1 with title1, answer1, date1 and
                    // options1; the second fills row2 with title2, answer2, date2 and options2.
                    que.row2.setVisibility(View.VISIBLE);
                    que.row1.setVisibility(View.VISIBLE);
                    CheckInQueRes.CheckInQue3 inQue31 = subList.get(0);
                    que.title1.setText(inQue31.title);
                    // Prefills both answers before the type branches run, so a "date" entry also
                    // shows its stored date in the EditText.
                    if(!TextUtils.isEmpty(inQue31.answer)){
                        que.answer1.setText(inQue31.answer);
                    }
                    CheckInQueRes.CheckInQue3 inQue32 = subList.get(1);

                    que.title2.setText(inQue32.title);
                    if(!TextUtils.isEmpty(inQue32.answer)){
                        que.answer2.setText(inQue32.answer);
                    }

                    if(TextUtils.equals("text",inQue31.answerType) ){
                        if(!TextUtils.isEmpty(inQue31.answer)){
                            que.answer1.setText(inQue31.answer);
                        }
                        que.answer1.setVisibility(View.VISIBLE);
                        que.date1.setVisibility(View.GONE);

                        // "text" entries are made focusable with a visible cursor, since the same
                        // EditText may have been set non-focusable for a "date" entry.
                        que.answer1.setFocusableInTouchMode(true);
                        que.answer1.setFocusable(true);
                        que.answer1.setCursorVisible(true);
                        que.options1.setVisibility(View.GONE);
                        if( TextUtils.equals("NUMBER",inQue31.valueType)){
                            que.answer1.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }else {
                            que.answer1.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                    }else if(TextUtils.equals("date",inQue31.answerType) ){
                        // In the two-row form, "date" reuses the EditText instead of date1. It is
                        // made non-focusable with no cursor, so a tap runs the answer1 click
                        // listener below, which opens the date picker, rather than showing the
                        // keyboard.
                        que.answer1.setVisibility(View.VISIBLE);
                        que.date1.setVisibility(View.GONE);

                        que.answer1.setFocusableInTouchMode(true);
                        que.answer1.setFocusable(false);
                        que.answer1.setCursorVisible(false);
                        que.options1.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(inQue31.answer)){
                            que.answer1.setText(inQue31.answer);
                         }

                    }else if(TextUtils.equals("radio",inQue31.answerType) ){
                        que.answer1.setVisibility(View.GONE);
                        que.date1.setVisibility(View.GONE);
                        que.options1.setVisibility(View.VISIBLE);
                        que.options1.setLayoutManager(new LinearLayoutManager(activity) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        // Single-choice for the first entry works as in the one-row form: a tap
                        // leaves only that option selected.
                        ArrayList<CheckInQueRes.CheckInQue4> options = inQue31.optionList;
                        if(options !=null && options.size() >0){// 单选

                            RadioOptionAdapter protocolAdapter = new RadioOptionAdapter(options,resources, activity);
                            que.options1.setAdapter(protocolAdapter);
                            protocolAdapter.setOnOptionClickListener(new RadioOptionAdapter.RadioOptionListener() {

                                @Override
                                public void onOptionClick(int position, boolean isSelected) {
                                    LogUtil.log("sss" + position);

                                    for (int i = 0; i < options.size(); i++) {
                                        CheckInQueRes.CheckInQue4 que3 = options.get(i);
                                        if (i == position) {
                                            que3.selected = true;
                                        } else {
                                            que3.selected = false;
                                        }
                                        options.set(i, que3);
                                    }
                                    protocolAdapter.notifyDataSetChanged();


                                }
                            });
                        }else{
                            que.options1.setVisibility(View.GONE);
                        }

                        //多选
                    }else if(TextUtils.equals("check",inQue31.answerType) ){
                        que.answer1.setVisibility(View.GONE);
                        que.date1.setVisibility(View.GONE);
                        que.options1.setVisibility(View.VISIBLE);
                        que.options1.setLayoutManager(new LinearLayoutManager(activity) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        ArrayList<CheckInQueRes.CheckInQue4> options = inQue31.optionList;
                        // Here a null option list simply leaves options1 visible with no adapter
                        // set.
                        if(options !=null ){

                            MultiOptionAdapter protocolAdapter = new MultiOptionAdapter(options,resources, activity);
                            que.options1.setAdapter(protocolAdapter);
                            protocolAdapter.setOnOptionClickListener(new MultiOptionAdapter.OptionListener() {
                                @Override
                                public void onOptionClick(int position, boolean isSelected) {

                                    // Toggles the tapped option in place, as in the one-row
                                    // multi-choice case.
                                    CheckInQueRes.CheckInQue4 que3 = options.get(position);
                                    if( que3.selected == true){
                                        que3.selected = false;
                                    }else {
                                        que3.selected = true;
                                    }
                                    options.set(position, que3);
                                    protocolAdapter.notifyDataSetChanged();

                                }
                            });
                        }

                    }

                    // The second entry follows the same rules as the first but drives answer2,
                    // date2 and options2.
                    if(TextUtils.equals("text",inQue32.answerType) ){
                        if(!TextUtils.isEmpty(inQue32.answer)){
                            que.answer2.setText(inQue32.answer);
                        }
                        que.answer2.setVisibility(View.VISIBLE);
                        que.date2.setVisibility(View.GONE);

                        que.answer2.setFocusableInTouchMode(true);
                        que.answer2.setFocusable(true);
                        que.answer2.setCursorVisible(true);
                        que.options2.setVisibility(View.GONE);
                        if( TextUtils.equals("NUMBER",inQue32.valueType)){
                            que.answer2.setInputType(InputType.TYPE_CLASS_NUMBER);
                        }else {
                            que.answer2.setInputType(InputType.TYPE_CLASS_TEXT);
                        }

                    }else if(TextUtils.equals("date",inQue32.answerType) ){
                        // As for the first entry, "date" turns answer2 into a tap target for the
                        // date picker instead of a typed field.
                        que.answer2.setVisibility(View.VISIBLE);
                        que.date2.setVisibility(View.GONE);

                        que.answer2.setFocusableInTouchMode(true);
                        que.answer2.setFocusable(false);
                        que.answer2.setCursorVisible(false);
                        que.options2.setVisibility(View.GONE);
                        if(!TextUtils.isEmpty(inQue32.answer)){
                            que.answer2.setText(inQue32.answer);
                        }

                    }else if(TextUtils.equals("radio",inQue32.answerType) ){
                        que.answer2.setVisibility(View.GONE);
                        que.date2.setVisibility(View.GONE);
                        que.options2.setVisibility(View.VISIBLE);
                        que.options2.setLayoutManager(new LinearLayoutManager(activity) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        ArrayList<CheckInQueRes.CheckInQue4> options = inQue32.optionList;
                        if(options !=null && options.size() >0){// 单选

                            RadioOptionAdapter protocolAdapter = new RadioOptionAdapter(options,resources, activity);
                            que.options2.setAdapter(protocolAdapter);
                            protocolAdapter.setOnOptionClickListener(new RadioOptionAdapter.RadioOptionListener() {

                                @Override
                                public void onOptionClick(int position, boolean isSelected) {
                                    LogUtil.log("sss" + position);

                                    // Keeps only the tapped option of the second entry's list
                                    // selected, changing the shared CheckInQue4 objects in place.
                                    for (int i = 0; i < options.size(); i++) {
                                        CheckInQueRes.CheckInQue4 que3 = options.get(i);
                                        if (i == position) {
                                            que3.selected = true;
                                        } else {
                                            que3.selected = false;
                                        }
                                        options.set(i, que3);
                                    }
                                    protocolAdapter.notifyDataSetChanged();


                                }
                            });
                        }else{
                            que.options2.setVisibility(View.GONE);
                        }

                        //多选
                    }else if(TextUtils.equals("check",inQue32.answerType) ){
                        que.answer2.setVisibility(View.GONE);
                        que.date2.setVisibility(View.GONE);
                        que.options2.setVisibility(View.VISIBLE);
                        que.options2.setLayoutManager(new LinearLayoutManager(activity) {
                            @Override
                            public boolean canScrollVertically() {
                                return false;
                            }
                        });
                        ArrayList<CheckInQueRes.CheckInQue4> options = inQue32.optionList;

                            // Multi-choice list for the second entry. Each tap flips one option's
                            // flag and redraws.
                            MultiOptionAdapter protocolAdapter = new MultiOptionAdapter(options,resources, activity);
                            que.options2.setAdapter(protocolAdapter);
                            protocolAdapter.setOnOptionClickListener(new MultiOptionAdapter.OptionListener() {
                                @Override
                                public void onOptionClick(int position, boolean isSelected) {

                                    CheckInQueRes.CheckInQue4 que3 = options.get(position);
                                    if( que3.selected == true){
                                        que3.selected = false;
                                    }else {
                                        que3.selected = true;
                                    }
                                    options.set(position, que3);
                                    protocolAdapter.notifyDataSetChanged();

                                }
                            });

                    }

                }else{
                        // Zero, or three and more, sub-entries give no fixed rows.
                        que.row1.setVisibility(View.GONE);
                        que.row2.setVisibility(View.GONE);
                     }

                 // Then, for every unselected item, the nested list and both rows are set to GONE
                 // after the branches above have filled them in.
                 que.subItems.setVisibility(View.GONE);
                que.row1.setVisibility(View.GONE);
                que.row2.setVisibility(View.GONE);


            }

                   // Runs after each edit and copies answer1's text into the first sub-entry of
                   // the item at this bind's position, skipping a null or empty sub-list. It is
                   // added after the prefill setText calls, so prefilling on this bind does not
                   // write back.
                   que.answer1.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Looks the item up again by the captured position instead of using the
                        // bound item, so it follows whatever object the list holds at that index
                        // now.
                        CheckInQueRes.CheckInQue2 item = items.get(position);
                        ArrayList<CheckInQueRes.CheckInQue3> subList = item.subList;
                        if(subList !=null && subList .size() != 0) {
                            CheckInQueRes.CheckInQue3 inQue3 = subList.get(0);
                         inQue3.answer = ((QuestionViewHolder) holder).answer1.getText().toString();
                         subList.set(0,inQue3);
                          item.subList = subList;
                      }
                    }
                });

                // Copies answer2's text into the second sub-entry, but only when the item has
                // exactly two sub-entries, since answer2 belongs to the two-row form.
                que.answer2.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        CheckInQueRes.CheckInQue2 item = items.get(position);
                        ArrayList<CheckInQueRes.CheckInQue3> subList = item.subList;
                        if(subList !=null && subList .size() == 2){
                            CheckInQueRes.CheckInQue3 inQue3 = subList.get(1);

                            inQue3.answer = ((QuestionViewHolder) holder).answer2.getText().toString();

                            subList.set(1,inQue3);
                            item.subList = subList;


                        }
                    }
                });
                // When the second entry's answerType is not "text", a tap opens the date picker
                // set to the current date, with answer2 passed to DateUtil.getDatePicker.
                que.answer2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckInQueRes.CheckInQue2 item = items.get(position);
                        ArrayList<CheckInQueRes.CheckInQue3> subList = item.subList;
                        if(subList !=null && subList .size() == 2){
                            if( !subList .get(1).answerType.equals("text")){
                                DateUtil.getDatePicker(activity, ((QuestionViewHolder) holder).answer2).show(DateUtil.getCurrentDate());
                            }
                        }
                    }
                });
                // Same for answer1, keyed on the first sub-entry and run whenever the sub-list is
                // non-empty. This covers "date" entries in both the one- and two-row forms.
                que.answer1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        CheckInQueRes.CheckInQue2 item = items.get(position);
                        ArrayList<CheckInQueRes.CheckInQue3> subList = item.subList;
                        if(subList !=null && subList .size() != 0){
                            if( !subList .get(0).answerType.equals("text")){
                                DateUtil.getDatePicker(activity, ((QuestionViewHolder) holder).answer1).show(DateUtil.getCurrentDate());
                            }
                        }
                    }
                });


            // The radio button gives single selection across all rows. For example, with four
            // items and a tap on index 2, the flags become false, false, true, false and
            // selectedPosition becomes 2. A second tap on the same index returns early with no
            // redraw and no callback.
            que.radioButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (selectedPosition == position) {
                        return;
                    }
                    selectedPosition = position;
                    // The selected flags are set on every item, not just the two that change, so
                    // rows whose flags came from the data are cleared too.
                    for (int i = 0; i < items.size(); i++) {
                        CheckInQueRes.CheckInQue2 que = items.get(i);
                        if (i == selectedPosition) {
                            que.selected = true;
                        } else {
                            items.get(i).selected = false;
                        }

                        items.set(i, que);
                    }
                    // Rebinding every row collapses the previously selected row to its fixed form
                    // and expands the new one into its nested list.
                    notifyDataSetChanged();
                    // The listener is optional. Without one, a tap still updates the flags and
                    // redraws.
                    if (listener != null) {
                        // Reports the new index, that item's value string, and true, the only
                        // value this adapter passes for isSelected.
                        listener.onItemSelected(selectedPosition, items.get(selectedPosition).value, true);
                    }
                }
            });
            }

    }


    @Override
    public int getItemCount() {
        // The count follows the caller's list directly, so changes made to that list from outside
        // need a notify call to show up.
        return items.size();
    }

    public void setOnItemSelectListener(OnItemSelectListener listener) {
        this.listener = listener;
    }

    /**
     * Callback for row selection. It is called only from the radio click handler above.
     */
    public interface OnItemSelectListener {
        void onItemSelected(int position, String result, boolean isSelected);
    }

    @Override
    public int getItemViewType(int position) {
        // A single row type for every position, matching the one case handled in
        // onCreateViewHolder.
        return 111;
    }



    /**
     * Looks up every child view by id once, when the row is created, so binding only sets text,
     * visibility and adapters. The 1 and 2 fields back the first and second sub-entry rows, and
     * subItems is the nested list shown when the row is selected.
     */
    public static class QuestionViewHolder extends RecyclerView.ViewHolder {

        private final RadioButton radioButton;
        private final View row1;
        private final View row2;
        private final TextView title1;
        private final TextView title2;
        private final TextView date1;
        private final TextView date2;
        private final EditText answer2;
        private final EditText answer1;
        private final RecyclerView options1;
        private final RecyclerView options2;
        private final RecyclerView subItems;


        public QuestionViewHolder(View itemView) {
            super(itemView);
            radioButton = itemView.findViewById(R.id.rb_transport_need);
            row1 = itemView.findViewById(R.id.rl_1);
            row2 = itemView.findViewById(R.id.rl_2);
            title1 = itemView.findViewById(R.id.tv_1);
            title2 = itemView.findViewById(R.id.tv_2);
            date1 = itemView.findViewById(R.id.tv_date1);
            date2 = itemView.findViewById(R.id.tv_date2);
            answer2 = itemView.findViewById(R.id.et_2);
            answer1 = itemView.findViewById(R.id.et_1);
            options1 = itemView.findViewById(R.id.rc_data);
            options2 = itemView.findViewById(R.id.rc_data2);
            subItems = itemView.findViewById(R.id.rc_data3);

        }

    }
}
