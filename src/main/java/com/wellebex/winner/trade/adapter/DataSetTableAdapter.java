/*
 * Binds the rows of a BizDataPacket into list item views, building each view through reflection
 * from the view class given to the constructor or reusing a recycled one. getView chooses the
 * binding from the view's name or subtype, handing each kind the packet, its position and
 * whichever handler, click listener, check listener, filter packet or name map applies. No rows
 * appear until one of the setDataSet methods runs, because getCount returns 0 while dataSet is
 * null and itemCount is only set there. Multi-select state lives in checkedPositions: checkItem,
 * uncheckItem and toggleItem change it, and getView reads it for check rows. getView also sets
 * firstMarkedPosition, and all three check methods then ignore that row.
 */
package com.wellebex.winner.trade.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CompoundButton;

import com.wellebex.armo.sdk.common.busi.BizDataPacket;
import com.wellebex.common.utils.log.LogUtils2;
import com.wellebex.winner.trade.views.NavigationView;
import com.wellebex.winner.trade.views.item.DataSetTableView;
import com.wellebex.winner.trade.views.item.FourTradeButtonView;
import com.wellebex.winner.trade.views.item.NewThridmarketQuoteView;
import com.wellebex.winner.trade.views.item.SixTradeButtonFliterView;
import com.wellebex.winner.trade.views.item.SixTradeButtonView;
import com.wellebex.winner.trade.views.item.SixTradeButtonWithMenuName;
import com.wellebex.winner.trade.views.item.SixTradeCheckView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;
import java.util.Map;

/**
 * 适用于DataSetTableView的通用适配器
 *
 */
public class DataSetTableAdapter<T extends DataSetTableView> extends BaseAdapter {
    protected BizDataPacket dataSet;
    protected int[] selectedColumns = null;
    protected int currentRow = -1;
    int itemOffset = 0;
    private int checkedRowCount = 0;
    private boolean showFooter = false;
    private String extraKey;
    private boolean selectable = false;
    protected Context context;
    private Class<T> viewClass;
    private int columnCount = 1;
    private int lastSelected = -1;
    private boolean multiSelect = false;
    private int focusPosition = -1;
    private int pageIndex = 0;
    /**
     * Row count taken when a setDataSet method last ran; getCount returns this snapshot, not the
     * packet's current row count.
     */
    private int itemCount = 0;
    private CompoundButton.OnCheckedChangeListener checkListener;
    /**
     * Holds boxed row positions; checkItem tests contains first, so a position appears at most
     * once.
     */
    private ArrayList<Integer> checkedPositions = new ArrayList<Integer>();
    private BizDataPacket filterPacket;
    private String filterKey;
    /**
     * Stays -1 until getView binds the first non-checkable row whose money_type is "0"; from then
     * on that row cannot be checked, unchecked or toggled.
     */
    private int firstMarkedPosition = -1;
    private View.OnClickListener clickListener;
    private Handler handler;
    /**
     * Passed only to views named "BjhgTradeViewItem", so they can label their operation buttons.
     */
    private Map<Integer, String> operationTypeNames;

    public DataSetTableAdapter(Context context, Class<T> viewClass) {
        this.context = context;
        this.viewClass = viewClass;
    }

    public ArrayList<Integer> getCheckedPositions() {
        return checkedPositions;
    }

    public void setFilterPacket(BizDataPacket filterPacket, String key) {
        this.filterPacket = filterPacket;
        this.filterKey = key;
    }

    public int getFirstMarkedPosition() {
        return firstMarkedPosition;
    }

    /**
     * 选择一行
     *
     * @param position
     * @param companyView
     */
    public void checkItem(int position, T companyView) {
        // The locked row is ignored before the list is touched, so it is never added to
        // checkedPositions.
        if (position == firstMarkedPosition)
            return;
        if (!checkedPositions.contains(position)) {
            checkedPositions.add(position);
        }
        // A null view updates only the list; toggleItem relies on this to change the list without
        // changing the view.
        if (companyView == null)
            return;
        // The view must be a SixTradeCheckView; any other T throws ClassCastException at this
        // cast.
        SixTradeCheckView checkView = (SixTradeCheckView) companyView;
        if (checkView != null)
            checkView.setCheck(true);
    }

