/*
 * Holds a result flag, a message and the latest version's download address, introduction and
 * version string.
 */
package xh.xinhehuijin.bean;

/**
 * 最新版本
 */
public class Version {

    public boolean result;
    public String memo;
    public LoanAppVersion loanAppVersion;

    public class LoanAppVersion {

        public String downloadAddress;//下载地址
        public String introduction;//介绍
        public String version;//版本
    }
}
