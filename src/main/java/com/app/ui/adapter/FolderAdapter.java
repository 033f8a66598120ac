/*
 * Lists the albums for the picker's album popup as plain TextViews built in code. Names come from
 * nameOf: a folder without dirPath is the all-pictures album, any other shows the last part of its
 * directory path. setFolders swaps in a new list and refreshes the rows.
 */
package com.app.ui.adapter;

import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.app.ui.bean.ImageFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 相册列表：第一个是“所有图片”，其余是目录名
 */
public class FolderAdapter extends BaseAdapter {

    private List<ImageFolder> folders = new ArrayList<>();

    public void setFolders(List<ImageFolder> folders) {
        this.folders = folders;
        notifyDataSetChanged();
    }

    /** 相册名 */
    public static String nameOf(ImageFolder folder) {
        // A dirPath of "/storage/DCIM/Camera" gives "Camera".
        return folder.dirPath == null ? "所有图片" : new File(folder.dirPath).getName();
    }

    @Override
    public int getCount() {
        return folders.size();
    }

    @Override
    public Object getItem(int position) {
        return folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position serves as id, so ids shift when setFolders swaps the list.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is always a TextView, since this method creates only those.
        TextView view = convertView != null ? (TextView) convertView : new TextView(parent.getContext());
        // Padding is in raw pixels, not dp.
        view.setPadding(32, 24, 32, 24);
        view.setBackgroundColor(Color.WHITE);
        view.setTextColor(0xFF333333);
        view.setText(nameOf(folders.get(position)));
        return view;
    }
}
