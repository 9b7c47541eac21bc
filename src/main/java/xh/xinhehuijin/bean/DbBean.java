/*
 * Stores a customer profile with the same thirteen fields, names and types as
 * UserInfo.LoanCustomer, each public and also wrapped in a getter and setter pair. Because the
 * fields are public, direct assignment and the setters change the same state, and neither path
 * checks or converts a value. toString joins every field into one line of text.
 */
package xh.xinhehuijin.bean;

public class DbBean {
    /**
     * A primitive int, so it reads 0 until set; it is separate from the string customer id below.
     */
    public int id;//id
    public String loanAppCustomerId;//id
    public String customerName;//客户名
    public String mobileNo;//手机
    /**
     * Kept as a String, not a boolean, so any check on it compares text values and must also allow
     * for null.
     */
    public String mobileNoIdentified;//电话是否已经验证
    /**
     * Like mobileNoIdentified, a String flag rather than a boolean, so it can be null as well as
     * any set value.
     */
    public String identifiedFlag;//实名认证过的
    public String idCard;//身份证
    public String headImageUrl;//头不地址
    public String customerManagerName;//客户经理名字
    public String customerManagerTelephone;//客户经理经理号码
    public String customerManagerEmail;//客户经理email
    public String storeName;//商店名字
    public String storeAddress;//商店地址

    public int getId() {
        return id;
    }

    /**
     * Setters store the value exactly as passed, with no null or format checks.
     */
    public void setId(int id) {
        this.id = id;
    }

    public String getLoanAppCustomerId() {
        return loanAppCustomerId;
    }

    public void setLoanAppCustomerId(String loanAppCustomerId) {
        this.loanAppCustomerId = loanAppCustomerId;
    }

    public String getCustomerName() {
        return customerName;
    }

    public void setCustomerName(String customerName) {
        this.customerName = customerName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    public String getMobileNoIdentified() {
        return mobileNoIdentified;
    }

    public void setMobileNoIdentified(String mobileNoIdentified) {
        this.mobileNoIdentified = mobileNoIdentified;
    }

    public String getIdentifiedFlag() {
        return identifiedFlag;
    }

    public void setIdentifiedFlag(String identifiedFlag) {
        this.identifiedFlag = identifiedFlag;
    }

    public String getIdCard() {
        return idCard;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public String getHeadImageUrl() {
        return headImageUrl;
    }

    public void setHeadImageUrl(String headImageUrl) {
        this.headImageUrl = headImageUrl;
    }

    public String getCustomerManagerName() {
        return customerManagerName;
    }

    public void setCustomerManagerName(String customerManagerName) {
        this.customerManagerName = customerManagerName;
    }

    public String getCustomerManagerTelephone() {
        return customerManagerTelephone;
    }

    public void setCustomerManagerTelephone(String customerManagerTelephone) {
        this.customerManagerTelephone = customerManagerTelephone;
    }

    public String getCustomerManagerEmail() {
        return customerManagerEmail;
    }

    public void setCustomerManagerEmail(String customerManagerEmail) {
        this.customerManagerEmail = customerManagerEmail;
    }

    public String getStoreName() {
        return storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreAddress() {
        return storeAddress;
    }

    public void setStoreAddress(String storeAddress) {
        this.storeAddress = storeAddress;
    }

    @Override
    public String toString() {
        // String fields are wrapped in single quotes while id is not; string concatenation turns a
        // null field into the text null, so an unset name shows as customerName='null'.
        return "DbBean{" +
                "id=" + id +
                ", loanAppCustomerId='" + loanAppCustomerId + '\'' +
                ", customerName='" + customerName + '\'' +
                ", mobileNo='" + mobileNo + '\'' +
                ", mobileNoIdentified='" + mobileNoIdentified + '\'' +
                ", identifiedFlag='" + identifiedFlag + '\'' +
                ", idCard='" + idCard + '\'' +
                ", headImageUrl='" + headImageUrl + '\'' +
                ", customerManagerName='" + customerManagerName + '\'' +
                ", customerManagerTelephone='" + customerManagerTelephone + '\'' +
                ", customerManagerEmail='" + customerManagerEmail + '\'' +
                ", storeName='" + storeName + '\'' +
                ", storeAddress='" + storeAddress + '\'' +
                '}';
    }
}
