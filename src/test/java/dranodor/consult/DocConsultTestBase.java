/*
 * Logs the seeded user in through the login screen before each test in every consult-screen test
 * class that extends this base.
 */
package dranodor.consult;

import org.junit.Before;

import brirolin.ConsultTestBase;

/**
 * 咨询页面测试共用：经登录页登录种子用户，从主界面起按用户点的地方打开页面（医生名片、咨询表单、「我的咨询」里的咨询见 ConsultTestBase）。
 */
public abstract class DocConsultTestBase extends ConsultTestBase {

    /** 经登录页登录种子用户；登录回复带来本人就诊人（咨询表单发出时带上其身份证号） */
    @Before
    public void login() {
        loginThroughScreen();
    }
}
