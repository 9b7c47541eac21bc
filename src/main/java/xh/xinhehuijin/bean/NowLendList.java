/*
 * Holds the current loan and its repayment records. RepaymentRecord keeps amounts as doubles, but
 * LoanInfo keeps every amount, count and date as a String, so sums across the two need parsing
 * first.
 */
package xh.xinhehuijin.bean;

import java.util.List;

/**
 * 现在的借款
 */
public class NowLendList {

    public LoanInfo loanInfo;
    /**
     * Defaults to null when never set, not to an empty list.
     */
    public List<RepaymentRecord> repaymentRecordList;

    /**
     * Non-static inner class; isOverdue is a String, so overdue checks compare text rather than a
     * boolean.
     */
    public class RepaymentRecord {

        public String loanTerm;//借款周期
        public double realRepaymentAmount;//实际还款金额
        public String realRepaymentDate;//实际还款日期
        public String repaymentDate;//还款日期
        public String isOverdue;//是否逾期
        public double repaymentAmount;//每月还款金额

    }

    /**
     * Compared with HistoryLoan.LoanInfo it has no loanInfoId field, so a loan read here can only
     * be matched by fields such as loanCode or contractCode.
     */
    public class LoanInfo {
        public String repaymentDate;//当期还款日
        public String currentRepaymentAmount;//当期还款金额
        public String overdueCount;//逾期次数
        public String allowAmount;//授信金额
        public String repaymentBankCard;//还款银行卡
        public String loanCode;//借款编号
        public String loanMonth;//借款期限
        public String overdueStartDate;//已逾期日期 当前日-逾期日
        public String repaymentAmount;//当期还款金额
        public String currentRepaymentDate;//当期还款日
        public String realAmount;//年利息
        public String contractCode;//合同编号
        public String loanBankName;//放款银行名称
        public String loanBankImageUrl;//银行图标地址
        public String productName;//产品名称
        public String loanUse;//借款用途
        public String firstRepaymentDate;//首期还款日
        public String monthRepaymentAmount;//每月还款金额
        public String loanStatus;// 审核状态 LoanApp_wait_process: 待处理LoanApp_outside_design:外采设计LoanApp_inside_design:内采设计LoanApp_wait_decision:待决策LoanApp_allowed:放款审批LoanApp_cancel:取消申请LoanApp_failed:授信拒绝LoanApp_agreement:合同签署LoanApp_unenforced:不执行LoanApp_handle:处理中LoanApp_loan_process:借款处理LoanApp_unpaid:委托代扣中purchase_paid:账单已评估purchase_overDue:逾期purchase_collected:账单已代收（全款）purchase_settled:账单已结清purchase_awaitAccount:账单待入账
        public String dueDate;//证件到期日
        public String allowMonth;//授信期限
        public String loanBankCard;//放款银行卡
        public String loanAmount;//借款金额
        public String contractAmount;//合约金额
        public String repaymentBankImageUrl;//还款银行图标地址
        public String repaymentBankName;//还款银行名称
        public String repaymentCount;//还款次数

    }
}
