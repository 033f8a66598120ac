/*
 * Merge request over PackageRequest, built around a fresh MergePackageListReq and answered with
 * GetPackageListRes.
 */
package mroom.net.express;

import mroom.net.req.drug_person.MergePackageListReq;

/**
 * 把处方并入已有的快递包裹
 */
public class MergePackageRequest extends PackageRequest<MergePackageListReq> {

    public MergePackageRequest(Object owner) {
        super(new MergePackageListReq());
    }

    public interface MergePackageListener extends ResultListener {
    }
}
