/*
 * Request for tools by detail id together with a count; both values are set through setters.
 */
package dranodor.net.req.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class GetToolsReq extends MBaseReq {
    /**
     * This is a primitive int, so it defaults to 0 when setCount is never called.
     */
    private int count;
    private String detailId;

    public void setCount(int count) {
        this.count = count;
    }

    public void setDetailId(String detailId) {
        this.detailId = detailId;
    }
}
