/*
 * Stores the playback position of each video in preferences, under "video_position_" plus the
 * video id. A missing id becomes "null" in the key.
 */
package common.utils.tool;

import modulebase.common.utils.PrefUtil;

/**
 * 视频看到的位置（毫秒），按视频 id 存在偏好里，下次打开从这里接着看
 */
public class VideoProgressUtil {

    private static final String KEY = "video_position_";

    /**
     * The value is saved as text but read either as a Number or as a String. "12000" gives 12000,
     * while "abc", null or any other type gives 0.
     */
    public static int getPosition(String videoId) {
        Object value = PrefUtil.get(KEY + videoId);
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        if (value instanceof String) {
            try {
                return Integer.parseInt((String) value);
            } catch (NumberFormatException e) {
                return 0;
            }
        }
        return 0;
    }

    public static void savePosition(String videoId, int position) {
        PrefUtil.put(KEY + videoId, String.valueOf(position));
    }
}
