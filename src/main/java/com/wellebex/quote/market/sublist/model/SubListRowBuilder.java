package com.wellebex.quote.market.sublist.model;

import android.view.Gravity;

import com.wellebex.common.model.TriValue;
import com.wellebex.common.utils.CommonUtils;
import com.wellebex.common.utils.format.BigDecimalFormat;
import com.wellebex.common.utils.format.StockFormatter;
import com.wellebex.quote.base.QuoteManager;
import com.wellebex.quote.base.model.MarketDetailStockInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds display rows from quote data, one cell per requested field index.
 */
public class SubListRowBuilder {
  private TriValue<String> colorNames = new TriValue<>("marketListViewColorRed", "marketListViewColorGreen", "marketListViewColorNormal");
  /**
   * Text sizes are converted once per instance.
   */
  private int nameTextSize = CommonUtils.pxToDp(18.0f);
  private int codeTextSize = CommonUtils.pxToDp(14.0f);
  /**
   * Blank text or "--" counts as 0, and one trailing "%" is stripped. For example, "+1.25%" gives
   * 1.25. Any other non-numeric text throws NumberFormatException.
   */
  private static float parsePercent(String s) {
    if (CommonUtils.isBlank(s) || "--".equals(s)) {
      return 0;
    }
    String s1 = s.trim();
    if (s1.endsWith("%")) {
      s1 = s1.substring(0, s1.length() - 1);
    }
    return Float.parseFloat(s1);
  }

  /**
   * Null or empty data gives an empty list. Otherwise there is one row per stock, in input order.
   */
  public List<SubListRow> buildRows(List<MarketDetailStockInfo> data, List<Byte> fieldIndices) {
    // 根据数据和要显示的数据id生成相应的IndexedFieldList
    List<SubListRow> indexedFieldLists = new ArrayList<>();
    if (data == null || data.isEmpty()) {
      return indexedFieldLists;
    }
    for (MarketDetailStockInfo stockInfo : data) {
      SubListRow row = buildRow(stockInfo, fieldIndices);
      indexedFieldLists.add(row);
    }
    return indexedFieldLists;
  }

