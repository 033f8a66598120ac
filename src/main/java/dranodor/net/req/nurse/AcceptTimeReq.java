/*
 * Request type that declares no fields; only the members inherited from MBaseReq remain.
 */
package dranodor.net.req.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class AcceptTimeReq extends MBaseReq {
}
