/*
 * Returns a single MineOrderObj under a code and message, with no paging wrapper.
 */
package dranodor.net.res.blood_assessment;

public class SearchOrderToPayRes {
    public int code;
    public String msg;
	public MineBloodAssessmentOrderRes.MineOrderObj obj;
}
