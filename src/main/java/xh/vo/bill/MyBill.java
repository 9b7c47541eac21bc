/*
 * Groups a bill count, a repayment amount and a list of Bills, each set independently, so
 * billCount need not match the list's size; unset, they read 0, 0.0 and null.
 */
package xh.vo.bill;

import java.util.List;

public class MyBill {
    private int billCount;
    private double repaymentAmount;
    private List<Bills> bills;

    public int getBillCount() {
        return billCount;
    }

    public void setBillCount(int billCount) {
        this.billCount = billCount;
    }

    public double getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(double repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public List<Bills> getBills() {
        return bills;
    }

    public void setBills(List<Bills> bills) {
        this.bills = bills;
    }
}
