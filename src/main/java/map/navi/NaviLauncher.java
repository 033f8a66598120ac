/*
 * Starts walking or cycling guidance through the Baidu map SDK's walk and bike helpers in two
 * asynchronous stages. startNavi initialises the chosen engine, and the engine-init listener holds
 * the start and end points until the engine is ready. It then plans a route with them, and the
 * route-plan listener opens the matching guidance activity once planning succeeds. A failure at
 * either stage is only logged, so nothing tells the caller about it. The nested listeners are
 * inner classes that share the instance's tag for logging.
 */
package map.navi;

import android.app.Activity;

import com.baidu.mapapi.bikenavi.BikeNavigateHelper;
import com.baidu.mapapi.bikenavi.adapter.IBEngineInitListener;
import com.baidu.mapapi.bikenavi.adapter.IBRoutePlanListener;
import com.baidu.mapapi.bikenavi.model.BikeRoutePlanError;
import com.baidu.mapapi.bikenavi.params.BikeNaviLaunchParam;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.walknavi.WalkNavigateHelper;
import com.baidu.mapapi.walknavi.adapter.IWEngineInitListener;
import com.baidu.mapapi.walknavi.adapter.IWRoutePlanListener;
import com.baidu.mapapi.walknavi.model.WalkRoutePlanError;
import com.baidu.mapapi.walknavi.params.WalkNaviLaunchParam;

import map.activity.MNaviGuideBikeActivity;
import map.activity.MNaviGuideWalkActivity;

import modulebase.common.util.ActivityNavigator;
import modulebase.util.common.LogUtil;

/**
 * 步行/骑行导航启动
 */

public class NaviLauncher {

    private static NaviLauncher instance;
    private String tag = "WalkNavigateManager";


    /**
     * Creates the instance lazily on the first call and returns that same object on every later
     * call.
     */
    public static NaviLauncher getInstance() {
        if (instance == null)
            instance = new NaviLauncher();
        return instance;
    }


    /**
     * Type 0 selects walking and type 1 selects cycling; any other value starts nothing. Both
     * branches return at once, and the rest happens in the listener callbacks.
     */
    public void startNavi(Activity activity, int type, LatLng startPt, LatLng endPt) {
        if (type == 0)
            WalkNavigateHelper.getInstance().initNaviEngine(activity, new WalkEngineInitListener(startPt, endPt));
        if (type == 1) {
            BikeNavigateHelper.getInstance().initNaviEngine(activity, new BikeEngineInitListener(startPt, endPt));
        }
    }


    /**
     * Handles cycling route-planning callbacks. Only success goes further, opening the bike
     * guidance screen through ActivityNavigator, which needs no activity reference.
     */
    class BikeRoutePlanListener implements IBRoutePlanListener {

        @Override
        public void onRoutePlanStart() {
            LogUtil.log(tag, "开始算路");
        }

        @Override
        public void onRoutePlanSuccess() {
            LogUtil.log(tag, "算路成功,跳转至诱导页面");
            ActivityNavigator.startActivity(MNaviGuideBikeActivity.class);
        }

        @Override
        public void onRoutePlanFail(BikeRoutePlanError error) {
            LogUtil.log(tag, "算路失败");
        }
    }

    /**
     * Handles walking route-planning callbacks in the same way as the bike listener, opening the
     * walk guidance screen on success.
     */
    class WalkRoutePlanListener implements IWRoutePlanListener {

        @Override
        public void onRoutePlanStart() {
            LogUtil.log(tag, "开始算路");
        }

        @Override
        public void onRoutePlanSuccess() {
            LogUtil.log(tag, "算路成功,跳转至诱导页面");
            ActivityNavigator.startActivity(MNaviGuideWalkActivity.class);
        }


        @Override
        public void onRoutePlanFail(WalkRoutePlanError error) {
            LogUtil.log(tag, "算路失败");
        }
    }


    /**
     * Stores the points passed to startNavi so they can be used once the engine is ready. Route
     * planning is requested only from engineInitSuccess.
     */
    class WalkEngineInitListener implements IWEngineInitListener {
        private LatLng startPt, endPt;

        public WalkEngineInitListener(LatLng startPt, LatLng endPt) {
            this.startPt = startPt;
            this.endPt = endPt;
        }

        @Override
        public void engineInitSuccess() {
            LogUtil.log(tag, "引擎初始化成功");
            WalkNaviLaunchParam walkParam = new WalkNaviLaunchParam().stPt(startPt).endPt(endPt);
            WalkNavigateHelper.getInstance().routePlanWithParams(walkParam, new WalkRoutePlanListener());
        }

        @Override
        public void engineInitFail() {
            LogUtil.log(tag, "引擎初始化失败");
        }
    }

    class BikeEngineInitListener implements IBEngineInitListener {
        private LatLng startPt, endPt;

        public BikeEngineInitListener(LatLng startPt, LatLng endPt) {
            this.startPt = startPt;
            this.endPt = endPt;
        }

        @Override
        public void engineInitSuccess() {
            LogUtil.log(tag, "引擎初始化成功");
            // Unlike the walk parameters, the bike launch parameters also carry vehicle(1).
            BikeNaviLaunchParam bikeParam = new BikeNaviLaunchParam().stPt(startPt).endPt(endPt).vehicle(1);
            BikeNavigateHelper.getInstance().routePlanWithParams(bikeParam, new BikeRoutePlanListener());
        }

        @Override
        public void engineInitFail() {
            LogUtil.log(tag, "引擎初始化失败");
        }
    }

}
