/*
 * Paged order-list request whose four filters are private and set only through setters.
 */
package dranodor.net.req.nurse;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import modulebase.net.req.MBaseReq;


public class GetOrderListReq extends MBaseReq {
    private String loginUserId;
    private String status;
    /**
     * This is a primitive int, so it reads 0 until setPageNum is called and is never null.
     */
    private int pageNum;
    private String code;

    public void setLoginUserId(String loginUserId) {
        this.loginUserId = loginUserId;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setPageNum(int pageNum) {
        this.pageNum = pageNum;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
