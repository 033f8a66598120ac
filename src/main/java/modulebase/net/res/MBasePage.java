/*
 * Paging counters for a list response; hasMore uses them to decide whether rows remain after this
 * page.
 */
package modulebase.net.res;

import java.io.Serializable;

/**
 * 分页信息：第几页（从 1 起）、每页条数、总条数。
 */
public class MBasePage implements Serializable {

    public int pageNum;
    public int pageSize;
    public int total;

    /**
     * 这一页之后还有数据
     */
    public boolean hasMore() {
        // The long cast keeps pageNum * pageSize from overflowing int. For example, page 2 of size
        // 10 with a total of 25 gives 20 < 25, so true. A size of 0 always gives false.
        return pageSize > 0 && (long) pageNum * pageSize < total;
    }
}
