/*
 * Renders a list of QueryItem rows as up to four columns of one or two text cells each, with an
 * optional group-title header above a row and a collapsible strip of menu buttons below it.
 * setColumnInfo fixes how many columns show and how many cells each one consumes, setItems stores
 * the rows and derives the expansion flags and group starts, and bindHolder combines both on every
 * bind. One click listener serves both rows and menu buttons, telling them apart by view id and
 * decoding the view's integer tag. It then either toggles expansion and rebinds the whole list, or
 * forwards the click to the OnItemMenuClickListener.
 */
package com.wellebex.winner.trade.biz.query.recycler;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellebex.common.utils.CommonTools;
import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.biz.query.view.CellStyle;
import com.wellebex.winner.trade.biz.query.view.TitleColumns;
import com.wellebex.winner.trade.biz.query.view.QueryItem;
import com.wellebex.winner.trade.biz.query.view.MenuItem2;
import com.wellebex.winner.trade.utils.TradeViewUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Shows each QueryItem as up to four columns of one or two cells each, with an optional menu
 * strip under the row that opens when the row is clicked.
 */
public class TradeRecyclerViewAdapter extends RecyclerView.Adapter {

    private List<QueryItem> items;
    Context context;
    private int pageType;
    /**
     * Number of visible columns. It stays 0 until setColumnInfo gets non-null info, and at 0
     * bindHolder hides all four columns.
     */
    private int columnCount = 0;
    /**
     * Per-column mode, read only when useColumnModes is set. Mode 2 shows two cells, any other
     * mode shows one, and mode 1 also hides the column's second text view.
     */
    private int[] columnModes;
    private boolean useColumnModes;
    /**
     * When true, opening a row closes any other open row; nothing in this class changes it.
     */
    private boolean singleExpand = true;
    /**
     * One expansion flag per row, parallel to items. Only setItems resizes it, so the row list has
     * to be replaced through setItems rather than changed in place.
     */
    private boolean[] expanded;
    private OnItemMenuClickListener menuClickListener;
    /**
     * Positions that start a new run of equal titles. It is null when there are no items or the
     * first item has no title, and then no group headers show.
     */
    private Map<Integer, Boolean> showGroupTitle;

    public TradeRecyclerViewAdapter(Context context) {
        this.context = context;
    }

