/*
 * Shows a two-page message screen. initViews sets the title, then builds the pager. Each page
 * layout is inflated and wrapped by ViewLeftMessage or ViewRightMessage, which load their own
 * lists. The resulting views go to MyViewPages inside the container layout. The public Page field
 * is what ViewLeftMessage's handler reaches back into to switch pages.
 */
package com.bm.wukongwuliu.activity.message;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bm.wukongwuliu.R;
import com.bm.wukongwuliu.base.BaseActivity;
import com.bm.wukongwuliu.view.MyViewPages;

import java.util.ArrayList;

/**
 * 消息
 *
 */
public class MessageActivity extends BaseActivity {
    private TextView title;
    public MyViewPages Page;
    private ArrayList<View> viewPagerViews;
    private LinearLayout message_page_linearLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
        initViews();
        SetLinsener();

    }

    @Override
    protected void initViews() {
        title = (TextView) findViewById(R.id.titleText);
        title.setText("消息");

        message_page_linearLayout = (LinearLayout) findViewById(R.id.message_page_linearLayout);
        // Must run after the container is found, because MyViewPages is built around it.
        initPages();
    }

    @Override
    protected void SetLinsener() {
        findViewById(R.id.leftLayout).setVisibility(View.GONE);
    }

    private void initPages() {
        viewPagerViews = new ArrayList<View>();
        LayoutInflater inflater = LayoutInflater.from(this);
        View left = inflater.inflate(R.layout.item_message_left, null);
        // The left page is added first, so it holds position 0, the position ViewLeftMessage's
        // handler selects; the activity argument is the field inherited from BaseActivity.
        viewPagerViews.add(new ViewLeftMessage(this, left, activity).view);
        View reight = inflater.inflate(R.layout.item_message_right, null);
        viewPagerViews.add(new ViewRightMessage(this, reight, activity).view);
        Page = new MyViewPages(this, message_page_linearLayout, viewPagerViews, 0);

    }

    @Override
    protected void initData() {

    }

}
