/*
 * Describes a doctor with department info, favourite state and nested schedule groups,
 * deserialized by Jackson. getAM and getPM split the first schedule group into per-shift rows.
 * Each copies the doctor fields via getDoc, then attaches the first or second WsScheme as
 * bookScheme and takes the department and doctor names from that group. getWsSchemes caches the
 * same first group's scheme list.
 */
package mhos.net.res.registered;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.library.baseui.util.number.NumberUtil;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class YyghYyysVo implements Serializable {
    public String yyid;//	 医院ID
    public String ysid;//	 医生ID	Cof的id
    public String hisysid;//	 医生id	HIS系统中的数据id，后台自己对应
    public String ysxm;//	 医生姓名
    public String ysxb;//	 医生性别	1=男;2=女
    public String ysjs;//	 医生介绍
    public String yszc;//	 医生职称
    public String ysxl;//	 医生学历
    public String ysjl;//	 医生简历
    public String yszpwjm;//	 医生照片文件名	本地或者服务器上医生照片的文件名
    public String deptIds;//	科室ID列表	多个科室IDS用“,”分隔 ID是由后台自己生成的，Cof.id
    public String ksid;//	 科室id
    public String ksmc;//	 科室名称
    public String ysmc;//	 医生名称
    public Integer yszt;//	 医生状态	0=无效;1有效;
    public Integer xsxh;//	 显示序号	0置顶(目前前端采用0看不到，进行筛选过）
    public String goodat;//	 擅长
    public String yydj;//	 预约等级
    public String yymc;//	 医院名称
    public String isCollect;
    public String srm;//	拼音码
    public Integer collectId;//	收藏id数字
    public Date bookTime;

    public void setDeptSchemeList(List<GhHisSchemeVo> deptSchemeList) {
        this.deptSchemeList = deptSchemeList;
    }

    public List<GhHisSchemeVo> getDeptSchemeList() {
        return deptSchemeList;
    }

    /**
     * Only the first element is read, by getWsSchemes, getAM and getPM.
     */
    private List<GhHisSchemeVo> deptSchemeList;

    /**
     * getDoc copies this by reference, so all copies share one list.
     */
    public List<DeptsMinorRes> yyghYyks; // 可约科室列表 视图对象用

    public WsScheme getScheme() {
        return bookScheme;
    }

    public WsScheme bookScheme; // 预约班次信息，视图对象用

    public
    @JsonIgnore
    boolean isDoc() {
        // True when ysid parses to a nonzero number, with 0 as the parse default, so an empty ysid
        // means this is not a doctor.
        return NumberUtil.parseInt(ysid, 0) != 0;
    }

    public List<WsScheme> getWsSchemes() {
        // Returns null rather than an empty list when there are no groups.
        if (deptSchemeList == null || deptSchemeList.size() == 0)
            return null;
        // Cached on the first call; later calls return the same list even if deptSchemeList is
        // replaced.
        if (wsSchemes == null) {
            wsSchemes = deptSchemeList.get(0).schemeList;
        }
        return wsSchemes;
    }

    private List<WsScheme> wsSchemes;

    public YyghYyysVo getAM() {
        YyghYyysVo res = null;
        List<WsScheme> schemes = null;
        String deptName = "";
        String docName = "";
        if (deptSchemeList != null && deptSchemeList.size() > 0) {
            GhHisSchemeVo schemeVo = deptSchemeList.get(0);
            deptName = schemeVo.ksmc;
            docName = schemeVo.ysmc;
            schemes = schemeVo.schemeList;
        }
        // With no schemes there is no morning row to build.
        if (schemes == null || schemes.size() <= 0)
            return null;

        res = getDoc();
        // The first scheme is treated as the morning shift; ksmc and ysmc copied by getDoc are
        // then overwritten with the group's names.
        res.bookScheme = schemes.get(0);
        res.ksmc = deptName;
        res.ysmc = docName;
        return res;
    }

    public YyghYyysVo getPM() {
        YyghYyysVo res = null;
        List<WsScheme> schemes = null;
        String deptName = "";
        String docName = "";
        if (deptSchemeList != null && deptSchemeList.size() > 0) {
            GhHisSchemeVo schemeVo = deptSchemeList.get(0);
            deptName = schemeVo.ksmc;
            docName = schemeVo.ysmc;
            schemes = schemeVo.schemeList;
        }
        // Needs at least two schemes, because the afternoon row uses index 1.
        if (schemes == null || schemes.size() <= 1)
            return null;

        res = getDoc();
        res.bookScheme = schemes.get(1);
        res.ksmc = deptName;
        res.ysmc = docName;
        return res;
    }

    public String schdate;
    public String schstate;// 班次统一状态，可用来判断是否有剩余号源

    /**
     * 班次统一状态：0 可约，1 停诊，2 已结束，3 已满
     */
    public String getState() {
        return schstate;
    }

    /**
     * 复制医生信息（不含排班），供按班次拆行使用
     */
    public YyghYyysVo getNewVo() {
        return getDoc();
    }

    /**
     * Copies only the listed doctor, hospital, department and schdate fields; ysmc, isCollect,
     * collectId, bookTime, schstate, bookScheme and deptSchemeList stay null on the copy.
     */
    private YyghYyysVo getDoc() {
        YyghYyysVo res = new YyghYyysVo();
        res.ysid = ysid;
        res.yyid = yyid;
        res.hisysid = hisysid;
        res.ysxm = ysxm;
        res.ysxb = ysxb;
        res.ysjs = ysjs;
        res.yszc = yszc;
        res.ysxl = ysxl;
        res.ysjl = ysjl;
        res.yszpwjm = yszpwjm;
        res.yszt = yszt;
        res.xsxh = xsxh;
        res.srm = srm;
        res.goodat = goodat;
        res.deptIds = deptIds;
        res.yyghYyks = yyghYyks;
        res.yymc = yymc;
        res.yydj = yydj;
        res.ksmc = ksmc;
        res.ksid = ksid;
        res.schdate = schdate;
        return res;
    }
}
