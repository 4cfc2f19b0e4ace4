/*
 * Listens to a Smack XMPP TCP connection and, after it closes normally or on most errors, keeps
 * trying to reconnect and log in on a Timer thread. Smack callbacks call scheduleReconnect, which
 * queues a ReconnectTask after delay milliseconds. Each task either waits again when there is no
 * network, or connects and logs in, rescheduling itself on failure. release detaches the listener,
 * disconnects and stops the timer.
 */
package com.ixneren.reader.connection;

import android.content.Context;
import android.util.Log;

import com.ixneren.reader.utils.NetworkUtils;

import java.util.Timer;
import java.util.TimerTask;

import org.jivesoftware.smack.ConnectionListener;
import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;

/**
 * xmpp连接监听类，主要处理连接意外断开后的重连操作
 */
public class TaxiConnectionListener implements ConnectionListener {

    private static TaxiConnectionListener instance = null;

    private int delay;
    /**
     * Created lazily by scheduleReconnect and then reused; one Timer runs its tasks one after
     * another on a single background thread.
     */
    private Timer mReconnectionTask;

    private Context context;

    private XMPPTCPConnection connection;

    public void release(){
        if(connection!=null){
            // The listener is removed before disconnect so that the closed callback fired by
            // disconnect does not schedule another reconnect.
            connection.removeConnectionListener(this);
            connection.disconnect();
            connection= null;
        }
        if(mReconnectionTask!=null){
            mReconnectionTask.cancel();
            mReconnectionTask= null;
        }
    }
    @Override
    public void connected(XMPPConnection connection)
    {
        Log.i("TaxiConnectionListener", "连接成功");
    }

    @Override
    public void authenticated(XMPPConnection connection, boolean resumed)
    {

    }

    @Override
    public void connectionClosed() {
        Log.i("TaxiConnectionListener", "连接关闭");
        scheduleReconnect();

    }



    @Override
    public void connectionClosedOnError(Exception e) {
        Log.i("TaxiConnectionListener", "连接异常关闭");
        if("stream:error (conflict)".equals(e.getMessage())){
            //多点登录，不重连
        }else{
            scheduleReconnect();
        }
    }

    @Override
    public void reconnectionSuccessful() {

    }

    @Override
    public void reconnectingIn(int seconds) {
    }

    @Override
    public void reconnectionFailed(Exception e) {
    }

    public void scheduleReconnect() {
        if (connection == null) { //如果连接不存在直接取消重连
            return;
        }else{
            if(connection.isConnected()){
                // A still-open connection is dropped first so that the later connect call starts
                // from a closed state.
                connection.disconnect();
            }
        }
        if (mReconnectionTask == null) {
            mReconnectionTask = new Timer();
        }
        mReconnectionTask.schedule(new ReconnectTask(), delay);
    }

    class ReconnectTask extends TimerTask {
        @Override
        public void run() {
            //如果没有网络不尝试连接
            if(!NetworkUtils.isNetworkConnected(context)&&connection!=null){
                Log.i("TAG", "无网络连接，" + delay / 1000 + "s后重新连接");
                mReconnectionTask.schedule(new ReconnectTask(), delay);
            }else{
                try {
                    connection.connect();
                    if(!connection.isAuthenticated()){
                        connection.login();
                        // The timer is stopped only after a fresh login; if the connection was
                        // already authenticated, the timer is kept.
                        mReconnectionTask.cancel();
                        mReconnectionTask = null;
                    }
                    Log.i("TAG", "重连成功");
                } catch (Exception e) {
                    e.printStackTrace();
                    if(connection!=null){
                        Log.i("TAG", "重连失败，" + delay / 1000 + "s后重新连接");
                        mReconnectionTask.schedule(new ReconnectTask(), delay);
                    }
                }
            }
        }
    }
}
