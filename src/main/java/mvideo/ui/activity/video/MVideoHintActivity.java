/*
 * Shows the activity_video_hint layout and does nothing else.
 */
package mvideo.ui.activity.video;

import android.os.Bundle;

import modulebase.ui.activity.UserBaseActivity;
import mvideo.R;

public class MVideoHintActivity extends UserBaseActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_hint);
    }
}
