/*
 * Wraps a list of this package's Model entries; the list is stored and returned as given, null
 * until set.
 */
package xh.vo;

import java.util.List;

public class InvestmentModels {
    private List<Model> lendInvestmentModels;

    public List<Model> getLendInvestmentModels() {
        return lendInvestmentModels;
    }

    public void setLendInvestmentModels(List<Model> lendInvestmentModels) {
        this.lendInvestmentModels = lendInvestmentModels;
    }
}
