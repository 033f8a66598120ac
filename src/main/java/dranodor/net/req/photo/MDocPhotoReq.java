/*
 * Paged request for one doctor's album; the constructor fixes the service name.
 */
package dranodor.net.req.photo;

import modulebase.net.req.MBasePageReq;

/**
 * 医生相册
 */
public class MDocPhotoReq extends MBasePageReq {
    public MDocPhotoReq() {
        service = "smarthos.user.doc.album.page";
    }

    public String docId;
}
