/*
 * Signature assessment result, with the proxy flag and the opinion text as strings.
 */
package modulebase.ui.event;

/**
 * 签署评估的结果：服务id、是否代签（"1" 是，"0" 否）和本人或家属的意见
 */
public class SignValuationEvent extends MBaseEvent {
    public String serviceId;
    public String str;
    public String otherSignatureFlag;
    public String userOrFamilyOpinions;
}
