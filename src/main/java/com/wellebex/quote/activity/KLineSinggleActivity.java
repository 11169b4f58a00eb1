/*
 * Lets the user set the period parameters of one K-line indicator, whose name arrives in the
 * launching intent. IndicatorLineSet supplies up to three line names, used as keys in configStore,
 * and matching labels. refreshMaViews shows one row per line, and configureSeekBar derives each
 * row's range from its label and the indicator. Each row keeps an EditText and a SeekBar in step:
 * seek bar moves rewrite the text and are saved when the drag stops, while text edits reach
 * textListener, whose saveData moves the seek bar and saves. The header's default button clears
 * the stored values and rebuilds the rows.
 */
package com.wellebex.quote.activity;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.wellebex.common.base.AbstractBaseActivity;
import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.config.RuntimeConfig;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.widget.HeaderTypeName;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.inter.AverageTextListener;
import com.wellebex.quote.model.IndicatorLineSet;
import com.wellebex.quote.widget.NumberRangeWatcher;
import com.wellebex.winner.skin_module.SkinManager;

import java.util.List;

public class KLineSinggleActivity extends AbstractBaseActivity {
	/**
	 * Storage shared by every row; each line name from indicatorParams is the key for that line's
	 * value, read in refreshMaViews and written by both listeners and resetIndicators.
	 */
	RuntimeConfig	configStore		= ConfigManager2.getInstance().getLocalStorage();

	/**
	 * Set in onSetContentView: any skin other than "night" counts as light, and it picks the
	 * header colour and the seek bar drawables.
	 */
	private boolean	isLightSkin		= true;

	/**
	 * Indicator name from the intent extra "klLine_singgle_name"; it picks the visible layout
	 * section, whether the default button exists, and several seek bar ranges.
	 */
	private String	indicatorName;

	@Override
	protected void onTitleChanged(CharSequence title, int color) {
		super.onTitleChanged(title, color);
	}

	/* 根据按钮的Type处理头部点击 */
	@Override
	public void onHeaderClick(String id) {
		super.onHeaderClick(id);
		// "head_text" is the id of the default button added in createTitleView; values are cleared
		// before refreshMaViews so the rows are rebuilt from what configStore yields for keys set
		// to null.
		if ("head_text".equals(id)) {
			resetIndicators();
			refreshMaViews();
		}
	}

	@Override
	protected void createTitleView() {
		super.createTitleView();
		mHeaderView.setTitle(indicatorName);
		if (isLightSkin)
			mHeaderView.setBackgroundColor(getResources().getColor(R.color.skin_bg_F24957_1F212D));
		else
			mHeaderView.setBackgroundColor(getResources().getColor(R.color.skin_bg_F24957_1F212D_night));
		// OBV and ASI get no default button, so their values cannot be reset from here.
		if (!"OBV".equals(indicatorName) && !"ASI".equals(indicatorName)) {
			// 显示默认
			mHeaderView.setButtons(1, new HeaderTypeName("head_text", "默认"));
		}

	}

	@Override
	protected void onWellebexInitPage() {
		indicatorName = getIntent().getStringExtra("klLine_singgle_name");
		// Order matters: initViews ends in refreshMaViews, which needs indicatorParams from
		// initParams and the seek bars found by initSeekBars.
		initParams();
		initSeekBars();
		initViews();
		// Each known name reveals the one layout section whose id matches it; a name outside this
		// list leaves every section hidden.
		if (indicatorName.equals("MACD")) {
			findViewById(R.id.MACD).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("KDJ")) {
			findViewById(R.id.KDJ).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("RSI")) {
			findViewById(R.id.RSI).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("VOL")) {
			findViewById(R.id.VOL).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("BOLL")) {
			findViewById(R.id.BOLL).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("PSY")) {
			findViewById(R.id.PSY).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("OBV")) {
			findViewById(R.id.OBV).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("DMI")) {
			findViewById(R.id.DMI).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("WR")) {
			findViewById(R.id.WR).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("ASI")) {
			findViewById(R.id.ASI).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("DMA")) {
			findViewById(R.id.DMA).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("BIAS")) {
			findViewById(R.id.BIAS).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("VR")) {
			findViewById(R.id.VR).setVisibility(View.VISIBLE);
		} else if (indicatorName.equals("CCI")) {
			findViewById(R.id.CCI).setVisibility(View.VISIBLE);
		}

	}

