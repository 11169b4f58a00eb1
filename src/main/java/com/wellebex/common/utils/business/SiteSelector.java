/*
 * Measures latency to a set of server addresses read from configuration and returns their URLs as
 * one comma-separated string, fastest first. getBestSites loads three site groups into a shared
 * queue and arms a five-second timeout on the main looper. It then starts latency measurement for
 * a chosen subset and polls every 100 ms until the listener has recorded every result or the
 * timeout fires. The queue is locked whenever it or the pending counter is touched, because
 * listener callbacks update it while the caller waits. The class also stores or clears the current
 * site in local storage.
 */
package com.wellebex.common.utils.business;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;

import com.wellebex.armo.sdk.common.config.DtkConfig;
import com.wellebex.armo.sdk.common.utils.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.net.NetworkMeasureListener;
import com.wellebex.common.network.NetworkHelper;
import com.wellebex.common.utils.log.LogUtils;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.storage.WinnerConfig;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.Map;
import java.util.Properties;
import java.util.Random;

public class SiteSelector{

    private static SiteSelector instance;

    private SiteSelector(){

    }

    public static SiteSelector getInstance(){
        if(instance == null){
            instance = new SiteSelector();
        }

        return instance;
    }
    /**
     * Bound to the main looper, so the timeout task runs on the main thread.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private LinkedList<SiteSpeed> queue = new LinkedList<>();

    /**
     * Number of measurements still outstanding; selectSites sets it and the listener decrements
     * it, both under the queue lock.
     */
    private int pendingCount = 0;
    /**
     * Both flags are set by other code while the waiting loop in getBestSites reads them, hence
     * volatile.
     */
    private volatile boolean measureDone = false;
    private volatile boolean timedOut = false;
    private boolean stopped = false;
    /**
     * Mark id read at the start of getBestSites and written back after measurement.
     */
    private String originalSite = null;
    private Runnable timeoutTask = new Runnable() {
        @Override
        public void run() {
            timedOut = true;
        }
    };


    private NetworkMeasureListener speedListener = new NetworkMeasureListener() {

        @Override
        public void onSpeed(Map<String, String> speed) {
        }

        @Override
        public void onSpeed(com.wellebex.armo.sdk.common.config.ServerAddress server, long time, boolean failed) {

            // Results for servers not found in the queue are ignored and do not reduce the pending
            // count.
            synchronized (queue) {
            int id = indexOfSite(server);
            if(id==-1){
                return;
            }

            if(failed){
                // A failed measurement gets the same value as an unmeasured site, so both sort to
                // the end.
                queue.get(id).setSpeed(Integer.MAX_VALUE);
            }else{
                queue.get(id).setSpeed(time);
            }

            pendingCount--;
            if(pendingCount == 0){
                measureDone = true;
            }
            }

        }
    };

    /**
     * Addresses handed to the latency measurement in the latest selectSites call.
     */
    ArrayList<com.wellebex.armo.sdk.common.config.ServerAddress> sites;

    /**
     * Matches by path only and returns the first matching queue entry, or -1 when none matches.
     */
    private int indexOfSite(com.wellebex.armo.sdk.common.config.ServerAddress site){
        for(int i=0; i<queue.size(); i++){
            if(
                    (queue.get(i) != null)&&
                            (queue.get(i).site != null)&&
                            (queue.get(i).site.getPath() != null)&&
                            (queue.get(i).site.getPath().equals(site.getPath()))
                    ){
                return i;
            }
        }

        return -1;
    }

    public String getBestSites(int count){

        originalSite = DtkConfig.getInstance().getMarkId();

        startMeasure(count);

        // Blocks the calling thread in 100 ms steps until every pending result has arrived or the
        // timeout task has set timedOut.
        while(!measureDone && !timedOut){
            LogUtils.debug("siteOffer","get in！");

            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                LogUtils.error("HSEXCEPTION",e.getMessage());
            }
        }

        StringBuilder builder = new StringBuilder();
        synchronized (queue) {
        // Sorts ascending by measured time, so the fastest site comes first.
        Collections.sort(queue);
        DtkConfig.getInstance().setMarkId(originalSite);
        SiteSpeed oneSite;
        while(true){
            // Polling empties the queue, so the next call starts from freshly loaded groups
            // instead of piling up entries from earlier calls.
            oneSite = queue.poll();
            if(oneSite != null){
                builder.append(oneSite.getSite().getUrl()+",");
            }else{
                break;
            }
        }
        }
        if(builder.length()>0){
            // Drops the trailing comma; with no sites the result is an empty string.
            return builder.substring(0,builder.length() - 1);
        }

