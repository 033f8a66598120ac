/*
 * Hosts turn-by-turn walking navigation through the map SDK's singleton walk navigation helper,
 * built the same way as the bike screen. onCreate uses the helper's view as content, registers a
 * guidance listener and a voice player, then starts walking navigation. Lifecycle calls are
 * forwarded, so the helper pauses, resumes and quits with the activity.
 */
package map.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWRouteGuidanceListener;
import com.baidu.mapapi.walknavi.adapter.IWTTSPlayer;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

import modulebase.common.util.ToastUtil2;

public class MNaviGuideWalkActivity extends Activity{
    private WalkNavigateHelper walkNavigateHelper;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        walkNavigateHelper = WalkNavigateHelper.getInstance();
        BikeNavigateHelper.getInstance();
        View view = walkNavigateHelper.onCreate(this);
        // With no navigation view, the user gets a toast and the activity finishes before any
        // listener is registered or navigation starts.
        if (view==null){
            ToastUtil2.showToast("导航失败");
            finish();
            return;
        }
        setContentView(view);
        // All callbacks are left empty, so guidance, off-route and arrival events produce no
        // action in this activity.
        walkNavigateHelper.setRouteGuidanceListener(MNaviGuideWalkActivity.this, new IWRouteGuidanceListener() {
            @Override
            public void onRouteGuideIconUpdate(Drawable icon) {

            }

            @Override
            public void onRouteGuideKind(RouteGuideKind routeGuideKind) {

            }

            @Override
            public void onRoadGuideTextUpdate(CharSequence charSequence, CharSequence charSequence1) {

            }

            @Override
            public void onRemainDistanceUpdate(CharSequence charSequence) {

            }

            @Override
            public void onRemainTimeUpdate(CharSequence charSequence) {

            }

            @Override
            public void onGpsStatusChange(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onRouteFarAway(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onRoutePlanYawing(CharSequence charSequence, Drawable drawable) {

            }

            @Override
            public void onReRouteComplete() {

            }

            @Override
            public void onArriveDest() {

            }

            @Override
            public void onVibrate() {

            }
        });

        // 注册语音播报器
        walkNavigateHelper.setTTsPlayer(new IWTTSPlayer() {
            @Override
            public int playTTSText(String s, boolean b) {
                return 0;
            }
        });
        // Runs last, once the listener and player are set.
        walkNavigateHelper.startWalkNavi(MNaviGuideWalkActivity.this);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the walking navigation session when the activity is destroyed.
        walkNavigateHelper.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes walking guidance when the activity comes back to the foreground.
        walkNavigateHelper.resume();
    }

    // 暂停导航
    @Override
    protected void onPause() {
        super.onPause();
        walkNavigateHelper.pause();
    }
}
