/*
 * Plays a sequence of audio files step by step beside a list of entries, expanding the entry whose
 * track is playing. initView creates one MediaPlayer with this activity as its completion,
 * buffering, prepared and error listener, requests the entries for the intent's code through
 * DataFactory, and wires the buttons. togglePlay, playNext and playPrevious move the shared
 * position index and playState, and each reaches the player through playTrack, which reads from
 * paths; onCompletion chains to the next step. Reaching the last step stops playback and shows an
 * AnimDialog: completing it restarts from step 0 and cancelling it closes the screen. No method in
 * this class fills paths, infos or maxPosition, which are package-visible.
 */
package com.syteria.activity;

import android.Manifest;
import android.media.MediaPlayer;
import android.view.KeyEvent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.syteria.R;
import com.syteria.adapter.FundamentalsAdapter;
import com.syteria.base.YQBaseActivity;
import com.syteria.bean.FundamentalsInfo;
import com.syteria.dialog.AnimDialog;
import com.syteria.factory.DataFactory;
import com.syteria.utils.ToastUtils;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class FundamentalsAct extends YQBaseActivity implements MediaPlayer.OnBufferingUpdateListener,
        MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener,
        AnimDialog.AnimListener {

    private AnimDialog loadingDialog;
    private ListView listView;
    private LinearLayout lastButton;
    private LinearLayout nextButton;
    private ImageView playButton;
    private TextView titleText3;
    private ImageView titleLeftImage3;
    ImageView voiceImage;

    private FundamentalsAdapter fundamentalsAdapter;
    private MediaPlayer mediaPlayer;
    /**
     * Index of the last step. playNext stops here instead of advancing.
     */
    int maxPosition;

    /**
     * Overwritten by the intent's code extra in initView before the entries are requested.
     */
    private String code = "999999";

    /**
     * 0,初始化状态
     * 1,播放状态
     * 2,暂停状态
     */
    private int playState = 0;

    /**
     * playTrack looks up paths with the same index that the step methods use for infos, so an
     * entry and its audio file must sit at the same position in both lists.
     */
    List<String> paths = new ArrayList<>();
    List<FundamentalsInfo> infos = new ArrayList<>();
    List<Boolean> showChildFlags = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.act_fundamentals;
    }

    @Override
    protected void initView() {

        listView = (ListView) findViewById(R.id.lv_fundamentals);
        lastButton = (LinearLayout) findViewById(R.id.ll_last);
        nextButton = (LinearLayout) findViewById(R.id.ll_next);
        playButton = (ImageView) findViewById(R.id.bt_play);
        titleText3 = (TextView) findViewById(R.id.tv_title);
        titleLeftImage3 = (ImageView) findViewById(R.id.iv_title_left);
        voiceImage = (ImageView) findViewById(R.id.iv_title_voice);

        code = getIntent().getStringExtra("code");
        String title = getIntent().getStringExtra("title");
        titleText3.setText(title);

        // A single player is reused for every track, and playTrack resets it before each new
        // source.
        mediaPlayer = new MediaPlayer();
        //设置歌曲播放完毕后的回调
        mediaPlayer.setOnCompletionListener(this);
        //设置加载缓冲的回调
        mediaPlayer.setOnBufferingUpdateListener(this);
        //设置准备好后的回调
        mediaPlayer.setOnPreparedListener(this);
        //设置播放错误后的回调
        mediaPlayer.setOnErrorListener(this);

        loadFundamentals(code);

        initListeners();
    }

    private void initListeners() {
        playButton.setOnClickListener(new PlayClickListener(this));

        lastButton.setOnClickListener(new PreviousClickListener(this));

        nextButton.setOnClickListener(new NextClickListener(this));

        voiceImage.setOnClickListener(new VoiceClickListener(this));

        titleLeftImage3.setOnClickListener(new FundamentalsBackClickListener(this));
    }

    private void loadFundamentals(String code) {
        DataFactory.getInstance().requestFundamentals(true,
                this,
                code,
                "基本面",
                new FundamentalsResultCallback(this));
    }


    /**
     * Requests external storage write permission and hands the entries to
     * FundamentalsVoiceGrantCallback, which receives the grant result.
     */
    void prepareVoiceFiles(List<FundamentalsInfo> info) {
        PermissionsManager.getInstance()
                .requestPermissionsIfNecessaryForResult(this,
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        new FundamentalsVoiceGrantCallback(this, info));
    }

    /**
     * The adapter is created on the first call. Later calls only notify it, which assumes the
     * adapter already holds the list that changed.
     */
    final void showList(List<FundamentalsInfo> info) {
        if (fundamentalsAdapter == null) {
            fundamentalsAdapter = new FundamentalsAdapter(this, info);
            listView.setAdapter(fundamentalsAdapter);
        } else {
            fundamentalsAdapter.notifyDataSetChanged();
        }
    }

    boolean autoPlay = true;
    /**
     * position is the step being played. lastPosition is the step just left, whose child row is
     * collapsed.
     */
    private int position = 0;
    private int lastPosition = 0;

    /**
     * At step 0 this only shows a toast. Otherwise it moves back one step, expands it, collapses
     * the step after it and plays it; for example, position 3 becomes 2 and step 3 collapses.
     */
    final void playPrevious() {
        if (position == 0) {
            position = 0;
            ToastUtils.instance.showToast("已经是第一步了~");
        } else {
            position--;
            lastPosition = position + 1;
            infos.get(position).setShowChild(true);
            infos.get(lastPosition).setShowChild(false);
            playTrack(position);
        }
        fundamentalsAdapter.notifyDataSetChanged();
    }

    /**
     * At the last step it collapses that step, stops the player, resets the button icon and shows
     * the dialog, whose onAnimComplete restarts from 0. Otherwise it advances one step, for
     * example from 2 to 3, and collapses step 2.
     */
    final void playNext() {
        if (position == maxPosition) {
            position = maxPosition;
            infos.get(maxPosition).setShowChild(false);
            showLoadingDialog();
            mediaPlayer.stop();
            playButton.setBackgroundResource(R.mipmap.icon_fund_play);
        } else {
            position++;
            lastPosition = position - 1;
            infos.get(position).setShowChild(true);
            infos.get(lastPosition).setShowChild(false);
            playTrack(position);
        }

        fundamentalsAdapter.notifyDataSetChanged();
    }

    private void showLoadingDialog() {
        loadingDialog = new AnimDialog.AnimDialogBuilder(this, this).create("anim");
        loadingDialog.setCanceledOnTouchOutside(false);
        loadingDialog.show();
    }

    /**
     * In state 0 it plays the current track and expands step 0 if playback is at the start. State
     * 1 pauses and state 2 resumes the same player without preparing it again.
     */
    final void togglePlay() {
        switch (playState) {
            //初始化状态
            case 0:
                playTrack(position);
                if (position == 0) {
                    infos.get(position).setShowChild(true);
                    fundamentalsAdapter.notifyDataSetChanged();
                }
                break;
            //播放状态
            case 1:
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.mipmap.icon_fund_play);
                playState = 2;
                break;
            //暂停状态
            case 2:
                mediaPlayer.start();
                playButton.setBackgroundResource(R.mipmap.icon_fund_pause);
                playState = 1;
                break;
            default:
                break;
        }
    }

    //缓冲更新
    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    //歌曲播放结束
    @Override
    public void onCompletion(MediaPlayer mp) {
        // The size check avoids indexing an empty infos list when a track ends.
        if (infos.size() > 0) {
            playNext();
        }
    }

    //歌曲预加载成功
    @Override
    public void onPrepared(MediaPlayer mp) {
        // prepareAsync in playTrack leads here, so playback starts only after preparation
        // completes.
        mediaPlayer.start();
    }

    //歌曲播放异常
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer also call onCompletion after an error, which then
        // advances to the next step.
        return false;
    }

    //开始播放指定歌曲
    private void playTrack(int pos) {
        // With no paths nothing happens, and playState and the icon stay unchanged.
        if (paths.size() > 0) {
            String path = paths.get(pos);
            mediaPlayer.reset();
            try {
                File file = new File(path);
                FileInputStream fis = new FileInputStream(file);
                // The caller may close the descriptor as soon as setDataSource returns, so the
                // finally block closes the stream before preparing.
                try {
                    FileDescriptor fd = fis.getFD();
                    mediaPlayer.setDataSource(fd);
                } finally {
                    fis.close();
                }
                mediaPlayer.prepareAsync();

                // The pause icon and state 1 are set when preparation starts, before onPrepared
                // actually starts playback.
                playButton.setBackgroundResource(R.mipmap.icon_fund_pause);
                playState = 1;
            } catch (IOException e) {
                e.printStackTrace();
                ToastUtils.instance.showToast("音频文件无法播放");
                playButton.setBackgroundResource(R.mipmap.icon_fund_play);
                playState = 0;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Stops the player if it is playing, then releases it; the player must not be used after
        // release.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        super.onDestroy();
    }

    @Override
    public void onAnimCancel() {
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen. Any other key returns false without being passed to the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        } else
            return false;
    }

    @Override
    public void onAnimComplete() {
        // Setting state 0 at position 0 makes togglePlay call playTrack(0) and expand the first
        // entry.
        position = 0;
        playState = 0;
        togglePlay();
    }

    /**
     * Leaving the screen while playing marks playback as paused, so pressing play resumes at the same point.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (playState == 1 && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            playButton.setBackgroundResource(R.mipmap.icon_fund_play);
            playState = 2;
        }
    }
}
