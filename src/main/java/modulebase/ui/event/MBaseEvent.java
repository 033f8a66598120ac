/*
 * Base class for page-addressed events. A sender names targets through cls or setClsName, and each
 * receiver calls isTarget with its own page. An event with no target at all matches every page.
 */
package modulebase.ui.event;

/**
 * 事件基类：记录接收事件的页面，接收方用isTarget判断事件是否发给自己
 * 未指定页面时发给所有接收方
 */
public class MBaseEvent {

    /** 接收事件的页面 */
    public Class<?> cls;
    /** 接收事件的页面（类或类名，类名可以是简名） */
    private Object[] targets;

    /**
     * 设置接收事件的页面
     *
     * @param targets 页面的类或类名
     */
    public void setClsName(Object... targets) {
        this.targets = targets;
    }

    /**
     * 事件是否发给该页面
     *
     * @param page 页面类的全名（如getClass().getName()）、页面的类或页面本身
     */
    public boolean isTarget(Object page) {
        // Applies when cls is null and targets is null or empty: the event is a broadcast and
        // matches even a null page.
        if (cls == null && (targets == null || targets.length == 0)) {
            return true;
        }
        if (page == null) {
            return false;
        }
        String className;
        if (page instanceof String) {
            className = (String) page;
        } else if (page instanceof Class) {
            className = ((Class<?>) page).getName();
        } else {
            className = page.getClass().getName();
        }
        // An exact full-name match on cls succeeds before the targets are checked.
        if (cls != null && className.equals(cls.getName())) {
            return true;
        }
        if (targets == null) {
            return false;
        }
        for (Object target : targets) {
            String name = target instanceof Class ? ((Class<?>) target).getName() : String.valueOf(target);
            // Targets given as strings may be simple names. "MainActivity" matches
            // "a.b.MainActivity" through the dot suffix, but it does not match
            // "a.b.XMainActivity".
            if (className.equals(name) || className.endsWith("." + name)) {
                return true;
            }
        }
        return false;
    }
}
