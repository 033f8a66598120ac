/*
 * Rating body with no service preset; EvaluateSubmitManager's setters choose the service.
 */
package brirolin.net.req;

import modulebase.net.req.MBaseReq;

/**
 * 评价：咨询（docId、consultId）或处方订单（id）
 */
public class EvaluateReq extends MBaseReq {
    public String docId;
    public String consultId;
    public String id;
    public int score;
    public String content;
}
