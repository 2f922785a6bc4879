/*
 * Wraps one inflated list layout for the purchase-history pager. It finds the ListView with id
 * myListview, attaches an AllViewAdapter built with null data, and gives it an empty item-click
 * handler. It is set up the same way as AllView and InView and differs from them only in which
 * page slot it fills.
 */
package com.bm.wukongwuliu.activity.mine.wodeqianbao;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.adapter.AllViewAdapter;

public class PayView {

    public Context context;
    /**
     * Read by PurchaseHistoryActivity once the constructor has finished setting up the list.
     */
    public View view;

    private ListView listview;

    public PayView(Context context, View view) {
        super();
        this.context = context;
        this.view = view;
        findId();
        setListener();
    }

    private void findId() {
        listview = (ListView) view.findViewById(R.id.myListview);
        // initData is reached through findId, so the adapter exists before the click listener is
        // added.
        initData();
    }

    private void initData() {
        // The same adapter class and the same null data are used here as for the other two pages,
        // so on their own the pages show nothing different.
        AllViewAdapter allViewAdapter = new AllViewAdapter(context, null);
        listview.setAdapter(allViewAdapter);
    }

    private void setListener() {
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

            }
        });
    }

}
