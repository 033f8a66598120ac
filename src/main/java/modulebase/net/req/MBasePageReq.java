/*
 * Paging request base where page and limit default to 1 and "20". Each setter also copies its
 * value into the public pageNum or pageSize field, so both names carry the same value.
 */
package modulebase.net.req;

public class MBasePageReq extends MBaseReq {

    private static final long serialVersionUID = 1L;
    private int page = 1;
    private String limit = "20";

    public int pageNum = 1;
    public String pageSize = "20";

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
        pageNum = page;
    }

    public String getLimit() {
        return limit;
    }

    public void setLimit(String limit) {
        this.limit = limit;
        pageSize = limit;
    }
}