    /**
     * 取消一行选择
     *
     * @param position
     * @param companyView
     */
    public void uncheckItem(int position, T companyView) {
        if (position == firstMarkedPosition)
            return;
        // Boxing the position makes remove(Object) run instead of remove(int): with [5, 2],
        // unchecking 2 leaves [5], while remove(2) would treat 2 as an index and throw.
        checkedPositions.remove(new Integer(position));
        if (companyView == null)
            return;
        SixTradeCheckView checkView = (SixTradeCheckView) companyView;
        if (checkView != null)
            checkView.setCheck(false);
    }

    /**
     * 取反选中状态
     *
     * @param companyView
     */
    public void toggleItem(int position, T companyView) {
        if (position == firstMarkedPosition)
            return;
        SixTradeCheckView checkView = (SixTradeCheckView) companyView;
        // The list is updated through uncheckItem/checkItem with a null view, and the view is
        // flipped once below, so its state changes exactly once; companyView must therefore be
        // non-null.
        if (isChecked(position)) {
            uncheckItem(position, null);
        } else {
            checkItem(position, null);
        }
        checkView.toggleCheck();
    }

    /**
     * 判断是否某行被选中
     *
     * @param position
     * @return
     */
    public boolean isChecked(int position) {
        return checkedPositions.contains(position);
    }

