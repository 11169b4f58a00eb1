/*
 * Draws a random four-digit verification code as an image that getVertyStr can check input
 * against. The constructor creates the first code. The first onDraw renders the background, the
 * digits in random dark colors and eight random lines into a cached bitmap, and later draws reuse
 * that bitmap. Each call to invalidate or postInvalidate makes a new code and clears the cache, so
 * the image and the expected string change together.
 */
package com.wellebex.winner.trade.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

import com.wellebex.winner.trade.R;

import java.util.Random;

/**
 * 
 * 验证码组件
 * 
 * 
 */
public class ImageAffix extends View {

	private Bitmap cacheBitmap;// 缓存绘制内容的位图
	private Rect bounds;// 画布边界对象
	private String verifyCode = null; // 验证码的内容
	private char[] codeChars; // 生成的验证码
	private Canvas bitmapCanvas;// 绘图板
	private Random random = new Random();// 随机产生器
	/**
	 * Cleared in both invalidate and postInvalidate, which makes the next onDraw rebuild the
	 * bitmap.
	 */
	private boolean drawn = false;// 是否已经绘制过了进行绘制改为true，用来缓存
	private Paint paint;// 定义画笔
	private int backgroundColor;// 背景色

	public ImageAffix(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint = new Paint();
		paint.setAntiAlias(true);
		bitmapCanvas = new Canvas();
		this.generateCode();// 生成验证码字符串
	}

	/**
	 * 生成验证码字符串
	 */
	private void generateCode() {
		bounds = new Rect();
		verifyCode = "";
		codeChars = new char[4];
		// Channels fall in 200 to 249, which gives a light background behind the darker digits.
		backgroundColor = randomColorInRange(200, 250);
		for (int i = 0; i < 4; i++) {
			// Produces a digit from '0' to '9'. The same char goes into codeChars for drawing and
			// into verifyCode for checking.
			char tmp = (char) ('0' + random.nextInt(10));
			codeChars[i] = tmp;
			verifyCode += tmp;
		}
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (drawn) {
			canvas.drawBitmap(cacheBitmap, 0, 0, paint);
		} else {
			canvas.getClipBounds(bounds);
			int wid = bounds.width();
			int hei = bounds.height();
			// The bitmap takes the clip bounds' size, so a zero width or height at the first draw
			// would make createBitmap fail.
			cacheBitmap = Bitmap.createBitmap(wid, hei, Bitmap.Config.ARGB_8888);
			bitmapCanvas.setBitmap(cacheBitmap);
			// 绘制背景
			bitmapCanvas.drawColor(backgroundColor);
			paint.setTextSize(this.getResources().getDimension(R.dimen.affix_textSize));
			paint.setAntiAlias(true);
			paint.setTextAlign(Paint.Align.CENTER);
			paint.setTypeface(Typeface.create("Times New Roman", Typeface.BOLD));
			Paint.FontMetrics fm = paint.getFontMetrics();
			float maxLineHeight = fm.bottom - fm.top;
			// Centers the line box vertically. For example, with hei 100, top -30 and bottom 10,
			// the line height is 40 and y = 100 - 30 - 10 = 60.
			float y = hei - (hei - maxLineHeight) / 2 - fm.bottom;
			// 绘制验证码
			for (int i = 0; i < codeChars.length; i++) {
				// 每个字符随机颜色
				paint.setColor(Color.argb(255, random.nextInt(110) + 20, random.nextInt(110) + 20,
						random.nextInt(110) + 20));
				// Each digit is centered in its own quarter of the width. With wid 200, the x
				// positions are 25, 75, 125 and 175.
				bitmapCanvas.drawText(String.valueOf(codeChars[i]), (i * wid / 4) + (wid / 8), y, paint);
			}
			// 绘制八条线
			for (int i = 0; i < 8; i++) {
				drawNoiseLine(bitmapCanvas, paint);
			}

			this.drawn = true;
			canvas.drawBitmap(cacheBitmap, 0, 0, paint);
		}
	}

	/**
	 * 在画布上应用画笔绘制干扰线
	 * 
	 * @param canvas
	 * @param paint
	 */
	private void drawNoiseLine(Canvas canvas, Paint paint) {
		int color = randomColor();
		// Line endpoints stay within the canvas bounds.
		int startX = random.nextInt(canvas.getWidth());
		int startY = random.nextInt(canvas.getHeight());
		int endX = random.nextInt(canvas.getWidth());
		int endY = random.nextInt(canvas.getHeight());
		paint.setStrokeWidth(1);
		paint.setColor(color);
		canvas.drawLine(startX, startY, endX, endY, paint);
	}

	/**
	 * 生成随机颜色
	 * 
	 * @return
	 */
	private int randomColor() {
		int rgb = randomScaledColor(1);
		return rgb;
	}

	/**
	 * 随机选取RGB颜色
	 * 
	 * @param rate
	 * @return
	 */
	private int randomScaledColor(int rate) {
		// A rate of 1, the only value used, keeps each channel in the full 0 to 255 range.
		final int r = random.nextInt(256) / rate;
		final int g = random.nextInt(256) / rate;
		final int b = random.nextInt(256) / rate;
		return Color.rgb(r, g, b);
	}

	/**
	 * 生成分量在[s, e)范围内的随机不透明颜色
	 */
	private int randomColorInRange(int s, int e) {
		Random random = new Random();
		if (s > 255)
			s = 255;
		if (e > 255)
			e = 255;
		// Random.nextInt needs a positive bound, so e must be greater than s after both are capped
		// at 255.
		int ran = e - s;
		return Color.argb(255, random.nextInt(ran) + s, random.nextInt(ran) + s, random.nextInt(ran) + s);
	}

	/**
	 * Regenerating the code here keeps the expected string in step with what the next draw shows.
	 */
	@Override
	public void postInvalidate() {
		this.drawn = false;
		this.generateCode();
		super.postInvalidate();
	}

	/**
	 * 获取验证码
	 * 
	 * @return
	 */
	public String getVertyStr() {
		return verifyCode;
	}

	@Override
	public void invalidate() {
		this.drawn = false;
		this.generateCode();
		super.invalidate();
	}

}
