/*
 * Forwards each click to onItemClick with the view's id; subclasses override that empty hook.
 */
package modulebase.ui.base;

import android.view.View;

import modulebase.ui.activity.UserBaseActivity;

@SuppressWarnings("ALL")
public class ClickActivity extends UserBaseActivity implements View.OnClickListener {
    @Override
    public void onClick(View v) {
        onItemClick(v.getId());
    }

    protected void onItemClick(int id) {
    }
}