	@Override
	protected void onSetContentView(Context context, ViewGroup layout) {
		SkinManager.getInstance().registerActivity(this);
		// Registration and the skin check come before inflation, so isLightSkin is known when the
		// seek bars are styled.
		isLightSkin = !SkinManager.getInstance().getCurrentSkin().equals("night");
		View.inflate(context, R.layout.kline_singgle_layout, mLayout.getContent());

	}

	/* 初始化指标参数 */
	private void initParams() {
		indicatorName = getIntent().getStringExtra("klLine_singgle_name");
		// A blank name leaves indicatorParams unassigned; the indicator name is passed as both
		// arguments.
		if (!CommonUtils.isBlank(indicatorName)) {
			indicatorParams = IndicatorLineSet.of(indicatorName, indicatorName);
		}
	}

	/* seekBar滑动改变时刷新TextView显示，停止拖动时保存 */
	private SeekBar.OnSeekBarChangeListener	seekBarListener	= new SeekBar.OnSeekBarChangeListener() {
														// Saves only when the drag ends, so intermediate
														// positions are not written; the stored value is
														// progress plus the row's min, e.g. min 5 and
														// progress 7 store "12".
														@Override
														public void onStopTrackingTouch(SeekBar seekBar) {
															// One listener serves all three seek bars, so the
															// row is found by comparing view ids.
															if (seekBar.getId() == ma1SeekBar.getId())
																configStore.setValue(indicatorParams.getLineNames().get(0),
																		String.valueOf(seekBar.getProgress() + ma1Min));
															else if (seekBar.getId() == ma2SeekBar.getId())
																configStore.setValue(indicatorParams.getLineNames().get(1),
																		String.valueOf(seekBar.getProgress() + ma2Min));
															else if (seekBar.getId() == ma3SeekBar.getId())
																configStore.setValue(indicatorParams.getLineNames().get(2),
																		String.valueOf(seekBar.getProgress() + ma3Min));
														}

														@Override
														public void onStartTrackingTouch(SeekBar seekBar) {
														}

														@Override
														public void onProgressChanged(SeekBar seekBar, int progress,
																boolean fromUser) {
															// Runs for every progress change, including
															// setProgress calls from configureSeekBar and
															// saveData, since fromUser is not checked.
															if (seekBar.getId() == ma1SeekBar.getId())
																ma1ValueView.setText(String.valueOf(seekBar.getProgress() + ma1Min));
															else if (seekBar.getId() == ma2SeekBar.getId())
																ma2ValueView.setText(String.valueOf(seekBar.getProgress() + ma2Min));
															else if (seekBar.getId() == ma3SeekBar.getId())
																ma3ValueView.setText(String.valueOf(seekBar.getProgress() + ma3Min));
														}
													};

	private AverageTextListener textListener = new AverageTextListener() {

		@Override
		public boolean isRepeat(EditText et, String text) {
			// Always false, so no entered value is treated as a repeat.
			return false;
		}

		@Override
		public void saveData(EditText et, String text) {
			// Maps typed text back to a seek bar offset by subtracting the row's min, e.g. "20"
			// with min 2 gives progress 18, then stores the text under that row's line name; the
			// text must parse as an integer.
			if (et.getId() == ma1ValueView.getId()) {
				ma1SeekBar.setProgress(Integer.valueOf(text) - ma1Min);
				configStore.setValue(indicatorParams.getLineNames().get(0), text);
			} else if (et.getId() == ma2ValueView.getId()) {
				ma2SeekBar.setProgress(Integer.valueOf(text) - ma2Min);
				configStore.setValue(indicatorParams.getLineNames().get(1), text);
			} else if (et.getId() == ma3ValueView.getId()) {
				ma3SeekBar.setProgress(Integer.valueOf(text) - ma3Min);
				configStore.setValue(indicatorParams.getLineNames().get(2), text);
			}
		}
	};

