/*
 * Fetches a JSON list from a configured server URL, takes the title and audio URL of its first
 * entry, and plays that audio behind a single play/pause toggle. getView inflates the layout and
 * creates the MediaPlayer through initPlayer, loadAudio's response sets the data source and starts
 * asynchronous preparation, and the prepared listener fills in the title, duration and progress
 * maximum. While playing, a timer task fires each second and posts progress updates to the UI
 * thread. OnPause releases the player and clears audioUrl, so OnResume builds a new player and
 * loads the audio again.
 */
package com.wellebex.home.widget;

import android.app.Activity;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellebex.armo.sdk.interfaces.event.INetworkEvent;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.inter.ControlBaseView;
import com.wellebex.common.network.ErrorHandlingCallback;
import com.wellebex.common.network.HttpClient2;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.common.utils.toast.ToastUtil;
import com.wellebex.home.R;

import java.io.IOException;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.Call;
import okhttp3.Response;

import org.json.JSONObject;

public class EarphoneNewsWidget extends ControlBaseView {

	private TextView titleView, currentTimeView, totalTimeView;
	private AnimationDrawable playAnimation;
	private MediaPlayer mediaPlayer;
	/**
	 * True only between onPrepared and the next initPlayer or OnPause; clicks and progress updates
	 * check it before touching the player.
	 */
	private boolean prepared;
	private Timer timer;
	private ProgressTimerTask progressTask;
	/**
	 * Set once a data source has been given to the current player, so a later response does not
	 * set a second source; null means the audio still has to be loaded.
	 */
	private String audioUrl;
	private ImageView switchIcon;
	private CircleProgressView progressView;
	private String title;

	public EarphoneNewsWidget(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public void OnCreate() {
		loadAudio();
	}

	@Override
	public void getView(ViewGroup viewGroup) {
		// With the parent passed as root the layout is attached to it, and the returned view is
		// that parent, so the lookups below search inside it.
		View view = LayoutInflater.from(activity).inflate(R.layout.home_ear_phone_layout, viewGroup);
		titleView = (TextView) view.findViewById(R.id.title_tv);
		currentTimeView = (TextView) view.findViewById(R.id.current_time_tv);
		totalTimeView = (TextView) view.findViewById(R.id.total_time_tv);
		// The icon's drawable must be an AnimationDrawable or this cast throws.
		playAnimation = (AnimationDrawable) ((ImageView) view.findViewById(R.id.earphone_play_iv)).getDrawable();
		switchIcon = (ImageView) view.findViewById(R.id.switch_iv);
		progressView = (CircleProgressView) view.findViewById(R.id.earphone_progress);
		View switchLayout = view.findViewById(R.id.switch_layout);
		switchLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Before preparation a click only shows a toast, because isPlaying and start are
				// not valid on an unprepared player.
				if (!prepared) {
					ToastUtil.showShortToast(activity.getString(R.string.hs_home_preparing));
				} else {
					if (mediaPlayer.isPlaying()) {
						pausePlayback();
					} else {
						startPlayback();
					}
				}
			}
		});
		// The player is created after the views are found, since its prepared and completion
		// listeners write to them.
		initPlayer();

	}

	private void loadAudio() {
		HttpClient2.get(ConfigManager2.getInstance().getServerConfig().getUrl("home_audio_news_url"), new ErrorHandlingCallback() {
			@Override
			public void onResponse(Call call, Response response) throws IOException {
				if (response.isSuccessful()) {
					try {
						// Only the first element of "list" is used; a missing key or an empty
						// array throws, which is logged below and leaves audioUrl null so the next
						// OnResume retries.
						JSONObject object = new JSONObject(response.body().string()).getJSONArray("list").getJSONObject(0);
						title = object.getString("title");
						if (audioUrl == null) {
							String url = object.getString("url");
							mediaPlayer.setDataSource(url);
							// prepareAsync returns at once; onPrepared fires later and is what
							// sets prepared.
							mediaPlayer.prepareAsync();
							// audioUrl is recorded only after setDataSource and prepareAsync
							// returned without throwing.
							audioUrl = url;
						}
					} catch (Exception e) {
						LogUtils2.error("HSEXCEPTION", e.getMessage());
					}

				}
				// super.onResponse runs whether or not parsing succeeded.
				super.onResponse(call, response);
			}
		});
	}

	private void startPlayback() {
		switchIcon.setImageResource(R.drawable.earphone_play);
		playAnimation.start();
		mediaPlayer.start();
		// A cancelled Timer cannot be reused, so each start makes a new one; delay 0 and period
		// 1000 ms give one update at once and then one per second.
		timer = new Timer();
		progressTask = new ProgressTimerTask();
		timer.schedule(progressTask, 0, 1000);

	}

	private void pausePlayback() {
		switchIcon.setImageResource(R.drawable.earphone_pause);
		playAnimation.stop();
		mediaPlayer.pause();
		if (timer != null) {
			timer.cancel();
		}
		if (progressTask != null) {
			progressTask.cancel();
		}

	}

	private class ProgressTimerTask extends TimerTask {
		@Override
		public void run() {
			updateProgress();
			Log.i("当前播放时长============", formatTime(mediaPlayer.getCurrentPosition()));
		}
	}

	private void updateProgress() {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// An update posted just before OnPause can run after the player was released;
				// OnPause clears prepared first, so this returns before reading mediaPlayer.
				if (!prepared) {
					return;
				}
				currentTimeView.setText(formatTime(mediaPlayer.getCurrentPosition()));
				// Progress is in milliseconds, the same unit passed to setMaxProgress from
				// getDuration.
				progressView.setProgress(mediaPlayer.getCurrentPosition());
			}
		});

	}

	private void initPlayer() {
		prepared = false;
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				prepared = true;
				titleView.setText(title);
				currentTimeView.setText("00:00");
				// The duration is in milliseconds, so 185000 is shown as "/03:05".
				totalTimeView.setText("/" + formatTime(mediaPlayer.getDuration()));
				progressView.setMaxProgress(mediaPlayer.getDuration());

			}
		});
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				// At the end the player rewinds to 0 and pausePlayback swaps the icon and stops
				// the timer, so the next click plays again from the start.
				mediaPlayer.seekTo(0);
				currentTimeView.setText("00:00");
				progressView.setProgress(0);
				pausePlayback();

			}
		});
	}

	@Override
	public void ReceiveData(INetworkEvent message) {

	}

	@Override
	public void OnResume() {
		// audioUrl stays null until a response supplies one, so every resume retries until a load
		// succeeds. OnPause releases the player, so a new one is created here once the view exists.
		if (mediaPlayer == null && switchIcon != null) {
			initPlayer();
		}
		if (audioUrl == null) {
			loadAudio();
		}
	}

	@Override
	public void OnPause() {
		if (mediaPlayer != null) {
			if (prepared && mediaPlayer.isPlaying()) {
				pausePlayback();
			}
			prepared = false;
			mediaPlayer.release();
			mediaPlayer = null;
			// Clearing audioUrl makes the next OnResume set a source on the new player.
			audioUrl = null;
		}
	}

	/**
	 * Converts milliseconds to mm:ss: 125400 gives value 125, min 2, second 5, so "02:05". Minutes
	 * are not capped (6000000 gives "100:00"), and negative input gives "00:00".
	 */
	private String formatTime(int time) {
		if (time < 0) {
			return "00:00";
		}
		int value = time / 1000;
		int min = value / 60;
		int second = value % 60;
		String time_min = min < 10 ? "0" + min : min + "";
		time_min += ":";
		time_min += second < 10 ? "0" + second : second;
		return time_min;
	}

}
