/*
 * Lists the server sites configured for the app, measures each site's latency, and lets the user
 * pick either one site or a random mode. Site lists are read for three fixed keys through a chain
 * of stores that ends in a bundled properties file, and each comma-separated address becomes a
 * row. Picking a row moves that site to the front of the stored site_current list. The header row
 * instead stores the site count as the random count and clears the selection. Latency is measured
 * on a background thread whose listener records results in speedMap and posts a list refresh to
 * the main thread.
 */
package com.wellebex.user.activity;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellebex.armo.sdk.common.config.ServerAddress;
import com.wellebex.armo.sdk.common.utils.NetworkUtils;
import com.wellebex.armo.sdk.interfaces.net.NetworkMeasureListener;
import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.network.NetworkClient;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.business.SiteSelector;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.storage.PreferenceHelper;
import com.wellebex.common.utils.storage.UserPrefs;
import com.wellebex.common.utils.storage.WinnerConfig;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.hs_person.R;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

public class AddressSelectActivity extends AbstractBaseActivity {

    private Handler handler;
    private View headerView;// 随机模式条目
    private boolean siteChanged = false;
    private String selectedSite;
    private List<ServerAddress> siteList;
    private ListView addressList;
    /**
     * Best latency seen so far, where -1 means no result yet; fastestSite holds the address that
     * produced it.
     */
    private long bestSpeed;
    /**
     * Random mode is on when this is above zero. It is loaded from preferences and set back to 0
     * when a single site is picked.
     */
    private int randomCount;
    private String fastestSite;
    private Thread speedThread; // 线程
    private ImageView selectIcon;
    private UserPrefs siteStore;
    private Properties fallbackProperties;
    private PreferenceHelper siteStoreFallback;
    /**
     * Latency text keyed by site URL, written from the measuring thread and read by the adapter;
     * "--" marks a failed measurement.
     */
    private HashMap<String, String> speedMap;
    private AddressAdapter adapter = new AddressAdapter();

    public AddressSelectActivity() {
        siteList = new ArrayList<ServerAddress>();
        speedMap = new HashMap<String, String>();
        bestSpeed = -1;
        randomCount = 0;
        // Created in the constructor, which Android runs on the main thread, so runnables posted
        // to it from the measuring thread run on the main thread.
        handler = new Handler();
    }

    private NetworkMeasureListener speedListener = new NetworkMeasureListener() {

        @Override
        public void onSpeed(final ServerAddress site, long time, boolean hasError) {

            // The first result seeds the best time and site even if that measurement failed; after
            // that, only successful results that are faster replace it. Example: 120 first, then
            // 80, then a failure leaves bestSpeed at 80.
            if (bestSpeed == -1) {
                bestSpeed = time;
                fastestSite = site.getUrl();
            }

            if (hasError) {
                speedMap.put(site.getUrl(), "--");
            } else {
                if (time < bestSpeed) {
                    bestSpeed = time;
                    fastestSite = site.getUrl();
                }
                speedMap.put(site.getUrl(), String.valueOf(time));
            }

            // notifyDataSetChanged has to run on the main thread, so the refresh is posted through
            // the handler.
            handler.post(new Runnable() {
                public void run() {
                    adapter.notifyDataSetChanged();
                }
            });
        }

        @Override
        public void onSpeed(Map<String, String> speedMap) {

        }
    };

    private void initViews() {
        addressList = (ListView) findViewById(R.id.lv_general);
        headerView = LayoutInflater.from(AddressSelectActivity.this).inflate(R.layout.address_list_item, null);
        // The header reuses the row layout but hides its timing and unit views; -1 is MATCH_PARENT
        // width, and the height is 45 dp to match the rows.
        headerView.findViewById(R.id.TV_time).setVisibility(View.INVISIBLE);
        headerView.findViewById(R.id.unite).setVisibility(View.INVISIBLE);
        headerView.setLayoutParams(new AbsListView.LayoutParams(-1, CommonUtils.dpToPx(45f)));
        selectIcon = (ImageView) headerView.findViewById(R.id.IV_select);
    }

    @Override
    protected void onSetContentView(Context paramContext, ViewGroup paramViewGroup) {
        View.inflate(paramContext, R.layout.address_select_layout, mLayout.getContent());
    }

    @Override
    protected void onWellebexInitPage() {
        // Views come first, because setupSites and setupListeners use addressList and headerView.
        initViews();
        setupSites();
        setupListeners();
    }

