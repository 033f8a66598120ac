/*
 * Base for chat screens. It maps the title bar's right button to onOptionClick and the
 * loading-retry action to doRequest. Every hook is empty until a subclass overrides it.
 */
package dranodor.ui.base;

import modulebase.ui.base.TitleBarActivity;

/**
 * 聊天页基类：重新加载走 doRequest，标题栏右侧按钮走 onOptionClick
 */
public class ChatBaseActivity extends TitleBarActivity {

    /**
     * 建页面时先后调用：查找控件、准备数据（子类按需重写）
     */
    protected void initView() {
    }

    protected void initData() {
    }

    /**
     * 加载消息（子类实现）
     */
    protected void doRequest() {
    }

    /**
     * 标题栏右侧按钮（子类实现）
     */
    protected void onOptionClick() {
    }

    @Override
    protected void onLoadingRetry() {
        doRequest();
    }

    @Override
    protected void onRightClick() {
        onOptionClick();
    }
}
