/*
 * Plain serializable pair; it is not an MBaseResult, so it carries no result code.
 */
package modulebase.net.res.updateSelfRecod;

import java.io.Serializable;

/**
 * 设置默认就诊人的结果：就诊人id 和是否默认
 */
public class UpdateSelfRes implements Serializable {
    public String id;
    public String isDefault;
}