    private void setupSites() {
        addSite("site_cm", R.string.site_cm);
        addSite("site_ct", R.string.site_ct);
        addSite("site_un", R.string.site_un);
        // The current selection is the first entry of the comma-separated site_current value, read
        // only when NetworkClient reports a current address. Otherwise selectedSite stays null at
        // this point, and getView then selects the first row.
        if (NetworkClient.getCurrentNetAddr() != null) {
            String[] arrayOfString = ConfigManager2.getInstance().getLocalStorage().getString("site_current").split(",");
            if (arrayOfString.length > 0)
                selectedSite = arrayOfString[0];
        }
        ((TextView) headerView.findViewById(R.id.TV_name)).setText("");
        // The header is added before setAdapter, which older Android list views require. From then
        // on, list positions are one ahead of siteList indexes.
        addressList.addHeaderView(headerView);
        // A stored random count above zero shows the header's check mark.
        randomCount = ConfigManager2.getInstance().getPreferences().getInt("site_random_count");
        if (randomCount > 0) {
            selectIcon.setVisibility(View.VISIBLE);
        } else {
            selectIcon.setVisibility(View.INVISIBLE);
        }
        addressList.setAdapter(adapter);
    }

    @Override
    protected void createTitleView() {
        super.createTitleView();
        HeaderTypeName typeName = new HeaderTypeName("head_text", "");
        this.mHeaderView.setButtons(1, new HeaderTypeName[] { typeName });
    }

    public void onHeaderClick(String paramString) {
        super.onHeaderClick(paramString);
        // head_text is the key of the header button built in createTitleView, so that button
        // reruns the latency test.
        if (paramString.equals("head_text")) {
            startSpeedTest();
        }
    }

