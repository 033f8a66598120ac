/*
 * Rebuilds a TabLayout with custom tab views. setTabTxt and setTabTimes store the lists that
 * buildTabs later reads, so they must be called first. buildTabs clears the existing tabs and
 * inflates one mroom_home_tab view per text entry, filling in its label and, after the first tab,
 * its time.
 */
package mroom.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import java.util.List;

import mroom.R;

public class MRoomTab extends TabLayout {
    private List<Integer> icons;
    private List<String> tabTxt;
    private List<String> tabTimes;

    public MRoomTab(Context context) {
        super(context);
    }

    public MRoomTab(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MRoomTab(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setIcon(List<Integer> ids) {
        icons = ids;
    }

    public void setTabTimes(List<String> times) {
        tabTimes = times;
    }

    public void setTabTxt(List<String> txts) {
        tabTxt = txts;
    }

    public void buildTabs() {
        // Without texts there are no tabs to build, and the current tabs are left as they are.
        if (tabTxt == null) {
            return;
        }

        Context context = getContext();
        removeAllTabs();
        for (int x = 0; x < tabTxt.size(); x++) {
            TabLayout.Tab tab = newTab();
            View view = LayoutInflater.from(context).inflate(R.layout.mroom_home_tab,null);
            TextView tv = view.findViewById(R.id.tad_tv);
            tv.setText(tabTxt.get(x));
            TextView timeTV = view.findViewById(R.id.tad_time_tv);
            // The first tab has no time label; later tabs take the previous time entry
            if (x==0){
                timeTV.setVisibility(View.GONE);
            }else {
                // tabTimes needs at least tabTxt.size() - 1 entries. For three texts, tabs 1 and 2
                // read times 0 and 1.
                timeTV.setText(tabTimes.get(x-1));
                timeTV.setVisibility(VISIBLE);
            }

            tab.setCustomView(view);
            addTab(tab);
        }
    }
}
