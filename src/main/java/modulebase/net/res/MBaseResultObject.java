package modulebase.net.res;

import java.util.List;

/**
 * 带数据的返回：单个对象在 obj，列表在 list，分页信息在 page，登录和注册的 token 在 token。
 */
public class MBaseResultObject<T> extends MBaseResult {

    public T obj;
    public List<T> list;
    public MBasePage page;
    public String token;
}
