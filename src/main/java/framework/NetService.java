/*
 * Android service that keeps the network framework running. On creation it makes itself a
 * foreground service, with a notification whose tap opens MainActivity. On each bind it starts the
 * shared Runframwork from ServerWrapper on a new thread and returns a binder that exposes this
 * service. ServerWrapper.createInstance must have run before binding, because getInstance returns
 * null until then. onStartCommand tells the system not to recreate the service after it is killed.
 */
package framework;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Binder;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;

import com.ixraRo.MainActivity;
import com.ixraRo.huawei.R;

import java.text.SimpleDateFormat;
import java.util.Date;

public class NetService extends Service {

    public final static String TAG="NetService";

    public NetService() {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // A new thread is started on every bind, and each one runs the same Runframwork instance.
        Runframwork  runframwork =   ServerWrapper.getInstance().getRunner();

        Thread t = new Thread( runframwork );
        t.start();

        return new NetBinder();
    }

    @Override
    public void onCreate(){
        Log.w(TAG,"service onCreate");
        beginForgroundService();
        super.onCreate();
    }

    void beginForgroundService(){

        Notification.Builder builder = new Notification.Builder( getApplicationContext() );
        Intent resultIntent = new Intent(this,MainActivity.class);
        // Request code 0 and flags 0; tapping the notification opens MainActivity.
        PendingIntent resultPendingIntent = PendingIntent.getActivity(this, 0, resultIntent, 0);
        builder.setContentIntent( resultPendingIntent )
                .setLargeIcon( BitmapFactory.decodeResource(this.getResources(), R.mipmap.ic_launcher))
                .setContentTitle( "移动网关将保持提供服务" )
                .setSmallIcon( R.mipmap.ic_launcher_round )
                .setContentText("服务启动时间：" + new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format( new Date( System.currentTimeMillis() ) ) )
                .setWhen( System.currentTimeMillis() );

        Notification notification = builder.build();// 获取构建好的Notification
        notification.defaults = Notification.DEFAULT_SOUND; // 设置为默认的声音
        // startForeground needs a non-zero id; 110 identifies this notification for later
        // replacement or removal.
        startForeground(110, notification);

    }

    @Override
    public void onDestroy(){
        Log.w(TAG,"service onDestory");

        super.onDestroy();
        try{
            // stopForeground(true) also removes the notification; any failure here is ignored.
            stopForeground(true);
        }
        catch(Exception e){}

    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_NOT_STICKY: after the system kills the service it is not restarted unless new
        // start intents are pending.
        return START_NOT_STICKY;
    }

    /**
     * Local binder that lets clients in the same process reach the service object directly.
     */
    public class NetBinder extends Binder{

        public NetService getService() {
            return NetService.this;
        }
    }
}
