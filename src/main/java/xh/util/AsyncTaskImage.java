/*
 * Loads one image from a URL into an ImageView on a background thread, keeping decoded bitmaps in
 * a memory cache that every task instance shares, keyed by URL. The type given to the constructor
 * picks a placeholder, which onPreExecute sets before the download, and decides how onPostExecute
 * shows the result afterwards. doInBackground checks the cache first, then falls back to an HTTP
 * GET and caches what it decodes. loadImage is a separate static path that hands the whole job to
 * xUtils instead.
 */
package xh.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.AsyncTask;
import android.support.v4.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;

import java.io.IOException;
import java.io.InputStream;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

import xh.xinhehuijin.R;

public class AsyncTaskImage extends AsyncTask<String, Integer, Bitmap>
{
	//思路  利用内存管理LruCache加载图像 
	
	
	//获取最大的运行内存，当APP超过时则恶心会有OOM出现
	static int maxMemory = (int)Runtime.getRuntime().maxMemory()/1024;
	//设置缓存内存的大小为当前内存的八分之一
	static int cachesize = maxMemory/8;
	//设置LruCache
	static LruCache<String,Bitmap> lruCache = new LruCache<String,Bitmap>(cachesize){

		// Counts each bitmap in kilobytes so it matches the unit of the limit: with a 64 MB heap,
		// maxMemory is 65536 KB and the cache holds 8192 KB, and a 100x100 ARGB_8888 bitmap of
		// 40000 bytes counts as 39.
		@SuppressLint("NewApi")
		@Override
		protected int sizeOf(String key, Bitmap value) {
			//这里计算大小得除1024
			return value.getByteCount()/1024;
		}
	};
	private ImageView mImageView;
	/**
	 * Chooses the placeholder and the display style; values 0 to 3 have placeholders, but only 0
	 * and 1 show the downloaded bitmap.
	 */
	private int type;
	public AsyncTaskImage(ImageView imageView,int type)
	{   // 设置图片
		mImageView=imageView;
		this.type=type;
	}
	// 存值函数
	public void addBitmapToLruCache(String key,Bitmap bitmap){
		// Leaves an existing entry untouched, so a second put for the same key keeps the first
		// bitmap.
		if(getBitmapFromLruCache(key) == null )
		{
			lruCache.put(key, bitmap);
		}
	}
	// 取值函数
	public Bitmap getBitmapFromLruCache(String key)
	{
		return lruCache.get(key) ;
	}
	@Override
	protected void onPreExecute() {
		// Type 0 sets the foreground image and the others set the background, matching where
		// onPostExecute later puts the result for types 0 and 1.
		switch (type) {
		case 0:// 借贷机构
			mImageView.setImageResource(R.drawable.loanbank_image);
			break;
		case 1:
			mImageView.setBackgroundResource(R.drawable.buner_image);
			break;
			
		case 2:// 产品详情
			mImageView.setBackgroundResource(R.drawable.loanproduct_image);
			break;
		case 3:// 默认图片
			mImageView.setBackgroundResource(R.drawable.product_99);
			break;
		default:
			break;
		}
		super.onPreExecute();
	}
	@Override
	protected Bitmap doInBackground(String... params) {
		
		Bitmap bitmap;
		// The URL itself is the cache key, so the same URL loaded by any task reuses the stored
		// bitmap.
		if(( bitmap=lruCache.get(params[0])) != null)
		{
			System.out.println("从缓存里获取图片");
			
			
		}else{
			System.out.println("从网络上获取图片");
			HttpGet mGet=new HttpGet(params[0]);
			HttpParams mParams=new BasicHttpParams();
			// 连接时间
			HttpConnectionParams.setConnectionTimeout(mParams, 5000);
			// 读取时间
			HttpConnectionParams.setSoTimeout(mParams, 5000);
			// Both timeouts are 5000 ms, so a stalled connect or read ends in an IOException,
			// which is caught below, and the task returns null.
			HttpClient mClient=new DefaultHttpClient(mParams);
			try {
				// 请求
				HttpResponse response=mClient.execute(mGet);
				// 判断是否请求成功
				if(response.getStatusLine().getStatusCode()==200)
				{
					// 取Content
					HttpEntity mEntity=response.getEntity();
					// The stream is decoded here, before the finally block shuts the connection
					// manager down.
					InputStream is=mEntity.getContent();
					Bitmap bit= BitmapFactory.decodeStream(is);
					// Only a 200 reply that decodes to a bitmap is cached; other statuses and
					// bodies that don't decode fall through to return null.
					if(bit != null)
					{
						lruCache.put(params[0], bit);
						return bit;
					}
				}
					
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// closes the connection, and with it the content stream
				mClient.getConnectionManager().shutdown();
			}
			return null;
		}
		return bitmap;
	 
	}
	@Override
	protected void onPostExecute( Bitmap result) {
		 // Types 2 and 3 do not show the result, so the placeholder set in onPreExecute stays.
		 switch (type) {
		case 0:
			mImageView.setImageBitmap(result);
			break;
		case 1:
			BitmapDrawable bd=new BitmapDrawable(result);
			mImageView.setBackgroundDrawable(bd);
			break;
			
		default:
			break;
		}
		super.onPostExecute(result);
	}
	
	/**
	 * 使用xutils加载图片及图片缓存
	 * @param img 图片组件
	 * @param url 图片地址
	 * @param context ApplicationContext
	 */
	public static void   loadImage(ImageView img,String url,Context context){
	
		//设置图片下载完成之前的默认图片，xutils全局参数
		BitmapUtils utils=new BitmapUtils(context);
		// A new BitmapUtils is built on each call, and the same drawable serves as both the
		// loading image and the failure image.
		BitmapDisplayConfig config=new BitmapDisplayConfig();
		config.setLoadingDrawable(context.getResources().getDrawable(R.drawable.product_99));
		//设置请求错误时的图片
		config.setLoadFailedDrawable(context.getResources().getDrawable(R.drawable.product_99));
		utils.display(img, url, config);
	
	}

}
