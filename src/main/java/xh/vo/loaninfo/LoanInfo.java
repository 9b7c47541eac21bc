/*
 * Holds the details of one loan: identifiers, product data, a set of date strings, bank names,
 * cards, codes and picture links for the lending and repayment sides, term counts and several
 * amounts. Every member is a plain getter or setter that stores or returns a single field, so no
 * value is computed, checked or kept consistent with another inside this class. Unset strings read
 * back as null, counts as 0 and amounts as 0.0.
 */
package xh.vo.loaninfo;

public class LoanInfo {
    private String loanInfoId;
    /**
     * loanInfoId and contractCode are separate strings; nothing here links one to the other.
     */
    private String contractCode;
    private String productId;
    private String productType;
    private String pictureUrl;
    private String firstRepaymentDate;
    private String dueDate;
    private String loanStatus;
    /**
     * currentRepaymentDate, repaymentDate and the start and end dates below are four separate
     * strings; no order between them is enforced, and the format is whatever the setter received.
     */
    private String currentRepaymentDate;
    /**
     * overdueStartDate is independent of overdueCount; setting one does not change or clear the
     * other.
     */
    private String overdueStartDate;
    /**
     * allLoanTerm is text while the term counts below are ints, so comparing them needs a parse.
     */
    private String allLoanTerm;
    //以下银行卡需要展示银行图片
    private String loanBankCode;
    /**
     * The picture links for the two banks are stored separately; only the lending side has a code
     * field here.
     */
    private String loanBankPictureUrl;
    private String repaymentBankPictureUrl;
    //放款还款状态相关变量
    private String loanBankName;
    /**
     * Card numbers are held as strings, so leading zeros and any spacing are kept exactly as set.
     */
    private String loanBankCard;
    private String repaymentBankName;
    private String repaymentBankCard;

    private String repaymentStartDate;//还款开始日期
    private String repaymentEndDate;//还款结束日期
    private String repaymentDate;//下次还款日期

    /**
     * The three counts are ints with no range check here, so a caller that needs repaymentCount at
     * most grandTotalCount, say 3 of 12, must ensure it.
     */
    private int overdueCount;//逾期期数
    private int repaymentCount;//本次还款期数
    private int grandTotalCount;//本次还款总期数

    /**
     * The four amounts are doubles set independently; for instance monthRepaymentAmount times
     * grandTotalCount is neither computed nor compared with repaymentAmount in this class.
     */
    private double contractAmount;//本次借款总额
    private double monthRepaymentAmount;//每月还款额
    private double repaymentAmount;//本次还款总额
    private double currentRepaymentAmount;//本次应还款


    /**
     * Returns the lending bank code exactly as stored, or null if it was never set.
     */
    public String getLoanBankCode() {
        return loanBankCode;
    }

    public void setLoanBankCode(String loanBankCode) {
        this.loanBankCode = loanBankCode;
    }

    public String getLoanBankPictureUrl() {
        return loanBankPictureUrl;
    }

    public void setLoanBankPictureUrl(String loanBankPictureUrl) {
        this.loanBankPictureUrl = loanBankPictureUrl;
    }

    public String getRepaymentBankPictureUrl() {
        return repaymentBankPictureUrl;
    }

    public void setRepaymentBankPictureUrl(String repaymentBankPictureUrl) {
        this.repaymentBankPictureUrl = repaymentBankPictureUrl;
    }

    public String getAllLoanTerm() {
        return allLoanTerm;
    }

    public void setAllLoanTerm(String allLoanTerm) {
        this.allLoanTerm = allLoanTerm;
    }

    public String getContractCode() {
        return contractCode;
    }

    public void setContractCode(String contractCode) {
        this.contractCode = contractCode;
    }

    public String getCurrentRepaymentDate() {
        return currentRepaymentDate;
    }

    public void setCurrentRepaymentDate(String currentRepaymentDate) {
        this.currentRepaymentDate = currentRepaymentDate;
    }

