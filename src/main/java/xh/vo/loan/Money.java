/*
 * Describes one loan entry: seven text fields such as ids, product type, two dates and a status,
 * plus a double contract amount. Each setter stores its argument unchanged and each getter returns
 * it, with unset text fields null and the amount 0.0.
 */
package xh.vo.loan;

public class Money {
    private String loanInfoId;
    private String productId;
    private String productType;
    private String pictureUrl;
    /**
     * Both dates are kept as strings in whatever format the setter receives; nothing here orders
     * or compares them.
     */
    private String firstRepaymentDate;
    private String dueDate;
    /**
     * The status is free text; no set of allowed values is checked here.
     */
    private String loanStatus;
    private double contractAmount;

    public String getLoanInfoId() {
        return loanInfoId;
    }

    public void setLoanInfoId(String loanInfoId) {
        this.loanInfoId = loanInfoId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getFirstRepaymentDate() {
        return firstRepaymentDate;
    }

    public void setFirstRepaymentDate(String firstRepaymentDate) {
        this.firstRepaymentDate = firstRepaymentDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public double getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(double contractAmount) {
        this.contractAmount = contractAmount;
    }
}
