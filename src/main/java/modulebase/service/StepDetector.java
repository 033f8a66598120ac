/*
 * Counts steps from raw accelerometer samples through a shared singleton whose fields carry state
 * from one call to the next. detectStep reduces each sample to its vector magnitude,
 * processMagnitude skips the first sample, and checkPeak tracks rising and falling runs to record
 * valleys and peaks. A step is reported when a peak comes at least 250 ms after the last step and
 * exceeds the last valley by the current threshold, which adapts from the last four peak-to-valley
 * swings.
 */
package modulebase.service;

import android.hardware.SensorEvent;

@SuppressWarnings("ALL")
public class StepDetector {
    private static StepDetector instance;
    float[] accelValues = new float[3];
    //极值峰的判断方式
    final int historySize = 4;// 峰值历史纪录数量
    float[] history = new float[historySize];
    int historyCount = 0;// 峰值历史纪录存放指针
    boolean rising = false;// 是否上升的标志位
    int peakCount = 0;// 波峰波谷计数
    int lastPeakCount = 0;// 上一次连续峰值数量
    boolean wasRising = false;// 上一点是否上升的标志位
    float peakValue = 0;// 峰值
    float valleyValue = 0;// 谷值
    long lastStepTime = 0;// 记录上次计步的时间
    long previousStepTime = 0;// 记录上上次的计步时间
    long currentTime = 0;// 当前计步的时间
    float magnitude = 0;
    float lastMagnitude = 0;// 记录上次传回的加速度模
    final float minDelta = (float) 1.3;// 峰谷值最小差值
    float threshold = (float) 2;// 阈值的默认值
    int minInterval = 250;// 步幅的正常最小间隔
    //==========================================================
    /** 单例 */
    public static StepDetector getInstance() {
        if (instance == null) {
            instance = new StepDetector();
        }
        return instance;
    }

    public boolean detectStep(SensorEvent event) {// 判断是否有跨步行为
        for (int i = 0; i < 3; i++) {
            accelValues[i] = event.values[i];
        }
        // The magnitude does not depend on how the phone is held: values (3, 4, 0) give 5.
        magnitude = (float) Math.sqrt(accelValues[0] * accelValues[0] + accelValues[1] * accelValues[1] + accelValues[2] * accelValues[2]);// 获取加速度模
        if (processMagnitude(magnitude)) {
            return true;
        }
        return false;
    }

    private boolean processMagnitude(float magnitude) {
        float delta;// 此次检测到前后的数据变幅
        boolean stepDetected = false;
        // Zero means no earlier sample exists yet, so the first sample only seeds lastMagnitude.
        if (lastMagnitude == 0) {
            lastMagnitude = magnitude;
            return false;// 第一个数据时，不作处理
        }
        // 首先筛选极值点，不是峰值不当作步幅处理
        if (checkPeak(magnitude, lastMagnitude)) {
        } else {
            lastMagnitude = magnitude;
            return false;
        }
        previousStepTime = lastStepTime;
        currentTime = System.currentTimeMillis();
        // 间隔和峰谷差都满足时记为一步
        if (currentTime - previousStepTime >= minInterval && peakValue - valleyValue >= threshold) {
            lastStepTime = currentTime;
            stepDetected = true;
        }
        // Any swing of at least minDelta (1.3) at a valid interval feeds the threshold history
        // even when it was too small to count as a step, and it also resets lastStepTime, so the
        // next step must again wait 250 ms.
        if ((currentTime - previousStepTime >= minInterval)
                && ((peakValue - valleyValue) >= minDelta)) {
            delta = (peakValue - valleyValue);
            lastStepTime = currentTime;
            threshold = updateThreshold(delta);
        }
        lastMagnitude = magnitude;
        return stepDetected;
    }

    private boolean checkPeak(float magnitude, float lastMagnitude) {
        boolean ret = false;
        wasRising = rising;
        if (magnitude >= lastMagnitude) {// 正在上升
            rising = true;
            peakCount++;
        } else {// 开始下落
            lastPeakCount = peakCount;
            peakCount = 0;
            rising = false;
        }
        // A peak needs a rising run of at least two samples before the fall, or a previous
        // magnitude of 20 or more; e.g. samples 9.8, 10.5, 11.2, 12.0, 11.0 record valley 9.8 when
        // the rise starts and peak 12.0 on the fall after three rises, a swing of 2.2 that passes
        // the default threshold of 2.
        boolean peakFlag = lastPeakCount >= 2 || lastMagnitude >= 20;// 符合峰值条件
        if (!rising && wasRising && peakFlag) {
            peakValue = lastMagnitude;
            ret = true;
        } else if (!wasRising && rising) {
            // 波谷，不管是不是峰值，先记下来
            valleyValue = lastMagnitude;
        }
        return ret;
    }

    /**
     * @param delta （此处的变幅）
     * @return 根据极值的变幅，得到不同的threshold。
     */
    private float updateThreshold(float delta) {
        float newThreshold = threshold;
        // The first four swings only fill history and leave the threshold unchanged; from the
        // fifth on, the threshold is taken from the average of the four stored swings, then the
        // oldest is dropped and the new one appended.
        if (historyCount < historySize) {
            history[historyCount++] = delta;
        } else {
            // 用极值的平均值来更新阈值
            newThreshold = getNewThreshold(history, historySize);
            // 历史记录先进先出，新的值放在后面
            for (int i = 1; i < historySize; i++) {
                history[i - 1] = history[i];
            }
            history[historySize - 1] = delta;
        }
        return newThreshold;
    }

    /**
     * 根据赋值返回不同的极差
     * newThreshold/4.3/3.3/2.3/2.0/1.3
     */
    private float getNewThreshold(float history[], int size) {
        float newThreshold;
        float average = 0;
        for (int i = 0; i < size; i++) {
            average += history[i];
        }
        average /= historySize;
        // e.g. stored swings 5, 5, 4, 6 average 5 and give a threshold of 2.3; any average below 3
        // gives 1.3.
        if (average >= 8) {
            newThreshold = (float) 4.3;
        } else if (average >= 7) {
            newThreshold = (float) 3.3;
        } else if (average >= 4) {
            newThreshold = (float) 2.3;
        } else if (average >= 3) {
            newThreshold = (float) 2.0;
        } else {
            newThreshold = (float) 1.3;
        }
        return newThreshold;
    }
}
