/*
 * Shows the details of one past loan. onCreate binds the views in initView, shows a loading GIF,
 * then calls getLoanInfo with a URL built from the "loanInfoId" intent extra. getLoanInfo sends an
 * asynchronous GET through xUtils. On success the shared Gson parses the JSON into
 * HistoryLoanInfo, and the code fills the header labels, bank names, card tails and bank logos. On
 * failure it shows a toast. Both callbacks hide the loading view, and both write to fields that
 * initView must already have assigned.
 */
package xh.moneyinfo;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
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

import xh.definedlayout.HondaTextView;
import xh.util.Urls;
import xh.vo.loaninfo.HistoryLoanInfo;
import xh.xinhehuijin.R;

/*历史借款列表详情*/
public class HmoneyInfo extends Activity {
	// 上下文
	private Context mContext;

	// 创建一个xutils的缓存对象
	private BitmapUtils mBankPic;

	// 头文件里面标签
	private HondaTextView mHInfoBH, mHInfoHK, mHInfoDate, mHInfoZT, mHInfoLJQS,
			mHInfoZQG, mInfoQX, mInfoYHQG;

	private HondaTextView yinhangka,
	kahao,
	huikuanyinhangka,
	huikuankahao;

	private ImageView imageView1,
	imageView2;
	private ScrollView mSv;

	private RelativeLayout myloanBank,
	myrepaymentBank;
	
	// 返回按钮
	private ImageView back;
	// loading图标
	private LinearLayout mLogGif;
		// loading图片
	private GifView gf1;
	

