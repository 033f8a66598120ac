/*
 * Runs a started service that counts steps from hardware sensors and saves them through
 * StepManager in batches. onCreate registers one listener with the step counter and step detector
 * on API 19 and above, or with the accelerometer below it. onStartCommand deletes expired records
 * and lists the stored ones, and onDestroy unregisters the listener. Step detector events and
 * accelerometer peaks found by StepDetector both add to the same in-memory counter.
 */
package modulebase.service;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.IBinder;

import modulebase.util.common.LogUtil;
import modulebase.db.step.StepManager;

@SuppressWarnings("ALL")
public class StepService extends Service {

    private int stepCount;
    // 传感器相关
    private SensorManager sensorManager;//管理传感器
    private boolean sensorRegistered = false;//甄别当前设备是否有计步传感器
    private StepSensorListener listener = new StepSensorListener();//计步传感器类

    @Override
    public void onCreate() {
        super.onCreate();
        registerSensors();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        StepManager.deleteExpiredSteps();
        StepManager.listAllSteps();
        // START_STICKY asks the system to recreate the service after it is killed, and because
        // onCreate then runs again, the sensors are registered again.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        super.onDestroy();
    }

    // 监听器
    class StepSensorListener implements SensorEventListener {
        @SuppressWarnings("unused")
        @Override
        public void onSensorChanged(SensorEvent event) {
            switch (event.sensor.getType()) {
                case Sensor.TYPE_STEP_COUNTER:
                    // 计步传感器的数据只读取，不计入步数
                    float currentSteps = event.values[0];
                    String disStance = currentSteps + "步";
                    break;
                case Sensor.TYPE_STEP_DETECTOR:
                    // The step detector reports 1.0 for each step it detects.
                    if (event.values[0] == 1.0) {
                        stepCount++;
                        // Steps are saved only once the counter passes 5, so each addStep call
                        // receives 6 and the counter restarts at 0; the log line then prints 0.
                        if (stepCount > 5) {
                            StepManager.addStep(stepCount);
                            stepCount = 0;
                        }
                        LogUtil.log("onSensorChanged1", stepCount + "");
                    }
                    break;
                case Sensor.TYPE_ACCELEROMETER:
                    //实现计步
                    //如果传感器的类型是加速度，则直接开始计算步数
                    //计算步数是通过StepDetector这个类里的方法来实现的
                    if (StepDetector.getInstance().detectStep(event)) {
                        stepCount++;
                        if (stepCount > 5) {
                            StepManager.addStep(stepCount);
                            stepCount = 0;
                        }
                        LogUtil.log("onSensorChanged2", stepCount + "");
                    }
                    break;
            }
        }

        @Override
        public void onAccuracyChanged(Sensor sensor, int accuracy) {
        }
    }

    private void registerSensors() {
        // 注册传感器监听，参数：SensorEventListener的实例，Sensor的实例，更新速率
        // API 19 以上使用计步传感器，否则使用加速度传感器
        if (sensorManager != null) {
            sensorManager.unregisterListener(listener);
        }
        if (sensorManager == null) {
            sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
        }
        Sensor sensor_steps = null;
        Sensor sensorTypeDetector = null;
        Sensor accelerometer = null;
        // On API 19 and above the accelerometer is never requested, so a device there without step
        // sensors registers nothing and only logs the message below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            sensor_steps = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_COUNTER);
            sensorTypeDetector = sensorManager.getDefaultSensor(Sensor.TYPE_STEP_DETECTOR);
        } else {
            accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (sensor_steps != null) {
            sensorRegistered = true;
            sensorManager.registerListener(listener, sensor_steps, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (sensorTypeDetector != null) {
            sensorRegistered = true;
            sensorManager.registerListener(listener, sensorTypeDetector, SensorManager.SENSOR_DELAY_NORMAL);
        }
        if (accelerometer != null) {
            sensorRegistered = true;
            // SENSOR_DELAY_UI delivers samples more often than SENSOR_DELAY_NORMAL, giving
            // StepDetector finer samples for its peak search.
            sensorManager.registerListener(listener, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
        if (!sensorRegistered) {
            LogUtil.log("StepService", "------不支持，没有感应器");
        }
    }

    /**
     * 开始处理
     */
    public static void startCounting(Activity act) {
        // Both helpers only start or stop the service with an explicit intent; starting it while
        // it runs skips onCreate and runs onStartCommand again.
        Intent intent = new Intent(act, StepService.class);
        act.startService(intent);
    }

    public static void stopCounting(Activity act) {
        Intent intent = new Intent(act, StepService.class);
        act.stopService(intent);
    }
}
