/*
 * Groups three option lists: loan uses and industries as code and name pairs, and loan terms as
 * plain strings.
 */
package xh.xinhehuijin.bean;

import java.util.ArrayList;

/**
 * APP条件选择查询
 */
public class AppLoanInfo {

    public ArrayList<loanList> loanUseList;
    public ArrayList<loanList> industryList;
    public ArrayList<String> loanMonthList;

    public class loanList {
        public String code;
        public String name;

    }

}
