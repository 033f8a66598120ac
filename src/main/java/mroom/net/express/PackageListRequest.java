/*
 * Lists mergeable packages through PackageRequest, using a fresh PackageListReq; replies go to the
 * listener.
 */
package mroom.net.express;

import mroom.net.req.drug_person.PackageListReq;

/**
 * 可以合并的快递包裹（待发货）
 */
public class PackageListRequest extends PackageRequest<PackageListReq> {

    public PackageListRequest(Object owner) {
        super(new PackageListReq());
    }

    public interface PackageListListener extends ResultListener {
    }
}
