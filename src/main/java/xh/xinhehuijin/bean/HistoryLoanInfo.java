/*
 * Holds a list of loans with a total amount and a loan count. loanCount is its own field and is
 * not derived from loanInfoList, so it can differ from the list size, and a list that is never set
 * stays null rather than empty.
 */
package xh.xinhehuijin.bean;

import java.util.List;

public class HistoryLoanInfo {

    public double totalAmount;
    public int loanCount;
    public List<LoanInfo> loanInfoList;

    /**
     * Non-static inner class whose fields match HistoryLoan.LoanInfo except that repaymentDate is
     * named repaymentDateInfo here, so code moving values between the two must map that one field
     * by hand.
     */
    public class LoanInfo {

        public String repaymentDateInfo;
        public String currentRepaymentAmount;//当期还款金
        public String overdueCount;//逾期次数
        public String allowAmount;//授信额度
        public String repaymentBankCard;//还款卡号
        public String repaymentCount;
        public String loanInfoId;//loanInfoID
        public String loanCode;//借款编号
        public String loanMonth;//借款月
        public String overdueStartDate;//逾期开始算日
        public String repaymentAmount;//还款金额
        public String currentRepaymentDate;//当期还款日
        public String realAmount;//利息
        public String contractCode;//合同编号
        public String loanBankName;//银行名称
        public String loanBankImageUrl;//银行图片
        public String productName;//产品名
        public String loanUse;//借款用途
        public String firstRepaymentDate;//首次还款日
        public String monthRepaymentAmount;//每月还款额
        /**
         * Uses the same String status codes as HistoryLoan; amounts in this class are Strings too,
         * unlike the double totalAmount.
         */
        public String loanStatus;//审核状态 LoanApp_wait_process: 待处理LoanApp_outside_design:外采设计LoanApp_inside_design:内采设计LoanApp_wait_decision:待决策LoanApp_allowed:放款审批LoanApp_cancel:取消申请LoanApp_failed:授信拒绝LoanApp_agreement:合同签署LoanApp_unenforced:不执行LoanApp_handle:处理中LoanApp_loan_process:借款处理LoanApp_unpaid:委托代扣中purchase_paid:账单已评估purchase_overDue:逾期purchase_collected:账单已代收（全款）purchase_settled:账单已结清purchase_awaitAccount:账单待入账
        public String dueDate;//证件到期日
        public String allowMonth;//授信周期
        public String loanBankCard;//借款银行卡(只看)
        public String loanAmount;//借款金额
        public String contractAmount;//合约金额(只看)

        public String repaymentBankImageUrl;//还款银行图
        public String repaymentBankName;//还款银行名
    }
}
