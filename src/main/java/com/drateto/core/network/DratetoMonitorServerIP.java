/*
 * Runs a repeating timer on the main thread's Handler that calls refresh() and tick() on
 * registered RefreshTask objects. Two periods interleave: tick() every 180000 ms and refresh()
 * every interval from the network listener, or AppInfo.refreshTime without one. baseCounter and
 * refreshCounter count how many of each deadline have passed, so each post lands on the nearer
 * next deadline. The first post is made in the constructor, so the timer starts on the first
 * getInstance() call, and each run schedules the next one.
 */
package com.drateto.core.network;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.drateto.core.AppInfo;
import com.drateto.core.disklrucache.L;
import com.drateto.core.util.SseSerializable;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class DratetoMonitorServerIP implements SseSerializable, Runnable {

    private static DratetoMonitorServerIP singleInstance;

    private ConcurrentHashMap<String, RefreshTask> listeners;
    private INetworkListener networkListener;

    private Handler handler;

    /**
     * Fixed period of the tick() deadlines.
     */
    private final int defaultIntervalMillis = 180000;
    /**
     * Both counters number the pending deadline of their period since the last time the two
     * coincided; both are reset to 1 when they meet.
     */
    private int baseCounter = 1;
    private int refreshCounter = 1;

    public static DratetoMonitorServerIP getInstance(){
        if(singleInstance == null){
            synchronized(DratetoMonitorServerIP.class){
                if(singleInstance == null){
                    singleInstance = new DratetoMonitorServerIP();
                }
            }
        }
        return singleInstance;
    }

    private DratetoMonitorServerIP(){
        this.listeners = new ConcurrentHashMap<String, RefreshTask>();
        //main thread looper
        this.handler = new Handler(Looper.getMainLooper());
        int refreshTime = getRefreshTime();
        // Starts with the shorter of the two periods, e.g. a 60000 ms refresh interval gives a
        // first run after 60000 ms.
        this.handler.postDelayed(this, defaultIntervalMillis > refreshTime ? refreshTime : defaultIntervalMillis);
    }

    private void scheduleRefresh(){
        int refreshTime = getRefreshTime();
        long delayTime;
        if(refreshTime == defaultIntervalMillis){
            refreshAndTickEntries();
            this.handler.postDelayed(this, defaultIntervalMillis);
        }else{
            // At each run the current time since the last common point is the smaller of baseTime
            // and compareTime. That side's task fires, its counter advances, and the delay runs to
            // the nearer next deadline. Example with refresh 60000: refresh at 60 s and 120 s,
            // both at 180 s, then the counters reset.
            int baseTime = defaultIntervalMillis * this.baseCounter;
            int compareTime = refreshTime * this.refreshCounter;
            if(baseTime == compareTime){
                this.baseCounter = 1;
                this.refreshCounter = 1;
                refreshAndTickEntries();
                delayTime = defaultIntervalMillis > refreshTime ? refreshTime : defaultIntervalMillis;
                this.handler.postDelayed(this, delayTime);
            }else if(baseTime < compareTime){
                // Next tick deadline is baseTime + 180000; if the refresh deadline compareTime
                // comes first the delay is the gap to it. For refresh 400000, ticks at 180 s and
                // 360 s are followed by a 40 s wait for the refresh at 400 s.
                delayTime = (baseTime + defaultIntervalMillis > compareTime)
                        ? (long) (compareTime - baseTime) : defaultIntervalMillis;
                if(delayTime == defaultIntervalMillis){
                    tickEntries();
                    this.handler.postDelayed(this, defaultIntervalMillis);
                }else{
                    tickEntries();
                    this.handler.postDelayed(this, compareTime - baseTime);
                }
                this.baseCounter++;
            }else{
                // Mirror of the branch above for a refresh falling due first; with 400000 the
                // counters only meet and reset at 3600000 ms, 20 ticks and 9 refreshes.
                delayTime = (compareTime + refreshTime > baseTime)
                        ? (long) (baseTime - compareTime) : refreshTime;
                if(delayTime == refreshTime){
                    refreshEntries();
                    this.handler.postDelayed(this, refreshTime);
                }else{
                    refreshEntries();
                    this.handler.postDelayed(this, baseTime - compareTime);
                }
                this.refreshCounter++;
            }
        }
    }

    private void refreshEntries(){
        try{
            // One throwing task ends this round for the tasks after it, but the exception is
            // caught so the timer keeps running.
            for(Map.Entry<String, RefreshTask> entry : this.listeners.entrySet()){
                entry.getValue().refresh();
            }
        }catch(Exception e){
            L.printStackTrace(e);
        }
    }

    private void tickEntries(){
        try{
            for(Map.Entry<String, RefreshTask> entry : this.listeners.entrySet()){
                entry.getValue().tick();
            }
        }catch(Exception e){
            L.printStackTrace(e);
        }
    }

    private void refreshAndTickEntries(){
        try{
            for(Map.Entry<String, RefreshTask> entry : this.listeners.entrySet()){
                RefreshTask task = entry.getValue();
                task.refresh();
                task.tick();
            }
        }catch(Exception e){
            L.printStackTrace(e);
        }
    }

    /**
     * Empty keys and null tasks are ignored; an existing key is replaced.
     */
    public void addNotificationListener(String key, RefreshTask listener){
        if(!TextUtils.isEmpty(key) && listener != null){
            this.listeners.put(key, listener);
        }
    }

    public boolean containsNotificationListenerKey(String key){
        return this.listeners.containsKey(key);
    }

    /**
     * Copies the listener's value into AppInfo.refreshTime as a side effect; without a listener
     * the value already in AppInfo is returned.
     */
    public int getRefreshTime(){
        if(this.networkListener != null){
            AppInfo.refreshTime = this.networkListener.getRefreshMillisSecond();
        }
        return AppInfo.refreshTime;
    }

    public void removeNotificationListener(String key){
        this.listeners.remove(key);
    }

    @Override
    public void run(){
        // listeners is never null after construction; with none registered the timer just waits
        // one refresh interval and leaves the counters unchanged.
        if(this.listeners == null || this.listeners.size() <= 0){
            this.handler.postDelayed(this, getRefreshTime());
            return;
        }
        try{
            scheduleRefresh();
        }catch(Exception e){
            L.printStackTrace(e);
        }
    }

    public void setNetworkListener(INetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    /**
     * tick() is an optional hook that does nothing unless overridden; refresh() must be
     * implemented.
     */
    public static abstract class RefreshTask{
        public void tick(){}
        public abstract void refresh();
    }

    public interface INetworkListener extends SseSerializable{
        public int getRefreshMillisSecond();
    }
}
