/*
 * Describes one product entry with an int id, a type name, a picture link, an annual return and a
 * term, each with a getter and setter that store and return the value unchanged.
 */
package xh.vo;

public class Model {
    //借款产品ID
    private int investmentModelId;
    //借款产品类型名称
    private String investmentModelType;
    private String pictureUrl;
    //年化收益率
    private String annualisedReturn;
    /**
     * The term is free text; nothing here parses it or ties it to annualisedReturn, which is text
     * as well.
     */
    private String investmentTerm;

    /**
     * The id is an int, so it reads back as 0 when never set.
     */
    public int getInvestmentModelId() {
        return investmentModelId;
    }

    public void setInvestmentModelId(int investmentModelId) {
        this.investmentModelId = investmentModelId;
    }

    public String getInvestmentModelType() {
        return investmentModelType;
    }

    public void setInvestmentModelType(String investmentModelType) {
        this.investmentModelType = investmentModelType;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
    }

    public String getInvestmentTerm() {
        return investmentTerm;
    }

    public void setInvestmentTerm(String investmentTerm) {
        this.investmentTerm = investmentTerm;
    }

    public String getAnnualisedReturn() {
        return annualisedReturn;
    }

    public void setAnnualisedReturn(String annualisedReturn) {
        this.annualisedReturn = annualisedReturn;
    }
}