    /**
     * Null info hides every column by setting the count to 0. Without ids, the count is half the
     * raw column count rounded up: 7 gives 3 + 1 = 4 and 5 gives 2 + 1 = 3. A result of 0 falls
     * back to 4.
     */
    public void setColumnInfo(TitleColumns columnsInfo) {
        if (columnsInfo == null) {
            columnCount = 0;
            return;
        }
        columnModes = columnsInfo.getColumnIds();
        if (columnModes != null && columnModes.length > 0) {
            useColumnModes = true;
            columnCount = columnModes.length;
        } else {
            useColumnModes = false;
            columnCount = columnsInfo.getColumnCount()/2 + columnsInfo.getColumnCount()%2;
            if (columnCount == 0) {
                columnCount = 4;
            }
        }
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public void setItems(List<QueryItem> items) {
        this.items = items;
        // Every row starts collapsed, and expanded is rebuilt to match the new size. The adapter
        // is not notified here, so triggering a redraw is up to the caller.
        expanded = new boolean[items == null ? 0 :items.size()];
        showGroupTitle = null;

        if (items != null && items.size() > 0) {
            // Starting from an empty title makes position 0 a group start whenever the first title
            // is non-empty; for example titles A, A, B, A mark positions 0, 2 and 3.
            String title = "";
            if (!TextUtils.isEmpty(items.get(0).getTitle())) {
                showGroupTitle = new HashMap<>();
                for (int i = 0; i < items.size(); i++) {
                    if (!title.equals(items.get(i).getTitle())) {
                        title = items.get(i).getTitle();
                        showGroupTitle.put(i, true);
                    }
                }
            }
        }

    }

    /**
     * 设置每行菜单按钮的点击监听
     * @param menuClickListener
     */
    public void setOnItemMenuClickListener(OnItemMenuClickListener menuClickListener) {
        this.menuClickListener = menuClickListener;
    }

    /**
     * Shared by every row layout and menu button. Rows carry their position as tag, and buttons
     * carry row * 10 + button index.
     */
    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            int tag = (int)v.getTag();
            if (v.getId() == R.id.title_list_items) {
                //点击某一行 展开/关闭
                if (items.get(tag).getItems() != null) {
                    toggleExpanded(tag);
                } else {
                    if (menuClickListener != null) {
                        menuClickListener.onItem(tag);
                    }
                }
            } else {
                //菜单
                int index = tag/10;
                int position = tag%10;
                QueryItem item = items.get(index);
                if (menuClickListener != null) {
                    menuClickListener.onItemMenu(TradeRecyclerViewAdapter.this ,item.getItems().get(position), index, position);
                }
                TradeViewUtils.markClicked(v, 1, false);

            }
        }
    };


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindHolder((ViewHolder) holder, position);
    }

    public ViewHolder createHolder(ViewGroup parent, int viewType) {
        View view;
        // Page type 403 in compact style uses its own row layout. Both layouts need every id the
        // ViewHolder looks up, since showAllColumns uses those views without null checks.
        if (pageType == 403 && CommonTools.isCompactStyle()) {
            view = LayoutInflater.from(context).inflate(R.layout.hold_title_list_item, parent, false);
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.title_list_item, parent, false);
        }
        ViewHolder holder = new ViewHolder(view);
        return holder;
    }

    /**
     * Binds in a fixed order: reset visibility, hide unused columns and second cells, bind cells
     * along a running cell index, then rebuild the menu strip and apply the expansion flag.
     */
    public void bindHolder(ViewHolder holder, int position) {
        // show all column by default. because ViewHolder is reused.
        holder.showAllColumns();

        // hide columns
        if (columnCount > 0) {
            // Mode 1 hides this column's second text view; with modes off, or any other mode, both
            // views stay visible. The same rule repeats for the next three columns.
            if (!useColumnModes || !(columnModes[0] == 1)) {
            } else {
                holder.item2.setVisibility(View.GONE);
            }
        } else {
            holder.column1.setVisibility(View.GONE);
        }
        if (columnCount > 1) {
            if (!useColumnModes || !(columnModes[1] == 1)) {

            } else {
                holder.item4.setVisibility(View.GONE);
            }
        } else {
            holder.column2.setVisibility(View.GONE);
        }
        if (columnCount > 2) {
            if (!useColumnModes || !(columnModes[2] == 1)) {

            } else {
                holder.item6.setVisibility(View.GONE);
            }
        } else {
            holder.column3.setVisibility(View.GONE);
        }
        if (columnCount > 3) {
            if (!useColumnModes || !(columnModes[3] == 1)) {

            } else {
                holder.item8.setVisibility(View.GONE);
            }
        } else {
            holder.column4.setVisibility(View.GONE);
        }

        QueryItem item = items.get(position);

        // The lookup returns null for positions that do not start a group, so those rows hide the
        // header.
        if (showGroupTitle != null && showGroupTitle.get(position) != null && showGroupTitle.get(position)) {
            holder.dateView.setText(item.getTitle());
            holder.dateView.setVisibility(View.VISIBLE);
        } else {
            holder.dateView.setVisibility(View.GONE);
        }

        if (item.getIcon() == null) {
            holder.item1.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
        } else {
            holder.item1.setCompoundDrawablesWithIntrinsicBounds(item.getIcon(), null, null, null);
        }

        // index is the next unread cell. A column in mode 2, or any column when modes are off,
        // consumes two cells; otherwise it consumes one. Modes {1, 2, 2, 1} bind cell 0 to item1,
        // cells 1 and 2 to item3 and item4, cells 3 and 4 to item5 and item6, and cell 5 to item7.
        int index = 0;
        if (columnCount > 0) {
            adjustTextSize(item.getCell(0));
            bindCell(holder.item1, item.getCell(0));
            if (useColumnModes && !(columnModes[0] == 2)) {
                index ++;
            } else {
                bindCell(holder.item2, item.getCell(1));
                index += 2;
            }
        }
        if (columnCount > 1) {
            adjustTextSize(item.getCell(index));
            bindCell(holder.item3, item.getCell(index));
            index ++;
            if (useColumnModes && !(columnModes[1] == 2) ) {

            } else {
                bindCell(holder.item4, item.getCell(index));
                index++;
            }
        }

        if (columnCount > 2) {
            adjustTextSize(item.getCell(index));
            bindCell(holder.item5, item.getCell(index));
            index ++;
            if (useColumnModes && !(columnModes[2] == 2)) {

            } else {
                bindCell(holder.item6, item.getCell(index));
                index++;
            }
        }
        if (columnCount > 3) {
            // When each of the first three columns used two cells, a cell 6 with ten or more
            // characters shrinks from 14 in proportion to its length: 20 characters give round(14
            // / 2) = 7, and 14 give round(14 / 1.4) = 10. The size is written into the cell
            // itself, and adjustTextSize below may override it in compact style.
            if (index == 6 && !isNullCell(item.getCell(6)) && item.getCell(6).getText() != null
                    && item.getCell(6).getText().length() > 0) {
                int length = item.getCell(6).getText().length();
                if (length >= 10) {
                    int size = (int) Math.round(14 / ((double) length / 10));
                    item.getCell(6).setTextSize(size);
                }
            }
            adjustTextSize(item.getCell(index));
            bindCell(holder.item7, item.getCell(index));
            index ++;
            if (useColumnModes && !(columnModes[3] == 2)) {

            } else {
                bindCell(holder.item8, item.getCell(index));
            }
        }

        // The divider shows only when the row has a remark, a hint or a summary.
        if (item.getRemark() == null && item.getHint() == null && item.getSummary() == null) {
            holder.divider.setVisibility(View.GONE);
        } else {
            holder.divider.setVisibility(View.VISIBLE);
        }

        // The tag is the adapter position at bind time, which clickListener reads back.
        holder.rowLayout.setTag(position);
        holder.rowLayout.setOnClickListener(clickListener);
        // Menu views are rebuilt on every bind because holders are reused across rows.
        holder.menuContent.removeAllViews();
        int resId;
        // Dark menu style gives the strip the common_919191 colour; otherwise the strip is
        // transparent.
        if (CommonTools.isDarkMenuStyle()) {
            resId = R.color.common_919191;
        } else {
            resId = android.R.color.transparent;
        }
        holder.menuContent.setBackgroundResource(resId);

        List<MenuItem2> menuItems = item.getItems();
        if (menuItems != null) {
            // Separators are 0.5 dp wide with 10 dp top and bottom margins and go only between
            // buttons, so n menu items produce n - 1 separators.
            LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(CommonTools.dpToPx(0.5f),LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.topMargin = CommonTools.dpToPx(10f);
            layoutParams.bottomMargin = CommonTools.dpToPx(10f);
            for (int i = 0; i < menuItems.size(); i++) {
                if (i > 0) {
                    View view = new View(context);
                    view.setLayoutParams(layoutParams);
                    view.setBackgroundColor(context.getResources().getColor(R.color.common_f0f0f0));
                    holder.menuContent.addView(view);
                }
                holder.menuContent.addView(buildMenuItem(position, menuItems.get(i), i));
            }
        }

        // Visibility comes from expanded, which toggleExpanded flips before a full rebind.
        holder.menuLayout.setVisibility(expanded[position] ? View.VISIBLE : View.GONE);
    }

    /**
     * 设置某一列的属性，比如字体颜色、大小 等
     * @param textView
     * @param cell
     */
    private void bindCell(TextView textView, CellStyle cell) {
        // A null cell hides the view. For a non-null cell, a colour, size or background of -1
        // leaves the view's current value untouched.
        if (textView == null) return;
        if (cell == null) {
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            textView.setText(cell.getText());

            if (cell.getTextColor() != -1) {
                textView.setTextColor(cell.getTextColor());
            }
            if (cell.getTextSize() != -1) {
                textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, cell.getTextSize());
            }

            if (cell.getBackgroundRes() != -1) {
                textView.setBackgroundResource(cell.getBackgroundRes());
            }
        }
    }

    /**
     * Each button sits centred in a zero-width, weight-1 wrapper, so all buttons in the strip
     * share its width equally. Its tag packs row and button index for clickListener.
     */
    private View buildMenuItem(final int position, final MenuItem2 menuItem, final int index) {
        LinearLayout layout = new LinearLayout(context);
        LinearLayout.LayoutParams layoutParams = new  LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1.0f);
        layout.setLayoutParams(layoutParams);
        layout.setGravity(Gravity.CENTER);

        Button button = new Button(context);
        button.setText(menuItem.getLabel());
        button.setTextColor(menuItem.getColor());
        button.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        button.setCompoundDrawablesWithIntrinsicBounds(null, menuItem.getIcon(), null, null);
        button.setOnClickListener(clickListener);
        button.setTag(position*10 + index);
        button.setBackgroundColor(context.getResources().getColor(android.R.color.transparent));
        button.setPadding(0, 0, 0, 0);
        layout.addView(button, layout.getLayoutParams());

        return layout;
    }

    /**
     * In single mode a flag becomes true only for the clicked row, and only if that row was
     * closed. Clicking an open row therefore closes everything, and clicking a closed row closes
     * all others. notifyDataSetChanged then rebinds every row so that bindHolder applies the
     * flags.
     */
    private void toggleExpanded(int position) {
        if (singleExpand) {
            for (int i = 0; i < expanded.length; i ++) {
                expanded[i] = i == position && !expanded[i];
            }
        } else {
            expanded[position] = !expanded[position];
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }



    /**
     * Caches the header, the four column containers, the eight cell text views, the menu strip
     * with its content container, and the divider, looked up once per inflated row.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout rowLayout;
        private TextView dateView;
        private LinearLayout column1;
        private LinearLayout column2;
        private LinearLayout column3;
        private LinearLayout column4;
        private TextView item1;
        private TextView item2;
        private TextView item3;
        private TextView item4;
        private TextView item5;
        private TextView item6;
        private TextView item7;
        private TextView item8;
        private LinearLayout menuLayout;
        private LinearLayout menuContent;
        private View divider;

        public ViewHolder(View itemView) {
            super(itemView);
            dateView = (TextView)itemView.findViewById(R.id.title_list_items_date);
            rowLayout = (LinearLayout) itemView.findViewById(R.id.title_list_items);

            column1 = (LinearLayout)itemView.findViewById(R. id.title_list_item_column_1);
            column2 = (LinearLayout)itemView.findViewById(R. id.title_list_item_column_2);
            column3 = (LinearLayout)itemView.findViewById(R. id.title_list_item_column_3);
            column4 = (LinearLayout)itemView.findViewById(R. id.title_list_item_column_4);

            item1 = (TextView)itemView.findViewById(R.id.title_list_item_1);
            item2 = (TextView)itemView.findViewById(R. id.title_list_item_2);
            item3 = (TextView)itemView.findViewById(R. id.title_list_item_3);
            item4 = (TextView)itemView.findViewById(R. id.title_list_item_4);
            item5 = (TextView)itemView.findViewById(R. id.title_list_item_5);
            item6 = (TextView)itemView.findViewById(R. id.title_list_item_6);
            item7 = (TextView)itemView.findViewById(R. id.title_list_item_7);
            item8 = (TextView)itemView.findViewById(R. id.title_list_item_8);
            menuContent = (LinearLayout)itemView.findViewById(R. id.title_list_menu_content);
            menuLayout = (LinearLayout) itemView.findViewById(R.id.title_list_menu);
            divider = itemView.findViewById(R.id.divider);
        }

        /**
         * A reused holder keeps the visibility set for its previous row, so everything is made
         * visible again before bindHolder hides what the current columns do not need.
         */
        public void showAllColumns() {
            column1.setVisibility(View.VISIBLE);
            column2.setVisibility(View.VISIBLE);
            column3.setVisibility(View.VISIBLE);
            column4.setVisibility(View.VISIBLE);

            item1.setVisibility(View.VISIBLE);
            item2.setVisibility(View.VISIBLE);
            item3.setVisibility(View.VISIBLE);
            item4.setVisibility(View.VISIBLE);
            item5.setVisibility(View.VISIBLE);
            item6.setVisibility(View.VISIBLE);
            item7.setVisibility(View.VISIBLE);
            item8.setVisibility(View.VISIBLE);
        }


    }

    /**
     * 字体大小 自适应。 个别 界面用到
     * @param cell
     */
    private void adjustTextSize(CellStyle cell) {
        // Acts only in compact style, on page types 402, 403 and 421, with non-null text;
        // otherwise the cell's existing size is written back unchanged. Text containing '-' or ':'
        // is also tested with those characters removed, so "10:30" tests as "1030" and counts as
        // numeric. Numeric text gets 6 rather than 4 as the second argument to fitTextSize.
        if (cell == null) {
            return;
        }
        String value  = cell.getText();
        int textSize = cell.getTextSize ();
        if (value != null && CommonTools.isCompactStyle() && (pageType == 403 || pageType == 421 || pageType == 402)) {
            String num = "";
            if (value.contains("-") || value.contains(":")) {
                num = value.replace("-", "").replace(":", "");
            }
            if (!CommonTools.isEmpty(num) && num.matches("^[0-9]+(.[0-9]+)?$") ||
                    value.matches("^[0-9]+(.[0-9]+)?$")
                    ) {//数值型 或 资金型
                textSize = CommonTools.fitTextSize(14, 6, value);
            } else {
                textSize = CommonTools.fitTextSize(14, 4, value);
            }
        }

        cell.setTextSize(textSize);
    }

    private boolean isNullCell(CellStyle cell) {
        return cell == null;
    }

}