        return "";
    }

    private void selectSites(int maxTest){

        // A single site needs no measurement, so the timeout is cancelled and the wait ends at
        // once.
        if(queue.size()==1){
            handler.removeCallbacks(timeoutTask);
            measureDone = true;
            return;
        }

        sites = new ArrayList<>();
        // A maxTest of zero measures every loaded site.
        if(maxTest == 0 || queue.isEmpty()){
            for(SiteSpeed one : queue){
                sites.add(one.getSite());
            }
        }else{
            // always include the first site
            sites.add(queue.get(0).getSite());
            Random rnd = new Random(System.currentTimeMillis());

            // 选择n个站点
            int n = Math.min(maxTest, queue.size() - 1);
            for(int i=0; i<n-1; i++){
                int idx = rnd.nextInt(queue.size() - 1 ) + 1;
                com.wellebex.armo.sdk.common.config.ServerAddress item = queue.get(idx).getSite();
                // A duplicate pick is retried by undoing the loop step.
                if(sites.contains(item)){
                    i--;
                    continue;
                }

                sites.add(queue.get(idx).getSite());
            }
        }

        // Set before measuring starts so each callback decrements the right count.
        synchronized (queue) { pendingCount = sites.size(); }

        NetworkUtils.measureLatency(sites, speedListener);
    }

    private void startMeasure(int count){
        // The three groups are appended to the queue in this order; a group with no setting adds
        // nothing.
        loadSiteGroup("site_cm");
        loadSiteGroup("site_ct");
        loadSiteGroup("site_un");

        resetMeasure();
        selectSites(count);
    }

    private void resetMeasure(){
        timedOut = false;
        measureDone = false;
        handler.removeCallbacks(timeoutTask);
        // Any earlier timeout is removed first so it cannot end this round early; the new one
        // fires after 5000 ms.
        handler.postDelayed(timeoutTask, 5 * 1000);
    }


    // 读取运营商节点
    private void loadSiteGroup(String groupName){
        String siteStr = getSiteSetting(groupName,null);

        if(siteStr == null){
            return;
        }

        // Each comma-separated entry becomes one queue element with an unmeasured speed.
        String [] siteList = siteStr.split(",");
        for(String one : siteList){
            try{
                // Entries that ServerAddress rejects are skipped silently.
                com.wellebex.armo.sdk.common.config.ServerAddress server = new com.wellebex.armo.sdk.common.config.ServerAddress(one);
                synchronized (queue) { queue.add(new SiteSpeed(server)); }
            }catch(Exception ignored){
            }
        }
    }


    // 输入站点组名，返回站点组
    private UserPrefs fileConfig;
    private PreferenceHelper dbConfig;
    private Properties properties;

    /**
     * 网络选站时需要的配置信息
     * 依次从运行配置、本地偏好、数据库和配置文件中读取，均未找到时返回默认值
     */

    private String getSiteSetting(String key, String defaultValue){

        // Sources are tried in order: runtime preferences, user preferences, the preference
        // database, then the bundled properties file.
        Context context = com.wellebex.common.config.ConfigManager2.getInstance().getContext();
        String result = com.wellebex.common.config.ConfigManager2.getInstance().getPreferences().getString(key);

        if(result == null){
            // Each fallback source is created on first need and reused afterwards.
            if(fileConfig == null) {
                fileConfig = UserPrefs.getInstance(context);
            }

            result = fileConfig.getString(key, null);
        }

        if(result == null){
            if(dbConfig == null) {
                dbConfig = PreferenceHelper.getInstance(context);
            }

            result = dbConfig.getValue(key);
        }

        if(result == null){
            // The properties are loaded only once; if loading fails they stay empty, and later
            // lookups fall through to the default.
            if(properties == null) {
                properties = new Properties();
                InputStream inputStream = null;
                try {
                    inputStream = WinnerConfig.openConfigStream(context);
                    properties.load(inputStream);
                } catch (Exception e) {
                    LogUtils.error("HSEXCEPTION",e.getMessage());
                } finally {
                    if (inputStream != null) {
                        try {
                            inputStream.close();
                        } catch (IOException e) {
                            LogUtils.error("HSEXCEPTION",e.getMessage());
                        }
                    }
                }
            }
            result = properties.getProperty(key);
            // Properties are read as ISO-8859-1, so re-decode the bytes as UTF-8.
            if (result != null) {
                String oldString;
                try {
                    oldString = new String(result.getBytes("ISO8859-1"), "UTF-8");
                } catch (Exception e) {
                    // A value that cannot be re-decoded is treated as absent, so the default is
                    // returned.
                    oldString = null;
                }
                result = oldString;
            }
        }

        if(result == null){
            result = defaultValue;
        }
        return result;
    }

    private boolean savingDisabled;

    public void saveCurrentSite(){

        // Once disableSaving or stop has run, no later call writes the current site.
        if(savingDisabled){
            return;
        }
        String cur = NetworkHelper.getCurrentSite();

        if(cur==null){
            return;
        }
        com.wellebex.common.config.ConfigManager2.getInstance().getLocalStorage().putString("site_current", cur);
    }

    public void disableSaving(){
        savingDisabled = true;
    }

    public void stop(){
        disableSaving();

        stopped = true;

        // Clears the stored current site in addition to blocking further saves.
        com.wellebex.common.config.ConfigManager2.getInstance().getLocalStorage().putString("site_current", null);
    }

    public boolean isStopped(){
        return stopped;
    }

    class SiteSpeed implements Comparable{
        private com.wellebex.armo.sdk.common.config.ServerAddress site;
        /**
         * Starts at Integer.MAX_VALUE so sites without a result sort last.
         */
        private long speed = Integer.MAX_VALUE;

        public SiteSpeed(com.wellebex.armo.sdk.common.config.ServerAddress site){
            this.site = site;
        }

        public long getSpeed(){
            return speed;
        }

        public void setSpeed(long speed){
            this.speed = speed;
        }

        public com.wellebex.armo.sdk.common.config.ServerAddress getSite(){
            return site;
        }

        /**
         * Returns the difference of the two times cast to int; for 120 and 80 the result is 40,
         * which places the 80 ms site first.
         */
        public int compareSpeed(@NonNull SiteSpeed o){
            // 两次选择都测速失败的情况，保持不动
            return (int)(this.speed - o.getSpeed());
        }

        @Override
        public int compareTo(@NonNull Object another) {
            // The argument is cast to SiteSpeed; any other type throws ClassCastException.
            SiteSpeed another2 = (SiteSpeed)another;

            return compareSpeed(another2);
        }
    }
}
