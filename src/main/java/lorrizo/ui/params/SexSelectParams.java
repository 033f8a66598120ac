/*
 * Holds one sex choice as a code plus its display text, both set by the constructor.
 */
package lorrizo.ui.params;

import modulebase.ui.params.BaseParams;

/**
 * 选择的性别：编码（"1" 男，"0" 女）和显示的值
 */
public class SexSelectParams extends BaseParams {
    public String code;
    public String value;

    public SexSelectParams(String code, String value) {
        this.code = code;
        this.value = value;
    }
}
