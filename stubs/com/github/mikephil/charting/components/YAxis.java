// Stand-in for MPAndroidChart's y axis (com.github.mikephil.charting.components).
package com.github.mikephil.charting.components;

public class YAxis extends AxisBase {
    public enum AxisDependency {LEFT, RIGHT}

    private final AxisDependency dependency;

    public YAxis(AxisDependency dependency) {
        this.dependency = dependency;
    }

    private float spaceTop = 10f;

    /**
     * 最高的数据上方留出的空白（占轴范围的百分比）
     */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    public float getSpaceTop() {
        return spaceTop;
    }

    public AxisDependency getAxisDependency() {
        return dependency;
    }
}