  public SubListRow buildRow(MarketDetailStockInfo stockInfo, List<Byte> fieldIndices) {
    SubListRow indexedFields = new SubListRow(stockInfo);
    // A blank block name falls back to the stock name.
    if (!CommonUtils.isBlank(stockInfo.getBlockName())) {
      indexedFields.setBlockName(stockInfo.getBlockName());
    } else {
      indexedFields.setBlockName(stockInfo.getStockName());
    }
    // Prices use the stock's own decimal format. The paired quote uses its own format, or this one
    // when there is no paired quote.
    DecimalFormat format = QuoteManager.getTool().getDecimalFormat(stockInfo);
    MarketDetailStockInfo otherStockInfo = stockInfo.getOtherStockInfo();
    DecimalFormat otherFormat = otherStockInfo != null ?
        QuoteManager.getTool().getDecimalFormat(otherStockInfo) : format;
    // Declared outside the loop and reset for each index, so an unknown index adds no cell.
    CellValue cell = null;
    for (Byte fieldIndex : fieldIndices) {
      cell = null;
      switch (fieldIndex) {
        case -1:
          cell = new CellValue("");
          break;
        case 0:
          cell = new CellValue(stockInfo.getStockName(), nameTextSize, "marketListViewStockNameColor");
          cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
          break;
        case 1:
          cell = new CellValue(stockInfo.getCode(), codeTextSize, "marketListViewStockCodeColor");
          cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
          break;
        case 2: {
          String newPriceStr;
          // A suspended stock shows "--", but its colour still comes from the price comparison.
          if (stockInfo.isSuspended()) {
            newPriceStr = "--";
          } else {
            newPriceStr = format.format(stockInfo.getNewPrice());
          }
          cell = new CellValue(newPriceStr, nameTextSize, colorNames.selectByCompare(stockInfo.getNewPrice(), stockInfo.getPrePrice()));
          break;
        }
        case 3: {
          float increase = stockInfo.getUpDown();
          String str;
          // "--" only when the stock is suspended and the change is near zero, so a suspended
          // stock with a real change still shows it.
          if (stockInfo.isSuspended() && CommonUtils.isNearZero(increase)) {
            str = "--";
          } else {
            // Only positive values get "+"; negative values keep the sign the formatter prints.
            str = (CommonUtils.isPositive(increase) ? "+" : "") + format.format(increase);
          }
          cell = new CellValue(str, nameTextSize, colorNames.selectByCompare(stockInfo.getNewPrice(), stockInfo.getPrePrice()));
          break;
        }
        case 4: {
          // The H change rate is preferred while it is non-zero; otherwise the up/down percent is
          // used. The value is already in percent units and is not scaled.
          float rate = !CommonUtils.isNearZero(stockInfo.getChangetRateH())
              ? stockInfo.getChangetRateH() : stockInfo.getUpDownPercent();
          String str;
          if (stockInfo.isSuspended() && CommonUtils.isNearZero(rate)) {
            str = "--";
          } else {
            str = (CommonUtils.isPositive(rate) ? "+" : "")
                + CommonUtils.getTwoDecimalFormat().format(rate) + "%";
          }
          cell = new CellValue(str, nameTextSize, colorNames.selectByCompare(stockInfo.getNewPrice(), stockInfo.getPrePrice()));
          break;
        }
        case 5: {
          float prevClose = stockInfo.getPrevClosePrice();
          // A zero previous close shows "--" rather than 0.
          String str = CommonUtils.isNearZero(prevClose)
              ? "--" : format.format(prevClose);
          cell = new CellValue(str, nameTextSize, colorNames.getNeutral());
          break;
        }
        case 6:
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getBargainVolume().toPlainString(), 2), nameTextSize, colorNames.getNeutral());
          break;
        case 7:
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getBargainValue() + "", 2), nameTextSize, colorNames.getNeutral());
          break;
        case 8:
        // Index 22 renders exactly like 8, and index 23 exactly like 9.
        case 22: {
          float maxPrice = stockInfo.getMaxPrice();
          String zgStr = CommonUtils.isNearZero(maxPrice) ? "--" : format.format(maxPrice);
          cell = new CellValue(zgStr, nameTextSize, colorNames.selectByCompare(maxPrice, stockInfo.getPrePrice()));
          break;
        }
        case 9:
        case 23: {
          float minPrice = stockInfo.getMinPrice();
          String zdStr = CommonUtils.isNearZero(minPrice) ? "--" : format.format(minPrice);
          cell = new CellValue(zdStr, nameTextSize, colorNames.selectByCompare(minPrice, stockInfo.getPrePrice()));
          break;
        }
        case 10:
          cell = new CellValue(stockInfo.getAmplitude(), nameTextSize, colorNames.getNeutral());
          break;
        case 11:
          cell = new CellValue(CommonUtils.getTwoDecimalFormat().format(stockInfo.getRiseSpeed()) + "%", nameTextSize,
              colorNames.selectBySign(stockInfo.getRiseSpeed()));
          break;
        case 12:
          cell = new CellValue(CommonUtils.getTwoDecimalFormat().format(stockInfo.getChangeHand()) + "%", nameTextSize, colorNames.getNeutral());
          break;
        case 13: {
          // 量比
          Float volumeRatio = stockInfo.getVolumeRatio();
          String str = volumeRatio == null ? "--" : CommonUtils.getTwoDecimalFormat().format(volumeRatio);
          cell = new CellValue(str, nameTextSize, colorNames.getNeutral());
          break;
        }
        case 14:
          cell = new CellValue(stockInfo.getEntrustRatio(), nameTextSize, colorNames.selectBySign(parsePercent(stockInfo.getEntrustRatio())));
          break;
        case 15: {
          Float earnRatio = stockInfo.getEarningsRadio();
          // Exactly 0 is treated like a missing value. The check is an exact comparison, not
          // near-zero.
          String str = (earnRatio == null || earnRatio == 0) ? "--" : CommonUtils.getTwoDecimalFormat().format(earnRatio);
          cell = new CellValue(str, nameTextSize, colorNames.getNeutral());
          break;
        }
        case 16: {
          Float bookValue = stockInfo.getBookValue();
          if (bookValue != null) {
            cell = new CellValue(BigDecimalFormat.formatTwoDecimals(bookValue), nameTextSize, colorNames.getNeutral());
          } else {
            cell = new CellValue("--", nameTextSize, colorNames.getNeutral());
          }
          break;
        }
        case 17:
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getDayIncreasing()+ "", 2), nameTextSize, colorNames.getNeutral());
          break;
        case 18:
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getVolume() + "", 2), nameTextSize, colorNames.getNeutral());
          break;
        case 19:
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getChiCang() + "", 2), nameTextSize, colorNames.getNeutral());
          break;
        case 20:
          cell = new CellValue(format.format(stockInfo.getSettlementPrice()), nameTextSize, colorNames.getNeutral());
          break;
        case 21: {
          float openPrice = stockInfo.getOpenPrice();
          // The plain float text is used here, not the stock's decimal format.
          cell = new CellValue(String.valueOf(openPrice), nameTextSize, colorNames.selectByCompare(openPrice, stockInfo.getPrePrice()));
          break;
        }
        case 24:
          float prevSettlementPrice = stockInfo.getPrevSettlementPrice();
          // This constructor takes no text size, unlike most cells.
          cell = new CellValue(CommonUtils.isNearZero(prevSettlementPrice) ? "--" : format.format(prevSettlementPrice), colorNames.getNeutral());
          break;
        case 29:
          cell = new CellValue(stockInfo.getDDX1(), colorNames.getNeutral());
          break;
        case 30:
          cell = new CellValue(stockInfo.getDDX3(), colorNames.getNeutral());
          break;
        case 31:
          cell = new CellValue(stockInfo.getDDX10(), colorNames.getNeutral());
          break;
        case 32:
          cell = new CellValue(stockInfo.getDDXFundMain(), colorNames.getNeutral());
          break;
        case 33:
          cell = new CellValue(String.valueOf(stockInfo.getBlockRiseCount()), nameTextSize, colorNames.getPositive());
          break;
        case 34:
          cell = new CellValue(String.valueOf(stockInfo.getBlockFallCount()), nameTextSize, colorNames.getNegative());
          break;
        case 35: {
          // 板块涨跌幅
          float changeRate = stockInfo.getBlockRiseRange();
          if (Float.isNaN(changeRate)) {
            cell = new CellValue("--", nameTextSize, colorNames.getNeutral());
          } else {
            // The value is a fraction, so 0.0123 becomes 1.23 before the percent sign is added.
            // NaN shows "--".
            cell = new CellValue((CommonUtils.isPositive(changeRate) ? "+" : "") + CommonUtils.getTwoDecimalFormat().format(changeRate * 100) + "%"
                , nameTextSize, colorNames.selectBySign(changeRate));
          }
          break;
        }
        case 36: {
          // 板块名称
          cell = new CellValue(stockInfo.getBlockName(), nameTextSize, "marketListViewStockNameColor");
          cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
          break;
        }
        case 37: {
          // 板块代码
          cell = new CellValue(stockInfo.getBlockCode(), codeTextSize, "marketListViewStockCodeColor");
          cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
          break;
        }
        case 38: {
          float changeRate = stockInfo.getBlockRiseCodeRiseRange();
          // The starting colour is always replaced below: near zero gives neutral, otherwise the
          // sign decides.
          String changeRateColor = colorNames.getPositive();
          if (!CommonUtils.isNearZero(changeRate)) {
            changeRateColor = CommonUtils.isPositive(changeRate) ? colorNames.getPositive() : colorNames.getNegative();
          } else {
            changeRateColor = colorNames.getNeutral();
          }
          // The raw value is divided by 10, so 25 becomes 2.5 before formatting.
          cell = new CellValue((CommonUtils.isPositive(changeRate) ? "+" : "") + StockFormatter.formatFloat(changeRate / 10, 2)
              + "%", nameTextSize, changeRateColor);
          break;
        }
        case 39: {
          float changeRate = stockInfo.getBlockFallCodeFallRange();
          String changeRateColor = colorNames.getNegative();
          if (!CommonUtils.isNearZero(changeRate)) {
            changeRateColor = CommonUtils.isPositive(changeRate) ? colorNames.getPositive() : colorNames.getNegative();
          } else {
            changeRateColor = colorNames.getNeutral();
          }
          cell = new CellValue((CommonUtils.isPositive(changeRate) ? "+" : "") + StockFormatter.formatFloat(changeRate / 10, 2)
              + "%", nameTextSize, changeRateColor);
          break;
        }
        case 40: {
          // Indexes 40 to 42 require a non-null block rise stock.
          cell = new CellValue(stockInfo.getBlockRiseStock().getCode(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 41: {
          cell = new CellValue(stockInfo.getBlockRiseStock().getStockName(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 42: {
          cell = new CellValue();
          cell.setSubValues(new CellValue[]{
              new CellValue(stockInfo.getBlockRiseStock().getStockName(), nameTextSize, "marketListViewStockNameColor"),
              new CellValue(stockInfo.getBlockRiseStock().getCode(), codeTextSize, "marketListViewStockCodeColor")
          });
          break;
        }
        case 46: {
          Integer value = stockInfo.getOptionExerciseDate();
          cell = new CellValue(null == value ? "--" : String.valueOf(value), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 47: {
          Float value = stockInfo.getOptionExecisePrice();
          if (null != value) {
            cell = new CellValue(format.format(value), nameTextSize, colorNames.getNeutral());
          } else {
            cell = new CellValue("--");
          }
          break;
        }
        case 48: {
          cell = new CellValue();
          cell.setSubValues(new CellValue[]{
              new CellValue(stockInfo.getBlockFallCodeName(), nameTextSize, "marketListViewStockNameColor"),
              new CellValue(stockInfo.getBlockFallCode(), codeTextSize, "marketListViewStockCodeColor")
          });
          break;
        }
        case 49: {
          cell = new CellValue(stockInfo.getBlockFallCode(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 50: {
          cell = new CellValue(stockInfo.getBlockFallCodeName(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 52:
          cell = new CellValue(format.format(stockInfo.getBuyPrice1()), nameTextSize, colorNames.selectByCompare(stockInfo.getBuyPrice1(), stockInfo.getPrePrice()));
          break;
        case 53:
          cell = new CellValue(stockInfo.getBuyCount1() + "", nameTextSize, colorNames.getNeutral());
          break;
        case 62:
          cell = new CellValue(format.format(stockInfo.getSellPrice1()), nameTextSize, colorNames.selectByCompare(stockInfo.getSellPrice1(), stockInfo.getPrePrice()));
          break;
        case 63:
          cell = new CellValue(stockInfo.getSellCount1() + "", nameTextSize, colorNames.getNeutral());
          break;
        case 70: {
          cell = new CellValue(stockInfo.getNeeqTransferStatus(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 71: {
          cell = new CellValue(stockInfo.getNeeqMarketCount(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 72: {
          cell = new CellValue(stockInfo.getNeeqValueDate(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 73: {
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getNeeqCapitalizatio()+ "", 2), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 74: {
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getNeeqNoRestrictedCapital()+ "", 2), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 75: {
          cell = new CellValue(stockInfo.getNeeqDividendCouponRation(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 76: {
          cell = new CellValue(stockInfo.getNeeqResakeConversionFlag(), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 77: {
          cell = new CellValue();
          // Rise count uses the positive colour and the name size. Fall count uses the negative
          // colour and the code size.
          cell.setSubValues(new CellValue[]{
              new CellValue(stockInfo.getBlockRiseCount() + "", nameTextSize, colorNames.getPositive()),
              new CellValue(stockInfo.getBlockFallCount() + "", codeTextSize, colorNames.getNegative())
          });
          break;
        }
        case 78: {
          float premiumRate = stockInfo.getPremiumRateAH();
          // The fraction is scaled by 100, so 0.05 becomes 5 before "%".
          cell = new CellValue((CommonUtils.isPositive(premiumRate) ? "+" : "") + CommonUtils.getTwoDecimalFormat().format(premiumRate * 100) + "%",
              nameTextSize, colorNames.selectBySign(premiumRate));
          break;
        }
        // Bond quotes go to slot 1 and others to slot 0, whichever of the pair they are. If both
        // fall on the same side, the second overwrites the first and the other slot stays null.
        // The paired quote must be non-null.
        case 79: {
          cell = new CellValue();
          CellValue[] subCells;
          subCells = new CellValue[2];
          if (CommonUtils.isBondCode(stockInfo)) {
            String newPriceStr;
            if (stockInfo.isSuspended()) {
              newPriceStr = "--";
            } else {
              newPriceStr = format.format(stockInfo.getNewPrice());
            }
            subCells[1] = new CellValue(newPriceStr, nameTextSize, colorNames.selectByCompare(stockInfo.getNewPrice(), stockInfo.getPrePrice()));
          } else {
            String newPriceStr;
            if (stockInfo.isSuspended()) {
              newPriceStr = "--";
            } else {
              newPriceStr = format.format(stockInfo.getNewPrice());
            }
            subCells[0] = new CellValue(newPriceStr, nameTextSize, colorNames.selectByCompare(stockInfo.getNewPrice(), stockInfo.getPrePrice()));
          }
          if (CommonUtils.isBondCode(otherStockInfo)) {
            String newPriceStr;
            if (otherStockInfo.isSuspended()) {
              newPriceStr = "--";
            } else {
              newPriceStr = otherFormat.format(otherStockInfo.getNewPrice());
            }
            subCells[1] = new CellValue(newPriceStr, nameTextSize, colorNames.selectByCompare(otherStockInfo.getNewPrice(), otherStockInfo.getPrePrice()));
          } else {
            String newPriceStr;
            if (otherStockInfo.isSuspended()) {
              newPriceStr = "--";
            } else {
              newPriceStr = otherFormat.format(otherStockInfo.getNewPrice());
            }
            subCells[0] = new CellValue(newPriceStr, nameTextSize, colorNames.selectByCompare(otherStockInfo.getNewPrice(), otherStockInfo.getPrePrice()));
          }
          cell.setSubValues(subCells);
          break;
        }
        case 80: {
          cell = new CellValue();
          CellValue[] subCells;
          subCells = new CellValue[2];
          // When the SH cloud is present, A/H change rates are shown as percents coloured by sign.
          // Otherwise up/down amounts are shown, coloured by price comparison.
          float rate = QuoteManager.isSHCloudExisted() ? stockInfo.getChangetRateA() : stockInfo.getUpDown();
          // A slot is left null when the primary stock is suspended and the rate is near zero.
          // Both slots are gated on the primary stock's suspension.
          if (!stockInfo.isSuspended() || !CommonUtils.isNearZero(rate)) {
            if (QuoteManager.isSHCloudExisted()) {
              String rateStr = format.format(rate) + "%";
              subCells[0] = new CellValue(rateStr, nameTextSize, colorNames.selectBySign(rate));
            } else {
              String rateStr = (CommonUtils.isPositive(rate) ? "+" : "") + format.format(rate);
              subCells[0] = new CellValue(rateStr, nameTextSize, colorNames.selectByCompare(stockInfo.getNewPrice(), stockInfo.getPrePrice()));
            }
          }
          // Without the SH cloud, the paired quote must be non-null.
          rate = QuoteManager.isSHCloudExisted() ? stockInfo.getChangetRateH() : otherStockInfo.getUpDown();
          if (!stockInfo.isSuspended() || !CommonUtils.isNearZero(rate)) {
            if (QuoteManager.isSHCloudExisted()) {
              String rateStr = format.format(rate) + "%";
              subCells[1] = new CellValue(rateStr, nameTextSize, colorNames.selectBySign(rate));
            } else {
              String rateStr = (CommonUtils.isPositive(rate) ? "+" : "") + format.format(rate);
              subCells[1] = new CellValue(rateStr, nameTextSize, colorNames.selectByCompare(otherStockInfo.getNewPrice(), otherStockInfo.getPrePrice()));
            }
          }
          cell.setSubValues(subCells);
          break;
        }
        case 81: {
          cell = new CellValue();
          CellValue[] subCells;
          subCells = new CellValue[2];
          // Indexes 81 and 82 dereference the paired quote, so it must be non-null.
          subCells[0] = new CellValue(stockInfo.getStockName(), nameTextSize, "marketListViewStockNameColor");
          subCells[1] = new CellValue(otherStockInfo.getStockName(), nameTextSize, "marketListViewStockNameColor");
          cell.setSubValues(subCells);
          break;
        }
        case 82: {
          cell = new CellValue();
          CellValue[] subCells = new CellValue[2];
          subCells[0] = new CellValue(stockInfo.getCode(), codeTextSize, "marketListViewStockCodeColor");
          subCells[1] = new CellValue(otherStockInfo.getCode(), codeTextSize, "marketListViewStockCodeColor");
          cell.setSubValues(subCells);
          break;
        }
        case 83: {
          cell = new CellValue(CommonUtils.getTwoDecimalFormat().format(stockInfo.getOptionPremiumRate()), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 84: {
          cell = new CellValue(CommonUtils.getTwoDecimalFormat().format(stockInfo.getOptionLeverage()), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 85: {
          cell = new CellValue(format.format(stockInfo.getOptionIntrinsicValue()), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 86: {
          cell = new CellValue(format.format(stockInfo.getOptionTimeValue()), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 87: {
          Integer value = stockInfo.getOptionExpiredDate();
          cell = new CellValue(null == value ? "--" : String.valueOf(value), nameTextSize, colorNames.getNeutral());
          break;
        }
        case 88:
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getKcbAptAmount()+ "", 2), nameTextSize, colorNames.getNeutral());
          break;
        case 89:
          cell = new CellValue(CommonUtils.formatNumber(stockInfo.getKcbAptMoeny()+ "", 2), nameTextSize, colorNames.getNeutral());
          break;
        case 90:
        // Indexes 90 and 91 share one rendering.
        case 91: {
          // 重点关注
          cell = new CellValue(stockInfo.getWatchingFocus(), nameTextSize, colorNames.getNeutral());
          break;
        }
        default:
          break;
      }
      if (cell != null) {
        // Stock and block name/code cells keep the left gravity set in their cases. Every other
        // cell is right-aligned.
        if (fieldIndex != 1 && fieldIndex != 0
            && fieldIndex != 37 && fieldIndex != 36) {
          cell.setGravity(Gravity.CENTER_VERTICAL | Gravity.RIGHT);
        }
        // A repeated index replaces the earlier cell for that index.
        indexedFields.putCell(fieldIndex, cell);
      }
    }
    return indexedFields;
  }
}
