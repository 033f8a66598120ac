/*
 * Inflates item_video_queue rows for a list of strings. It creates a VideoQueueHolder when a row
 * is first inflated and reads it back from the tag when a row is reused. buildView returns the row
 * without setting any text.
 */
package mroom.ui.videoqueue;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.list.library.adapter.BaseListAdapter;

import mroom.R;

/**
 * describe:视频患者等待队列
 */
public  class VideoQueueAdapter extends BaseListAdapter<String> {

    @Override
    protected View buildView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_queue, null);
            VideoQueueHolder holder = new VideoQueueHolder(convertView);
            convertView.setTag(holder);
        } else {
            VideoQueueHolder holder = (VideoQueueHolder) convertView.getTag();
        }
        return convertView;
    }


    /**
     * Looks up the number, name and state text views and the spacer once per inflated row.
     */
    class VideoQueueHolder {
        private TextView numberTv, nameTv, stateTv;
       private View spaceView;

        public VideoQueueHolder(View convertView) {
            numberTv = (TextView) convertView.findViewById(R.id.pat_number_tv);
            nameTv = (TextView) convertView.findViewById(R.id.pat_name_tv);
            stateTv = (TextView) convertView.findViewById(R.id.pat_state_tv);
            spaceView = (View) convertView.findViewById(R.id.view_space);

        }
    }
}
