/*
 * Hosts turn-by-turn bike navigation through the map SDK's singleton bike navigation helper.
 * onCreate uses the helper's navigation view as the whole content. It then registers a guidance
 * listener and a voice player, and only after that starts navigation. The activity lifecycle is
 * forwarded to the helper, so pause, resume and quit follow the screen.
 */
package map.activity;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBRouteGuidanceListener;
import com.baidu.mapapi.bikenavi.adapter.IBTTSPlayer;
import com.baidu.mapapi.bikenavi.model.BikeRouteDetailInfo;
import com.baidu.mapapi.walknavi.model.RouteGuideKind;

import modulebase.common.util.ToastUtil2;

public class MNaviGuideBikeActivity extends Activity{
    private BikeNavigateHelper bikeNavigateHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bikeNavigateHelper = BikeNavigateHelper.getInstance();
        View view = bikeNavigateHelper.onCreate(MNaviGuideBikeActivity.this);
        // A null view means the helper could not build navigation, so the activity shows a toast
        // and closes without starting it.
        if (view==null){
            ToastUtil2.showToast("导航失败");
            MNaviGuideBikeActivity.this.finish();
            return;
        }
        setContentView(view);
        // 注册导航状态监听器
        bikeNavigateHelper.setRouteGuidanceListener(MNaviGuideBikeActivity.this, new IBRouteGuidanceListener() {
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

            @Override
            public void onGetRouteDetailInfo(BikeRouteDetailInfo bikeRouteDetailInfo) {

            }

        });

        // 注册语音播报器
        bikeNavigateHelper.setTTsPlayer(new IBTTSPlayer() {
            @Override
            public int playTTSText(String s, boolean b) {
                return 0;
            }
        });
        // Called after both registrations, so the listener and player are in place when navigation
        // begins.
        bikeNavigateHelper.startBikeNavi(MNaviGuideBikeActivity.this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Ends the navigation session held by the shared helper when the screen is destroyed.
        bikeNavigateHelper.quit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Resumes guidance whenever the screen returns to the foreground.
        bikeNavigateHelper.resume();
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Pauses guidance while the screen is not in the foreground.
        bikeNavigateHelper.pause();
    }


}
