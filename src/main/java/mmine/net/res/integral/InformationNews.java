/*
 * Text item with an id, a title and content.
 */
package mmine.net.res.integral;

import java.io.Serializable;

/**
 * 积分规则说明
 */
public class InformationNews implements Serializable {
    public String id;
    public String newsTitle;
    public String newsContent;
}