    private void setupListeners() {
        addressList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> paramAnonymousAdapterView, View paramAnonymousView, int position, long paramAnonymousLong) {
                if (selectIcon.getVisibility() == View.VISIBLE) {
                    selectIcon.setVisibility(View.GONE);
                }
                randomCount = 0;
                ConfigManager2.getInstance().getPreferences().putString("site_random_count", "0");

                // 列表含头部条目，位置需减一
                selectedSite = siteList.get(position - 1).getUrl();
                adapter.notifyDataSetChanged();
                // While SiteSelector reports that it is stopped, the selection changes only on
                // screen and site_current is not rewritten.
                if (SiteSelector.getInstance().isStopped()) {
                    Toast.makeText(AddressSelectActivity.this, getString(R.string.hs_pers_new_open), Toast.LENGTH_LONG).show();
                    return;
                }
                String tempStr = ConfigManager2.getInstance().getLocalStorage().getString("site_current");
                String[] arrayOfString = tempStr.split(",");
                // Rebuilds site_current with the chosen site first, then the other sites in their
                // old order without repeating the chosen one, and finally drops the trailing
                // comma. Example: "a,b,c" with b chosen gives "b,", then "b,a,", then "b,a,c,",
                // and finally "b,a,c".
                tempStr = selectedSite + ",";

                for (int i = 0; i < arrayOfString.length; ++i) {
                    if (selectedSite.equals(arrayOfString[i]))
                        continue;
                    tempStr = tempStr + arrayOfString[i] + ",";
                }

                siteChanged = true;

                // Saving is disabled on SiteSelector before the new order is written to local
                // storage.
                SiteSelector.getInstance().disableSaving();

                ConfigManager2.getInstance().getLocalStorage().putString("site_current", tempStr.substring(0, tempStr.length() - 1));

                Toast.makeText(AddressSelectActivity.this, getString(R.string.hs_pers_new_open_active), Toast.LENGTH_LONG).show();
            }
        });
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View paramAnonymousView) {
                // Random mode stores the site count as the random count. The selection becomes an
                // empty string rather than null, so getView does not auto-select the first row.
                selectIcon.setVisibility(View.VISIBLE);
                ConfigManager2.getInstance().getPreferences().putString("site_random_count", String.valueOf(siteList.size()));
                selectedSite = "";// clear
                adapter.notifyDataSetChanged();
                Toast.makeText(AddressSelectActivity.this, getString(R.string.hs_pers_new_open), Toast.LENGTH_LONG).show();

            }
        });
    }

    /**
     * Each comma-separated entry becomes a ServerAddress. Entries whose parsing throws are
     * skipped, and a missing value adds nothing.
     */
    private void addSite(String key, int paramInt) {
        String address = getSiteValue(key, null);
        if (address != null) {
            String adds[] = address.split(",");
            for (String add : adds) {
                try {
                    ServerAddress site = new ServerAddress(add);
                    siteList.add(site);
                } catch (Exception localException) {
                }
            }
        }
    }

    /**
     * Looks up the key in this order: config preferences, UserPrefs, PreferenceHelper, then the
     * bundled config properties. It returns the given default only when all four have nothing, and
     * creates each helper on first need and caches it for later keys.
     */
    private String getSiteValue(String key, String value) {
        String tmp = ConfigManager2.getInstance().getPreferences().getString(key);
        if (tmp == null) {
            if (siteStore == null) {
                siteStore = UserPrefs.getInstance(getApplicationContext());
            }
            tmp = siteStore.getString(key, null);
        }
        if (tmp == null) {
            if (siteStoreFallback == null) {
                siteStoreFallback = PreferenceHelper.getInstance(getApplicationContext());
            }
            tmp = siteStoreFallback.getValue(key);
        }
        if (tmp == null) {
            // Loaded at most once. If opening or loading fails, the error is logged and the empty
            // Properties stays cached, so later keys fall through to the default.
            if (fallbackProperties == null) {
                fallbackProperties = new Properties();
                InputStream stream = null;
                try {
                    stream = WinnerConfig.openConfigStream(this);
                    fallbackProperties.load(stream);
                } catch (Exception error) {
                    LogUtils2.error("HSEXCEPTION", error.getMessage());
                } finally {
                    if (stream != null) {
                        try {
                            stream.close();
                        } catch (IOException error) {
                            LogUtils2.error("HSEXCEPTION", error.getMessage());
                        }
                    }
                }
            }
            String enc = fallbackProperties.getProperty(key);
            if (enc != null) {
                try {
                    // Properties.load reads the stream as ISO 8859-1, so turning the value back
                    // into those bytes and decoding them as UTF-8 restores text stored in UTF-8.
                    // If the conversion fails, tmp stays null.
                    tmp = new String(enc.getBytes("ISO8859-1"), "UTF-8");
                } catch(Exception error) {}
            }
        }
        return tmp != null ? tmp : value;
    }

    private void startSpeedTest() {
        // Only one measurement thread runs at a time, and a request made while it is alive is
        // dropped. Tests start on resume and from the header button.
        if ((speedThread != null) && (speedThread.isAlive())) {
            return;
        }
        speedThread = new Thread() {
            public void run() {
                NetworkUtils.measureLatency(siteList, speedListener);
            }
        };
        speedThread.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        startSpeedTest();
    }

    @Override
    protected CharSequence getCustomeTitle() {
        return "";
    }

    class ViewHolder {
        TextView nameView;
        TextView timeView;
        ImageView selectView;
    }

    private class AddressAdapter extends BaseAdapter {

        /**
         * Counts only sites; the header row added to the ListView is not one of this adapter's
         * positions.
         */
        public int getCount() {
            if (siteList != null) {
                return siteList.size();
            }

            return 0;
        }

        public Object getItem(int index) {
            return siteList.get(index);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View contentView, ViewGroup arg2) {
            ViewHolder viewHolder = null;
            if (contentView == null) {
                viewHolder = new ViewHolder();
                contentView = View.inflate(AddressSelectActivity.this, R.layout.address_list_item, null);
                contentView.setLayoutParams(new AbsListView.LayoutParams(-1, CommonUtils.dpToPx(45f)));
                viewHolder.timeView = (TextView) contentView.findViewById(R.id.TV_time);
                viewHolder.selectView = (ImageView) contentView.findViewById(R.id.IV_select);
                viewHolder.nameView = ((TextView) contentView.findViewById(R.id.TV_name));
                contentView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) contentView.getTag();
            }
            ServerAddress site = siteList.get(position);
            // With no selection yet and random mode off, row 0 takes the selection as a side
            // effect of being drawn. Otherwise the check mark shows only on the row whose URL
            // equals selectedSite, and only while randomCount is 0.
            if ((selectedSite == null) && (position == 0) && (randomCount == 0)) {
                selectedSite = site.getUrl();
                viewHolder.selectView.setVisibility(View.VISIBLE);
            } else if ((randomCount == 0) && (selectedSite != null) && (selectedSite.equals(site.getUrl()))) {
                viewHolder.selectView.setVisibility(View.VISIBLE);
            } else {
                viewHolder.selectView.setVisibility(View.INVISIBLE);
            }
            viewHolder.nameView.setText(site.getPath());
            String value = speedMap.get(site.getUrl());
            // The latency text is set only once a result exists for that URL.
            if (value != null) {
                viewHolder.timeView.setText(value);
            }
            return contentView;
        }
    }
}
