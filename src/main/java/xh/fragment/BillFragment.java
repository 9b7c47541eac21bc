/*
 * Shows the logged-in customer's bills: load reads the stored customer id, puts it in a JSON
 * object, Base64-encodes that onto the bill URL and hands it to getBills for an asynchronous GET.
 * A successful response is parsed twice with Gson, once as Judge to check its memo and once as
 * MyBill, and then fills the header's count and total and gives the list an adapter. The header's
 * text views live in a separate inflated view, so onCreateView must bind them before load runs.
 * load runs both at creation and on every start, so the bills are fetched again each time the
 * fragment starts.
 */
package xh.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import xh.adapter.BillAdapter;
import xh.util.NetUtil;
import xh.util.Urls;
import xh.vo.Judge;
import xh.vo.bill.Bills;
import xh.vo.bill.MyBill;
import xh.xinhehuijin.R;

@SuppressLint("InflateParams")
public class BillFragment extends Fragment {
	private ListView mLv;
	private View v;
	private TextView mBillTotalmoney, mBillloan,billtext1,billtext2;
	/**
	 * Groups thousands and keeps at most two decimals without trailing zeros, using the default
	 * locale's symbols; with English symbols 2000.5 prints as "2,000.5" and 1000 as "1,000".
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");
	private Gson g = new Gson();
	private LinearLayout mLogGif;// 进度
	private GifView gf1;// 进度图片

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.bill_fragment, null);
		mLv = (ListView) (view.findViewById(R.id.mMyMoneyLv));
		// The header's text views are found on this view, not on the fragment's view, because it
		// joins the screen only through addHeaderView below.
		v=LayoutInflater.from(getActivity()).inflate(R.layout.bill_fragment_head, null);
		mLogGif=(LinearLayout) view.findViewById(R.id.mLogGif);
		gf1=(GifView) view.findViewById(R.id.gif2);
		mBillloan=(TextView) v.findViewById(R.id.mBillloan);
		mBillTotalmoney=(TextView) v.findViewById(R.id.mBillTotalmoney);
		billtext1=(TextView) v.findViewById(R.id.billtext1);
		billtext2=(TextView) v.findViewById(R.id.billtext2);
		// The loader is shown before any request; load or the request callbacks hide it again.
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);
		gf1.setGifImageType(GifView.GifImageType.COVER);
		// Added as not selectable, so it cannot be clicked; it takes list position 0 ahead of the
		// adapter's rows.
		mLv.addHeaderView(v,null,false);
		mLv.setVerticalScrollBarEnabled(false);
		mLv.setDivider(null);
		load();
		return view;
	}

	@Override
	public void onStart() {
		super.onStart();
		load();

	}

	private void load() {
		// An empty id, the default when nothing is stored, means no customer is logged in: the
		// list is cleared and no request is sent.
		String str = getActivity()
				.getSharedPreferences("login", Context.MODE_PRIVATE).getString(
						"id", "");
			if (str.equals("")) {
				mLv.setAdapter(null);
				mLogGif.setVisibility(View.GONE);
			} else {
				if (NetUtil.isNetAvailable(getActivity())) {

					Map<String, String> m = new HashMap<String, String>();
					m.put("customerId", str);
					// Base64.DEFAULT adds a trailing newline, which trim removes before the text
					// is appended to the URL.
					String strBase64 = new String(Base64.encode(JSON
							.toJSONString(m).getBytes(), Base64.DEFAULT));
					String loginUrl = Urls.BILL + strBase64.trim();
					getBills(loginUrl);
				} else {
					mLv.setAdapter(null);
					Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
					mLogGif.setVisibility(View.GONE);
				}
			}
	}

	public void getBills(String loginUrl) {

		HttpUtils mUtils = new HttpUtils();
		mUtils.send(HttpRequest.HttpMethod.GET, loginUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The loader goes; the list and header texts are left as they were, and the toast
				// needs the activity the fragment may have left.
				mLogGif.setVisibility(View.GONE);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "访问网络失败", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// The memo decides the case: the no-data memo clears the list, any other memo is
				// read as a bill list.
				final Judge mJudge = g.fromJson(
						responseInfo.result.toString(), Judge.class);
				if (!mJudge.getMemo().equals("没有数据!")) {

					final MyBill b = g.fromJson(
							responseInfo.result.toString(), MyBill.class);
					mBillloan.setText(b.getBillCount() + "");
					double d = 0.00;
					// Adds up the repayment amounts of the first billCount bills; amounts 1200.5
					// and 800 give 2000.5, shown as "2,000.5".
					for (int i = 0; i < b.getBillCount(); i++) {

						d += b.getBills().get(i).getRepaymentAmount();

					}
					mBillTotalmoney.setText(f.format(d));
					billtext1.setVisibility(View.VISIBLE);
					billtext2.setVisibility(View.VISIBLE);
					List<Bills> infos=b.getBills();
						mLv.setAdapter(new BillAdapter(infos, getActivity()));
						mLogGif.setVisibility(View.GONE);
				} else {
					// With no data, the count and total texts keep what they showed before; only
					// the list and the two labels change.
					mLv.setAdapter(null);
					billtext1.setVisibility(View.GONE);
					billtext2.setVisibility(View.GONE);
				
					mLogGif.setVisibility(View.GONE);
				}
			}

		});
	}
}
