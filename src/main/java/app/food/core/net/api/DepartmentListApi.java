/*
 * Requests the delivery departments as FoodDepartmentListRes, using a bare FoodMainReq and the
 * depart-list service.
 */
package app.food.core.net.api;

import android.content.Context;

import com.lorleren.mfood.net.req.FoodMainReq;
import com.lorleren.mfood.net.res.FoodDepartmentListRes;
import food.module.app.net.manager.FoodBaseRequest;

/**
 * 配送科室（病区）列表
 */
public class DepartmentListApi extends FoodBaseRequest<FoodMainReq> {

    public DepartmentListApi(Context context) {
        super(new FoodMainReq(), "smarthos.food.depart.list", FoodDepartmentListRes.class);
    }
}