    public String getDueDate() {
        return dueDate;
    }

    public void setDueDate(String dueDate) {
        this.dueDate = dueDate;
    }

    public String getFirstRepaymentDate() {
        return firstRepaymentDate;
    }

    public void setFirstRepaymentDate(String firstRepaymentDate) {
        this.firstRepaymentDate = firstRepaymentDate;
    }

    /**
     * Returns the full stored card string; no masking is applied here.
     */
    public String getLoanBankCard() {
        return loanBankCard;
    }

    public void setLoanBankCard(String loanBankCard) {
        this.loanBankCard = loanBankCard;
    }

    public String getLoanBankName() {
        return loanBankName;
    }

    public void setLoanBankName(String loanBankName) {
        this.loanBankName = loanBankName;
    }

    public String getLoanInfoId() {
        return loanInfoId;
    }

    public void setLoanInfoId(String loanInfoId) {
        this.loanInfoId = loanInfoId;
    }

    public String getLoanStatus() {
        return loanStatus;
    }

    public void setLoanStatus(String loanStatus) {
        this.loanStatus = loanStatus;
    }

    public String getOverdueStartDate() {
        return overdueStartDate;
    }

    public void setOverdueStartDate(String overdueStartDate) {
        this.overdueStartDate = overdueStartDate;
    }

    public String getPictureUrl() {
        return pictureUrl;
    }

    public void setPictureUrl(String pictureUrl) {
        this.pictureUrl = pictureUrl;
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

    public String getRepaymentBankCard() {
        return repaymentBankCard;
    }

    public void setRepaymentBankCard(String repaymentBankCard) {
        this.repaymentBankCard = repaymentBankCard;
    }

    public String getRepaymentBankName() {
        return repaymentBankName;
    }

    public void setRepaymentBankName(String repaymentBankName) {
        this.repaymentBankName = repaymentBankName;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getRepaymentEndDate() {
        return repaymentEndDate;
    }

    public void setRepaymentEndDate(String repaymentEndDate) {
        this.repaymentEndDate = repaymentEndDate;
    }

    public String getRepaymentStartDate() {
        return repaymentStartDate;
    }

    public void setRepaymentStartDate(String repaymentStartDate) {
        this.repaymentStartDate = repaymentStartDate;
    }

    /**
     * Reads 0 when unset, which cannot be told apart from an explicit zero overdue count.
     */
    public int getOverdueCount() {
        return overdueCount;
    }

    public void setOverdueCount(int overdueCount) {
        this.overdueCount = overdueCount;
    }

    public int getRepaymentCount() {
        return repaymentCount;
    }

    public void setRepaymentCount(int repaymentCount) {
        this.repaymentCount = repaymentCount;
    }

    /**
     * Returns the total term count as stored, or 0 if it was never set.
     */
    public int getGrandTotalCount() {
        return grandTotalCount;
    }

    public void setGrandTotalCount(int grandTotalCount) {
        this.grandTotalCount = grandTotalCount;
    }

    public double getContractAmount() {
        return contractAmount;
    }

    public void setContractAmount(double contractAmount) {
        this.contractAmount = contractAmount;
    }

    public double getMonthRepaymentAmount() {
        return monthRepaymentAmount;
    }

    public void setMonthRepaymentAmount(double monthRepaymentAmount) {
        this.monthRepaymentAmount = monthRepaymentAmount;
    }

    public double getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(double repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    /**
     * Returns the amount due this time as stored; it is not derived from monthRepaymentAmount or
     * overdueCount.
     */
    public double getCurrentRepaymentAmount() {
        return currentRepaymentAmount;
    }

    /**
     * Stores the value unchanged; negative or NaN amounts are accepted, since no check is made.
     */
    public void setCurrentRepaymentAmount(double currentRepaymentAmount) {
        this.currentRepaymentAmount = currentRepaymentAmount;
    }
}
