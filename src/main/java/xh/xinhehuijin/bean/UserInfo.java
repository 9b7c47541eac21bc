package xh.xinhehuijin.bean;

public class UserInfo {

    public LoanCustomer loanCustomer;

    /**
     * Mirrors DbBean's fields. id is a primitive int, so it stays 0 unless set.
     */
    public class LoanCustomer {
        public String loanAppCustomerId;//id
        public String customerName;//客户名字
        public String mobileNo;//手机号
        public String mobileNoIdentified;//手机号是否已经验证(验证码)
        public String customerManagerTelephone;//客服号
        public String customerManagerEmail;//客服email
        public String identifiedFlag;//实名认证过的
        public String storeName;//商店名字
        public String customerManagerName;//客服名字
        public String storeAddress;//商店地址
        public String headImageUrl;//头不地址
        public String idCard;//身份证

        public int id;//id
    }
}
