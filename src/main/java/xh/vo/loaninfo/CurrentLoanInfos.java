/*
 * Pairs one LoanInfo with a list of RepaymentRecord entries; both references are set
 * independently, stored as given and null until set.
 */
package xh.vo.loaninfo;

import java.util.List;

public class CurrentLoanInfos {
    private LoanInfo loanInfo;
    private List<RepaymentRecord> repaymentRecords;

    public LoanInfo getLoanInfo() {
        return loanInfo;
    }

    public void setLoanInfo(LoanInfo loanInfo) {
        this.loanInfo = loanInfo;
    }

    public List<RepaymentRecord> getRepaymentRecords() {
        return repaymentRecords;
    }

    public void setRepaymentRecords(List<RepaymentRecord> repaymentRecords) {
        this.repaymentRecords = repaymentRecords;
    }
}
