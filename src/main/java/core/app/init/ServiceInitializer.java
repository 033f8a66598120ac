package core.app.init;

/**
 * App 启动时的服务初始化：未读数清零（登录后首页会重新取）
 */
public class ServiceInitializer {

    public static void init() {
        lib.msg.count.ServiceInitializer.setCounts(0, 0, 0);
    }
}
