/*
 * Shows a list of investment items. Each load makes the GIF loading panel visible, then hands the
 * list and that panel to ParseJson.getInvestmentModels along with the investmentModels address.
 * Data is loaded in onCreate and again in onRestart, and the back image finishes the screen.
 */
package xh.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ant.liao.GifView;

import xh.util.ParseJson;
import xh.util.Urls;
import xh.xinhehuijin.R;

public class InvestActivity extends Activity implements View.OnClickListener {

	private ImageView mBack;
	private ListView mLv;
	private LinearLayout mLogGif;
	private GifView gf1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invest_activity);
		initView();
		mLv.setVerticalScrollBarEnabled(false);
		loadData();
	}

	@Override
	protected void onRestart() {
		// Runs when the user comes back from another screen, fetching the list again instead of
		// keeping the old one.
		super.onRestart();
		loadData();
	}

	private void loadData() {
		mLogGif.setVisibility(View.VISIBLE);
		gf1.setGifImage(R.drawable.loading);
		gf1.setGifImageType(GifView.GifImageType.COVER);
		ParseJson.getInvestmentModels(Urls.investmentModels, InvestActivity.this, mLv,mLogGif);
	}

	public void initView() {
		mBack = (ImageView) findViewById(R.id.mInvestBack);
		mLv = (ListView) findViewById(R.id.mInvestLv);
		mLogGif = (LinearLayout) findViewById(R.id.mLogGif);
		gf1 = (GifView) findViewById(R.id.gif2);
		mBack.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.mInvestBack:
			finish();
			break;

		default:
			break;
		}

	}

	
}
