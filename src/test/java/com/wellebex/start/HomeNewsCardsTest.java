package com.wellebex.start;

import static com.wellebex.winner.trade.TradeStandIn.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.wellebex.home.R;
import com.wellebex.main.activity.HsMainActivity;
import com.wellebex.winner.trade.biz.login.HTLoginActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.InputStream;
import java.net.URL;

/**
 * The home tab's cards of the day's issues (stubs/server/data/trade-more.txt's ipo lines, told by the user centre):
 * the 要闻 card (12) loads the page of home_news_tip_url, the audio news (22) plays the first item of
 * home_audio_news_url, the tip (25) names the issues and opens 新股申购.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class HomeNewsCardsTest {
    private static final String FIRST_ISSUE = "沪新股一（732101）今日申购，发行价12.50元，申购上限10000股";

    @BeforeClass
    public static void servers() throws Exception {
        AppStart.servers();
    }

    @Test
    public void newsCardLoadsTheUserCentresPageOfTheDaysIssues() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View card = main.findViewById(R.id.winner_webview);
        WebView[] web = {null};
        await(() -> (web[0] = (WebView) MarketMorePageTest.find(card, WebView.class)) != null && shadowOf(web[0]).getLastLoadedUrl() != null);
        String url = shadowOf(web[0]).getLastLoadedUrl();
        assertEquals("http://127.0.0.1:18080/news/tip.html", url);
        assertTrue(MarketWebPageTest.fetch(url).contains("<p>" + FIRST_ISSUE + "</p>"));   // the host draws no page: its text is read
        new AppStart().show("home-news", (View) card.getParent());
    }

    @Test
    public void audioNewsPlaysTheFirstItemOfTheList() throws Exception {
        // the host decodes no sound: a sound's length is read from its WAV header (bytes after the 44 of the header)
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                JSONArray list = new JSONObject(MarketWebPageTest.fetch("http://127.0.0.1:18080/news/audio")).getJSONArray("list");
                for (int i = 0; i < list.length(); i++) {
                    String url = list.getJSONObject(i).getString("url");
                    if (DataSource.toDataSource(url).equals(source)) {
                        return new ShadowMediaPlayer.MediaInfo((int) ((bytes(url).length - 44) * 1000L / 8000), 0);
                    }
                }
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
            return null;
        });
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View root = main.getWindow().getDecorView();
        View card = (View) Road.shown(root, FIRST_ISSUE).getParent().getParent();
        Road.shown(card, "/00:10");   // the title's 37 characters at 4 a second
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) card.findViewById(R.id.earphone_play_iv)).getDrawable();
        Road.tap(card.findViewById(R.id.switch_layout));
        assertTrue(playing.isRunning());
        new AppStart().show("home-audio-news", card);
        Road.tap(card.findViewById(R.id.switch_layout));
        assertFalse(playing.isRunning());
    }

    /** The audio news stops when the user leaves the home tab, and plays again once back on it. */
    @Test
    public void audioNewsStopsOnLeavingTheHomeTabAndPlaysOnReturn() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10000, 0));
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View card = (View) Road.shown(main.getWindow().getDecorView(), FIRST_ISSUE).getParent().getParent();
        Road.shown(card, "/00:10");
        AnimationDrawable playing = (AnimationDrawable) ((ImageView) card.findViewById(R.id.earphone_play_iv)).getDrawable();
        View play = card.findViewById(R.id.switch_layout);
        Road.tap(play);
        assertTrue(playing.isRunning());
        Road.tab(main, "1-55");
        Road.tab(main, "1-4");
        assertFalse(playing.isRunning());   // it stopped when the home tab was left
        await(() -> {   // a tap before the sound is loaded again only tells it is being prepared
            Road.tap(play);
            return playing.isRunning();
        });
    }

    @Test
    public void tipNamesTheDaysIssuesAndOpensTheSubscriptionBehindTheTradeLogin() throws Exception {
        HsMainActivity main = Road.mainScreen();
        Road.tab(main, "1-4");
        View root = main.getWindow().getDecorView();
        View tip = Road.shown(root, "今日申购：沪新股一、深新股一、科创新股");
        new AppStart().show("home-tip", (View) tip.getParent());
        Road.tap(root, "今日申购：沪新股一、深新股一、科创新股");
        Activity login = Road.next();   // 新股申购 (1-21-52) asks for the trade login first
        assertEquals(HTLoginActivity.class, login.getClass());
        assertEquals("1-21-52", login.getIntent().getStringExtra("next_activity_id"));
    }

    private static byte[] bytes(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }
}