	/**
	 * Groups thousands with commas and keeps at most two decimals, dropping trailing zeros: 1000
	 * gives "1,000" and 12345.678 gives "12,345.68".
	 */
	private NumberFormat f = new DecimalFormat("###,###.##");
	// gson解析
	private Gson g = new Gson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.hmoney_info);
		initView();

		// Created before the request is sent, so it already exists when onSuccess uses it to
		// display the bank pictures.
		mBankPic = new BitmapUtils(mContext);

		// The loading overlay stays visible until onSuccess or onFailure sets it to GONE.
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);
		gf1.setGifImageType(GifView.GifImageType.COVER);
		mSv.setVerticalScrollBarEnabled(false);

		// The extra is cast to String and appended as-is to the base URL, so it forms the tail of
		// the request address.
		String url = (String) this.getIntent().getSerializableExtra(
				"loanInfoId");
		getLoanInfo(Urls.HMyLoanINFO + url);
	}

	// 初始化控件
	public void initView() {
		// 按钮与loading图标
		back = (ImageView) findViewById(R.id.back);
		mSv = (ScrollView)findViewById(R.id.mHScView);
		
		imageView1 = (ImageView) findViewById(R.id.imageView1);
		imageView2 = (ImageView) findViewById(R.id.imageView2);
		
		mLogGif = (LinearLayout) findViewById(R.id.mLogGif);
			gf1 = (GifView) findViewById(R.id.gif2);

		myrepaymentBank = (RelativeLayout)findViewById(R.id.myrepaymentBank);
		myloanBank = (RelativeLayout)findViewById(R.id.myloanBank);

		mHInfoBH = (HondaTextView) findViewById(R.id.mHInfoBH);
		mHInfoHK = (HondaTextView) findViewById(R.id.mHInfoHK);
		mHInfoDate = (HondaTextView) findViewById(R.id.mHInfoDate);
		mHInfoZT = (HondaTextView) findViewById(R.id.mHInfoZT);
		mHInfoLJQS = (HondaTextView) findViewById(R.id.mHInfoLJQS);
		mHInfoZQG = (HondaTextView) findViewById(R.id.mHInfoZQG);
		mInfoQX = (HondaTextView) findViewById(R.id.mInfoQX);
		mInfoYHQG = (HondaTextView) findViewById(R.id.mInfoYHQG);

		yinhangka = (HondaTextView) findViewById(R.id.fukuanyinhang);
		kahao = (HondaTextView) findViewById(R.id.kahao);
		huikuanyinhangka = (HondaTextView) findViewById(R.id.huikuanyinhangka);
		huikuankahao = (HondaTextView) findViewById(R.id.huikuankahao);

		// 返回点击
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	public void getLoanInfo(String loginUrl) {

		HttpUtils http = new HttpUtils();
		// 访问网络获取数据的callback
		RequestCallBack<String> callback = new RequestCallBack<String>() {

			@Override
			public void onFailure(HttpException arg0, String arg1) {
				mLogGif.setVisibility(View.GONE);
				Toast.makeText(mContext, "访问网络失败", Toast.LENGTH_SHORT).show();
			}

			@SuppressWarnings("deprecation")
			@Override
			public void onSuccess(ResponseInfo<String> arg0) {
				// Every label below is filled from the nested loan info object of this parsed
				// response.
				HistoryLoanInfo loanInfo = g.fromJson(arg0.result.toString(),
						HistoryLoanInfo.class);

				String RepaymentDate = loanInfo.getLoanInfo()
						.getFirstRepaymentDate();
				System.out.println(RepaymentDate);
				String dueDate = loanInfo.getLoanInfo().getDueDate();
				String RpDate = "";
				String DueDate = "";
				// Only the text before the first space of each value is kept, so a date followed
				// by a time shows just the date. When the first repayment date is null, the date
				// label keeps its layout text.
				if (RepaymentDate != null) {
					RpDate = RepaymentDate.split(" ")[0];
					DueDate = dueDate.split(" ")[0];
					mHInfoDate.setText(RpDate + "~" + DueDate);
				}
				mHInfoBH.setText(loanInfo.getLoanInfo().getContractCode());
				mInfoQX.setText(loanInfo.getLoanInfo().getAllLoanTerm() + " 期");
				mHInfoZT.setText(loanInfo.getLoanInfo().getLoanStatus());
				// Concatenating with "" passes text to setText; if the count is an int,
				// setText(int) would read it as a string resource id instead.
				mHInfoLJQS.setText(loanInfo.getLoanInfo().getRepaymentCount()
						+ "");
				mHInfoZQG.setText(f.format(loanInfo.getLoanInfo()
						.getRepaymentAmount()));
				mHInfoHK.setText("每月"
						+ loanInfo.getLoanInfo().getRepaymentDate()
						+ "日（12点前，节假日不顺延）");
				mInfoYHQG.setText(f.format(loanInfo.getLoanInfo()
						.getMonthRepaymentAmount()));

				yinhangka.setText(loanInfo.getLoanInfo().getLoanBankName());
				huikuanyinhangka.setText(loanInfo.getLoanInfo()
						.getRepaymentBankName());
				
				// An empty loan bank name hides the whole loan bank row; otherwise the card tail,
				// the name and the logo are filled in.
				if (loanInfo.getLoanInfo().getLoanBankName().length()>0){
					card(loanInfo.getLoanInfo().getLoanBankCard(), kahao);
					yinhangka.setText(""+loanInfo.getLoanInfo().getLoanBankName());
					
					// The picture path is trimmed and CR/LF characters are stripped before it is
					// joined to the image base URL. BitmapUtils then loads and caches the image
					// into imageView1 asynchronously.
					String picUrl = Urls.investmentModelsImage + loanInfo.getLoanInfo().getLoanBankPictureUrl().trim();
					mBankPic.display(imageView1, picUrl.replaceAll("\n", "").replaceAll("\r", "").trim());
				} else {
					myloanBank.setVisibility(View.GONE);
				}
				
				// Same rule for the repayment bank: an empty name hides its row, and imageView2
				// receives the logo.
				if (loanInfo.getLoanInfo().getRepaymentBankName().length()>0){
					card(loanInfo.getLoanInfo().getRepaymentBankCard(), huikuankahao);
					huikuanyinhangka.setText(loanInfo.getLoanInfo().getRepaymentBankName());
					
					String picUrl = Urls.investmentModelsImage + loanInfo.getLoanInfo().getRepaymentBankPictureUrl().trim();
					mBankPic.display(imageView2, picUrl.replaceAll("\n", "").replaceAll("\r", "").trim());
				} else {
					myrepaymentBank.setVisibility(View.GONE);
				}
				
				// Hidden only after every label is set, so the overlay covers the screen while it
				// is still unfilled.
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
