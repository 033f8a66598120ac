package com.library.baseui.util.date;

/**
 * 日期选择结果：flag 为创建选择框时给的标记，month 从 1 起
 */
public interface OnDateSetListener {
    void onDateSet(int flag, int year, int month, int day);
}
