/*
 * Describes one repayment entry: the term, an overdue flag held as text, planned and actual dates,
 * and planned and actual amounts, each with a plain getter and setter.
 */
package xh.vo.loaninfo;

public class RepaymentRecord {
    private String loanTerm;
    /**
     * isOverdue is a String, not a boolean, so callers compare its text; unset it is null rather
     * than false.
     */
    private String isOverdue;
    private String repaymentDate;
    private String realRepaymentDate;
    /**
     * Planned and actual amounts are separate doubles; their difference, such as 500.0 planned and
     * 300.0 paid leaving 200.0, is not computed here.
     */
    private double repaymentAmount;
    private double realRepaymentAmount;

    public String getLoanTerm() {
        return loanTerm;
    }

    public void setLoanTerm(String loanTerm) {
        this.loanTerm = loanTerm;
    }

    public String getIsOverdue() {
        return isOverdue;
    }

    public void setIsOverdue(String isOverdue) {
        this.isOverdue = isOverdue;
    }

    public String getRepaymentDate() {
        return repaymentDate;
    }

    public void setRepaymentDate(String repaymentDate) {
        this.repaymentDate = repaymentDate;
    }

    public String getRealRepaymentDate() {
        return realRepaymentDate;
    }

    public void setRealRepaymentDate(String realRepaymentDate) {
        this.realRepaymentDate = realRepaymentDate;
    }

    public double getRepaymentAmount() {
        return repaymentAmount;
    }

    public void setRepaymentAmount(double repaymentAmount) {
        this.repaymentAmount = repaymentAmount;
    }

    public double getRealRepaymentAmount() {
        return realRepaymentAmount;
    }

    public void setRealRepaymentAmount(double realRepaymentAmount) {
        this.realRepaymentAmount = realRepaymentAmount;
    }
}
