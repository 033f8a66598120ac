package com.example.mdrugs.net.res;

/**
 * 药品订单详情
 */
public class GetDrugOrderDetailsRes extends DrugRes<DrugSubmitOrderRes.DrugSubmitOrderDetails> {
}
