/*
 * Switches between the shop and online purchase checks using two tabs, putting a new fragment into
 * tabContent each time a tab is selected.
 */
package com.lorvotro.user.loyaltyapp;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.material.tabs.TabLayout;

/**
 * Hosts the shop purchase and online purchase checks as two tabs.
 */
public class TransactionTabs extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_tabs);
        TabLayout tabs = (TabLayout) findViewById(R.id.tabs);
        tabs.addTab(tabs.newTab().setText("Shop"));
        tabs.addTab(tabs.newTab().setText("Online"));
        // The listener is attached only after the tabs exist, so the first tab's fragment is
        // committed here and not through onTabSelected.
        getSupportFragmentManager().beginTransaction().replace(R.id.tabContent, new TransactionFragment()).commit();
        tabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Position 0 is Shop and any other position is Online; each switch builds a fresh
                // fragment, so input in the previous one is not kept.
                getSupportFragmentManager().beginTransaction().replace(R.id.tabContent,
                        tab.getPosition() == 0 ? new TransactionFragment() : new OnlineTransactionFragment()).commit();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            // Tapping the current tab again does nothing.
            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }
}
