/*
 * Event holding one public int, which is 0 unless it is set.
 */
package com.example.mdrugs.ui.event;

/**
 * 选药数量弹窗（DrugAddDialog）选定的数量
 */
public class NumberEvent {
    public int amount;
}
