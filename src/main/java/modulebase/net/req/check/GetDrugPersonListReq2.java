package modulebase.net.req.check;

import modulebase.net.req.MBaseReq;

/**
 * 代用药人类型，只有公共字段
 */
public class GetDrugPersonListReq2 extends MBaseReq {
}
