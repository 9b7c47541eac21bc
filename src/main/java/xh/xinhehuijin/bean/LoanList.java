/*
 * Declares an empty inner LoanAppProductList class and no fields of its own.
 */
package xh.xinhehuijin.bean;

/**
 * 优惠列表
 */
public class LoanList {

    public class LoanAppProductList {
    }

}
