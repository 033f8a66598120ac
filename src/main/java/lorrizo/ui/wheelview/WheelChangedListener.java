/*
 * Listeners receive the wheel and its previous and new index.
 */
package lorrizo.ui.wheelview;

/**
 * 滚轮当前项改变
 */
public interface WheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