	/* 初始化seekBar */
	private void initSeekBars() {
		ma1SeekBar = (SeekBar) findViewById(R.id.ma1_seekBar);
		ma1StartView = (TextView) findViewById(R.id.ma1_seekbar_start);
		ma1EndView = (TextView) findViewById(R.id.ma1_seekbar_end);

		ma2SeekBar = (SeekBar) findViewById(R.id.ma2_seekBar);
		ma2StartView = (TextView) findViewById(R.id.ma2_seekbar_start);
		ma2EndView = (TextView) findViewById(R.id.ma2_seekbar_end);

		ma3SeekBar = (SeekBar) findViewById(R.id.ma3_seekBar);
		ma3StartView = (TextView) findViewById(R.id.ma3_seekbar_start);
		ma3EndView = (TextView) findViewById(R.id.ma3_seekbar_end);

		// All three share seekBarListener, which tells rows apart by id.
		ma1SeekBar.setOnSeekBarChangeListener(seekBarListener);
		ma2SeekBar.setOnSeekBarChangeListener(seekBarListener);
		ma3SeekBar.setOnSeekBarChangeListener(seekBarListener);
		// The progress drawable follows the skin chosen in onSetContentView.
		if (isLightSkin) {
			ma1SeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_zhibiao_style));
			ma2SeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_zhibiao_style));
			ma3SeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_zhibiao_style));
		} else {
			ma1SeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_zhibiao_style_night));
			ma2SeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_zhibiao_style_night));
			ma3SeekBar.setProgressDrawable(getResources().getDrawable(R.drawable.seekbar_zhibiao_style_night));
		}
	}

	/* 初始化view */
	private void initViews() {
		ma1Layout = (RelativeLayout) findViewById(R.id.ma1_rl);
		ma2Layout = (RelativeLayout) findViewById(R.id.ma2_rl);
		ma3Layout = (RelativeLayout) findViewById(R.id.ma3_rl);

		ma1NameView = (TextView) findViewById(R.id.ma1_name);
		ma2NameView = (TextView) findViewById(R.id.ma2_name);
		ma3NameView = (TextView) findViewById(R.id.ma3_name);

		ma1ValueView = (EditText) findViewById(R.id.ma1_value);
		ma2ValueView = (EditText) findViewById(R.id.ma2_value);
		ma3ValueView = (EditText) findViewById(R.id.ma3_value);

		// Runs last so every row view above is already found.
		refreshMaViews();
	}

	private void resetIndicators() {
		// Sets the stored value of every line of this indicator to null.
		for (String lineName : indicatorParams.getLineNames()) {
			configStore.setValue(lineName, null);
		}
	}

	/* 按每条MA线的名字刷新MA选项界面 */
	private void refreshMaViews() {
		// Old watchers are detached first so the setText calls below don't reach them; they also
		// hold the previous min and max. On the first call these fields are still null.
		ma1ValueView.removeTextChangedListener(ma1Watcher);
		ma2ValueView.removeTextChangedListener(ma2Watcher);
		ma3ValueView.removeTextChangedListener(ma3Watcher);
		List<String> lineNames = indicatorParams.getLineNames();
		List<String> lineValues = indicatorParams.getLineValues();
		// The number of line names decides how many rows show: none hides all three, and more than
		// three matches no branch, leaving the rows as they were.
		if (lineNames.size() == 0) {
			ma1Layout.setVisibility(View.GONE);
			ma2Layout.setVisibility(View.GONE);
			ma3Layout.setVisibility(View.GONE);
		} else if (lineNames.size() == 1) {
			ma1Layout.setVisibility(View.VISIBLE);
			ma2Layout.setVisibility(View.GONE);
			ma3Layout.setVisibility(View.GONE);
			// A label of "日" hides the name view instead of showing the text.
			if (!lineValues.get(0).equals("日"))
				ma1NameView.setText(lineValues.get(0));
			else {
				ma1NameView.setVisibility(View.GONE);
			}
			ma1ValueView.setText(configStore.getValue(lineNames.get(0)));
			configureSeekBar(ma1SeekBar, lineValues.get(0), configStore.getValue(lineNames.get(0)));
			// The range labels and the watcher below come after configureSeekBar, which is what
			// sets ma1Min and ma1Max.
			ma1StartView.setText(String.valueOf(ma1Min));
			ma1EndView.setText(String.valueOf(ma1Max));

			/** 给edittext增加输入改变显示 **/
			ma1ValueView.addTextChangedListener(	ma1Watcher = new NumberRangeWatcher(ma1ValueView, textListener,
																			ma1Min, ma1Max));

		} else if (lineNames.size() == 2) {
			// Same steps as the one-line case, repeated for a second row.
			ma1Layout.setVisibility(View.VISIBLE);
			ma2Layout.setVisibility(View.VISIBLE);
			ma3Layout.setVisibility(View.GONE);
			if (!lineValues.get(0).equals("日"))
				ma1NameView.setText(lineValues.get(0));
			else {
				ma1NameView.setVisibility(View.GONE);
			}
			ma1ValueView.setText(configStore.getValue(lineNames.get(0)));
			configureSeekBar(ma1SeekBar, lineValues.get(0), configStore.getValue(lineNames.get(0)));
			ma1StartView.setText(String.valueOf(ma1Min));
			ma1EndView.setText(String.valueOf(ma1Max));
			if (!lineValues.get(1).equals("日"))
				ma2NameView.setText(lineValues.get(1));
			else {
				ma2NameView.setVisibility(View.GONE);
			}
			ma2ValueView.setText(configStore.getValue(lineNames.get(1)));
			configureSeekBar(ma2SeekBar, lineValues.get(1), configStore.getValue(lineNames.get(1)));
			ma2StartView.setText(String.valueOf(ma2Min));
			ma2EndView.setText(String.valueOf(ma2Max));

			// Watchers are attached only after every row's text is set, so those setText calls
			// pass through no watcher.
			ma1ValueView.addTextChangedListener(	ma1Watcher = new NumberRangeWatcher(ma1ValueView, textListener,
																			ma1Min, ma1Max));
			ma2ValueView.addTextChangedListener(	ma2Watcher = new NumberRangeWatcher(ma2ValueView, textListener,
																			ma2Min, ma2Max));
		}

		else if (lineNames.size() == 3) {
			// All three rows shown; each row's bounds come from its own configureSeekBar call
			// before its labels and watcher.
			ma1Layout.setVisibility(View.VISIBLE);
			ma2Layout.setVisibility(View.VISIBLE);
			ma3Layout.setVisibility(View.VISIBLE);
			if (!lineValues.get(0).equals("日"))
				ma1NameView.setText(lineValues.get(0));
			else {
				ma1NameView.setVisibility(View.GONE);
			}
			ma1ValueView.setText(configStore.getValue(lineNames.get(0)));
			configureSeekBar(ma1SeekBar, lineValues.get(0), configStore.getValue(lineNames.get(0)));
			ma1StartView.setText(String.valueOf(ma1Min));
			ma1EndView.setText(String.valueOf(ma1Max));
			if (!lineValues.get(1).equals("日"))
				ma2NameView.setText(lineValues.get(1));
			else {
				ma2NameView.setVisibility(View.GONE);
			}
			ma2ValueView.setText(configStore.getValue(lineNames.get(1)));
			configureSeekBar(ma2SeekBar, lineValues.get(1), configStore.getValue(lineNames.get(1)));
			ma2StartView.setText(String.valueOf(ma2Min));
			ma2EndView.setText(String.valueOf(ma2Max));
			if (!lineValues.get(2).equals("日"))
				ma3NameView.setText(lineValues.get(2));
			else {
				ma3NameView.setVisibility(View.GONE);
			}
			ma3ValueView.setText(configStore.getValue(lineNames.get(2)));
			configureSeekBar(ma3SeekBar, lineValues.get(2), configStore.getValue(lineNames.get(2)));
			ma3StartView.setText(String.valueOf(ma3Min));
			ma3EndView.setText(String.valueOf(ma3Max));

			ma1ValueView.addTextChangedListener(	ma1Watcher = new NumberRangeWatcher(ma1ValueView, textListener,
																			ma1Min, ma1Max));
			ma2ValueView.addTextChangedListener(	ma2Watcher = new NumberRangeWatcher(ma2ValueView, textListener,
																			ma2Min, ma2Max));
			ma3ValueView.addTextChangedListener(	ma3Watcher = new NumberRangeWatcher(ma3ValueView, textListener,
																			ma3Min, ma3Max));
		}
	}

	/**
	 * Per-row bounds set by configureSeekBar; seek bar progress p stands for the value p plus the
	 * row's min.
	 */
	private int	ma1Min, ma1Max, ma2Min, ma2Max, ma3Min, ma3Max;

	/* 配置seekBar */
	private void configureSeekBar(SeekBar seekBar, String name, String value) {
		// Both stay 0 when no case matches the label and indicator, which gives setMax(0).
		int min = 0;
		int max = 0;
		// The range depends on the line label first, then on indicatorName, e.g. label "短期" with
		// MACD gives 5 to 40.
		if (name.equals("MA1") || name.equals("MA2") || name.equals("MA3")) {
			min = 1;
			max = 200;
		} else if (name.equals("短期")) {
			if (indicatorName.equals("MACD")) {
				min = 5;
				max = 40;
			} else if (indicatorName.equals("DMA") || indicatorName.equals("WR")) {
				min = 2;
				max = 100;
			}
		} else if (name.equals("长期")) {
			if (indicatorName.equals("MACD") || indicatorName.equals("DMA")) {
				min = 10;
				max = 100;
			} else if (indicatorName.equals("WR")) {
				min = 2;
				max = 100;
			}
		} else if (name.equals("参数M")) {
			if (indicatorName.equals("MACD")) {
				min = 2;
				max = 40;
			} else if (indicatorName.equals("PSY")) {
				min = 2;
				max = 100;
			} else if (indicatorName.equals("DMI")) {
				min = 1;
				max = 300;
			} else if (indicatorName.equals("DMA")) {
				min = 1;
				max = 100;
			}
		} else if (name.equals("参数N")) {
			if (indicatorName.equals("PSY")) {
				min = 2;
				max = 100;
			} else if (indicatorName.equals("DMI")) {
				min = 1;
				max = 300;
			}
		} else if (name.equals("标准差")) {
			min = 5;
			max = 100;
		} else if (name.equals("宽度")) {
			min = 1;
			max = 10;
		} else if (name.equals("日")) {
			// For KDJ the first row allows 1 to 100 and any other row 2 to 40, told apart by the
			// seek bar's id.
			if (indicatorName.equals("KDJ")) {
				if (seekBar.getId() == ma1SeekBar.getId()) {
					min = 1;
					max = 100;
				} else {
					min = 2;
					max = 40;
				}
			} else if (indicatorName.equals("RSI")) {
				min = 2;
				max = 100;
			} else if (indicatorName.equals("BIAS")) {
				min = 1;
				max = 100;
			} else if (indicatorName.equals("VR")) {
				min = 5;
				max = 100;
			} else if (indicatorName.equals("CCI")) {
				min = 2;
				max = 100;
			}
		}

		// Saved per row so the listeners and refreshMaViews can convert between progress and
		// value.
		if (seekBar.getId() == ma1SeekBar.getId()) {
			ma1Min = min;
			ma1Max = max;
		} else if (seekBar.getId() == ma2SeekBar.getId()) {
			ma2Min = min;
			ma2Max = max;
		} else if (seekBar.getId() == ma3SeekBar.getId()) {
			ma3Min = min;
			ma3Max = max;
		}

		// The seek bar runs from 0 to max minus min; for MACD "短期" that is 0 to 35, and a stored
		// "12" becomes progress 7.
		seekBar.setMax(max - min);

		// value must parse as an integer; it comes straight from configStore.
		seekBar.setProgress(Integer.valueOf(value) - min);
	}

	/**
	 * Set in initParams; its line names are the storage keys, and its line values are the labels
	 * that choose ranges and name views.
	 */
	private IndicatorLineSet	indicatorParams;

	private RelativeLayout		ma1Layout, ma2Layout, ma3Layout;
	private TextView			ma1NameView, ma2NameView, ma3NameView;
	private EditText			ma1ValueView, ma2ValueView, ma3ValueView;
	/**
	 * Kept so refreshMaViews can detach them before rebuilding the rows.
	 */
	private NumberRangeWatcher	ma1Watcher, ma2Watcher, ma3Watcher;
	private SeekBar				ma1SeekBar, ma2SeekBar, ma3SeekBar;
	private TextView			ma1StartView, ma1EndView, ma2StartView, ma2EndView, ma3StartView, ma3EndView;

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pairs with registerActivity in onSetContentView.
		SkinManager.getInstance().unregisterActivity(this);
	}

}
