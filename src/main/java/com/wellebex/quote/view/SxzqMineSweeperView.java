/*
 * Shows a one-to-three star warning level for a stock and opens a detail web page when tapped. The
 * constructors inflate the layout, colour the background for the night or day skin, collect the
 * three star icons and install the click handler. setStock must run before a tap or a load: it
 * stores the stock, clears the stars and requests the level over HTTP. The response is parsed on
 * the callback thread and handed to the UI thread through the handler. There the stars are lit
 * only if the stock has not changed since the request was sent.
 */
package com.wellebex.quote.view;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.json.JSONArray;
import com.wellebex.common.json.JSONException;
import com.wellebex.common.json.JSONObject;
import com.wellebex.common.json.JSONUtils;
import com.wellebex.common.model.Stock;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.ActivityNavigator;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.utils.StockUrlFormatter;
import com.wellebex.winner.skin_module.SkinManager;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.Call;
import okhttp3.Response;

public class SxzqMineSweeperView extends LinearLayout {

    /**
     * Null until setStock is called; read by the click handler and by the stale-response check.
     */
    private Stock stock;
    /**
     * Filled in initView in left-to-right order; setStarLevel indexes positions 0 to 2 and relies
     * on exactly three entries.
     */
    private ArrayList<ImageView> starViews = new ArrayList<ImageView>();
    /**
     * Bound to the looper of the thread that builds the view, so runnables posted from the network
     * callback run on that thread.
     */
    private Handler handler = new Handler();
    private LinearLayout startLevelLayout;
    private Context context;

    public SxzqMineSweeperView(Context context) {
        super(context);
        this.context = context;
        initView();
    }

    public SxzqMineSweeperView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initView();
    }

    /**
     * Must finish before setStock, because setStarLevel needs the star list filled here.
     */
    private void initView(){
        inflate(context, R.layout.mine_sweeper_layout, this);
        RelativeLayout msweeperLayout = (RelativeLayout) findViewById(R.id.msweeper_layout);
        // The skin is checked once at inflation; a later skin switch does not recolour this
        // background.
        if (SkinManager.getInstance().isSkinType("night")) {
            msweeperLayout.setBackgroundColor(context.getResources().getColor(R.color.skin_bg_minesweeper_night));
        } else {
            msweeperLayout.setBackgroundColor(context.getResources().getColor(R.color.skin_bg_minesweeper_day));
        }
        ImageView star1 = (ImageView) findViewById(R.id.start_1);
        ImageView star2 = (ImageView) findViewById(R.id.start_2);
        ImageView star3 = (ImageView) findViewById(R.id.start_3);
        starViews.add(star1);
        starViews.add(star2);
        starViews.add(star3);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("key_url", StockUrlFormatter.formatStockUrl(getContext(), "public_sentiment_detail_url", stock));
                intent.putExtra("title_name", "扫雷宝");
                intent.putExtra("forbid_update_title_with_h5", true);
                // When not logged in, the target page id travels as "next_activity_id", and an
                // intermediate page is opened instead: "1-875" when user_active_mode is 1,
                // otherwise "1-3".
                if (!ConfigManager2.getInstance().getSessionManager().isLoggedIn()) {
                    intent.putExtra("next_activity_id", "1-827");
                    if( ConfigManager2.getInstance().getPreferences().getInt("user_active_mode") == 1 ){
                        ActivityNavigator.startPageWithIntent(getContext(), "1-875",intent);
                    }else{
                        ActivityNavigator.startPageWithIntent(getContext(), "1-3",intent);
                    }

                }else {
                    ActivityNavigator.startPageWithIntent(getContext(), "1-827",intent);
                }
            }
        });
        startLevelLayout = (LinearLayout) findViewById(R.id.start_level);
    }

    public void setStock(Stock stock) {
        this.stock = stock;
        // Clears the previous stock's stars, so they do not stay visible while the new request is
        // pending.
        setStarLevel(0); //初始化为0个星
        loadWarningLevel();
    }

    /**
     * 获取预警ret
     */
    private void loadWarningLevel() {
        // Captured so the response can be matched against the stock current at delivery time; a
        // later setStock makes the result stale.
        final Stock requestStock = stock;
        String url = StockUrlFormatter.formatStockUrl(getContext(), "mine_sweeper_warning_level_url", stock);
        HttpClient2.get(url, new ErrorHandlingCallback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // On failure nothing is posted, so the stars stay at the zero level set by
                // setStock.
                super.onFailure(call, e);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String responeseStr = response.body().string();
                final int importance;
                try {
                    // The level is read from the path data.data.list[0].importance.
                    JSONObject object = new JSONObject(responeseStr);
                    object = JSONUtils.optJSONObject(object, "data");
                    JSONObject obObject1 = JSONUtils.optJSONObject(object, "data");
                    JSONArray Jarr = JSONUtils.optJSONArray(obObject1, "list");
                    JSONObject ob = JSONUtils.getJSONObjectAt(Jarr, 0);
                    importance = CommonUtils.parseIntSafe(JSONUtils.optString(ob, "importance"));
                    // Star images are changed only inside the posted runnable; the identity check
                    // drops responses for a stock that has since been replaced.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (requestStock == SxzqMineSweeperView.this.stock) {
                                setStarLevel(importance);
                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Reached both after a successful parse and after a JSONException.
                super.onResponse(call, response);
            }
        });
    }

    /**
     * 设置星的显示
     *
     * @param level 显示的星个数
     */
    private void setStarLevel(int level) {
        // All stars are reset first, then the first level stars are lit; the level is clamped to
        // 0..3, e.g. 5 lights three stars, -2 lights none and 2 lights the first two.
        for (int i = 0; i < 3; i++) {
            starViews.get(i).setImageResource(R.drawable.start_unlighted);
        }
        if (level > 3) {
            level = 3;
        }
        if (level < 1) {
            level = 0;
        }
        for (int j = 0; j < level; j++) {
            starViews.get(j).setImageResource(R.drawable.start_lighted);
        }
    }


}
