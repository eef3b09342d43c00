// Stand-in for BottomBar (com.roughike.bottombar, not served): a row of tabs built from the XML
// resource named by the layout attribute app:bb_tabXmlResource (res/values/attrs_bottombar.xml),
// written as <tabs><tab id="@+id/..." title="..." icon="@drawable/..."/>...</tabs>. Each tab view
// carries its tab's id. Selecting a tab (a tap or selectTabAtPosition) reports its id to the
// OnTabSelectListener, selecting the current tab again reports it to the OnTabReselectListener.
package com.roughike.bottombar;

import android.content.Context;
import android.content.res.TypedArray;
import android.content.res.XmlResourceParser;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrefen.hamileliktakibi.R;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds one equal-width TextView for each tab element of the bb_tabXmlResource XML, shows the
 * selected position at full opacity and the others at inActiveTabAlpha, and reports tab ids to the
 * listeners; unlike the library's BottomBarTab views, these tabs have no animation, tab colors or
 * badges.
 */
public class BottomBar extends LinearLayout {
    private final List<TextView> tabs = new ArrayList<>();
    private int currentPosition;
    private float inActiveTabAlpha = 0.6f;
    private OnTabSelectListener onTabSelectListener;
    private OnTabReselectListener onTabReselectListener;

    public BottomBar(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
    }

    public BottomBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BottomBar);
        int tabsResource = a.getResourceId(R.styleable.BottomBar_bb_tabXmlResource, 0);
        a.recycle();
        if (tabsResource != 0) {
            addTabs(tabsResource);
        }
    }

    private void addTabs(int xmlResource) {
        XmlResourceParser parser = getResources().getXml(xmlResource);
        try {
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG && "tab".equals(parser.getName())) {
                    addTab(parser);
                }
            }
        } catch (XmlPullParserException | IOException e) {
            throw new IllegalStateException("Bad BottomBar tabs resource " + getResources().getResourceName(xmlResource), e);
        } finally {
            parser.close();
        }
        updateTabs();
    }

    private void addTab(XmlResourceParser parser) {
        int id = View.NO_ID;
        int icon = 0;
        CharSequence title = null;
        // Only id, icon and title are read here, whereas the library's tab parser also reads
        // per-tab colors and badge settings.
        for (int i = 0; i < parser.getAttributeCount(); i++) {
            String name = parser.getAttributeName(i);
            int resource = parser.getAttributeResourceValue(i, 0);
            if ("id".equals(name)) {
                id = resource;
            } else if ("icon".equals(name)) {
                icon = resource;
            } else if ("title".equals(name)) {
                title = resource != 0 ? getResources().getText(resource) : parser.getAttributeValue(i);
            }
        }
        TextView tab = new TextView(getContext());
        tab.setId(id);
        tab.setText(title);
        tab.setGravity(Gravity.CENTER);
        tab.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        tab.setCompoundDrawablesWithIntrinsicBounds(0, icon, 0, 0);
        final int position = tabs.size();
        tab.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                selectTabAtPosition(position);
            }
        });
        tabs.add(tab);
        addView(tab, new LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
    }

    private void updateTabs() {
        for (int i = 0; i < tabs.size(); i++) {
            TextView tab = tabs.get(i);
            tab.setSelected(i == currentPosition);
            tab.setAlpha(i == currentPosition ? 1f : inActiveTabAlpha);
        }
    }

    /** Opacity of the tabs that are not selected, 0 to 1. */
    public void setInActiveTabAlpha(float alpha) {
        inActiveTabAlpha = alpha;
        updateTabs();
    }

    /** Like the library, tells a new listener the tab that is selected now. */
    public void setOnTabSelectListener(OnTabSelectListener listener) {
        onTabSelectListener = listener;
        if (listener != null && !tabs.isEmpty()) {
            listener.onTabSelected(tabs.get(currentPosition).getId());
        }
    }

    public void setOnTabReselectListener(OnTabReselectListener listener) {
        onTabReselectListener = listener;
    }

    public void selectTabAtPosition(int position) {
        if (position < 0 || position >= tabs.size()) {
            throw new IndexOutOfBoundsException("Can't select tab at position " + position
                    + ", the bar has " + tabs.size() + " tabs.");
        }
        int tabId = tabs.get(position).getId();
        if (position == currentPosition) {
            if (onTabReselectListener != null) {
                onTabReselectListener.onTabReSelected(tabId);
            }
            return;
        }
        currentPosition = position;
        updateTabs();
        if (onTabSelectListener != null) {
            onTabSelectListener.onTabSelected(tabId);
        }
    }
}
