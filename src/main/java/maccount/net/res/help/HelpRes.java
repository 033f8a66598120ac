/*
 * One help list entry with an id and a title.
 */
package maccount.net.res.help;

import java.io.Serializable;

/**
 * 帮助列表项
 */
public class HelpRes implements Serializable {
    public String id;
    public String title;
}
