/*
 * Application object that keeps a static handle to itself and does one-time setup when the process
 * starts. In onCreate it creates and registers the WeChat API client, sets the QQ Zone keys
 * through PlatformConfig, opens a writable database once through DatabaseHelper, and configures
 * the global ImageLoader. getContext and iwxapi are static, so they hold values only after
 * onCreate has run.
 */
package com.quaveria.higo.base;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;

import com.quaveria.higo.utils.DatabaseHelper;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.umeng.socialize.PlatformConfig;

public class BaseApp extends Application {


    /**
     * Set in onCreate and read through getContext by code that has no Context of its own.
     */
    static Context _context;

    public static IWXAPI iwxapi; //微信api 全局定义


    private final static String APP_ID = "YOUR_WECHAT_APP_ID";

    @Override
    public void onCreate() {
        super.onCreate();

        _context = this;
        iwxapi = WXAPIFactory.createWXAPI(this, APP_ID, true);
        iwxapi.registerApp(APP_ID);


        PlatformConfig.setQQZone("YOUR_QQ_APP_ID", "YOUR_QQ_APP_KEY");

        DatabaseHelper orm = new DatabaseHelper(this);
        // getWritableDatabase is called only for what it does as it opens; the returned handle is
        // closed straight away.
        orm.getWritableDatabase().close();


        initImageLoader(_context);


    }


    public static Context getContext() {
        return _context;
    }


    private void initImageLoader(Context context) {
        int memoryCacheSize;
        // The memory cache gets an eighth of the per-app memory class, in bytes. With a 64 MB
        // class, 64 / 8 = 8, and 8 * 1024 * 1024 = 8388608 bytes. Integer division drops any
        // remainder, so a 60 MB class also gives 7 MB. Below ECLAIR a fixed 2 MB is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ECLAIR) {
            int memClass = ((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).getMemoryClass();
            memoryCacheSize = (memClass / 8) * 1024 * 1024; // 1/8 of app memory
        } else {
            memoryCacheSize = 2 * 1024 * 1024;
        }

        // denyCacheImageMultipleSizesInMemory keeps only one decoded size of each image in memory.
        // The default display options cache every image both in memory and on disk unless a caller
        // passes its own options.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPriority(3)//较低优先级来减少对用户交互的无效影响
                .memoryCacheSize(memoryCacheSize)
                .denyCacheImageMultipleSizesInMemory()
        .discCacheFileNameGenerator(new Md5FileNameGenerator())//按照url的 md5 码来命名文件
                .tasksProcessingOrder(QueueProcessingType.LIFO)//最后一个下载
                .defaultDisplayImageOptions(new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisc(true).build()).build();//全局化的配置
        ImageLoader.getInstance().init(config);//imageLoader 全局配置

    }

}
