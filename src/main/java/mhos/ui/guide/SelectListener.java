package mhos.ui.guide;

import mhos.net.res.guide.SymptomDetailsRes;
import mhos.net.res.registered.DeptsMinorRes;

/**
 * 导诊页面的选择回调。The adapters only check whether one has been set.
 */
public interface SelectListener {
    void selectDeptItem(DeptsMinorRes dept);

    void selectSymptomItem(SymptomDetailsRes symptom);
}
