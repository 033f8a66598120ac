/*
 * Marks the page an event is meant for; isTarget compares the full class name, so a simple name
 * does not match and a null pageClass never matches.
 */
package maccount.ui.image;

/**
 * 通知某个页面刷新（EventBus），pageClass 是要刷新的页面
 */
public class AccountPageBase {
    public Class<?> pageClass;

    public boolean isTarget(String className) {
        return pageClass != null && pageClass.getName().equals(className);
    }
}
