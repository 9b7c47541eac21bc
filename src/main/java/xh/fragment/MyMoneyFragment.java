/*
 * Shows the customer's loans with a summary header and opens MyMoneyInfo for a tapped loan. load
 * takes the customer id from the "login" preferences, Base64-encodes it as JSON onto the loan URL
 * and passes it to getMyMoney, which issues an asynchronous GET. The success callback checks the
 * memo, fills the count and total, sets a MoneyAdapter and then a click listener. That listener
 * uses the captured response and the infos field, both set by the same callback. Two loan statuses
 * stop the tap with a toast; any other sends the encoded loan id to the detail screen.
 */
package xh.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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

import xh.adapter.MoneyAdapter;
import xh.moneyinfo.MyMoneyInfo;
import xh.util.NetUtil;
import xh.util.Urls;
import xh.vo.Judge;
import xh.vo.loan.Money;
import xh.vo.loan.MyLoan;
import xh.xinhehuijin.R;

public class MyMoneyFragment extends Fragment {
	private ListView mListView;
	private TextView mTotalmoney, mMoneyloan, text1, text2;
	/**
	 * Holds the tapped row's status while the click handler picks its branch.
	 */
	private String type;
	/**
	 * Loan list from the newest successful response; the click handler reads loan ids from it.
	 */
	private List<Money> infos;
	private NumberFormat f = new DecimalFormat("###,###.##");
	private Gson g = new Gson();
	private LinearLayout mLogGif;// 进度
	private GifView gf1;// 进度图片

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.mymoney_fragment, null);
		mListView = (ListView) (view.findViewById(R.id.mMoneyLv));
		// The gif loader is shown until load or a request callback reaches an outcome and hides
		// it.
		mListView.setVerticalScrollBarEnabled(false);
		mLogGif = (LinearLayout) view.findViewById(R.id.mLogGif);
		gf1 = (GifView) view.findViewById(R.id.gif2);
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);
		gf1.setGifImageType(GifView.GifImageType.COVER);
		View v=LayoutInflater.from(getActivity()).inflate(R.layout.mymoney_fragment_head, null);
		// The header is not selectable and takes position 0, so adapter rows start at position 1.
		mListView.addHeaderView(v,null,false);
		mMoneyloan = (TextView)v.findViewById(R.id.mMoneyloan);
		mTotalmoney = (TextView)v.findViewById(R.id.mTotalmoney);
		text1 = (TextView)v.findViewById(R.id.text1);
		text2 = (TextView)v.findViewById(R.id.text2);
		// load also runs in onStart, so one creation sends two requests and every later start
		// sends one more.
		load();
		return view;

	}

	@Override
	public void onStart() {
		super.onStart();
		load();
	}

	private void load() {
		String str = getActivity()
				.getSharedPreferences("login", Context.MODE_PRIVATE).getString(
						"id", "");

		// With no stored id, the list is emptied and no request is made.
		if (str.equals("")) {
			mListView.setAdapter(null);
			mLogGif.setVisibility(View.GONE);
		} else {
			if (NetUtil.isNetAvailable(getActivity())) {
				Map<String, String> m = new HashMap<String, String>();
				m.put("customerId", str);
				String strBase64 = new String(Base64.encode(JSON
						.toJSONString(m).getBytes(), Base64.DEFAULT));
				// trim removes the newline that Base64.DEFAULT puts at the end before the text
				// joins the URL.
				String loginUrl = Urls.MYLOAN+ strBase64.trim();
				getMyMoney(loginUrl);
			} else {
				mListView.setAdapter(null);
				Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT).show();
				mLogGif.setVisibility(View.GONE);
			}
		}

	}

	public void getMyMoney(String loginUrl) {

		HttpUtils mUtils = new HttpUtils();
		mUtils.send(HttpRequest.HttpMethod.GET, loginUrl, new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				// The loader goes; the list and header texts stay as they were, and the toast
				// needs the activity the fragment may have left.
				mLogGif.setVisibility(View.GONE);
				if (getActivity() != null) {
					Toast.makeText(getActivity(), "访问网络失败", Toast.LENGTH_SHORT)
							.show();
				}
			}

			@Override
			public void onSuccess(ResponseInfo<String> responseInfo) {
				// A fragment that has left its activity has nothing to show the answer on.
				if (getActivity() == null) {
					return;
				}
				final Judge mJudge = g.fromJson(
						responseInfo.result.toString(), Judge.class);
				// The Judge parse only reads the memo; when the memo is not the no-data text, the
				// same text is parsed again as MyLoan.
				if (!mJudge.getMemo().equals("没有数据!")) {

					final MyLoan l = g.fromJson(responseInfo.result.toString(),
							MyLoan.class);
					// The cast to int keeps the shown count whole.
					mMoneyloan.setText((int) l.getLoanCount() + "");
					double d = 0.00;
					// Adds the contract amounts of the first loanCount loans; 3000 and 1500.5 sum
					// to 4500.5, shown as "4,500.5".
					for (int i = 0; i < l.getLoanCount(); i++) {
						d += l.getLoanInfos().get(i).getContractAmount();
					}
					mTotalmoney.setText(f.format(d));

					text1.setVisibility(View.VISIBLE);
					text2.setVisibility(View.VISIBLE);
					infos = l.getLoanInfos();

					mListView.setAdapter(new MoneyAdapter(infos,
							getActivity().getApplicationContext()));
					mLogGif.setVisibility(View.GONE);
					// Replaced after each successful load; it captures this response's loans as l.
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Subtracts one for the header row: position 2 reads index 1, the
							// second loan.
							type = l.getLoanInfos().get(position - 1)
									.getLoanStatus();
							// Two statuses, under review and failed disbursement, only show a
							// toast and open nothing.
							if (type.equals("正在审核中，请耐心等待")) {
								Toast.makeText(getActivity(), "正在审核中，请耐心等待...",
										Toast.LENGTH_SHORT).show();

							} else if (type.equals("放款未成功")) {
								Toast.makeText(getActivity(), "放款未成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent in = new Intent(getActivity(),
										MyMoneyInfo.class);
								// The id is sent as Base64 of {"infoId": id} without trimming, so
								// the extra ends with Base64.DEFAULT's newline.
								String str = infos.get(position - 1)
										.getLoanInfoId();
								Map<String, String> m = new HashMap<String, String>();
								m.put("infoId", str);
								String strBase64 = new String(Base64
										.encode(JSON.toJSONString(m).getBytes(),
												Base64.DEFAULT));
								in.putExtra("loanInfoId", strBase64);
								startActivity(in);
							}
						}
					});

				} else {
					// Only the list and labels change; the count and total texts keep their
					// earlier values.
					mListView.setAdapter(null);
					text1.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);
					mLogGif.setVisibility(View.GONE);
				}
			}

		});

	}
}
