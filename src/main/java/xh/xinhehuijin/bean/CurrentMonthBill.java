/*
 * Holds one month's bill summary and its per-bill entries; the top-level repaymentAmount and
 * billCount are separate fields, not computed from billList, so they can disagree with it.
 */
package xh.xinhehuijin.bean;

import java.util.List;

/**
 *
 * 获取本月应还清单
 */

public class CurrentMonthBill {

    public String currentMonth;
    public double repaymentAmount;
    public int billCount;
    public List<BillList> billList;

    public class BillList {

        public double monthRepaymentAmount;//本月归还款
        public String productName;//借款类型
        public double contractAmount;//合约金额
        public String repaymentDate;//还款日期
        public double repaymentAmount;//代扣
        public double overdueRepaymentAmount;//逾期罚息
    }
}
