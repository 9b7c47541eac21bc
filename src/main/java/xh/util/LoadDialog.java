/*
 * Shows a modal loading dialog with three dots, one highlighted at a time, and moves the highlight
 * every 900 ms until it is cancelled. showAlertDialog inflates the layout, collects the dots and
 * starts a Timer. The Timer thread only posts an empty message; the Handler then advances phase
 * and repaints the dots on its own thread. cancelAlertDialog stops the Timer and builds a fresh
 * dialog so the object can be shown again.
 */
package xh.util;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import xh.xinhehuijin.R;

@SuppressLint("HandlerLeak")
public class LoadDialog {

	private Activity activity;
	//声明dialog
	private Dialog alert;
	
	//声明相关
	private ImageView mPoint1;
	private ImageView mPoint2;
	private ImageView mPoint3;
	//设置阶段
	private int phase=0;
	//保存图片组件（方便下面使用）
	private List<ImageView> imageViews;
	//更换图片的定时器，取消对话框时停止
	private Timer timer;
	
	//重写构造函数
	public LoadDialog(Activity activity)
	{
		// The Handler below is created along with this object, so it binds to the Looper of the
		// constructing thread, and the dot updates run there.
		this.activity=activity;
		alert=new Dialog(activity,R.style.dialog);
		

	}
	
	//handler的声明
	private Handler mHandler=new Handler(){
		// phase runs 1, 2, 3 and is reset to 0 at 3, so the highlighted dot goes 0, 1, 2, 0 and so
		// on.
		public void handleMessage(Message msg) {
			phase++;
			switch (phase) {
			case 1:
				selectImg(0);
				break;
				
			case 2:
				selectImg(1);
				break;
				
			case 3:
				selectImg(2);
				phase=0;
				break;

			default:
				break;
			}
			
		};
		
	};
	
	/**
	 * 显示dialog
	 */
	@SuppressLint("InflateParams")
	public void showAlertDialog(){
		 View view=LayoutInflater.from(activity).inflate(R.layout.loadalert, null);
		
		//设置对话框的格式，让其显示
		alert.setContentView(view);
		// Touches outside the dialog do not close it.
		alert.setCanceledOnTouchOutside(false);
		alert.show();
		//对话框的布局组件
		mPoint1=(ImageView) view.findViewById(R.id.mPoint1);
		mPoint2=(ImageView) view.findViewById(R.id.mPoint2);
		mPoint3=(ImageView) view.findViewById(R.id.mPoint3);
		//3个图片组件加入集合
		imageViews=new ArrayList<ImageView>();
		imageViews.add(mPoint1);
		imageViews.add(mPoint2);
		imageViews.add(mPoint3);
		//设置定时器执行图片更换
		timer=new Timer();
		// With a delay of 0 the first dot lights at once; the TimerTask runs off the UI thread, so
		// it only sends a message and never touches the views.
		timer.schedule(new TimerTask() {
			
			@Override
			public void run() {
				mHandler.obtainMessage().sendToTarget();
				
			}
		}, 0, 900);//每隔900毫秒后更新
		
		
	}
	
	/**
	 * 对图片进行资源的更新
	 * @param position
	 */
	private void selectImg(int position){
		// Exactly one dot, the one at position, gets progress1; every other dot is reset to
		// brogress.
		for(int i=0; i<imageViews.size();i++)
		{
			if(i == position)
			{
				//选择该组件，更换图片
				imageViews.get(i).setBackgroundResource(R.drawable.progress1);
			}else{
				//其他组件保持原来的图片
				
				imageViews.get(i).setBackgroundResource(R.drawable.brogress);
			}
			
		}
		
		
		
		
	}
	
	
	/**
	 * 取消对话框
	 */
	public void cancelAlertDialog(){
		//取消对话框
		alert.cancel();
		// timer is null if showAlertDialog was never called.
		if (timer != null) {
			timer.cancel();
		}
		//释放资源
		alert=new Dialog(activity,R.style.dialog);
		
	};
}
