/*
 * Keeps the signed-in customer's record in a local xUtils table and caches it in the static info
 * field. saveInfo parses a JSON answer with Gson, copies the customer into a new DbBean, replaces
 * the table's contents with it and reloads info. The getters read info and return "" while it is
 * null. The update methods change info and write it back, so info must first be loaded by saveInfo
 * or update().
 */
package xh.xinhehuijin.utils;

import com.google.gson.Gson;
import com.lidroid.xutils.DbUtils;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import xh.xinhehuijin.bean.DbBean;
import xh.xinhehuijin.bean.UserInfo;
import xh.xinhehuijin.library.application.MyApplication;

public class InfoUtil {
	/**
	 * Created the first time the class is used, so MyApplication.getContext() must be ready by
	 * then.
	 */
	private static DbUtils dbUtils = DbUtils.create(MyApplication.getContext());
	public static DbBean info;

	public static String id() {
		String str = "";
		if (null != info)
			str = info.getLoanAppCustomerId();
		return str;
	}

	public static String mobileNo() {
		String str = "";
		if (null != info)
			str = info.getMobileNo();
		return str;
	}

	public static String imageUrl() {
		String str = "";
		if (null != info)
			str = info.getHeadImageUrl();
		return str;
	}

	public static String IDCARD() {
		String str = "";
		if (null != info)
			str = info.getIdCard();
		return str;
	}

	public static String NAME() {
		String str = "";
		if (null != info)
			str = info.getCustomerName();
		return str;
	}

	/**
	 * True when a record is loaded and its identified flag is anything other than "0".
	 */
	public static boolean IDState() {
		boolean state = false;
		if (null != info){
			if(!info.getIdentifiedFlag().equals("0")){
				state = true;
			}
		}
		return state;
	}

	/**
	 * Like the three methods after it, this needs info to be non-null.
	 */
	public static void updateMobileNo(String mobileNo) {
		info.setMobileNo(mobileNo);
		update(info);
	}

	public static void updateHeadImg(String headimg) {
		info.setHeadImageUrl(headimg);
		update(info);
	}

	public static void updateIdcard(String name, String idcard, String state) {
		info.setCustomerName(name);
		info.setIdCard(idcard);
		info.setIdentifiedFlag(state);
		update(info);
	}

	public static void updateMenDian(String mendian, String jingli) {
		info.setCustomerManagerName(jingli);
		info.setStoreName(mendian);
		update(info);
	}

	public static void saveInfo(String data) {
		UserInfo userInfo = JsonToClass(data, UserInfo.class);
		// An answer without a customer saves nothing: the login info stays as it was.
		if (userInfo == null || userInfo.loanCustomer == null) {
			return;
		}
		UserInfo.LoanCustomer loanCustomer = userInfo.loanCustomer;
		DbBean bean = new DbBean();
		bean.setLoanAppCustomerId(loanCustomer.loanAppCustomerId);
		bean.setCustomerName(loanCustomer.customerName);
		bean.setMobileNo(loanCustomer.mobileNo);
		bean.setMobileNoIdentified(loanCustomer.mobileNoIdentified);
		bean.setIdentifiedFlag(loanCustomer.identifiedFlag);
		bean.setIdCard(loanCustomer.idCard);
		bean.setHeadImageUrl(loanCustomer.headImageUrl);
		bean.setCustomerManagerName(loanCustomer.customerManagerName);
		bean.setCustomerManagerTelephone(loanCustomer.customerManagerTelephone);
		bean.setCustomerManagerEmail(loanCustomer.customerManagerEmail);
		bean.setStoreName(loanCustomer.storeName);
		bean.setStoreAddress(loanCustomer.storeAddress);
		try {
			// Dropping the table first leaves just the new row, so findFirst reloads the record
			// just saved; a failing call is only printed and info may keep its earlier value.
			dbUtils.dropTable(DbBean.class);
			dbUtils.saveBindingId(bean);
			info= dbUtils.findFirst(Selector.from(DbBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void clearInfo() {
		try {
			// Cleared before the drop so the getters return "" even if dropping the table fails.
			info=null;
			dbUtils.dropTable(DbBean.class);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	private static void update(DbBean info) {
		try {
			dbUtils.update(info);
		} catch (DbException e) {
			e.printStackTrace();
		}
	}

	public static void update() {
		try {
			// Reloads info from the first row of the table; a failure is only printed and leaves
			// info as it was.
			info = dbUtils.findFirst(Selector.from(DbBean.class));
		} catch (DbException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Any parse error is swallowed and gives null, which saveInfo treats as nothing to save.
	 */
	private static <T> T JsonToClass(String jsonString, Class<T> cls) {
		T t = null;
		try {
			Gson gson = new Gson();
			t = gson.fromJson(jsonString, cls);
		} catch (Exception e) {
		}
		return t;
	}
	
}
