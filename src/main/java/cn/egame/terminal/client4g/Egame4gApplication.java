/*
 * Keeps process-wide state for the client: a static handle to the running application, the sales
 * channel and the phone number. In onCreate it sets up the network request executor, the image
 * loader and its display options, then registers a data-connection listener with the telephony
 * service. finalize unregisters that same listener. Other classes reach the stored values through
 * getInstance, which returns null until onCreate has run.
 */
package cn.egame.terminal.client4g;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import android.app.Application;
import android.content.Context;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import cn.egame.terminal.client4g.receivers.DataConnectionListener;
import cn.egame.terminal.client4g.utils.ImageUtils;
import cn.egame.terminal.net.RequestExecutor;
import cn.egame.terminal.net.config.RequestConfig;
import cn.egame.terminal.net.config.RequestConfigBuilder;

public class Egame4gApplication extends Application {

    /**
     * Assigned in onCreate only while still null, so the first created instance is the one kept.
     */
    public static Egame4gApplication instance;

    public static Egame4gApplication getInstance() {

        return instance;
    }

    private String channel;
    /**
     * Placeholder value that is returned until setPhoneNumber receives a non-empty number.
     */
    private String phoneNumber = "00000000000";

    public void initImageLoader(Context context) {

        // Uses two loader threads and serves the newest request first (LIFO). Decoded images in
        // memory are capped at 330 by 380 pixels, and only one cached size is kept per image URI.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
                .threadPoolSize(2).denyCacheImageMultipleSizesInMemory().memoryCacheExtraOptions(330, 380).tasksProcessingOrder(QueueProcessingType.LIFO).build();
        ImageLoader.getInstance().init(config);
    }

    public void setChannel(String c) {

        this.channel = c;
    }

    public String getChannel() {

        return channel;
    }

    public void setPhoneNumber(String number) {

        // Null or empty input is ignored, so a number that has been set cannot be cleared back to
        // the placeholder.
        if (!TextUtils.isEmpty(number)) this.phoneNumber = number;
    }

    public String getPhoneNumber() {

        return this.phoneNumber;
    }

    /**
     * One instance is used both to register in onCreate and to unregister in finalize, because
     * listen with LISTEN_NONE only stops callbacks to the same listener object.
     */
    private DataConnectionListener phoneStateListener = new DataConnectionListener();

    @Override
    protected void finalize() throws Throwable {

        super.finalize();
        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
    }

    @Override
    public void onCreate() {

        super.onCreate();

        if (instance == null) instance = this;

        //初始化executor
        RequestConfig requestConfig = new RequestConfigBuilder().setEnabled(true).build();
        RequestExecutor.getInstance().init(requestConfig);
        //初始化image loader
        initImageLoader(getApplicationContext());
        ImageUtils.initImageOption(getApplicationContext());

        TelephonyManager telephonyManager =
                (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The listener gets data-connection state and data-activity callbacks for as long as it
        // stays registered.
        telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_DATA_CONNECTION_STATE |
                PhoneStateListener.LISTEN_DATA_ACTIVITY);
    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();
    }
}
