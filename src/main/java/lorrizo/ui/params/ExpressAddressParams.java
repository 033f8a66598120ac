/*
 * Carries one express address response together with an int total and index.
 */
package lorrizo.ui.params;

import modulebase.ui.params.BaseParams;

import lorrizo.net.res.express.ExpressAddrRes;

public class ExpressAddressParams extends BaseParams {
    public ExpressAddrRes expressAddr;
    public int total;
    public int index;
}
