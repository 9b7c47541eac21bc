/*
 * Pairs a double total with a list of InvestmentInfo entries; totalAmount is set on its own and is
 * not computed from the list here, which starts as null.
 */
package xh.vo;

import java.util.List;

public class MyMoney {
    private double totalAmount;
    private List<InvestmentInfo> investmentInfos;

    public List<InvestmentInfo> getInvestmentInfos() {
        return investmentInfos;
    }

    public void setInvestmentInfos(List<InvestmentInfo> investmentInfos) {
        this.investmentInfos = investmentInfos;
    }

    public double getTotalAmount() {
        return totalAmount;
    }

    public void setTotalAmount(double totalAmount) {
        this.totalAmount = totalAmount;
    }
}
