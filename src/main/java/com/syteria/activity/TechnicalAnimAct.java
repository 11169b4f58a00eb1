/*
 * Plays a full-screen, landscape, narrated walk-through of a stock's technical chart. onCreate
 * requests K-line data through KdataCallback. Each step in playingOtherInfos is then shown by
 * showStage, which picks the chart views to fill from the step's map type and plays that step's
 * audio. The fields state (0 stopped, 1 playing, 2 paused), current (step index) and in (deduction
 * sub-step index) are shared by playPause, nextStep and playLast, and each MediaPlayer completion
 * advances to the next step. A "JB" step pauses and opens a deduction dialog; the chosen
 * deduction's Base64 clips are written to files and stepped through until the end dialog offers a
 * replay or exit.
 */
package com.syteria.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.anthonycr.grant.PermissionsManager;
import com.syteria.R;
import com.syteria.bean.DeductionBean;
import com.syteria.bean.FundamentalsInfo;
import com.syteria.bean.KdataInfo;
import com.syteria.bean.NeedGestureEvent;
import com.syteria.bean.STipBean;
import com.syteria.dialog.AnimDialog;
import com.syteria.dialog.DeductionDialog;
import com.syteria.factory.DataFactory;
import com.syteria.utils.FileUtils;
import com.syteria.utils.ToastUtils;
import com.syteria.utils.media.MediaPaths;
import com.syteria.views.AnimPriceView;
import com.syteria.views.AnimStockView;
import com.syteria.views.AnimTimeView;
import com.syteria.views.AnimTipsView;
import com.syteria.views.TurnoverColumnarView;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The activity is its own MediaPlayer listener and the listener for both dialogs, so playback
 * events and dialog choices all arrive at the methods below.
 */
