package xh.xinhehuijin.bean;

/**
 * 注册
 */

public class RegiestIDCRAD {
    /**
     * Both values are plain strings. No format is enforced here.
     */
    public String identifiedSource;//验证方式
    public String mobileNoIdentified;//验证码
}
