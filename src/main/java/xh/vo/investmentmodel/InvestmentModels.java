/*
 * Wraps a list of this package's Model entries under loanProducts, stored and returned as given.
 */
package xh.vo.investmentmodel;

import java.util.List;

public class InvestmentModels {
    private List<Model> loanProducts;

    public List<Model> getLoanProducts() {
        return loanProducts;
    }

    public void setLoanProducts(List<Model> loanProducts) {
        this.loanProducts = loanProducts;
    }
}
