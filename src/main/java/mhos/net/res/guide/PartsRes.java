package mhos.net.res.guide;

import java.io.Serializable;

/**
 * 导诊：身体部位
 */
public class PartsRes implements Serializable {
    public String id;//部位id
    public String partName;//部位名称
    public String partSex;//性别 1 男 2 女（选择后写入）
    public String age;//年龄（选择后写入）
}
