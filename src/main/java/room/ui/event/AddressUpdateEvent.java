/*
 * Plain data object with public name, phone and address fields and no behavior.
 */
package room.ui.event;

/**
 * 订单收货地址已修改：收货人、电话、地址
 */
public class AddressUpdateEvent {
    public String name;
    public String phone;
    public String address;
}
