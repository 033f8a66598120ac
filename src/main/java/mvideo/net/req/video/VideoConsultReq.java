/*
 * A request body whose service name is set in the constructor, so every new instance already
 * targets the room lookup.
 */
package mvideo.net.req.video;

import modulebase.net.req.MBaseReq;

/**
 * 视频咨询：取咨询的视频房间
 */
public class VideoConsultReq extends MBaseReq {
    public VideoConsultReq() {
        service = "smarthos.consult.video.room";
    }

    //咨询id
    public String consultId;
}
