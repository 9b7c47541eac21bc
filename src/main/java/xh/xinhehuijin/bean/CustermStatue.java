package xh.xinhehuijin.bean;

/**
 *获取客户状态
 */

public class CustermStatue {
   /**
    * Status codes are strings, so compare them with equals, not ==.
    */
   public String status;//0已注册  1待处理 2：审核中 3：审核通过 4：审核不通过 5：放款中  6：放款失败 7：待还款 8：逾期还款
   public String memo;//0:芝麻信用分过低
}
