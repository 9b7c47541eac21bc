/*
 * Groups a count, a total and a list of Money entries, each set on its own and not derived from
 * the list here.
 */
package xh.vo.loan;

import java.util.List;

public class MyLoan {
    /**
     * The count is a double, so a count of 3 reads back as 3.0.
     */
    private double loanCount;
    private double totalAmount;
    private List<Money> loanInfos;

    public double getLoanCount() {
        return loanCount;
    }

    public void setLoanCount(double loanCount) {
        this.loanCount = loanCount;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public List<Money> getLoanInfos() {
        return loanInfos;
    }

    public void setLoanInfos(List<Money> loanInfos) {
        this.loanInfos = loanInfos;
    }
}
