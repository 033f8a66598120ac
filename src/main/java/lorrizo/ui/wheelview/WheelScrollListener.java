/*
 * Called around each selection change made by tapping a row.
 */
package lorrizo.ui.wheelview;

/**
 * 滚轮滚动开始、结束
 */
public interface WheelScrollListener {
    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
