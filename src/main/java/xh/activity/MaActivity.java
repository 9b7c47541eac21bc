/*
 * Lists the logged-in customer's messages in a swipe list, with an edit mode for ticking,
 * selecting all and deleting rows. getCustomerInfoFromUrl reads the customer id from the "login"
 * preferences and requests Urls.MESSAGES with that id as Base64 JSON. On a reply with data, it
 * builds a new MessageAdapter and sets up the list's swipe behaviour. The edit actions work
 * directly on the adapter's checkStateArray and mMessageContent, so they rely on mAdapter having
 * been created by such a reply. Tapping a row opens MessageInfo with a ready-made detail URL.
 */
package xh.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.util.HashMap;
import java.util.Map;

import xh.adapter.MessageAdapter;
import xh.swipemenulistview.BaseSwipeListViewListener;
import xh.swipemenulistview.SwipeListView;
import xh.util.ParseJson;
import xh.util.Urls;
import xh.vo.Judge;
import xh.vo.messages.Messages;
import xh.xinhehuijin.R;

public class MaActivity extends Activity implements View.OnClickListener {
	private SwipeListView mSwipeListView;
	private ImageView mBack;
	private MessageAdapter mAdapter;
	private Context mContext;
	private TextView mCompile;
	private Button mMessageBtn1, mMessageBtn2;
	private CheckBox mMessagecompileImage;
	private boolean isShowCheckBox, isAllChecked;
	private Messages mess;
	private LinearLayout mLinear;
	/**
	 * Counts rows removed in the current delete pass; it shifts later indices and is reset to 0
	 * when edit mode is left.
	 */
	private int numSelected;
	private boolean isFirstDelItem = true;
	/**
	 * Screen width in pixels, set on each load that returns data and used for the swipe offset.
	 */
	public static int deviceWidth;
	ParseJson parseJson = new ParseJson();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		setContentView(R.layout.contact_list_layout);
		initView();
		mSwipeListView.setVerticalScrollBarEnabled(false);
		getCustomerInfoFromUrl();

	}

	public void initView() {
		mBack = (ImageView) findViewById(R.id.mMessageBackBtn);
		mSwipeListView = (SwipeListView) findViewById(R.id.example_lv_list);
		mCompile = (TextView) findViewById(R.id.mMessagecompile);
		mLinear = (LinearLayout) findViewById(R.id.messageLin);
		mMessageBtn1 = (Button) findViewById(R.id.mMessageBtn1);
		mMessageBtn2 = (Button) findViewById(R.id.mMessageBtn2);
		mBack.setOnClickListener(this);
		mCompile.setOnClickListener(this);
		mMessageBtn1.setOnClickListener(this);
		mMessageBtn2.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mMessageBackBtn:
			finish();
			break;
		case R.id.mMessagecompile:
			// Toggles edit mode, which shows or hides the checkboxes and action bar; there is
			// nothing to edit before the messages have arrived.
			if (mAdapter != null) {
				isShowCheckBox = isShowCheckBox ? false : true;
				showCheckBoxContent(isShowCheckBox);
			}
			break;
		case R.id.messageLin:// 选择区域
			mMessagecompileImage.setVisibility(View.VISIBLE);
			mLinear.setVisibility(View.VISIBLE);
			break;
		case R.id.mMessageBtn1:// 删除
			// Removing a row shifts every later row down by one, so each checked index i is
			// reduced by the number of rows already removed. Example: with rows 1 and 3 checked,
			// row 1 is removed first, then index 3 - 1 = 2, which is the original row 3.
			for (int i = 0; i < mAdapter.checkStateArray.length; i++) {
				if (mAdapter.checkStateArray[i]) {
					if (isFirstDelItem) {
						mAdapter.mMessageContent.remove(i);
						isFirstDelItem = false;
					} else {
						mAdapter.mMessageContent.remove(i - numSelected);
					}
					numSelected++;
				}
			}
			// The list is requested again from the server, and a reply with data replaces
			// mAdapter.
			getCustomerInfoFromUrl();
			mAdapter.notifyDataSetChanged();
			// Leaving edit mode through showCheckBoxContent also sets numSelected back to 0.
			if (numSelected > 0) {
				Toast.makeText(this, "删除了" + numSelected, Toast.LENGTH_SHORT)
						.show();
				showCheckBoxContent(false);
			} else
				Toast.makeText(this, "未选择删除项", Toast.LENGTH_SHORT).show();
			break;
		case R.id.mMessageBtn2:// 全选
			// Each tap switches between ticking and clearing every row, and the button label shows
			// the next action.
			isAllChecked = !isAllChecked;
			if (false == isAllChecked) {
				mMessageBtn2.setText("全选");
				mAdapter.initCheckBox(false);
				Toast.makeText(this, "取消全选", Toast.LENGTH_SHORT).show();
			} else {
				mMessageBtn2.setText("全不选");
				mAdapter.initCheckBox(true);
				Toast.makeText(this,
						"选择了" + mAdapter.mMessageContent.size() + "条",
						Toast.LENGTH_SHORT).show();
			}
			mAdapter.notifyDataSetChanged();
			break;
		}
	}

	/**
	 * The parameter hides the field of the same name, so leaving edit mode writes the field
	 * through this. It also clears all ticks and resets the counter and the select-all label.
	 */
	private void showCheckBoxContent(boolean isShowCheckBox) {
		mLinear.setVisibility(isShowCheckBox ? View.VISIBLE : View.GONE);
		if (isShowCheckBox)
			mCompile.setText("取消");
		else {
			mCompile.setText("编辑");
			mAdapter.initCheckBox(false);
			numSelected = 0;
			this.isShowCheckBox = false;
			mMessageBtn2.setText("全选");
		}
		mAdapter.setIsShowCheckBox(isShowCheckBox);
		mAdapter.notifyDataSetChanged();
	}

	public void getCustomerInfoFromUrl() {

		SharedPreferences preferences = getSharedPreferences("login", MODE_PRIVATE);
		String id = preferences.getString("id", "");
		// An empty id, as LogoActivity stores on every launch, shows the not-logged-in message and
		// sends no request.
		if (id.length() > 0) {
			Map<String, String> m = new HashMap<String, String>();
			m.put("customerId", id);
			String strBase64 = new String(Base64.encode(
					JSON.toJSONString(m).getBytes(), Base64.DEFAULT));
			// trim removes the newline that Base64.DEFAULT appends to the end of its output.
			String loginUrl = Urls.MESSAGES + strBase64.trim();
			HttpUtils httpUtils = new HttpUtils();
			// Declared final so the anonymous callback below can use it.
			final Gson gson = new Gson();

			httpUtils.send(HttpRequest.HttpMethod.GET, loginUrl,
					new RequestCallBack<String>() {

						@Override
						public void onFailure(HttpException arg0, String arg1) {
							Toast.makeText(MaActivity.this, "访问网络失败", Toast.LENGTH_SHORT).show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> arg0) {
							// The reply is first read as Judge only to check its memo. The no-data
							// marker leaves any current adapter unchanged and only prints to the
							// console.
							Judge mJudge = gson.fromJson(
									arg0.result.toString(), Judge.class);
							if (mJudge.getMemo().equals("没有数据!")) {
								System.out.println("暂无消息");

							} else {
								// Otherwise the same body is parsed again as Messages, and a new
								// adapter replaces the old one.
								mess = gson.fromJson(arg0.result.toString(),
										Messages.class);
								mAdapter = new MessageAdapter(
										MaActivity.this, mess
												.getMessages(), mSwipeListView);
								mSwipeListView.setAdapter(mAdapter);
								DisplayMetrics dm = getResources()
										.getDisplayMetrics();
								deviceWidth = dm.widthPixels;
								SwipeListViewListener swipeListViewListener = new SwipeListViewListener();
								mSwipeListView
										.setSwipeListViewListener(swipeListViewListener);
								mSwipeListView.setSwipeMode(3);
								mSwipeListView.setSwipeActionLeft(0);
								// 3 is multiplied first so integer division keeps the fraction: a
								// 1080-pixel screen gives 1080 * 3 / 4 = 810.
								mSwipeListView.setOffsetLeft(deviceWidth * 3 / 4); // left side offset
								mSwipeListView.setAnimationTime(0); // Animation time
							}
						}

					});
		} else {
			Toast.makeText(mContext, "您还未登录", Toast.LENGTH_SHORT).show();
		}
	}

	class SwipeListViewListener extends BaseSwipeListViewListener {
		@Override
		public void onClickFrontView(int position) {
			super.onClickFrontView(position);
			mSwipeListView.closeOpenedItems();
			Map<String, String> m = new HashMap<String, String>();
			m.put("messageId", "" + mess.getMessages().get(position).getMessageId());
			String strBase64 = new String(Base64.encode(
					JSON.toJSONString(m).getBytes(), Base64.DEFAULT));
			String jsonUrl = Urls.MESSAGEINFO + strBase64.trim();
			Intent it=new Intent(mContext,MessageInfo.class);
			it.putExtra("messageId", jsonUrl);
			startActivity(it);
		}

		@Override
		public void onStartOpen(int position, int action, boolean right) {
			super.onStartOpen(position, action, right);
			// Closes rows that are already open before another one starts opening.
			mSwipeListView.closeOpenedItems();
		}

		@Override
		public void onListChanged() {
			super.onListChanged();
			mSwipeListView.closeOpenedItems();
		}

		@Override
		public void onDismiss(int[] reverseSortedPositions) {

			Log.d("MainActivity", "ondismiss");
			// Positions come sorted from high to low, so each removal leaves the lower positions
			// still pointing at the right rows. Example: [5, 2] removes row 5 and then row 2.
			for (int position : reverseSortedPositions) {
				mAdapter.mMessageContent.remove(position);
			}
			mAdapter.notifyDataSetChanged();
		}

	}

}
