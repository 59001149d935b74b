/*
 * Sets up process-wide services when the app starts. It initialises RongIM, registers its
 * listeners, connects with a stored token if one exists, and configures ImageLoader. Static
 * members give activities a shared exit path and a lazily built download pool. Every listener
 * returns false; only a message click does extra work, opening PhotoActivity for image messages.
 */
package com.cyrelor;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiscCache;
import com.nostra13.universalimageloader.cache.memory.impl.WeakMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.yy.utils.SPUtils;

import io.rong.imkit.RongIM;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.ImageMessage;
import io.rong.notification.PushNotificationMessage;

import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public class CaocaoApplication extends Application {

	/**
	 * Activities add themselves here in onCreate; exit() finishes every non-null entry.
	 */
	public static List<Activity> mList = new LinkedList<Activity>();//用来定点退出时的list
	public static ExecutorService downloadTaskExecutor;
	public static DisplayImageOptions options; //全局参数
	/**
	 * Set to true in onCreate only when a "tokens" value is stored, whether or not the later
	 * connect succeeds.
	 */
	public static boolean isToken = false;
	@Override
	public void onCreate() {
		super.onCreate();
		//初始化RongIM
		RongIM.init(this);
		//设置消息信息的监听
		RongIM.setOnReceiveMessageListener(new RongIMClient.OnReceiveMessageListener() {
			@Override
			public boolean onReceived(Message message, int i) {
				return false;
			}
		});

		RongIM.setOnReceivePushMessageListener(new RongIMClient.OnReceivePushMessageListener() {
			@Override
			public boolean onReceivePushMessage(final PushNotificationMessage pushNotificationMessage) {
				return false;
	    }
	  });

		RongIM.setConversationBehaviorListener(new RongIM.ConversationBehaviorListener() {
			@Override
			public boolean onUserPortraitClick(Context context, Conversation.ConversationType conversationType, UserInfo info) {
				return false;
			}

			@Override
			public boolean onUserPortraitLongClick(Context context, Conversation.ConversationType conversationType, UserInfo info) {
				return false;
			}

			@Override
			public boolean onMessageClick(Context context, View view, io.rong.imlib.model.Message message) {
				//当点击消息时会触发此方法
				if (message.getContent() instanceof ImageMessage) {
					ImageMessage imageMessage = (ImageMessage) message.getContent();
					Intent intent = new Intent(context, PhotoActivity.class);

					intent.putExtra("photo", imageMessage.getLocalUri() == null ? imageMessage.getRemoteUri() : imageMessage.getLocalUri());
					if (imageMessage.getThumUri() != null) {
						intent.putExtra("thumbnail", imageMessage.getThumUri());
					}
					context.startActivity(intent);
				}

				return false;
			}

			@Override
			public boolean onMessageLinkClick(String s) {
				return false;
			}

			@Override
			public boolean onMessageLongClick(Context context, View view, Message message) {
				return false;
			}
		});

		// The connect callbacks are empty, so a wrong token or error leaves no trace here and
		// isToken stays true.
		if (SPUtils.getString(this, "tokens")!=null){
			isToken=true;
			RongIM.connect(SPUtils.getString(this, "tokens"), new RongIMClient.ConnectCallback() {
				@Override
				public void onTokenIncorrect() {
				}
				@Override
				public void onSuccess(String s) {
				}
				@Override
				public void onError(RongIMClient.ErrorCode errorCode) {
				}
			});
		}
		/*ImageLoader初始化*/
		options = new DisplayImageOptions.Builder()
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.EXACTLY)
				.cacheOnDisc(true).build();
		// The options built above become the loader's defaults. This config uses 3 worker threads
		// at priority NORM_PRIORITY - 1 (5 - 1 = 4), an unlimited disc cache in the "image"
		// directory, a weak memory cache capped at 2*1024*1024 = 2,097,152 bytes, and one cached
		// size per image in memory.
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(
				getApplicationContext())
				.threadPoolSize(3)
				.discCache(new UnlimitedDiscCache(
						StorageUtils.getOwnCacheDirectory(
								getApplicationContext(), "image")))
				.threadPriority(Thread.NORM_PRIORITY - 1)
				.denyCacheImageMultipleSizesInMemory()
						.memoryCache(new WeakMemoryCache())
				.memoryCacheSize(2*1024*1024).defaultDisplayImageOptions(options)
				.build();
		// This init must run before any ImageLoader display call, which is why it sits in the
		// application's onCreate.
		ImageLoader.getInstance().init(config);
	}

	/**  获取多线程下载的线程池
	 * @return downloadTaskExecutor
	 */
	public static ExecutorService getTaskExecutor() {

		// The pool is built on the first call: 3 fixed threads at normal priority. Every later
		// call returns that same instance.
		if (downloadTaskExecutor == null) {

			downloadTaskExecutor = Executors.newFixedThreadPool(3,
					new ThreadFactory() {

						@Override
						public Thread newThread(Runnable r) {
							Thread t = new Thread(r);
							t.setPriority(Thread.NORM_PRIORITY);
							return t;
						}
					});
			return downloadTaskExecutor;
		}
		return downloadTaskExecutor;
	}

	/**
	 * activity退出
	 */
	public static void exit() {
		// The finally block always runs, so the process exits with status 0 even if finishing an
		// activity throws.
		try {
			for (Activity activity : mList) {
				if (activity != null)
					activity.finish();

			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
				System.exit(0);
			System.gc();
		}
	}

}
