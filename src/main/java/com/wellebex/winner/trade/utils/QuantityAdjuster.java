/*
 * Derives an order quantity from the number shown in priceView and writes it into quantityEdit.
 * The result is rounded down to the lot size, or to a multiple of the figure in countView.
 * setPriceView and setQuantityEdit must run before calculateQuantity; stock, sellMode, lotSize and
 * countView adjust the result. In MODE_SCALE, the edit field also pulses after each update.
 */
package com.wellebex.winner.trade.utils;

import android.text.TextUtils;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.EditText;
import android.widget.TextView;

import com.wellebex.common.model.Stock;
import com.wellebex.common.utils.CommonUtils;

public class QuantityAdjuster {

    public static int MODE_SCALE = 1;
    private static int defaultMode = 0;

    private int mode = defaultMode;

    private int lotSize = 1;
    private Stock stock;

    private String sellMode;
    private EditText quantityEdit;
    private TextView priceView;
    private TextView countView;
    private String lastQuantity;
    private ScaleAnimation scaleAnimation;

    public QuantityAdjuster() {
    }

    public QuantityAdjuster(int mode) {
        this.mode = mode;

        if (mode == MODE_SCALE) {
            // Grows the field to 1.3 times its size over 300 ms, around a pivot at its left edge
            // and vertical center.
            scaleAnimation = new ScaleAnimation(1.0f, 1.3f, 1.0f, 1.3f, Animation.RELATIVE_TO_SELF, 0f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
            scaleAnimation.setDuration(300);
        }
    }

    private void playAnimation() {
        if (quantityEdit != null) {
            quantityEdit.startAnimation(scaleAnimation);
        }
    }

    public void calculateQuantity(int bsFlag) {
        String strPrice = priceView.getText().toString();
        // Text containing 买, or equal to "--", is treated as no number and leaves the field
        // unchanged.
        if (strPrice.contains("买") || "--".equals(strPrice)) {
            return;
        }

        if (strPrice != null && !TextUtils.isEmpty(strPrice)) {
            String count = "";

            // Any exception in this block is swallowed and leaves the field unchanged. Examples
            // are a bsFlag of 0 in a long division or a null sellMode for a special stock.
            try {
                Double price = Double.parseDouble(strPrice);

                // For a special stock in sell mode "1", a figure under 200 gives 0. Otherwise it
                // is divided by bsFlag and raised to at least 200: 350 with bsFlag 1 gives 350,
                // and 300 with bsFlag 2 gives 150, then 200. This path neither animates nor
                // updates lastQuantity.
                if (stock != null && CommonUtils.isSpecialStock(stock) && sellMode.equals("1")) {
                    if (price < 200) {
                        quantityEdit.setText("0");
                    } else {
                        long quantity = price.longValue() / bsFlag;
                        if (quantity < (long) 200) {
                            quantityEdit.setText("200");
                        } else {
                            quantityEdit.setText(quantity + "");
                        }
                    }
                    return;
                }

                if (stock != null && CommonUtils.isSpecialStock(stock)) {
                    // This overwrites the lotSize field itself, so later calls keep a lot of 1
                    // even after the stock changes.
                    lotSize = 1;
                }

                long l = price.longValue() / (lotSize * bsFlag);

                if (bsFlag == 1) {
                    // The buy direction rounds up; for example, 12.3 gives 13. A negative whole
                    // part gives 0.
                    count = l >= 0 ? String.valueOf((long) Math.ceil(price.doubleValue() / bsFlag)) : "0";
                } else {
                    if (l > 0) {
                        if ((price / bsFlag) % lotSize == 0) {
                            count = String.valueOf((long) Math
                                    .floor(price / bsFlag));
                        } else {
                            // Rounds the per-unit figure down to a whole lot. For example, 1050
                            // with bsFlag 2 and a lot of 100 gives 525, then 500.
                            count = String.valueOf((long) Math
                                    .floor(((price / bsFlag) - (price / bsFlag) % lotSize)));
                        }
                        if (countView != null && !TextUtils.isEmpty(countView.getText().toString())
                                && Integer.valueOf(countView.getText().toString()) > 100) {
                            // A countView number above 100 replaces the lot rule. With 200 shown,
                            // 525 becomes floor(525 / 200) * 200 = 400.
                            count = String.valueOf((long) Math
                                    .floor(((price / bsFlag) / Integer.valueOf(countView.getText()
                                            .toString())))
                                    * Integer.valueOf(countView.getText().toString()));
                        }
                    } else {
                        count = "0";
                    }
                }

                lastQuantity = count;
                quantityEdit.setText(count);
                // Places the cursor after the new text.
                quantityEdit.setSelection(count.length());

                playAnimation();
            } catch (Exception e) {
                // 数值无法解析时不更新数量
            }
        }
    }

    public void setSellMode(String mode) {
        this.sellMode = mode;
    }

    public void setPriceView(TextView priceView) {
        if (priceView != null) {
            this.priceView = priceView;
            // The label 可卖股数 switches sellMode to "2", but a later setSellMode call overrides it.
            // A null view is ignored.
            if (priceView.getText().toString().equals("可卖股数")) {
                sellMode = "2";
            }
        }
    }

    public void setQuantityEdit(EditText quantityEdit) {
        this.quantityEdit = quantityEdit;
    }

    public void setLotSize(int lotSize) {
        this.lotSize = lotSize;
    }

    public void setStock(Stock stock) {
        this.stock = stock;
    }

    public void clearQuantity() {
        if (quantityEdit != null) {
            quantityEdit.setText("");
        }
    }

    public void setCountView(TextView countView) {
        this.countView = countView;
    }
}
