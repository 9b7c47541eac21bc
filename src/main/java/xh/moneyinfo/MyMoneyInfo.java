/*
 * Shows the current loan's management screen: a ListView of repayment records, with a header view
 * holding loan, overdue and bank details and a footer holding an empty-list message. onCreate
 * inflates the header and footer before initView, because initView looks up most labels inside
 * those two views rather than in the activity layout. getLoanInfo then sends an xUtils GET. Its
 * onSuccess parses CurrentLoanInfos with Gson, fills the header, switches between the overdue and
 * not-overdue blocks, loads the bank logos through AsyncTaskImage and sets the list adapter. Its
 * onFailure shows a toast.
 */
package xh.moneyinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ant.liao.GifView;
import com.google.gson.Gson;
import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.text.DecimalFormat;
import java.text.NumberFormat;

import xh.adapter.MyMoneyInfoItemAdapter;
import xh.definedlayout.HondaTextView;
import xh.util.AsyncTaskImage;
import xh.util.Urls;
import xh.vo.loaninfo.CurrentLoanInfos;
import xh.xinhehuijin.R;

/* 债务管理*/
@SuppressLint("InflateParams")
public class MyMoneyInfo extends Activity {

	// 上下文
	private Context mContext;
	// 创建一个xutils的缓存对象
	private BitmapUtils mBankPic;
	// 头文件
	private View view;

	// 尾文件
	private View view2;

	// 借款信息标签
	private TextView mInfoBH, mInfoQX, mInfoZT, mInfoYHQG, mMoneyQS,
	// 还款信息标签
			mInfoYHQS, mInfoZQG, mInfoBQHK, mInfoBQYHQG;

	// 逾期开始日期标签
	private TextView mMoneyBeginDate;
	
	private TextView 
	yinhangka,
	kahao,
	huikuanyinhangka,
	huikuankahao;

	// 还款期数与日期标签
	private TextView mInfoDate, mInfoHKDate;
	
	private ImageView imageView1,
					  imageView2;

	// 列表
	private ListView mListView;

	private HondaTextView notoverdue;

	private TextView notoverdue2;

	private RelativeLayout myloanBank,
	myrepaymentBank;
	
	private LinearLayout overdue;

	// loading图标
	private LinearLayout mLogGif;
		// loading图片
	private GifView gf1;
	// 返回按钮
	private ImageView back;

