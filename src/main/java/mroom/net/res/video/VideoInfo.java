/*
 * Video room info; roomNo is a primitive int and defaults to 0.
 */
package mroom.net.res.video;

import java.io.Serializable;

/**
 * 视频诊间：room.roomNo 为房间号
 */
public class VideoInfo implements Serializable {
    public Room room;

    public static class Room implements Serializable {
        public int roomNo;
    }
}
