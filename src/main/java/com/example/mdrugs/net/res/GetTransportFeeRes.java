package com.example.mdrugs.net.res;

/**
 * 运费：obj 是运费金额文本
 */
public class GetTransportFeeRes extends DrugRes<String> {
}
