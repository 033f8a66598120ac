package modulebase.ui.bean;

import java.io.Serializable;

/**
 * Describe:通用web页面参数bean类
 */
public class MBaseWeb implements Serializable {

    /**
     * About h5连接: this is the page address the web screen opens.
     */
    public String url;//h5连接
    public String webTitle;//web标题

    public String id;//服务或商品id
    public String titleShare;//分享的标题
    public String webMsg;//分享的备注内容
    public String imageShare;//分享的图片
    public boolean isShare;//是否分享

    public int type;//0,服务1,商品
    public String htmlCode;//0,自定义服务1,自定义商品

    public String title;//标题，加载完成前，显示的标题

    /**
     * Defaults to false, so the title bar shows unless a caller sets this.
     */
    public boolean isNotBar = false;//是否隐藏标题栏

    public boolean flag;//体检中心等医院页面
}
