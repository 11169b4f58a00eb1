/*
 * Builds the flat list of menu entries for one trade category and shows it in a RecyclerView.
 * onCreate reads the function id and trade type from its arguments and asks TradeMenuHelper for
 * sub menus or, failing that, for menu groups. It flattens the sections into items while recording
 * each section's size in sectionSizes. onCreateView hands both to
 * MyListColumnItemRecyclerViewAdapter, together with the host activity, which onAttach has already
 * checked is an OnListFragmentInteractionListener.
 */
package com.wellebex.winner.trade.base.menu;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.wellebex.common.config.TradeSysConfig;
import com.wellebex.winner.trade.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A fragment representing a list of Items.
 * <p/>
 * Activities containing this fragment MUST implement the
 * {@link OnListFragmentInteractionListener} interface.
 */
public class ListColumnItemFragment extends Fragment {

    /**
     * The same key is written by newInstance and read in onCreate; "tradeType" is stored under its
     * literal name.
     */
    private static final String ARG_FUNCTION_ID = "function_id";
    private OnListFragmentInteractionListener listener;

    private int tradeType = 1;//当前产品品类:普通交易(默认) / 融资融券

    /**
     * Flat list of every entry across all sections, in section order; sectionSizes tells where
     * each section begins.
     */
    private List<TradeSysConfig.TradeSysConfigItem> items = new ArrayList<TradeSysConfig.TradeSysConfigItem>();
    private TradeMenuHelper menuConfig;
    private int[] sectionSizes;

    /**
     * Mandatory empty constructor for the fragment manager to instantiate the
     * fragment (e.g. upon screen orientation changes).
     */
    public ListColumnItemFragment() {
    }

    /**
     * The values go into the arguments Bundle, so they survive the framework re-creating the
     * fragment through the empty constructor.
     */
    @SuppressWarnings("unused")
    public static ListColumnItemFragment newInstance(String functionId, int tradeType) {
        ListColumnItemFragment fragment = new ListColumnItemFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FUNCTION_ID, functionId);
        args.putInt("tradeType", tradeType);
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        // Created before the arguments are read, because both menu lookups below go through it.
        menuConfig = new TradeMenuHelper(this);

        //这里需要根据产品类型展现不同的菜单列表
        String tradeCategory = "general";
        String functionIdName = null;
        if (getArguments() != null) {
            functionIdName = getArguments().getString(ARG_FUNCTION_ID);
            tradeType = getArguments().getInt("tradeType");
            // Only 3 selects "margin"; 1 and every other value keep "general".
            if (tradeType == 1) {
                //普通
                tradeCategory = "general";
            } else if (tradeType == 3) {
                //融资融券
                tradeCategory = "margin";
            }
        }
        List<List<TradeSysConfig.TradeSysConfigItem>> subMenus = menuConfig.getSubMenus(tradeCategory, functionIdName);
        // Sub menus for the function id take priority; menu groups are the fallback when the sub
        // menu lookup returns null.
        if (subMenus == null) {
            subMenus = menuConfig.getMenuGroups(tradeCategory, functionIdName);
        }
        sectionSizes = new int[subMenus.size()];
        // With sections of 3 and 2 entries, items ends up holding 5 entries and sectionSizes is
        // {3, 2}.
        for (int i = 0; i < subMenus.size(); i++) {
            List<TradeSysConfig.TradeSysConfigItem> section = subMenus.get(i);
            items.addAll(section);
            sectionSizes[i] = section.size();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_list, container, false);

        // Set the adapter
        if (view instanceof RecyclerView) {
            Context context = view.getContext();
            RecyclerView recyclerView = (RecyclerView) view;
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            // listener is set in onAttach, which runs before onCreateView, so the adapter receives
            // the host activity.
            recyclerView.setAdapter(new MyListColumnItemRecyclerViewAdapter(items, sectionSizes, listener));
            // The divider is drawn from the common_red resource.
            recyclerView.addItemDecoration(new RecycleViewDivider(context, LinearLayoutManager.VERTICAL, R.color.common_red));

        }
        return view;
    }


    @Override
    public void onAttach(Activity context) {
        super.onAttach(context);
        // A host that is not a listener fails here, when the fragment attaches, instead of when an
        // entry is tapped.
        if (context instanceof OnListFragmentInteractionListener) {
            listener = (OnListFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnListFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the fragment's own reference; the adapter keeps the listener it was given.
        listener = null;
    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnListFragmentInteractionListener {
        void onListFragmentInteraction(TradeSysConfig.TradeSysConfigItem item);
    }
}
