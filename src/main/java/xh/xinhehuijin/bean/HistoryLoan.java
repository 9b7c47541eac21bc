/*
 * Holds one loan's details plus a total amount. totalAmount is a double, while every money and
 * count field of LoanInfo is a String, so any arithmetic on those needs parsing first.
 */
package xh.xinhehuijin.bean;

public class HistoryLoan {

    public LoanInfo loanInfo;
    public  double totalAmount;

    /**
     * A non-static inner class, so building one directly needs an enclosing HistoryLoan instance.
     */
    public  class LoanInfo {

      public  String repaymentDate;//每月还款日
       public String currentRepaymentAmount;//当期还款
       public String overdueCount;//逾期次数
       public String allowAmount;//授信金额
       public String repaymentBankCard;//还款银行卡
       public String repaymentCount;//还款次数
     public  String loanInfoId;//loan_info id
       public String loanCode;
       public  String loanMonth;//借款周期(借款期限)
       public String overdueStartDate;//已逾期日期
       public String repaymentAmount;
      public  String currentRepaymentDate;//当期还款日
       public String realAmount;//年利息
       public String contractCode;//合同编号
       public String loanBankName;
       public String loanBankImageUrl;//银行图标地址(inopen_loan_bank)
       public String productName;//产品名称
       public String loanUse;//借款用途(inopen_loan_use)
       public String firstRepaymentDate;//首期还款日
       public  String monthRepaymentAmount;
       /**
        * The status is a free String; nothing here limits it to the listed codes, so comparisons
        * must match the exact spelling, which mixes LoanApp_ and purchase_ prefixes.
        */
       public String loanStatus;//审核状态 LoanApp_wait_process: 待处理LoanApp_outside_design:外采设计LoanApp_inside_design:内采设计LoanApp_wait_decision:待决策LoanApp_allowed:放款审批LoanApp_cancel:取消申请LoanApp_failed:授信拒绝LoanApp_agreement:合同签署LoanApp_unenforced:不执行LoanApp_handle:处理中LoanApp_loan_process:借款处理LoanApp_unpaid:委托代扣中purchase_paid:账单已评估purchase_overDue:逾期purchase_collected:账单已代收（全款）purchase_settled:账单已结清purchase_awaitAccount:账单待入账
       public String dueDate;//证件到期日
       public String allowMonth;//授信周期
       public String loanBankCard;//借款银行卡(只看)
       public String loanAmount;//借款金额
       public String contractAmount;//合约金额(只看)

       public  String repaymentBankImageUrl;//还款银行图标(inopen_loan_bank)
      public   String repaymentBankName;

    }
}
