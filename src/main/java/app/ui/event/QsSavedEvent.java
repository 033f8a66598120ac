package app.ui.event;

import modulebase.ui.event.RefreshEvent;

/**
 * 健康问卷的一组答案已保存：问卷分组页（接收 RefreshEvent）据此重新加载完成进度
 */
public class QsSavedEvent extends RefreshEvent {
}
