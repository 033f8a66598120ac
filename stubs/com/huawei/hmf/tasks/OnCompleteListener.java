// Stand-in for Huawei HMF tasks (com.huawei.hmf.tasks): the completion listener.
package com.huawei.hmf.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
