/*
 * Request holding a doctor id and a page number, with the page number stored as a string.
 */
package dranodor.net.req.health_control;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class GetHealthPatReq extends MBaseReq {
    public String pageNum;
    public String docId;
}
