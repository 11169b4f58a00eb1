/*
 * Turns one quote record into a row of display cells, one per requested field code, for a quote
 * list. buildColumns walks the field array and switches on each code. Each case reads a value from
 * MarketDetailStockInfo, formats it and wraps it in a QuoteCell with a text size, color and
 * alignment, using the small factory helpers at the end. Before the loop it stores the record's
 * decimal format and price unit in static fields, which formatChangeValue, scaleColumn and the
 * ratio math read, so those helpers depend on buildColumns having run first for the same record.
 * Paired fields recurse through buildPairColumns, and any exception ends the loop and pads the row
 * with blank cells up to the field count.
 */
package com.wellebex.quote.utils;

import android.view.Gravity;

import com.wellebex.common.config.ConfigManager2;
import com.wellebex.common.model.CodeInfo;
import com.wellebex.common.model.NamedCount;
import com.wellebex.common.model.QuoteBourse;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.ParseUtils;
import com.wellebex.common.utils.g.ThemeColors;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.hs_quote.R;
import com.wellebex.quote.adapter.QuoteCell;
import com.wellebex.quote.base.QuoteAlgorithm;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.MarketDetailStockInfo;
import com.wellebex.quote.base.model.OptionInfo;

import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

/////////////////////////////////////////////////////////////////////
///////////
/////////// 行情列表各列内容的统一格式化
///////////
/////////////////////////////////////////////////////////////////////
public class QuoteColumnFormatter {

    /**
     * 价格单位，用来计算市净率，默认为1000
     */
    private static int priceUnit = 1000;
    /**
     * Decimal format for the record being built. It is replaced at the start of every buildColumns
     * call and read by the formatting helpers, and it is null until the first call reaches that
     * point.
     */
    private static DecimalFormat priceFormat;

    /**
     * Text sizes in dp, read from dimension resources once when the class is initialized. Name
     * fields and the first child of a pair use the larger size, and most other fields use the
     * content size.
     */
    private static float nameTextSize = CommonUtils.pxToDp(CommonUtils.getDimensionPx(R.dimen.common_textsize_16));
    private static float contentTextSize = CommonUtils.pxToDp(CommonUtils.getDimensionPx(R.dimen.common_textsize_14));

    /**
     * Theme colors are also fetched once during class initialization, so these values stay as they
     * were at that moment for as long as the class is loaded.
     */
    private static int textColor = ThemeColors.getColor(R.color.common_454545);
    private static int riseColor = ThemeColors.getColor(R.color.common_title_bg_red);
    private static int fallColor = ThemeColors.getColor(R.color.common_title_bg_green);
    private static int defaultColor = ThemeColors.getColor(R.color.common_default_color);


    /**
     * 适用于数据只有正负显示的
     */
    private static QuoteCell columnForValue(String content) {
        // Parses the text as a float, using 0 when it cannot be parsed, and colors it with
        // ThemeColors.getTrendColor against 0. The color therefore depends only on the sign of the
        // value.
        return coloredColumn(content, ThemeColors.getTrendColor(ParseUtils.parseFloat(content, 0), 0));
    }


