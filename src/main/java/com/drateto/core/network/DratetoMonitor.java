/*
 * Keeps one process-wide view of network availability and foreground state, and drives periodic
 * refresh of keyed listeners from a polling loop. run() repeats every 3 seconds while running is
 * true. It calls refresh() on each listener whose last refresh is older than the INetworkListener
 * interval, and it marks the network lost after 15 seconds in background. Back in foreground while
 * offline, it polls the network listener and broadcasts recovery. isNetworkAvailable broadcasts
 * loss the first time the network listener reports none, and run() calls the network listener
 * directly, so setNetworkListener should come first.
 */
package com.drateto.core.network;

import com.drateto.core.util.SseSerializable;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.concurrent.TimeUnit;

public class DratetoMonitor implements SseSerializable, Runnable {
    public static final int NETWORK_AVAILABLE = 0;
    public static final int NETWORK_NOT_AVAILABLE = 1;



    /**
     * Created lazily by getInstance, which also sets the start state: network available, in
     * foreground, no background time.
     */
    private static DratetoMonitor instance;
    private Hashtable<String, ListenerEntry> listeners;
    private INetworkListener networkListener;
    private boolean networkAvailable;
    private boolean inForeground;
    /**
     * -1 while in foreground, otherwise the time in milliseconds when the app went to background.
     */
    private long backgroundTime;
    /**
     * volatile so that clearing it from another thread ends the loop in run() after its current
     * sleep.
     */
    public volatile boolean running;

    /**
     * lastRefreshTime starts at registration, so a new listener is first refreshed one interval
     * after being added.
     */
    private class ListenerEntry {
        public long lastRefreshTime;
        public INotificationListener listener;
    }

    private DratetoMonitor() {

    }

    /**
     * Stores the new state, then notifies the network listener first and every registered listener
     * after it with the same status code.
     */
    private void dispatchNetworkStatus(boolean isAvailable) {
        this.networkAvailable = isAvailable;
        if(networkListener != null) {
            if(isAvailable) {
                networkListener.networkStatus(DratetoMonitor.NETWORK_AVAILABLE);
            } else {
                networkListener.networkStatus(DratetoMonitor.NETWORK_NOT_AVAILABLE);
            }
        }
        if(listeners != null) {
            Enumeration<ListenerEntry> enumeration = listeners.elements();
            while(enumeration.hasMoreElements()) {
                ListenerEntry entry = enumeration.nextElement();
                if(isAvailable) {
                    entry.listener.networkStatus(DratetoMonitor.NETWORK_AVAILABLE);
                } else {
                    entry.listener.networkStatus(DratetoMonitor.NETWORK_NOT_AVAILABLE);
                }
            }
        }
    }

    public static DratetoMonitor getInstance() {
        if(instance == null) {
            instance = new DratetoMonitor();
            instance.listeners = new Hashtable<String, ListenerEntry>();
            instance.networkAvailable = true;
            instance.inForeground = true;
            instance.backgroundTime = -1;
        }
        return instance;
    }

    /**
     * Reusing a key replaces the old entry and restarts its refresh timer.
     */
    public void addNotificationListener(String key, INotificationListener listener) {
        ListenerEntry entry = new ListenerEntry();
        entry.lastRefreshTime = System.currentTimeMillis();
        entry.listener = listener;
        listeners.put(key, entry);
    }

    /**
     * Synchronized with the background check in run(); returning to foreground sets
     * networkAvailable to true without notifying any listener.
     */
    public synchronized void changeAppLifeCycle(boolean isForground){
        if(isForground){
            backgroundTime = -1;
            //前景
            inForeground = true;
            networkAvailable = true;

        } else {
            backgroundTime = System.currentTimeMillis();
            //背景
            inForeground = false;
        }
    }

    public void clearNotificationListener() {
        listeners.clear();
    }

    public boolean containsNotificationListenerKey(String key) {
        return listeners.containsKey(key);
    }



    /**
     * When the cached flag is true but the network listener reports no network, listeners are told
     * once and the flag turns false, so later calls return false without asking until run() sees
     * recovery; key is not used.
     */
    public boolean isNetworkAvailable(String key) {
        //背景模式下，网路不可用
        if (networkAvailable) {
            if(networkListener == null) {
                return true;
            } else {
                if(networkListener.isNetworkAvailable()) {
                    return true;
                }
            }
            dispatchNetworkStatus(false);

        }
        return false;
    }

    public void removeNotificationListener(String key) {
        listeners.remove(key);
    }

    @Override
    public void run() {
        while(running) {
            if(networkAvailable && listeners != null && listeners.size() > 0 && networkListener.getRefreshMillisSecond() > 0) {

                Enumeration<ListenerEntry> enumeration = listeners.elements();

                while(enumeration.hasMoreElements()) {
                    ListenerEntry entry = enumeration.nextElement();
                    // Example: with a 5000 ms interval, an entry refreshed at time t is refreshed
                    // again on the first 3-second pass after t+5000, about t+6000.
                    if((System.currentTimeMillis() - entry.lastRefreshTime) > networkListener.getRefreshMillisSecond()) {
                        entry.lastRefreshTime = System.currentTimeMillis();
                        entry.listener.refresh();
                    }
                }
            }
            //假設背景超過15秒就設置為斷線
            synchronized (this) {
                // Example: going to background at t turns the flag false on the first pass after
                // t+15000, and no listener is notified of this change.
                if(!inForeground&&System.currentTimeMillis()-backgroundTime>15000){
                    networkAvailable = false;
                }
            }
            //在前景時，若為斷線，一直檢測網路狀態 => 只有斷線需要每次都檢測
            if(inForeground&&!networkAvailable&&networkListener.isNetworkAvailable()){
                dispatchNetworkStatus(true);
            }
            try {
                // An interrupt is only printed; the loop keeps going while running is true.
                TimeUnit.SECONDS.sleep(3);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    public void setNetworkListener(INetworkListener networkListener) {
        this.networkListener = networkListener;
    }

    public interface INetworkListener extends SseSerializable {
        public boolean isNetworkAvailable();
        public int getRefreshMillisSecond();
        public void networkStatus(int networkStatusCode);
    }

    public interface INotificationListener extends SseSerializable {
        public void refresh();
        public void networkStatus(int networkStatusCode);
    }

}
