/*
 * Wraps one UseInfo reference, null until setCustomerInfo stores it; no copy is made.
 */
package xh.vo;

public class CustomerInfo {
    private UseInfo customerInfo;

    public UseInfo getCustomerInfo() {
        return customerInfo;
    }

    public void setCustomerInfo(UseInfo customerInfo) {
        this.customerInfo = customerInfo;
    }
}