    /**
     * Returns null when either argument is null. Otherwise it returns an array that normally holds
     * one cell per entry of fields, in the same order, with code and name fields left-aligned and
     * all others right-aligned.
     */
    public static QuoteCell[] buildColumns(MarketDetailStockInfo marketDetailStockInfo, byte[] fields) {
        if (marketDetailStockInfo == null || fields == null) {
            return null;
        }
        ArrayList<QuoteCell> cells = new ArrayList<QuoteCell>();
        // 未处理的字段沿用上一列的内容
        QuoteCell column = null;
        try {
            // Chosen from the record itself. Every priceFormat.format call below, and those in
            // formatChangeValue and scaleColumn, uses this format until the next call replaces it.
            priceFormat = QuoteManager.getTool().getDecimalFormat(marketDetailStockInfo);

            float newPrice = marketDetailStockInfo.getNewPrice();//最新价
            float prevClosePrice = marketDetailStockInfo.getPrevClosePrice(); //前收盘价
            float prevSettlePrice = marketDetailStockInfo.getPrevSettlementPrice();//昨结算价
            float maxPrice = marketDetailStockInfo.getMaxPrice();//最高价
            float minPrice = marketDetailStockInfo.getMinPrice();//最低价
            float volume = marketDetailStockInfo.getVolume(); //成交量
            int hand = marketDetailStockInfo.getHand();//每手
            double bargainValue = marketDetailStockInfo.getBargainValue(); //成交额

            //特定行情以昨结算价为涨跌基准
            if ((CommonUtils.isStopped(marketDetailStockInfo) | CommonUtils.isSpecialBoard(marketDetailStockInfo)
                    | CommonUtils.isFutureType(marketDetailStockInfo.getCodeType()))) {
                // For stopped, special-board or futures-type records, the settlement price
                // replaces the previous close as the comparison base. Change, change percent,
                // trend colors and amplitude below are then measured from it. The | operators
                // evaluate all three checks. Field 5 still reads the raw previous close.
                prevClosePrice = prevSettlePrice;//以结算基准为基准
            }

            QuoteBourse Tempbourse = QuoteManager.getQuoteBourse(marketDetailStockInfo);
            // When no bourse is found, priceUnit keeps the value from the last call that found
            // one, or its initial 1000, because the field is static.
            if (Tempbourse != null) {
                priceUnit = Tempbourse.getPriceUnit();
            }

            OptionInfo optionInfo = null;
            // Option data is read only for futures-type codes. For other codes optionInfo stays
            // null, so fields 46 and 47 assign nothing and repeat the previous cell.
            if (CommonUtils.isFutureType(marketDetailStockInfo.getCodeType())) {
                optionInfo = marketDetailStockInfo.getOptionInfo();
            }

            for (int i = 0; i < fields.length; i++) {
                // Each case normally sets column to a new cell. A case that assigns nothing leaves
                // the previous field's cell in place, and that same object is added to the row
                // again below.
                switch (fields[i]) {
                    case 1:
                        // Code fields 1 and 37 use the content size, a code color and left
                        // alignment. The alignment step after the switch skips these codes and
                        // name fields 0 and 36, so the left alignment survives.
                        column = sizedColumn(marketDetailStockInfo.getCode(), contentTextSize);
                        column.setTextColor(ThemeColors.getColor(R.color.stock_code_color));
                        column.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        break;
                    case 37:
                        column = sizedColumn(marketDetailStockInfo.getBlockCode(), contentTextSize);
                        column.setTextColor(ThemeColors.getColor(R.color.stock_code_color));
                        column.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        break;
                    case 0:
                        column = sizedColumn(marketDetailStockInfo.getStockName(), nameTextSize);
                        column.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        column.setTextColor(ThemeColors.getColor(R.color.common_stock_name_color));
                        break;
                    case 36:
                        column = sizedColumn(marketDetailStockInfo.getBlockName(), nameTextSize);
                        column.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        column.setTextColor(ThemeColors.getColor(R.color.common_stock_name_color));
                        break;
                    case -1:
                        // Field -1 yields an empty cell that still takes a slot in the row.
                        column = new QuoteCell("");
                        break;
                    case 2:
                        // The latest price is colored by its trend against the comparison base
                        // chosen above, and the epsilon check then overrides both text and color.
                        column = sizedColoredColumn(priceFormat.format(newPrice), contentTextSize, ThemeColors.getTrendColor(newPrice, prevClosePrice));
                        if (!CommonUtils.isGreaterThanEpsilon(newPrice)) {
                            // 无最新价的行情显示为 --
                            column.setText("--");
                            column.setTextColor(0xFF9B9B9C);
                        }
                        break;
                    case 4://涨跌幅
                        // formatChangePercent already returns -- when either price is near zero.
                        // The check below additionally applies the gray color when the latest
                        // price is missing.
                        column = sizedColoredColumn(formatChangePercent(newPrice, prevClosePrice), contentTextSize, ThemeColors.getTrendColor(newPrice, prevClosePrice));
                        if (!CommonUtils.isGreaterThanEpsilon(newPrice)) {
                            // 无最新价的行情显示为 --
                            column.setText("--");
                            column.setTextColor(0xFF9B9B9C);
                        }
                        break;
                    case 11:
                        // signedColumn prints the float with String.valueOf, so a rise speed of
                        // 1.5 becomes "1.5%" after the suffix is added. Its color follows the
                        // sign.
                        column = signedColumn(marketDetailStockInfo.getRiseSpeed(), contentTextSize);
                        if (column != null) {
                            column.setText(column.getText() + "%");
                        }
                        break;
                    case 48:
                        // A composite cell is built from fields 50 and 49 only when both the
                        // falling block's name and code are present; otherwise the previous cell
                        // repeats. buildPairColumns runs buildColumns recursively on those two
                        // codes, and the outer loop later right-aligns the parent cell as well.
                        if ((marketDetailStockInfo.getBlockFallCodeName()) != null && (marketDetailStockInfo.getBlockFallCode()) != null) {
                            column = buildPairColumns(marketDetailStockInfo, (byte) 50, (byte) 49, nameTextSize, contentTextSize);
                            column.setTextColor(0xFF454545);
                        }
                        break;
                    case 50:
                        column = sizedColoredColumn(marketDetailStockInfo.getBlockFallCodeName(), contentTextSize, 0xFFAFAFAF);
                        break;
                    case 49:
                        column = sizedColoredColumn(marketDetailStockInfo.getBlockFallCode(), contentTextSize, 0xFFAFAFAF);
                        break;
                    case 40:
                        // getBlockRiseStock must return a record here. A null result throws a
                        // NullPointerException, which is handled by the catch block below.
                        column = sizedColoredColumn(marketDetailStockInfo.getBlockRiseStock().getCode(), contentTextSize, 0xFFAFAFAF);
                        break;
                    case 39:
                        column = sizedColoredColumn(marketDetailStockInfo.getBlockRiseStock().getStockName(), contentTextSize, fallColor);
                        String blockColumn = column.getText();
                        if (blockColumn == null) {
                            blockColumn = "";
                        }
                        DecimalFormat numberFormat = new DecimalFormat("#0.0");
                        column.setText(numberFormat.format(Long.parseLong(blockColumn) / 10.0f) + "%");
                        break;
                    case 71:
                        // The fields from 70 to 76 show the getter's string as-is in a fixed dark
                        // color. Only field 76 uses the fixed size 10 instead of the content size.
                        column = sizedColoredColumn(marketDetailStockInfo.getNeeqMarketCount(), contentTextSize, 0xFF454545);
                        break;
                    case 73:
                        column = sizedColoredColumn(marketDetailStockInfo.getNeeqCapitalizatio(), contentTextSize, 0xFF454545);
                        break;
                    case 74:
                        column = sizedColoredColumn(marketDetailStockInfo.getNeeqNoRestrictedCapital(), contentTextSize, 0xFF454545);
                        break;
                    case 72:
                        column = sizedColoredColumn(marketDetailStockInfo.getNeeqValueDate(), contentTextSize, 0xFF454545);
                        break;
                    case 75:
                        column = sizedColoredColumn(marketDetailStockInfo.getNeeqDividendCouponRation(), contentTextSize, 0xFF454545);
                        break;
                    case 76:
                        column = sizedColoredColumn(marketDetailStockInfo.getNeeqResakeConversionFlag(), 10f, 0xFF454545);
                        break;
                    case 70:
                        column = sizedColoredColumn(marketDetailStockInfo.getNeeqTransferStatus(), contentTextSize, 0xFF454545);
                        break;
                    case 35:
                        // The text that signedColumn produced with String.valueOf is parsed back
                        // as a float and scaled by 100. A range of 0.0123 becomes "1.23%", and the
                        // cell keeps its sign color.
                        column = signedColumn(marketDetailStockInfo.getBlockRiseRange(), contentTextSize);
                        String blockFallStockColumnName = column.getText();
                        if (blockFallStockColumnName == null) {
                            blockFallStockColumnName = "";
                        }
                        DecimalFormat blockFallStockColumnNumberFormat = new DecimalFormat("#0.00");
                        column.setText(blockFallStockColumnNumberFormat.format(Float.parseFloat(blockFallStockColumnName) * 100) + "%");
                        break;
                    case 12:
                        float changeHand = marketDetailStockInfo.getChangeHand();
                        NamedCount handNum = new NamedCount();
                        // Turnover rate text comes from StockFormatter.formatOptionalPercent with
                        // its flag set to true. Field 15 calls the same method with false.
                        handNum.name = StockFormatter.formatOptionalPercent(changeHand, true);
                        handNum.count = 0xFFF2E400;
                        column = sizedColoredColumn(handNum.name, contentTextSize, textColor);
                        break;
                    case 13:
                        float volumeRatio = marketDetailStockInfo.getVolumeRatio();
                        NamedCount volumeRatioNum = new NamedCount();
                        // The volume ratio is shown with two decimals through
                        // StockFormatter.formatFloat, in the neutral text color.
                        volumeRatioNum.name = StockFormatter.formatFloat(volumeRatio, 2);
                        volumeRatioNum.count = 0xFFF2E400;
                        column = sizedColoredColumn(volumeRatioNum.name, contentTextSize, textColor);
                        break;
                    case 18:
                        // Field 18 shows the raw volume through String.valueOf, unlike field 6,
                        // which divides the volume by the lot size.
                        column = sizedColoredColumn(String.valueOf(marketDetailStockInfo.getVolume()), contentTextSize, textColor);
                        break;
                    case 19:
                        column = sizedColoredColumn(String.valueOf(marketDetailStockInfo.getChiCang()), contentTextSize, textColor);
                        break;
                    case 17:
                        // Difference between getChiCang and getPreChiCang. For 1200 against 1000
                        // the result is 200, which is drawn in the rise color; a negative result
                        // takes the fall color and zero takes the text color.
                        int chiCangCha = marketDetailStockInfo.getChiCang() - marketDetailStockInfo.getPreChiCang();
                        String chiCangCha_str = CommonUtils.formatNumber(String.valueOf(chiCangCha), 2);
                        int sel_color = textColor;
                        if (chiCangCha > 0) {
                            sel_color = riseColor;
                        } else if (chiCangCha < 0) {
                            sel_color = fallColor;
                        }
                        column = sizedColoredColumn(chiCangCha_str, contentTextSize, sel_color);
                        break;
                    case 14:
                        // A lot size of zero gives the -- placeholder and skips the ratio.
                        // Otherwise QuoteAlgorithm.calculateEntrustRatio combines getBuyCount1_5
                        // and getSellCount1_5, and its name becomes the text and its count the
                        // color.
                        if (marketDetailStockInfo.getHand() == 0) {
                            column = placeholderColumn();
                            break;
                        }
                        int buyCount = marketDetailStockInfo.getBuyCount1_5();
                        int sellCount = marketDetailStockInfo.getSellCount1_5();
                        NamedCount buySellCount = QuoteAlgorithm.calculateEntrustRatio(buyCount, sellCount);
                        column = sizedColoredColumn(buySellCount.name, contentTextSize, buySellCount.count);
                        break;
                    case 21://今开
                        // The opening price is first colored by the trend of maxPrice. That color
                        // is then replaced by parsing the formatted text back to a float and
                        // comparing it with the base, so the final color follows the open price as
                        // displayed.
                        column = sizedColoredColumn(priceFormat.format(marketDetailStockInfo.getOpenPrice()), contentTextSize, ThemeColors.getTrendColor(maxPrice, prevClosePrice));
                        column.setTextColor(ThemeColors.getTrendColor(Float.valueOf(column.getText()), prevClosePrice));
                        if (!CommonUtils.isGreaterThanEpsilon(newPrice)) {
                            // 无最新价的行情显示为 --
                            column.setText("--");
                            column.setTextColor(0xFF9B9B9C);
                        }
                        break;
                    case 8:
                    case 22://最高
                        // A near-zero latest price gives an unsized -- cell. The epsilon check
                        // after it then also applies the gray color.
                        if (CommonUtils.isNearZero(newPrice)) {
                            column = textColumn("--");
                        } else {
                            column = sizedColoredColumn(priceFormat.format(maxPrice), contentTextSize, ThemeColors.getTrendColor(maxPrice, prevClosePrice));
                        }
                        if (!CommonUtils.isGreaterThanEpsilon(newPrice)) {
                            // 无最新价的行情显示为 --
                            column.setText("--");
                            column.setTextColor(0xFF9B9B9C);
                        }
                        break;
                    case 9:
                    case 23://最低
                        // Same handling as the high-price fields, applied to the low price.
                        if (CommonUtils.isNearZero(newPrice)) {
                            column = textColumn("--");
                        } else {
                            column = sizedColoredColumn(priceFormat.format(minPrice), contentTextSize, ThemeColors.getTrendColor(minPrice, prevClosePrice));
                        }
                        if (!CommonUtils.isGreaterThanEpsilon(newPrice)) {
                            // 无最新价的行情显示为 --
                            column.setText("--");
                            column.setTextColor(0xFF9B9B9C);
                        }
                        break;
                    case 6://成交量
                        // Volume in lots: the volume is divided by the lot size as a float,
                        // converted to a BigDecimal string, and formatted by
                        // CommonUtils.formatNumber with 2. For a volume of 150000 and a lot of
                        // 100, the string passed on is 1500.
                        column = sizedColoredColumn(CommonUtils.formatNumber("" + new BigDecimal(volume / hand), 2), contentTextSize, textColor);
                        break;
                    case 7://成交金额
                        // The turnover amount is formatted with the record's price format.
                        // scaleColumn with factor 1 then parses it back and reformats it through
                        // formatNumber without changing the value.
                        column = sizedColoredColumn(priceFormat.format(bargainValue), contentTextSize, textColor);
                        scaleColumn(column, 1);
                        break;
                    case 3://涨跌额
                        // formatChangeValue reads the static priceFormat, which was set at the top
                        // of this call.
                        column = sizedColoredColumn(formatChangeValue(newPrice, prevClosePrice), contentTextSize, ThemeColors.getTrendColor(newPrice, prevClosePrice));
                        if (!CommonUtils.isGreaterThanEpsilon(newPrice)) {
                            // 无最新价的行情显示为 --
                            column.setText("--");
                            column.setTextColor(0xFF9B9B9C);
                        }
                        break;
                    case 5://昨收
                        // Field 5 uses the record's own previous close, not the settlement
                        // substitute chosen above, and a fixed color instead of a trend color.
                        column = sizedColoredColumn(priceFormat.format(marketDetailStockInfo.getPrevClosePrice()), contentTextSize, 0xFF454545);
                        break;
                    case 10:
                        if (CommonUtils.isNearZero(newPrice)) {
                            column = textColumn("--");
                        } else {
                            // Amplitude comes from QuoteAlgorithm.calculateZhenFu, which is given
                            // the comparison base together with the high and low prices.
                            column = sizedColoredColumn(QuoteAlgorithm.calculateZhenFu(prevClosePrice, maxPrice, minPrice), contentTextSize, textColor);
                        }
                        break;
                    case 20:
                        column = sizedColoredColumn(priceFormat.format(prevSettlePrice), contentTextSize, textColor);
                        break;
                    case 24:
                        // Field 24 shows the same settlement price as field 20, but without a size
                        // and in a fixed color, and it switches to gray -- when there is no latest
                        // price.
                        column = coloredColumn(priceFormat.format(prevSettlePrice), 0xFF454545);
                        if (!CommonUtils.isGreaterThanEpsilon(newPrice)) {
                            // 无最新价的行情显示为 --
                            column.setText("--");
                            column.setTextColor(0xFF9B9B9C);
                        }
                        break;
                    case 52://买一价
                        // Level-one bid and ask prices use priceFormat, while their counts are
                        // shown as plain integers.
                        column = sizedColoredColumn(priceFormat.format(marketDetailStockInfo.getBuyPrice1()), contentTextSize, textColor);
                        break;
                    case 53://买一笔
                        column = sizedColoredColumn(String.valueOf(marketDetailStockInfo.getBuyCount1()), contentTextSize, textColor);
                        break;
                    case 62://卖一价
                        column = sizedColoredColumn(priceFormat.format(marketDetailStockInfo.getSellPrice1()), contentTextSize, textColor);
                        break;
                    case 63://卖一笔
                        column = sizedColoredColumn(String.valueOf(marketDetailStockInfo.getSellCount1()), contentTextSize, textColor);
                        break;
                    case 29:
                        // Fields 29 to 32 are string values colored only by their sign through
                        // columnForValue.
                        column = columnForValue(marketDetailStockInfo.getDDX1());
                        break;
                    case 30:
                        column = columnForValue(marketDetailStockInfo.getDDX3());
                        break;
                    case 31:
                        column = columnForValue(marketDetailStockInfo.getDDX10());
                        break;
                    case 32:
                        column = columnForValue(marketDetailStockInfo.getDDXFundMain());
                        break;
                    case 42:
                        // Uses the same pair pattern as field 48, built from fields 41 and 40 when
                        // the rising stock's name and code are both present. Otherwise the
                        // previous cell repeats.
                        if ((marketDetailStockInfo.getBlockRiseStock().getStockName()) != null && (marketDetailStockInfo.getBlockRiseStock().getCode()) != null) {
                            QuoteCell column3 = buildPairColumns(marketDetailStockInfo, (byte) 41, (byte) 40, nameTextSize, contentTextSize);
                            column3.setTextColor(0xFF454545);
                            column = column3;
                        }
                        break;
                    case 41:
                        column = sizedColoredColumn(marketDetailStockInfo.getBlockRiseStock().getStockName(), contentTextSize, 0xFFAFAFAF);
                        break;
                    case 38:
                        // Field 38 treats the rise range as tenths of a percent. For example, 123
                        // is divided by 10 and formatted with one decimal, giving "12.3%".
                        column = sizedColoredColumn(String.valueOf(marketDetailStockInfo.getBlockRiseCodeRiseRange()), contentTextSize, riseColor);
                        String blockRiseStockColumnName = column.getText();
                        if (blockRiseStockColumnName == null) {
                            blockRiseStockColumnName = "";
                        }
                        DecimalFormat blockRiseStockColumnNumberFormat = new DecimalFormat("#0.0");
                        column.setText(blockRiseStockColumnNumberFormat.format(Long.parseLong(blockRiseStockColumnName) / 10.0f) + "%");
                        break;
                    case 46:
                        if (optionInfo != null) {
                            // The exercise date is printed with String.valueOf, in whatever raw
                            // form the getter returns.
                            column = sizedColumn(String.valueOf(optionInfo.getOptionExerciseDate()), contentTextSize);
                            column.setTextColor(0xFF454545);
                        }
                        break;
                    case 47:
                        if (optionInfo != null) {
                            float optionExercisePrice = optionInfo.getOptionExercisePrice();
                            // The exercise price is colored by its trend against the previous
                            // settlement price, not against the comparison base.
                            column = sizedColoredColumn(priceFormat.format(optionExercisePrice), contentTextSize, ThemeColors.getTrendColor(optionExercisePrice, prevSettlePrice));
                        }
                        break;
                    case 15:
                        // A null earnings value leaves the cell text empty instead of showing the
                        // -- placeholder.
                        Float jingzi = marketDetailStockInfo.getEarningsRadio();
                        String key = "";
                        if (jingzi != null) {
                            key = StockFormatter.formatOptionalPercent(jingzi, false);
                        }
                        column = new QuoteCell(key, contentTextSize, 0xFF454545);
                        break;
                    case 16:
                        float jingSJ = marketDetailStockInfo.getFinancePerAssets();
                        // Latest price divided by the per-share assets value, then by priceUnit.
                        // For 12000 over 4 with a unit of 1000, the ratio is 3. A zero divisor
                        // yields Infinity or NaN in float arithmetic without throwing, and the
                        // check below then shows the placeholder.
                        float shijing = newPrice / jingSJ / priceUnit;
                        // Stock, futures and Hong Kong index records always get the placeholder,
                        // as does a zero assets value.
                        if (!isStockIndex(marketDetailStockInfo) && //股票指数
                                !isFutureIndex(marketDetailStockInfo) &&   //期货指数
                                !isHkIndex(marketDetailStockInfo)      //港股指数
                                && jingSJ != 0) {   //净资产为0取不了

                            String shijing_str;
                            // The app configuration chooses between the two-decimal output of
                            // BigDecimalFormat and the record's priceFormat.
                            if (ConfigManager2.getInstance().getAppInfo().useBigDecimalFormat()) {
                                shijing_str = BigDecimalFormat.formatTwoDecimals(shijing);
                            } else {
                                shijing_str = priceFormat.format(shijing);
                            }
                            column = sizedColoredColumn(shijing_str, contentTextSize, 0xFF454545);
                        } else {
                            column = placeholderColumn();
                        }
                        break;
                    case 33:
                        // The rising and falling member counts use the fixed rise and fall colors
                        // whatever their values.
                        column = sizedColoredColumn(String.valueOf(marketDetailStockInfo.getBlockRiseCount()), contentTextSize, riseColor);
                        break;
                    case 34:
                        column = sizedColoredColumn(String.valueOf(marketDetailStockInfo.getBlockFallCount()), contentTextSize, fallColor);
                        break;
                    default:
                        break;
                }
                // column can be null here only while no earlier field has produced a cell. In that
                // case nothing is added, and the row comes out shorter than fields.
                if (column != null) {
                    // Right alignment is applied to every field except the code and name fields,
                    // including repeated cells and pair parents.
                    if (fields[i] != 1 && fields[i] != 0
                            && fields[i] != 37 && fields[i] != 36) {
                        column.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                    cells.add(column);
                }
            }
        } catch (Exception e) {
            // The exception stops the whole loop. cells holds only the fields completed before it,
            // and the field that threw adds nothing.
            LogUtils2.error("HSEXCEPTION", e.getMessage());
            //假如出现任何error，就用空补齐应有长度
            for (int i = 0; i < fields.length; i++) {
                // Pads from the current size up to fields.length with empty cells aligned by the
                // same rule. The caller therefore gets the expected count whenever each earlier
                // field had added one cell.
                if (i >= cells.size()) {
                    final QuoteCell blankColumn = new QuoteCell("");
                    if (fields[i] != 1 && fields[i] != 0
                            && fields[i] != 37 && fields[i] != 36) {
                        blankColumn.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
                    }
                    cells.add(blankColumn);
                }
            }
        }
        // The result can be shorter than fields only when the first fields assigned no cell.
        return cells.toArray(new QuoteCell[0]);
    }

    /**
     * Builds a parent cell whose children are the cells returned by a recursive buildColumns call
     * on the two given field codes. That call resets priceFormat and priceUnit from the same
     * record, so they hold the same values afterwards.
     */
    private static QuoteCell buildPairColumns(MarketDetailStockInfo marketDetailStockInfo, byte firstField, byte secondField, float firstTextSize, float secondTextSize) {
        QuoteCell pairColumn = new QuoteCell();
        QuoteCell[] columns = buildColumns(marketDetailStockInfo, new byte[]{firstField, secondField});
        // Sizes and right alignment are set only when both children were produced. A shorter array
        // is attached as it is.
        if (columns.length >= 2) {
            columns[0].setTextSize(firstTextSize);
            columns[1].setTextSize(secondTextSize);
            columns[0].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            columns[1].setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
        }
        pairColumn.setChildren(columns);
        return pairColumn;
    }

    private static boolean isHkIndex(CodeInfo codeInfo) {
        // These index checks delegate to QuoteManager's tool. Field 16 uses all three to exclude
        // index records from the ratio.
        return QuoteManager.getTool().isHK(codeInfo) && QuoteManager.getTool().isIndex(codeInfo);
    }

    private static boolean isStockIndex(CodeInfo codeInfo) {
        return QuoteManager.getTool().isStock(codeInfo) && QuoteManager.getTool().isIndex(codeInfo);
    }

    private static boolean isFutureIndex(CodeInfo codeInfo) {
        return QuoteManager.getTool().isFutureIndex(codeInfo);
    }


    private static QuoteCell placeholderColumn() {
        // Shared -- cell for fields 14 and 16, in the content size and a fixed dark color, unlike
        // the unsized -- from textColumn.
        return sizedColoredColumn("--", contentTextSize, 0xFF454545);
    }


    // == Cell factory helpers ==

    private static void scaleColumn(QuoteCell column, int factor) {
        // Parses the cell text as a double, multiplies it by factor, and formats the result with
        // priceFormat and then CommonUtils.formatNumber. The text must parse as a plain number for
        // this to succeed.
        double value = Double.valueOf(column.getText());
        column.setText(CommonUtils.formatNumber(priceFormat.format(value * factor), 2));
    }


    public static String formatChangePercent(float newPrice, float prevClosePrice) {
        // Either price near zero returns -- before the division below, so the base used there is
        // never near zero.
        if (CommonUtils.isNearZero(prevClosePrice) || CommonUtils.isNearZero(newPrice)) {
            return "--";
        }
        DecimalFormat format = new DecimalFormat("#0.00");
        format.setPositivePrefix("+");
        // The change is divided by the absolute base: 10.5 against 10 gives "+5.00%" and 9.5
        // against 10 gives "-5.00%". The plus prefix is set explicitly, and negative values keep
        // DecimalFormat's minus sign.
        float percent = (newPrice - prevClosePrice) * 100 / Math.abs(prevClosePrice);
        return format.format(percent) + "%";
    }

    private static String formatChangeValue(float newPrice, float prevClosePrice) {
        // Uses the same near-zero guard as formatChangePercent. Unlike that method, it reads the
        // static priceFormat, so it needs a prior buildColumns call, and it adds no plus prefix.
        if (CommonUtils.isNearZero(prevClosePrice) || CommonUtils.isNearZero(newPrice)) {
            return "--";
        }
        float change = newPrice - prevClosePrice;
        return priceFormat.format(change);
    }

    private static QuoteCell signedColumn(float value, float fontSize) {
        // Near-zero values take the default color. Otherwise positive values take the rise color
        // and negative values the fall color, and the text is String.valueOf(value), for example
        // "0.25".
        int color = defaultColor;
        if (!CommonUtils.isNearZero(value)) {
            if (value > 0) {
                color = riseColor;
            } else {
                color = fallColor;
            }
        }
        return new QuoteCell(String.valueOf(value), fontSize, color);
    }


    private static QuoteCell textColumn(String text) {
        // No size or color is set here, so the cell keeps whatever QuoteCell's one-argument
        // constructor provides.
        return new QuoteCell(text);
    }

    private static QuoteCell sizedColumn(String text, float fontSize) {
        return new QuoteCell(text, fontSize);
    }

    private static QuoteCell coloredColumn(String text, int color) {
        return new QuoteCell(text, color);
    }

    private static QuoteCell sizedColoredColumn(String text, float fontSize, int color) {
        // Built as a sized cell and colored afterwards, so the given color overrides any color the
        // two-argument constructor sets.
        QuoteCell column = sizedColumn(text, fontSize);
        column.setTextColor(color);
        return column;
    }


}
