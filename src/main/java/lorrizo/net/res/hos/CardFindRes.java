/*
 * Card lookup reply: an MBaseResult holding a list of YyghHzxx, read through getList.
 */
package lorrizo.net.res.hos;

import java.util.List;

import modulebase.net.res.MBaseResult;

/**
 * 查询就诊卡返回
 */
public class CardFindRes extends MBaseResult {
    public List<YyghHzxx> list;

    public List<YyghHzxx> getList() {
        return list;
    }
}
