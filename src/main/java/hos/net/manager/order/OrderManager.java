/*
 * Base for order requests. Subclasses supply createReq and onOk, and report success through
 * postResult; failure reporting is already wired here by the constructor.
 */
package hos.net.manager.order;

import com.example.mbjpy.net.manager.MDrugRequest;
import com.retrofits.net.common.HttpConfig;

import modulebase.net.req.MBaseReq;
import modulebase.net.res.MBaseResult;

/**
 * 挂号单请求：code 为 0 的应答交给 onOk，其余应答和网络失败都以 failWhat 发出（带 doRequest 的 tag）
 */
public abstract class OrderManager<Q extends MBaseReq> extends MDrugRequest<Q> {

    protected OrderManager(HttpConfig httpConfig, Class<? extends MBaseResult> resClass, final int failWhat) {
        super(httpConfig, resClass);
        setCallback(new MDrugRequest.Callback() {
            @Override
            public void onSuccess(Object data) {
                MBaseResult res = (MBaseResult) data;
                // Only code 0 reaches onOk. The failure post carries null data, so listeners read
                // the message instead.
                if (res.code == 0) {
                    onOk(res);
                } else {
                    postResult(failWhat, null, res.msg, getTag());
                }
            }

            @Override
            public void onFailure(String msg) {
                postResult(failWhat, null, msg, getTag());
            }
        });
    }

    /**
     * code 为 0 的应答
     */
    protected abstract void onOk(MBaseResult res);
}
