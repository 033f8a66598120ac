// Stand-in for TUIKit's fragment base (com.tencent.qcloud.tim.uikit.base).
package com.tencent.qcloud.tim.uikit.base;

import androidx.fragment.app.Fragment;

public class BaseFragment extends Fragment {
}
