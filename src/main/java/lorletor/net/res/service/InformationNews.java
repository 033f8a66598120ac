/*
 * An article record: id, title, and content held as HTML text.
 */
package lorletor.net.res.service;

import java.io.Serializable;

/**
 * 资讯（协议文章）
 */
public class InformationNews implements Serializable {
    public String id;
    public String title;
    public String content;//html
}
