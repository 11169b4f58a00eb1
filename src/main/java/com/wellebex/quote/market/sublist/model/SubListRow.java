package com.wellebex.quote.market.sublist.model;

import com.wellebex.common.model.CodeInfo;

import java.util.HashMap;

/**
 * Row of display cells keyed by a byte field index, tied to one quote's CodeInfo.
 */
public class SubListRow implements DTO {
  /**
   * The key must be a Byte; any other type throws ClassCastException.
   */
  @Override
  public void add(Object key, CellValue data) {
    putCell((Byte) key, data);
  }

  @Override
  public CellValue get(Object key) {
    // Returns null when no cell was stored for this index.
    return getCell((Byte) key);
  }

  private final HashMap<Byte, CellValue> cells = new HashMap<>();
  private CodeInfo codeInfo;
  private String blockName;

  public SubListRow(CodeInfo codeInfo) {
    this.codeInfo = codeInfo;
  }

  public CellValue getField(byte fieldIndex) {
    return getCell(fieldIndex);
  }

  public CellValue getCell(Byte fieldIndex) {
    return cells.get(fieldIndex);
  }

  @Override
  public CodeInfo getCodeInfo() {
    return codeInfo;
  }

  public void putCell(Byte fieldIndex, CellValue cell) {
    cells.put(fieldIndex, cell);
  }

  public String getBlockName() {
    return blockName;
  }

  public void setBlockName(String blockName) {
    this.blockName = blockName;
  }

  /** The stock (or block) name of the row. */
  public String getStockName() {
    return getBlockName();
  }
}
