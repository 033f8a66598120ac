/*
 * Shows the result page after registration or a password reset. The type string passed as arg0
 * chooses the title and message. Leaving by the login button or the back key opens the activity
 * that UserSession resolves for "MainActivity". type must be non-null, because switching on a null
 * String throws NullPointerException.
 */
package maccount.ui.activity.account;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import maccount.R;

import modulebase.common.util.ActivityNavigator;
import modulebase.net.manager.UserSession;
import modulebase.ui.base.TitleBarActivity;

public class MAccountSuccessActivity extends TitleBarActivity {

    TextView typeText;

    private String type;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.maccount_activity_success);
        typeText = (TextView) findViewById(R.id.type_tv);
        findViewById(R.id.login_tv).setOnClickListener(this);

        type = readStringExtra("arg0");
        setBarTextOnly(1, getTitleForType(type));
        typeText.setText(getTitleByType(type));

    }

    /**
     * Maps "register" and "reset_psw" to a title. Any other type yields an empty string.
     */
    public String getTitleForType(String type){
        String title="";

        switch (type){
            case "register":
                title="注册成功";
                break;
            case "reset_psw":
                title="修改成功";
                break;
        }
        return title;
    }

    /**
     * Gives the same mapping as getTitleForType, here used for the message text.
     */
    public String getTitleByType(String type) {
        String tipTitle = "";
        switch (type){
            case "register":
                tipTitle="注册成功";
                break;
            case "reset_psw":
                tipTitle="修改成功";
                break;
        }
        return tipTitle;
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.login_tv) {
            // Known types open the main activity. An unknown type only finishes this screen.
            switch (type){
                case "register":
                    ActivityNavigator.startActivity(UserSession.getActivityClass("MainActivity"));
                    break;
                case "reset_psw":
                    ActivityNavigator.startActivity(UserSession.getActivityClass("MainActivity"));
                    break;
            }

            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Besides the two success types, "modifyPhone" also opens the main activity before the
        // default back handling runs.
        switch (type){
            case "register":
                ActivityNavigator.startActivity(UserSession.getActivityClass("MainActivity"));
                break;
            case "reset_psw":
                ActivityNavigator.startActivity(UserSession.getActivityClass("MainActivity"));
                break;
            case "modifyPhone":
                ActivityNavigator.startActivity(UserSession.getActivityClass("MainActivity"));
                break;
        }
        super.onBackPressed();
    }
}
