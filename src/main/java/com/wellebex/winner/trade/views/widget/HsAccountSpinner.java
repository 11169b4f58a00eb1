/*
 * Wraps a Spinner that lists trading accounts and reports which Account the user picks.
 * setAccounts copies the given list and fills the spinner with each account's display text in the
 * same order, so a spinner position is also an index into the copied list. The item-selected
 * callback, selectAccount and getSelectedAccount all use that shared index to turn a position into
 * an Account. The optional Action listener receives each selection.
 */
package com.wellebex.winner.trade.views.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.wellebex.winner.trade.R;
import com.wellebex.winner.trade.model.Account;

import java.util.ArrayList;
import java.util.List;

public class HsAccountSpinner extends LinearLayout {

    private LayoutInflater inflater;

    private Spinner accountSpinner;

    /**
     * Copy of the last non-empty list given to setAccounts, or null when none is set; its order
     * matches the spinner rows.
     */
    private List<Account> accounts;

    private Action actionListener;

    public HsAccountSpinner(Context context) {
        super(context);
        initViews();
    }

    public HsAccountSpinner(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews();
    }

    public void setActionListener(Action actionListener) {
        this.actionListener = actionListener;
    }

    private void initViews() {
        inflater = LayoutInflater.from(getContext());
        inflater.inflate(R.layout.layout_hs_account_spinner, this);
        this.setOrientation(HORIZONTAL);
        accountSpinner = (Spinner) this.findViewById(R.id.spinner_account);

        accountSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // position indexes accounts directly, which holds because the adapter strings were
                // built from this list in the same order.
                if (null != actionListener)
                    actionListener.onAccountSelected(accounts.get(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * A null or empty list clears both the stored accounts and the spinner adapter, so
     * selectAccount and getSelectedAccount then return null.
     */
    public void setAccounts(List<Account> data) {
        if (data != null && data.size() > 0) {
            accounts = new ArrayList<>(data);
            List<String> strings = new ArrayList<>();
            for (int i = 0; i < accounts.size(); i++) {
                Account account = accounts.get(i);
                strings.add(account.getDisplayText());
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<>(getContext(), R.layout.new_spinner_item_mktbuy, strings);
            adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            accountSpinner.setAdapter(adapter);
        } else {
            accounts = null;
            accountSpinner.setAdapter(null);
        }
    }

    /**
     * Searches in list order and stops at the first account whose id equals accountId, moving the
     * spinner to that row and returning the account. A null id, an empty account list or no match
     * returns null and leaves the selection as it was.
     */
    public Account selectAccount(String accountId) {
        if (accounts == null || accounts.size() <= 0) {
            return null;
        } else {
            if (accountId == null)
                return null;
            for (int i = 0; i < accounts.size(); i++) {
                if (accountId.equals(accounts.get(i).getAccountId())) {
                    accountSpinner.setSelection(i);
                    return accounts.get(i);
                }
            }
            return null;
        }
    }

    public Account getSelectedAccount() {
        if (accounts == null || accounts.size() <= 0) {
            return null;
        } else {
            return accounts.get(accountSpinner.getSelectedItemPosition());
        }
    }

    public interface Action {
        void onAccountSelected(Account account);
    }
}