    @Override
    public int getCount() {
        // Reports no rows while no packet is set, even if itemCount still holds an earlier count.
        if (dataSet == null)
            return 0;
        return itemCount;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public Object getItem(int position) {
        // Moves the packet's cursor to the row and returns the packet itself, so the result shows
        // whatever row the cursor was last moved to. When the footer is on, the position just past
        // the last row returns the marker 1.
        if (position < dataSet.getRowCount()) {
            dataSet.setIndex(position);
            return dataSet;
        } else if (position == dataSet.getRowCount() && showFooter) {
            return 1;
        } else
            return null;
    }

    /**
     * @Description 获得每条信息的view
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled NavigationView is dropped so that a fresh item view is built for this row.
        if (convertView instanceof NavigationView) {
            convertView = null;
        }
        DataSetTableView companyView;
        if (convertView == null) {
            companyView = createView(context);
        } else {
            companyView = (DataSetTableView) convertView;
        }
        // Branches are tested in order and the first match wins, so the name checks and earlier
        // instanceof tests take precedence over later, broader ones.
        String viewName = companyView.getViewName();
        if("BjhgTradeViewItem".equals(viewName)){
            ((SixTradeButtonView) companyView).setOperationTypeButtonName(getOperationTypeNames());
            ((SixTradeButtonView) companyView).setDataSet(dataSet,                    position, extraKey, handler);
        }
        else if (companyView instanceof SixTradeButtonWithMenuName) {
            SixTradeButtonWithMenuName companyView2 = (SixTradeButtonWithMenuName) companyView;
            companyView2.setDataSet(dataSet, position, extraKey, clickListener);
            // Only the row at menuPosition shows its menu; the others are hidden explicitly
            // because recycled views may still show a menu from an earlier row.
            if (position == menuPosition) {
                ((SixTradeButtonWithMenuName) companyView).getLMenu().setVisibility(View.VISIBLE);
            } else {
                ((SixTradeButtonWithMenuName) companyView).getLMenu().setVisibility(View.GONE);
            }
        } else if ("BjhgTiQianGouHuiViewItem".equals(viewName)) {
            ((SixTradeButtonView) companyView)
                    .setDataSet(dataSet, position, extraKey, handler);
        } else if (companyView instanceof SixTradeButtonFliterView) {
            SixTradeButtonFliterView companyView2 = (SixTradeButtonFliterView) companyView;
            companyView2.setFilterPacket(filterPacket, filterKey);
            companyView2.setDataSet(dataSet, position, extraKey, clickListener);
        } else if (companyView instanceof NewThridmarketQuoteView) {
            ((NewThridmarketQuoteView) companyView)
                    .setDataSet(dataSet, position, extraKey, clickListener);
        } else if (companyView instanceof SixTradeButtonView) {
            ((SixTradeButtonView) companyView)
                    .setDataSet(dataSet, position, extraKey, clickListener);
        } else if(companyView instanceof FourTradeButtonView){
            ((FourTradeButtonView) companyView).setDataSet(dataSet, position, extraKey, clickListener);
        }
        else if (companyView instanceof SixTradeCheckView) {
            // The cursor must be on this row before main_flag and money_type are read.
            dataSet.setIndex(position);
            // main_flag为"1"的行不可勾选
            boolean checkable = dataSet.getString("main_flag").equals("1") ? false
                    : true;
            if (!checkable) {
                // Example: if row 3 is the first row with main_flag "1" and money_type "0",
                // firstMarkedPosition becomes 3 and keeps that value on later passes.
                if (dataSet.getString("money_type").equals("0")
                        && firstMarkedPosition == -1) {
                    firstMarkedPosition = position;
                }
                checkedRowCount++;
            }
            // The checked state comes from checkedPositions, so a recycled view shows this row's
            // selection rather than the previous row's.
            companyView.setDataSet(dataSet, position, checkedPositions.contains(position), checkListener, checkable);
        } else {
            companyView.setDataSet(dataSet, position);
        }
        return (View) companyView;
    }

    /**
     * Needs a public constructor taking a Context; any reflection failure is logged and null is
     * returned.
     */
    private T createView(Context context) {
        try {
            Constructor<T> cons = viewClass.getConstructor(Context.class);
            return cons.newInstance(context);
        } catch (IllegalArgumentException e) {

            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } catch (SecurityException e) {

            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } catch (InstantiationException e) {

            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } catch (IllegalAccessException e) {

            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } catch (InvocationTargetException e) {

            LogUtils2.error("HSEXCEPTION", e.getMessage());
        } catch (NoSuchMethodException e) {

            LogUtils2.error("HSEXCEPTION", e.getMessage());
        }
        return null;
    }

    /**
     * Each setDataSet method replaces the packet, snapshots its row count, refreshes the list and
     * then calls the onDataChanged hook. A null packet leaves itemCount unchanged, but getCount
     * still returns 0.
     */
    public void setDataSet2(BizDataPacket bdp) {
        this.dataSet = bdp;
        if (null != bdp) {
            itemCount = bdp.getRowCount();
        }
        notifyDataSetChanged();
        onDataChanged();
    }

    /**
     * The handler is used only by the two Bjhg view names in getView.
     */
    public void setDataSetWithHandler(BizDataPacket bdp, Handler handler) {
        this.dataSet = bdp;
        if (null != bdp) {
            itemCount = bdp.getRowCount();
        }
        this.handler = handler;
        notifyDataSetChanged();
        onDataChanged();
    }

    /**
     * The click listener and key go to every button-style row view.
     */
    public void setDataSetWithClick(BizDataPacket bdp,
                                    View.OnClickListener clickListener, String key) {
        this.dataSet = bdp;
        if (null != bdp) {
            itemCount = bdp.getRowCount();
        }
        this.clickListener = clickListener;
        this.extraKey = key;
        notifyDataSetChanged();
        onDataChanged();
    }

    /**
     * The check listener reaches only SixTradeCheckView rows.
     */
    public void setDataSetWithCheck(BizDataPacket bdp,
                                    CompoundButton.OnCheckedChangeListener checkListener) {
        this.dataSet = bdp;
        if (null != bdp) {
            itemCount = bdp.getRowCount();
        }
        this.checkListener = checkListener;
        notifyDataSetChanged();
        onDataChanged();
    }


    /**
     * Subclass hook that runs after notifyDataSetChanged on every data change.
     */
    protected void onDataChanged() {

    }


    /**
     * @return the operationTypeNames
     */

    private Map<Integer, String> getOperationTypeNames() {
        return operationTypeNames;
    }

    /**
     * @param operationTypeNames the operationTypeNames to set
     */

    public void setOperationTypeNames(Map<Integer, String> operationTypeNames) {
        this.operationTypeNames = operationTypeNames;
    }
    /**
     * -1 matches no position, so by default every row's menu is hidden.
     */
    private int menuPosition=-1;

    public int getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(int menuPosition) {
        this.menuPosition = menuPosition;
    }
}
