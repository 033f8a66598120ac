/*
 * Request body for the video enter service; isMedicinePat, fundtype and hospflag are string flags
 * sent with id.
 */
package mroom.net.req.video;

import modulebase.net.req.MBaseReq;

/**
 * 进入诊间
 */
public class EnterVideoReq extends MBaseReq {

    public EnterVideoReq() {
        service = "smarthos.online.outpatient.video.enter";
    }

    public String id;
    public String isMedicinePat;
    public String fundtype;
    public String hospflag;
}
