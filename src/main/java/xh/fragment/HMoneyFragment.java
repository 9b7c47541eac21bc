/*
 * Lists the logged-in customer's loans and lets a row open its details. load builds the request
 * from the stored customer id, encoded as Base64 JSON on the loan URL, and getMyMoney sends it
 * asynchronously. On success the header shows the loan count and the sum of contract amounts, the
 * list gets a MoneyAdapter, and a click listener is set. The callback stores the loan list in
 * infos, and the click handler reads ids from that field and statuses from the response it
 * captured. Rows with one of two statuses only show a toast; any other status opens HmoneyInfo
 * with a Base64 JSON loan id.
 */
package xh.fragment;

import android.annotation.SuppressLint;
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
import xh.moneyinfo.HmoneyInfo;
import xh.util.NetUtil;
import xh.util.Urls;
import xh.vo.Judge;
import xh.vo.loan.Money;
import xh.vo.loan.MyLoan;
import xh.xinhehuijin.R;

@SuppressLint("InflateParams")
public class HMoneyFragment extends Fragment {
	private ListView mListView;
	private TextView mTotalmoney, mMoneyloan, text1, text2;
	/**
	 * Status of the last tapped row, written and read only inside the click handler.
	 */
	private String type;
	/**
	 * Loans from the latest successful response; the click handler takes loan ids from here.
	 */
	private List<Money> infos;
	private NumberFormat f = new DecimalFormat("###,###.##");
	private Gson g = new Gson();
	private LinearLayout mLogGif;// 进度
	private GifView gf1;// 进度图片

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.hmymoney_fragment, null);
		// Inflated through the activity, so the fragment must be attached when onCreateView runs.
		View v =LayoutInflater.from(getActivity()).inflate(R.layout.hmymoney_fragment_head, null);
		mListView = (ListView)view.findViewById(R.id.mHMoneyLv);
		// Not selectable; since it takes position 0, a list position is one more than its loan's
		// index.
		mListView.addHeaderView(v, null, false);
		mLogGif=(LinearLayout) view.findViewById(R.id.mLogGif);
		gf1=(GifView) view.findViewById(R.id.gif2);
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);
		gf1.setGifImageType(GifView.GifImageType.COVER);
		mMoneyloan = (TextView) v.findViewById(R.id.mMoneyloan);
		mTotalmoney = (TextView) v.findViewById(R.id.mTotalmoney);
		text1 = (TextView) v.findViewById(R.id.text1);
		text2 = (TextView) v.findViewById(R.id.text2);
		mListView.setVerticalScrollBarEnabled(false);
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
			// An empty stored id means no logged-in customer, so nothing is requested.
			if (str.equals("")) {
				mListView.setAdapter(null);
				mLogGif.setVisibility(View.GONE);
			} else {
				if (NetUtil.isNetAvailable(getActivity())) {
					Map<String, String> m = new HashMap<String, String>();
					m.put("customerId", str);
					String strBase64 = new String(Base64.encode(JSON
							.toJSONString(m).getBytes(), Base64.DEFAULT));
					// The encoding matches the bill screen: JSON {"customerId": id}, Base64 with
					// its trailing newline trimmed, appended to the loan URL.
					String loginUrl = Urls.HMYLOAN + strBase64.trim();

					getMyMoney(loginUrl);
				} else {
					mListView.setAdapter(null);
					Toast.makeText(getActivity(), "网络未连接", Toast.LENGTH_SHORT)
							.show();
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
				// The no-data memo clears the list; any other memo is read as a loan list.
				if (!mJudge.getMemo().equals("没有数据!")) {

					final MyLoan l = g.fromJson(responseInfo.result.toString(),
							MyLoan.class);
					// The cast to int makes the count print as a whole number.
					mMoneyloan.setText((int) l.getLoanCount() + "");
					double d = 0.00;
					// Sums the contract amounts of the first loanCount loans; 50000 and 20000.75
					// give 70000.75, shown as "70,000.75".
					for (int i = 0; i < l.getLoanCount(); i++) {

						d += l.getLoanInfos().get(i).getContractAmount();

					}
					mTotalmoney.setText(f.format(d));
					text1.setVisibility(View.VISIBLE);
					text2.setVisibility(View.VISIBLE);
					infos=l.getLoanInfos();
					// The adapter gets the application context, not the activity.
					mListView.setAdapter(new MoneyAdapter(infos,getActivity()
							.getApplicationContext()));
					mLogGif.setVisibility(View.GONE);

					// Set again after each successful load, replacing the earlier listener and
					// capturing this response's loans.
					mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

						@Override
						public void onItemClick(AdapterView<?> parent,
								View view, int position, long id) {
							// Subtracts one for the header: tapping the first loan gives position
							// 1, which is index 0.
							type = l.getLoanInfos().get(position - 1)
									.getLoanStatus();
							// The under-review status and the failed-disbursement status only show
							// a toast; the detail screen opens for any other status.
							if (type.equals("正在审核中，请耐心等待")) {
								Toast.makeText(getActivity(), "正在审核中，请耐心等待...",
										Toast.LENGTH_SHORT).show();
							} else if (type.equals("放款未成功")) {
								Toast.makeText(getActivity(), "放款未成功",
										Toast.LENGTH_SHORT).show();
							} else {
								Intent in = new Intent(getActivity(),
										HmoneyInfo.class);
								// Unlike the request URL, this Base64 text is not trimmed, so the
								// extra keeps the newline that Base64.DEFAULT adds at its end.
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
					// The count and total texts keep their earlier values; only the list and the
					// labels change.
					mListView.setAdapter(null);
					text1.setVisibility(View.GONE);
					text2.setVisibility(View.GONE);
					mLogGif.setVisibility(View.GONE);
				}
			}

		});

	}
}
