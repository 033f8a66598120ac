/*
 * Base for the mine-section tasks. It fixes StarBaseRequest's callback type to the nested Callback
 * and forwards the base's success and failure hooks to it, so each subclass only supplies a
 * request, a service and a response class.
 */
package app.city.core.net.task;

import com.galratec.mstarcity.net.manager.StarBaseRequest;

import modulebase.net.req.MBaseReq;

/**
 * 我的关注 / 收藏 / 点赞 / 评论各任务的公共部分：回调 Callback 收到返回或错误提示
 */
public abstract class CityTask<Q extends MBaseReq> extends StarBaseRequest<Q, CityTask.Callback> {

    public interface Callback {
        void onSuccess(Object data);

        void onError(String msg);
    }

    protected CityTask(Q req, String service, Class<?> resClass) {
        super(req, service, resClass);
    }

    @Override
    protected void onSuccess(Callback callback, Object data) {
        // The callback is dereferenced without a check, so it must be non-null when the base
        // reports a result.
        callback.onSuccess(data);
    }

    @Override
    protected void onFailure(Callback callback, String msg) {
        callback.onError(msg);
    }
}
