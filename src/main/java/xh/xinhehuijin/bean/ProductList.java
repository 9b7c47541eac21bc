package xh.xinhehuijin.bean;

import java.util.List;

/**
 * 获取推荐产品
 */
public class ProductList {

    /**
     * HomeFragment reads this single product for its card, not the list.
     */
    public LoanAppProduct loanAppProduct;
    public List<LoanAppProduct> loanAppProductList;

    /**
     * A static nested class, so it can be created without a ProductList. quota and term are
     * display strings, not numbers.
     */
    public static class LoanAppProduct {
        /**
         * 编号
         */
        public String productCode;//产品编号
        /**
         * 产品名称
         */
        public String productName;//产品名称
        /**
         * 产品图标
         */
        public String productImageUrl;//产品图片地址
        /**
         * 产品额度
         */
        public String quota;//产品额度
        /**
         * 产品期限
         */
        public String term;//产品期限
        /**
         * 产品介绍
         */
        public String introduction;//产品介绍
        /**
         * 适合人群
         */
        public String suitable;//适合人群
    }
}
