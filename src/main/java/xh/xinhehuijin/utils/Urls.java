/*
 * Builds every server endpoint as a static string from one base address, read from the
 * "loanapp.server" system property with a default. Most endpoints end in "?jsonStr=", so a caller
 * appends BASE64URL of its parameter map; PRODUCT_LIST and Version have no such suffix. The
 * strings are joined once, when the class loads, so a property set later does not change them.
 */
package xh.xinhehuijin.utils;

import android.util.Base64;

import com.alibaba.fastjson.JSON;

import java.util.HashMap;

import xh.xinhehuijin.library.util.StringUtil;

public class Urls {
	private static String HTTP = System.getProperty("loanapp.server", "http://loanapp.example/loanAppServer/");
	private static String HOME = HTTP + "loan/";
	private static String END = "?jsonStr=";

	public static String IMAGE = HTTP;
	public static String LOGIN = HOME + "login" + END;
	public static String CustomerStatus = HOME + "getCustomerStatus" + END;
	public static String REGIEST = HOME + "register" + END;
	public static String REGIEST_CODE = HOME + "checkIdentifyingCodeForRegister" + END;
	public static String CHECK_IDCARD = HOME + "checkIdCard" + END;
	public static String CHECK_PHONE = HOME + "checkMobileNoIdentified" + END;
	public static String CODE = HOME + "getIdentifyingCode" + END;
	public static String CheckMobileNoRegister = HOME + "checkMobileNoRegister" + END;
	public static String MODIFY_PASSWORD = HOME + "modifyPassword" + END;
	public static String RESET_PASSWORD = HOME + "resetPassword" + END;
	public static String MODIFY_HEADER_IMG = HOME + "modifyHeadImage" + END;
	public static String MODIFY_PHONE = HOME + "modifyMobileNo" + END;
	public static String BANNER_LIST = HOME + "queryCarouselImageList" + END;
	public static String RECOMMENDED_PRODUCT = HOME + "getRecommendedProduct"
			+ END;
	public static String PRODUCT_LIST = HOME + "queryLoanAppProductList";
	public static String APPLY_LOAN_INFO = HOME + "getApplyLoanInfo" + END;
	public static String ADDRESS_LIST = HOME + "queryAddressList" + END;
	public static String CheckLoanCondition = HOME + "checkLoanCondition"
			+ END;
	public static String APPLY_LOAN = HOME + "applyLoan" + END;
	public static String CurrentLoanInfo = HOME + "getCurrentLoanInfo" + END;
	public static String HistoryLoanInfoList = HOME + "queryHistoryLoanInfoList" + END;
	public static String HistoryLoanInfo = HOME + "getHistoryLoanInfo" + END;
	public static String CurrentMonthBillList = HOME + "queryCurrentMonthBillList" + END;
	public static String FEEDBACK = HOME + "feedback" + END;
	public static String Version = HOME + "getNewVersion";
	/**
	 * Static pages are served under pages/views/ on the same base address.
	 */
	public static String H5=HTTP+"pages/views/";
	public static String PAGE_INTRO=H5+"brandIntroduction.html";
	public static String PAGE_Pro=H5+"protocol.html";
	public static String Download_H5=HTTP+"pages/views/show/show.html";

	/**
	 * Turns the map into JSON with fastjson, URL-encodes it as UTF-8 and Base64-encodes the bytes
	 * with NO_WRAP, so the result has no line breaks. For example {"a":"1"} becomes
	 * %7B%22a%22%3A%221%22%7D before the Base64 step.
	 */
	public static String BASE64URL(HashMap<String, String> map) {
		return new String(Base64.encode(StringUtil.code(JSON.toJSONString(map)).getBytes(), Base64.NO_WRAP));
	}
}