	/**
	 * Commas group thousands and at most two decimals are kept: 1000 gives "1,000" and 12345.678
	 * gives "12,345.68".
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");
	// gson解析
	private Gson g = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.mymoney_info);

		// --获取借款id信息
		String url = (String) this.getIntent().getSerializableExtra(
				"loanInfoId");

		// 将头布局文件转换为view对象
		view = LayoutInflater.from(mContext).inflate(R.layout.mymoney_head,
				null);
		// 将尾部布局转换为view对象
		view2 = LayoutInflater.from(mContext).inflate(R.layout.footerview, null);

		// Must come after both inflations, since initView calls findViewById on view and view2;
		// earlier, those fields are still null.
		initView();

		mBankPic = new BitmapUtils(mContext);

		// The loading overlay stays visible until a callback sets it to GONE.
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);
		gf1.setGifImageType(GifView.GifImageType.COVER);

		// Prints the full request URL to standard output before it is sent.
		System.out.println(Urls.MYLOANINFO + url);
		getLoanInfo(Urls.MYLOANINFO + url);

		// 添加头文件
		mListView.addHeaderView(view);

		// 添加尾部
		mListView.addFooterView(view2);

		mListView.setVerticalScrollBarEnabled(false);

		// 返回按钮触发的点击事件
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	// 初始化控件
	@SuppressWarnings("deprecation")
	public void initView() {
		back = (ImageView) findViewById(R.id.back);
		gf1 = (GifView) findViewById(R.id.gif2);
		mLogGif = (LinearLayout) findViewById(R.id.mLogGif);

		mInfoYHQS = (TextView) view.findViewById(R.id.mInfoYHQS);
		mInfoZQG = (TextView) view.findViewById(R.id.mInfoZQG);
		mInfoBQHK = (TextView) view.findViewById(R.id.mInfoBQHK);
		mInfoBQYHQG = (TextView) view.findViewById(R.id.mInfoBQYHQG);

		myrepaymentBank = (RelativeLayout)view.findViewById(R.id.myrepaymentBank);
		myloanBank = (RelativeLayout)view.findViewById(R.id.myloanBank);
		
		overdue = (LinearLayout) view.findViewById(R.id.overdue);
		notoverdue = (HondaTextView) view.findViewById(R.id.notoverdue);
		// The same id is looked up in the footer view2, so notoverdue2 is a different widget from
		// the header's notoverdue.
		notoverdue2 = (TextView) view2.findViewById(R.id.notoverdue);

		// The only list lookup made in the activity layout itself rather than in the header.
		mListView = (ListView) findViewById(R.id.listview);

		mInfoBH = (TextView) view.findViewById(R.id.mInfoBH);
		mInfoQX = (TextView) view.findViewById(R.id.mInfoQX);
		mInfoHKDate = (TextView) view.findViewById(R.id.mInfoHKDate);
		mInfoDate = (TextView) view.findViewById(R.id.mInfoDate);
		mInfoZT = (TextView) view.findViewById(R.id.mInfoZT);
		mInfoYHQG = (TextView) view.findViewById(R.id.mInfoYHQG);
		mMoneyBeginDate = (TextView) view.findViewById(R.id.mMoneyBeginDate);
		mMoneyQS = (TextView) view.findViewById(R.id.mMoneyQS);

		yinhangka = (TextView) view.findViewById(R.id.yinhangka);
		kahao = (TextView) view.findViewById(R.id.kahao);
		huikuanyinhangka = (TextView) view.findViewById(R.id.huikuanyinhangka);
		huikuankahao = (TextView) view.findViewById(R.id.huikuankahao);
		
		imageView1 = (ImageView) view.findViewById(R.id.imageView1);
		imageView2 = (ImageView) view.findViewById(R.id.imageView2);

	}

	// 获取借贷信息
	public void getLoanInfo(String loginUrl) {

		HttpUtils http = new HttpUtils();
		// 访问网络获取数据的callback
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
				mLogGif.setVisibility(View.GONE);
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// 将获取到的json字符串解析
				CurrentLoanInfos loanInfo = g.fromJson(arg0.result.toString(),
						CurrentLoanInfos.class);

				// 设置标头借贷信息
				mInfoBH.setText(loanInfo.getLoanInfo().getContractCode());
				mInfoQX.setText(loanInfo.getLoanInfo().getAllLoanTerm() + " 期");
				mInfoHKDate.setText("每月"
						+ loanInfo.getLoanInfo().getRepaymentDate()
						+ "日（12点前，节假日不顺延）");
				// Both dates are shown exactly as received, including any time part, joined by
				// "~".
				mInfoDate.setText(loanInfo.getLoanInfo()
						.getFirstRepaymentDate()
						+ "~"
						+ loanInfo.getLoanInfo().getDueDate());
				mInfoZT.setText(loanInfo.getLoanInfo().getLoanStatus());
				mInfoYHQG.setText(f.format(loanInfo.getLoanInfo()
						.getMonthRepaymentAmount()));

				// 设置标头逾期与还款信息

				mInfoYHQS.setText(loanInfo.getLoanInfo().getRepaymentCount()
						+ " 期");
				mInfoZQG
						.setText(f.format(loanInfo.getLoanInfo()
								.getRepaymentAmount()));

				mInfoBQHK.setText(loanInfo.getLoanInfo()
						.getCurrentRepaymentDate());
				mInfoBQYHQG.setText(f.format(loanInfo.getLoanInfo()
						.getCurrentRepaymentAmount()));
				// 判断是否存在逾期
				if (loanInfo.getLoanInfo().getOverdueCount()>0) {
					mMoneyBeginDate.setText(loanInfo.getLoanInfo()
							.getOverdueStartDate());
					mMoneyQS.setText(loanInfo.getLoanInfo().getOverdueCount()
							+ " 期");

					notoverdue.setVisibility(View.GONE);
					overdue.setVisibility(View.VISIBLE);
				} else {
					notoverdue.setVisibility(View.VISIBLE);
					overdue.setVisibility(View.GONE);
				}
				
				// An empty loan bank name hides the loan bank row. Otherwise a new AsyncTaskImage
				// is created for each logo, because an AsyncTask instance can be executed only
				// once.
				if (loanInfo.getLoanInfo().getLoanBankName().length()>0){
					card(loanInfo.getLoanInfo().getLoanBankCard(), kahao);
					yinhangka.setText(""+loanInfo.getLoanInfo().getLoanBankName());
					String picUrl = Urls.investmentModelsImage + loanInfo.getLoanInfo().getLoanBankPictureUrl().trim();
					AsyncTaskImage mAsyncTaskImage = new AsyncTaskImage(imageView1,0);
					mAsyncTaskImage.execute(picUrl.replaceAll("\n", "").replaceAll("\r", "").trim());
				} else {
					myloanBank.setVisibility(View.GONE);
				}
				
				// Same rule for the repayment bank, loading its logo into imageView2.
				if (loanInfo.getLoanInfo().getRepaymentBankName().length()>0){
					card(loanInfo.getLoanInfo().getRepaymentBankCard(), huikuankahao);
					huikuanyinhangka.setText(loanInfo.getLoanInfo().getRepaymentBankName());
					
					String picUrl = Urls.investmentModelsImage + loanInfo.getLoanInfo().getRepaymentBankPictureUrl().trim();
					AsyncTaskImage mAsyncTaskImage = new AsyncTaskImage(imageView2,0);
					mAsyncTaskImage.execute(picUrl.replaceAll("\n", "").replaceAll("\r", "").trim());
				} else {
					myrepaymentBank.setVisibility(View.GONE);
				}

				// 还款记录列表
				if (loanInfo.getRepaymentRecords().size() > 0) {
					mListView.setAdapter(new MyMoneyInfoItemAdapter(loanInfo
							.getRepaymentRecords(), mContext));
					notoverdue2.setVisibility(View.GONE);
				} else {
					mListView.setAdapter(null);
					notoverdue2.setVisibility(View.VISIBLE);
					mLogGif.setVisibility(View.GONE);
				}
				// Hides the loading overlay on both branches of the record check.
				mLogGif.setVisibility(View.GONE);
				
			}
			//获取银行卡尾号
			private void card(String number,TextView tv){
				String cardnumber = "";
				if (number.length()>0){
					cardnumber = number.substring(number.length() - 4, number.length());
					tv.setText("尾号:   "+cardnumber);
				}else{
					tv.setText("尾号:   ");
				}	
			}
		};

		// 开始访问
		http.send(HttpRequest.HttpMethod.GET, loginUrl.replaceAll("\n", "")
				.replaceAll("\r", "").trim(), callback);
	}

}
