/*
 * Same rows and taps as AllLabelAdapter, but in edit mode every label except fixed ones shows "×";
 * fixed labels show no symbol.
 */
package com.galratec.mstarcity.list.adapter;

import android.content.res.Resources;

import com.galratec.mstarcity.net.res.AllEditLabelsRes;

import java.util.List;

/**
 * 我的标签（编辑时可去掉，固定的除外）
 */
public class MyLabelAdapter extends AllLabelAdapter {

    public MyLabelAdapter(List<AllEditLabelsRes.LabelsObj> list, Resources res, Object context) {
        super(list, res, context);
    }

    @Override
    protected String action(AllEditLabelsRes.LabelsObj item) {
        return item.fixFlag ? null : "×";
    }
}
