/*
 * Holds one investment entry as eight text fields, including an amount and two dates, with a
 * getter and setter per field. Each setter just stores its argument and each getter returns it, so
 * any field never set reads back as null.
 */
package xh.vo;

public class InvestmentInfo {
    private String pictureUrl;
    private String creditorInfoId;
    /**
     * The amount is text, not a number, so a caller must parse it before doing arithmetic; a value
     * such as 1000.00 keeps exactly the written form it was set with.
     */
    private String investmentAmount;
    private String investmentModelType;
    /**
     * Both dates are plain strings; no format is enforced or checked here, so their layout is
     * whatever the setter was given.
     */
    private String lendDate;
    private String billDate;
    private String investmentModelId;
    private String loanApplicationId;

    public String getBillDate() {
        return billDate;
    }

    public void setBillDate(String billDate) {
        this.billDate = billDate;
    }

    public String getInvestmentAmount() {
        return investmentAmount;
    }

    public void setInvestmentAmount(String investmentAmount) {
        this.investmentAmount = investmentAmount;
    }

    public String getInvestmentModelType() {
        return investmentModelType;
    }

    public void setInvestmentModelType(String investmentModelType) {
        this.investmentModelType = investmentModelType;
    }

    public String getLendDate() {
        return lendDate;
    }

    public void setLendDate(String lendDate) {
        this.lendDate = lendDate;
    }



    public String getInvestmentModelId() {
        return investmentModelId;
    }

    public void setInvestmentModelId(String investmentModelId) {
        this.investmentModelId = investmentModelId;
    }

    public String getLoanApplicationId() {
        return loanApplicationId;
    }

    public void setLoanApplicationId(String loanApplicationId) {
        this.loanApplicationId = loanApplicationId;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getCreditorInfoId() {
        return creditorInfoId;
    }

    public void setCreditorInfoId(String creditorInfoId) {
        this.creditorInfoId = creditorInfoId;
    }
}
