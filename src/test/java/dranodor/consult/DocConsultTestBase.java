package dranodor.consult;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import modulebase.net.manager.UserSession;
import testsupport.BackendTest;

/**
 * 咨询页面测试共用：经登录页登录种子用户，按程序的方式打开页面（"arg0"..），也可按路由名打开。
 */
public abstract class DocConsultTestBase extends BackendTest {

    /** 经登录页登录种子用户；登录回复带来本人就诊人（咨询表单发出时带上其身份证号） */
    @Before
    public void login() {
        loginThroughScreen();
    }

    protected <T extends Activity> T open(Class<T> cls, String... args) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        for (int i = 0; i < args.length; i++) {
            intent.putExtra("arg" + i, args[i]);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /** 按路由名打开（医生名片的咨询弹框、体检报告页都这样打开） */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T route(String name, String... args) {
        return open((Class<T>) UserSession.getActivityClass(name), args);
    }
}
