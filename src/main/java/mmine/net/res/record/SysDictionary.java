/*
 * Serializable dictionary entry with an id, its display value and a selection flag.
 */
package mmine.net.res.record;

import java.io.Serializable;

/**
 * 字典项（家族病史可选的疾病），isSelect 只在本地用
 */
public class SysDictionary implements Serializable {
    public String id;
    public String dicValue;
    public boolean isSelect;
}