public class TechnicalAnimAct extends Activity implements MediaPlayer.OnBufferingUpdateListener, MediaPlayer.OnCompletionListener,
        MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener, DeductionDialog.DeductionListener, AnimDialog.AnimListener {

    AnimStockView stockView;
    AnimTimeView timeView;
    AnimPriceView priceView;
    AnimTipsView tipsView;
    TurnoverColumnarView turnoverView;
    boolean isAuto = true;
    String chartType;
    /**
     * Replaced in onCreate by the "code" intent extra.
     */
    String code = "000829";
    List<KdataInfo> kdata = new ArrayList<>();//k线数据
    List<FundamentalsInfo> playingOtherInfos = new ArrayList<>();//分析数据
    private List<KdataInfo> playingK = new ArrayList<>();//演绎数据
    List<String> audioPath = new ArrayList<>();//音频
    private List<String> deductionAudioPath = new ArrayList<>();//推演音频
    List<STipBean> upLablesTips = new ArrayList<>();//阻力
    List<STipBean> downLablesTips = new ArrayList<>();//支撑
    List<String> upLables = new ArrayList<>();//阻力
    List<String> downLables = new ArrayList<>();//支撑
    ImageView volumeImage;
    /**
     * Step index at which nextStep stops advancing current; it is read here but not assigned in
     * this class.
     */
    int lastJbIndex;
    /**
     * Set in onDeductionSelected to the deduction's k_step count minus one; playNextJbStage opens
     * the end dialog once in reaches it.
     */
    private int lastAudioIndex;
    private int current = 0;//当前指向演绎位置
    private int in = 0;//当前演绎内指向演绎位置
    private int state = 0;//正在播放 1；暂停 2；停止 0；
    private int stage = 4;//4:其它，3：推演
    LinearLayout blurLayout;
    private LinearLayout blurKLayout, blurDeLayout;
    TextView turnoverText, kdjText, macdText;
    private TextView codeText;
    RadioButton shortRadio, longRadio;
    private RadioGroup radioGroup;
    private LinearLayout lastLayout, nextLayout;
    private ImageView closeButton;
    private ImageView playButton;
    private DeductionBean deductionBean;
    /**
     * Created on the first deduction dialog and reused for every later one.
     */
    private DialogInterface.OnKeyListener keyListener;
    private DeductionDialog deductionDialog;
    private AnimDialog animDialog;
    // 播放音频
    private MediaPlayer mediaPlayer;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window feature, orientation and full-screen flag are set before setContentView so
        // they apply to the inflated layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.act_technical_anim);
        code = getIntent().getStringExtra("code");
        chartType = getIntent().getStringExtra("type");
        // The player and its listeners exist before any step can call playAudio.
        mediaPlayer = new MediaPlayer();
        mediaPlayer.setOnCompletionListener(this);
        mediaPlayer.setOnBufferingUpdateListener(this);
        mediaPlayer.setOnPreparedListener(this);
        mediaPlayer.setOnErrorListener(this);
        blurLayout = findViewById(R.id.ll_blur);
        blurKLayout = findViewById(R.id.img_blur_k);
        blurDeLayout = findViewById(R.id.img_blur_de);
        turnoverText = findViewById(R.id.tv_turnovert);
        kdjText = findViewById(R.id.tv_kdj);
        macdText = findViewById(R.id.tv_macd);
        codeText = findViewById(R.id.tv_code);
        closeButton = findViewById(R.id.iv_close);
        nextLayout = findViewById(R.id.ll_next);
        lastLayout = findViewById(R.id.ll_last);
        playButton = findViewById(R.id.bt_play);
        volumeImage = findViewById(R.id.im_vol);
        radioGroup = findViewById(R.id.radiongroup);
        shortRadio = findViewById(R.id.rb_short);
        longRadio = findViewById(R.id.rb_long);
        stockView = findViewById(R.id.stock_line);
        timeView = findViewById(R.id.anim_time);
        priceView = findViewById(R.id.anim_price);
        tipsView = findViewById(R.id.view_tips);
        turnoverView = findViewById(R.id.view_tcv);
        String title = getIntent().getStringExtra("title");
        // The "title" extra must have at least five characters; its last five are cut off, so a
        // nine-character title shows its first four.
        codeText.setText(title.substring(0, title.length() - 5));
        blurLayout.setVisibility(View.GONE);
        // Listeners are attached before the radio buttons are checked, so the setChecked calls
        // below can also reach TechnicalAnimCheckedListener if they change the checked button.
        setOnClick();
        requestStoragePermission();
        // The type "短线技术面" loads daily K-lines with the short radio checked; any other type loads
        // weekly data with the long radio checked.
        if (chartType.equals("短线技术面")) {
            shortRadio.setChecked(true);
            loadKLine(code, "day");
        } else {
            longRadio.setChecked(true);
            loadKLine(code, "week");
        }
    }

    // 设置监听事件
    private void setOnClick() {
        playButton.setOnClickListener(new PlayClickListener(this));
        lastLayout.setOnClickListener(new LastClickListener(this));
        nextLayout.setOnClickListener(new NextClickListener(this));
        closeButton.setOnClickListener(new CloseClickListener(this));
        volumeImage.setOnClickListener(new VolumeClickListener(this));
        radioGroup.setOnCheckedChangeListener(new TechnicalAnimCheckedListener(this));
    }

    /**
     * From the stopped state playback restarts only when current is 0, showing and voicing step 0.
     * From playing it pauses, and from paused it resumes.
     */
    final void playPause() {
        switch (state) {
            case 0://停止
                if (current == 0) {
                    showStage(current, playingOtherInfos.get(current), playingOtherInfos.get(0).getMap());
                    playAudio(audioPath.get(current));
                }
                break;
            case 1://播放
                mediaPlayer.pause();
                playButton.setBackgroundResource(R.mipmap.icon_fund_play);
                // 设置为暂停状态
                state = 2;
                break;
            case 2://暂停
                mediaPlayer.start();
                playButton.setBackgroundResource(R.mipmap.icon_fund_pause);
                // 设置为播放状态
                state = 1;
                break;
        }
    }

    /**
     * Clearing playingOtherInfos also stops onCompletion from advancing, because it only calls
     * nextStep while that list is non-empty.
     */
    final void playStop() {
        playingOtherInfos.clear();
        mediaPlayer.stop();
        state = 0;
        current = 0;
        playButton.setBackgroundResource(R.mipmap.icon_fund_play);
    }

    /**
     * 展示相应的视图
     * 判断当前演绎的是其它分析还是推演的部分
     * 根据相应的播放流程展示界面
     */
    private void showStage(final int current, final FundamentalsInfo info, String type) {
        // The overlay is shown with both inner layers hidden; each branch below re-shows one of
        // them. A map type not matched below leaves both layers hidden but still plays the step's
        // audio.
        blurLayout.setVisibility(View.VISIBLE);
        blurDeLayout.setVisibility(View.INVISIBLE);
        blurKLayout.setVisibility(View.INVISIBLE);
        // A "JB" step plays no audio here. It pauses, opens the deduction dialog and sets stage 3,
        // so nextStep and playLast then act on the deduction's sub-steps.
        if (type.equals("JB")) {
            showDeductionDialog();
            stage = 3;
            blurDeLayout.setVisibility(View.VISIBLE);
        } else {
            /******************************分析部分**************************************/
            if (type.equals("k")) {
                // kdata must be non-empty; its last close is the price marked on the chart.
                stockView.setTips(kdata.get(kdata.size() - 1).getClose(), null, null, null, null);
                priceView.setData(kdata, null, null);
                tipsView.setTipData(info.getData(), kdata, kdata.get(kdata.size() - 1).getClose(), null, null, null, null, 0, type);
                stage = 4;
                blurDeLayout.setVisibility(View.VISIBLE);
            } else if (type.equals("RESISTANCE")) {
                // The step is skipped when there are no resistance tips, the first label is "暂无"
                // and the step's data is empty (the last test is true only for empty data). For
                // example, 0 tips, labels ["暂无"] and data "" go straight to nextStep. upLables
                // must hold at least one entry.
                if (upLablesTips.size() == 0
                        && upLables.get(0).equals("暂无")
                        && !TextUtils.isEmpty(info.getData()) == false) {
                    nextStep();
                    // Returning keeps this skipped step's audio from playing after nextStep has
                    // already shown and voiced the next step.
                    return;
                } else {
                    stockView.setTips(null, upLablesTips, upLables, null, null);
                    priceView.setData(kdata, null, upLablesTips);
                    tipsView.setTipData(info.getData(), kdata, kdata.get(kdata.size() - 1).getClose(), null, upLablesTips, null, null, 0, type);
                }
                stage = 4;
                blurDeLayout.setVisibility(View.VISIBLE);
            } else if (type.equals("SUPPORT")) {
                // Same skip rule as the resistance branch, applied to the support tips and labels.
                if (downLablesTips.size() == 0
                        && downLables.get(0).equals("暂无")
                        && !TextUtils.isEmpty(info.getData()) == false) {
                    nextStep();
                    return;
                } else {
                    stockView.setTips(null, null, null, downLablesTips, downLables);
                    priceView.setData(kdata, null, downLablesTips);
                    tipsView.setTipData(info.getData(), kdata, kdata.get(kdata.size() - 1).getClose(), downLablesTips, null, null, null, 0, type);
                }
                stage = 4;
                blurDeLayout.setVisibility(View.VISIBLE);
            } else if (type.equals("vol")) {
                turnoverView.setData(kdata, "turnover");
                tipsView.setTipData(info.getData(), kdata, null, null, null, null, null, 0, type);
                stage = 4;
                blurKLayout.setVisibility(View.VISIBLE);
            } else if (type.equals("macd")) {
                turnoverView.setData(kdata, "MACD");
                tipsView.setTipData(info.getData(), kdata, null, null, null, null, null, 0, type);
                // The first argument gets the highlight colour and the other two are greyed.
                highlightTab(macdText, turnoverText, kdjText);
                stage = 4;
                blurKLayout.setVisibility(View.VISIBLE);
            } else if (type.equals("kdj")) {
                turnoverView.setData(kdata, "KDJ");
                tipsView.setTipData(info.getData(), kdata, null, null, null, null, null, 0, type);
                highlightTab(kdjText, macdText, turnoverText);
                stage = 4;
                blurKLayout.setVisibility(View.VISIBLE);
            }
            // The current parameter shadows the field, and callers pass the field's value, so this
            // plays the audio for the step just shown.
            playAudio(audioPath.get(current));
        }
    }

    /**
     * 播放语音
     */
    private void playAudio(String path) {
        // 如果之前正在播放，先重置MediaPlayer，否则setDataSource会有问题；
        mediaPlayer.reset();
        // reset() above returns the player to its idle state, which setDataSource requires when a
        // previous clip was loaded.
        try {

            File nextFile = new File(path);
            // 获取文件流
            FileInputStream nextIS = new FileInputStream(nextFile);
            try {
                FileDescriptor nextFD = nextIS.getFD();
                mediaPlayer.setDataSource(nextFD);
            } finally {
                // MediaPlayer holds its own reference to the descriptor, so the stream can be
                // closed as soon as setDataSource returns.
                nextIS.close();
            }
            // 异步准备
            mediaPlayer.prepareAsync();
            // 显示暂停按钮
            playButton.setBackgroundResource(R.mipmap.icon_fund_pause);
            // 设置为播放状态
            state = 1;
        } catch (IOException e) {
            // If the file cannot be opened, the player stays reset and state is unchanged, so
            // nothing plays and no completion advances the walk-through.
            e.printStackTrace();
        }

    }

    /**
     * 上一步
     */
    final void playLast() {
        // At the first step only a toast is shown.
        if (current == 0) {
            current = 0;
            ToastUtils.instance.show("已经是第一步啦");
        } else {
            // In a deduction (stage 3) with in at 0, the same JB step is shown again, which
            // reopens the dialog; with in above 0, the previous sub-step is played instead.
            if (stage == 3) {
                if (in == 0) {
                    mediaPlayer.pause();
                    showStage(current, playingOtherInfos.get(current), playingOtherInfos.get(current).getMap());
                } else {
                    playLastJbStage();
                }
            } else {
                // Outside a deduction, this steps back one step, clears the chart tips and shows
                // that step.
                current = current - 1;
                stockView.setTips(null, null, null, null, null);
                showStage(current, playingOtherInfos.get(current), playingOtherInfos.get(current).getMap());
            }
        }
    }

    /**
     * 下一步
     */
    final void nextStep() {
        // At the last step, stage 3 moves through the deduction's clips if any were written;
        // otherwise playback stops and the end dialog opens.
        if (current == lastJbIndex) {
            current = lastJbIndex;
            if (stage == 3) {
                if (deductionAudioPath.size() > 0) {
                    playNextJbStage();
                }
            } else {
                mediaPlayer.stop();
                showAnimDialog();
            }
        } else {
            // Requires playingOtherInfos to hold an element at current + 1; tips are cleared
            // before the next step draws its own.
            if (audioPath.size() > 0) {
                current = current + 1;
                stockView.setTips(null, null, null, null, null);
                showStage(current, playingOtherInfos.get(current), playingOtherInfos.get(current).getMap());
            }
        }
    }

    /**
     * 推演声音上一步
     */
    private void playLastJbStage() {
        // Moves one deduction sub-step back, replaying that clip and redrawing the chart and tips
        // at the new index; at index 0 it restores the full K-line chart and falls back to
        // playLast.
        int scale = 0;
        if (in == scale) {
            in = 0;
            stockView.setData(kdata, null, null, 0);
            playLast();
        } else {
            in = in - 1;
            playAudio(deductionAudioPath.get(in));
            stockView.setData(null, playingK, deductionBean, in);
            tipsView.setTipData(playingOtherInfos.get(current).getData(), null, null, null, null, playingK, deductionBean, in, "JB");
        }
    }

    /**
     * 推演声音下一步
     */
    private void playNextJbStage() {
        // With 4 k_steps, lastAudioIndex is 3: calls move in through 1, 2 and 3, and the next call
        // opens the end dialog.
        if (in == lastAudioIndex) {
            in = lastAudioIndex;
            mediaPlayer.stop();
            showAnimDialog();
        } else {
            in = in + 1;
            // A clip plays only if one exists for the new index; the chart still advances either
            // way.
            if (in < deductionAudioPath.size()) {
                playAudio(deductionAudioPath.get(in));
            }
            stockView.setData(null, playingK, deductionBean, in);
            // Once in passes the deduction's data entries, the tips view is cleared.
            if (in < deductionBean.getData().size()) {
                tipsView.setTipData(playingOtherInfos.get(current).getData(), null, null, null, null, playingK, deductionBean, in, "JB");
            } else {
                tipsView.setTipData(null, null, null, null, null, null, null, 0, null);
            }
        }
    }

    void highlightTab(TextView textView, TextView textView1, TextView textView2) {
        textView.setTextColor(getResources().getColor(R.color.commoncolor));
        textView1.setTextColor(getResources().getColor(R.color.text_999999));
        textView2.setTextColor(getResources().getColor(R.color.text_999999));
    }

    /**
     * 显示推演弹框
     */
    private void showDeductionDialog() {
        // The dialog is non-cancelable, so the back key reaches this key listener instead of
        // dismissing it.
        if (keyListener == null) {
            keyListener = new DeductionKeyListener(this);
        }
        mediaPlayer.pause();
        playButton.setBackgroundResource(R.mipmap.icon_fund_play);
        // 设置为暂停状态
        state = 2;
        deductionDialog = new DeductionDialog.DeductionDialogBuilder(this, this).create("Deduction");
        deductionDialog.setOnKeyListener(keyListener);
        deductionDialog.setCancelable(false);
        deductionDialog.setCanceledOnTouchOutside(false);
        deductionDialog.show();
    }

    /**
     * 显示结束弹框
     */
    private void showAnimDialog() {
        // Callers stop the player before this point; state 0 lets playPause restart from step 0
        // after onAnimComplete.
        playButton.setBackgroundResource(R.mipmap.icon_fund_play);
        // 设置为停止状态
        state = 0;
        animDialog = new AnimDialog.AnimDialogBuilder(this, this).create("anim");
        animDialog.setCanceledOnTouchOutside(false);
        animDialog.show();
    }

    void loadKLine(String code, String type) {
        DataFactory.getInstance().getKData(true, this, code, type, new KdataCallback(this));
    }

    final void loadKLineRecent(String code, String type) {
        DataFactory.getInstance().getFundamentals(true, this, code, type, new FundamentalsCallback(this));
    }

    private void requestStoragePermission() {
        PermissionsManager.getInstance().requestPermissionsIfNecessaryForResult(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new TechnicalAnimGrantListener(this));
    }

    @Override
    public void onBufferingUpdate(MediaPlayer mp, int percent) {
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Deduction clips also complete here; nextStep plays them in turn only when current is at
        // lastJbIndex.
        if (playingOtherInfos.size() > 0) {
            nextStep();
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion next, so a failed clip advances like
        // a finished one.
        return false;
    }


    @Override
    public void onPrepared(MediaPlayer mp) {
        // 播放
        mediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // The player is stopped and released before NeedGestureEvent(false) is posted on the
        // default EventBus.
        if (mediaPlayer != null) {
            if (mediaPlayer.isPlaying()) {
                mediaPlayer.stop();
            }
            mediaPlayer.release();
        }
        EventBus.getDefault().post(new NeedGestureEvent(false));
        super.onDestroy();
    }

    @Override
    public void onDeductionSelected(String deduction, int deductionIndex) {
        // A new choice discards the previous deduction's candles and clip paths and restarts at
        // sub-step 0.
        playingK.clear();
        deductionAudioPath.clear();
        in = 0;
        deductionBean = playingOtherInfos.get(current).getExt().getJb().get(deductionIndex);
        List<String> file = deductionBean.getVoldata();
        for (int i = 0; i < file.size(); i++) {
            // Each clip is decoded from Base64 and written to "de<i>.mp3" in the audio directory,
            // so a later choice overwrites earlier files with the same index. At least one clip is
            // needed for the play call below.
            String path = MediaPaths.audioDir + "de" + i + ".mp3";
            FileUtils.writeStreamToFile(path, new ByteArrayInputStream(Base64.decode(file.get(i), Base64.DEFAULT)));
            deductionAudioPath.add(path);
        }
        lastAudioIndex = deductionBean.getKconfig().getK_step().size() - 1;
        // Only the latest 50 candles are replayed: with 120 candles, indices 70 to 119 are copied;
        // with 30, all 30 are.
        if (kdata.size() > 50) {
            for (int j = kdata.size() - 50; j < kdata.size(); j++) {
                playingK.add(kdata.get(j));
            }
        } else {
            for (int j = 0; j < kdata.size(); j++) {
                playingK.add(kdata.get(j));
            }
        }
        playAudio(deductionAudioPath.get(in));
        stockView.setData(null, playingK, deductionBean, in);
        tipsView.setTipData(playingOtherInfos.get(current).getData(), null, null, null, null, playingK, deductionBean, in, "JB");
        priceView.setData(playingK, deductionBean, null);
        timeView.setData(playingK, 1);
    }

    @Override
    public void onAnimCancel() {
        finish();
    }

    @Override
    public void onAnimComplete() {
        // current and state are reset before playPause, so it takes the stopped path and replays
        // from step 0.
        current = 0;
        state = 0;
        blurLayout.setVisibility(View.GONE);
        stockView.setData(kdata, null, null, 0);
        playPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the activity at once; other keys return false without reaching the
        // superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return false;
    }
}
