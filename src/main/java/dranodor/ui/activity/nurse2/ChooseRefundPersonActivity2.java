/*
 * Lets the user tick which people in a list, passed in as the "bean" extra, should be refunded. A
 * select-all box and the per-row checks in NurseCheckAdapter are kept in step through the shared
 * isChoosed flags. Tapping next posts the whole list on EventBus and closes the screen.
 */
package dranodor.ui.activity.nurse2;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;

import java.util.ArrayList;

import modulebase.util.common.LogUtil;

import dranodor.R;
import dranodor.net.res.nurse.PersonRes.PersonDetails;
import dranodor.ui.adapter3.NurseCheckAdapter;
import dranodor.ui.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;

public class ChooseRefundPersonActivity2 extends BaseActivity {
    private CheckBox selectAllBox;
    private RecyclerView tipsRecycler;
    /**
     * The same objects the adapter shows; choices are recorded by flipping isChoosed on them in
     * place.
     */
    private ArrayList<PersonDetails> persons;
    private NurseCheckAdapter personAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_refund_person);
        persons = (ArrayList<PersonDetails>) getIntent().getSerializableExtra("bean");
        LogUtil.log("personDetails 33 ", new Gson().toJson(persons));
        applyDarkStyle();
        showBackIcon();
        initViews();
        setBarTextOnly(1, "选择需退款人员");
    }

    private void initViews() {
        findViewById(R.id.tv_next).setOnClickListener(this);

        selectAllBox = (CheckBox) findViewById(R.id.cb_all);
        tipsRecycler = (RecyclerView) findViewById(R.id.rc_tips);

        selectAllBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
            }
        });

        // 全部勾选
        selectAllBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (selectAllBox.isChecked()) {
                    for (PersonDetails personDetails : persons) {
                        personDetails.isChoosed = true;
                    }

                    personAdapter.notifyDataSetChanged();
                } else {
                    for (PersonDetails personDetails : persons) {
                        personDetails.isChoosed = false;
                    }

                    personAdapter.notifyDataSetChanged();
                }
            }
        });

        // ******************************************照顾人员************************************************
        personAdapter = new NurseCheckAdapter(persons, getResources(), this);
        tipsRecycler.setLayoutManager(new LinearLayoutManager(this));
        personAdapter.setExpanded(true);
        tipsRecycler.setAdapter(personAdapter);
        personAdapter.setListener(new NurseCheckAdapter.NurseCheckListener() {
            @Override
            public void onCheck(int position) {

                // The box is ticked only when every row is selected, e.g. 3 of 3 ticks it and 2 of
                // 3 clears it.
                if (personAdapter.getSelected().size() == persons.size()) {
                    selectAllBox.setChecked(true);
                } else {
                    selectAllBox.setChecked(false);
                }
            }

            @Override
            public void onSelect(int position) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

        int i = v.getId();
        if (i == R.id.iv_left) {
            finish();

        } else if (i == R.id.tv_next) {
            LogUtil.log("sss ", new Gson().toJson(persons));
            // The full list is posted, not just the picked people; each person's isChoosed flag
            // carries the choice.
            EventBus.getDefault().post(persons);
            finish();

        } else if (i == R.id.rl_persons) {
        }
    }
}
