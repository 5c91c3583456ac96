/*
 * Stand-in for the xCustomListView library's customlistview: item panels stacked in a scrolling list;
 * a tap raises <eventname>_itemclick(index, value) and a long press <eventname>_itemlongclick.
 */
package b4a.example3;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.objects.B4XViewWrapper;

public class customlistview {
    private BA ba;
    private String eventName;
    private B4XViewWrapper base;
    private LinearLayout items;

    /**
     * The callback argument is ignored and events go through ba, whereas xCustomListView raises
     * its item events on the callback it is given.
     */
    public String _initialize(BA ba, Object callback, String eventName) {
        this.ba = ba;
        this.eventName = eventName.toLowerCase(BA.cul);
        ScrollView scroll = new ScrollView(ba.context);
        items = new LinearLayout(ba.context);
        items.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(items, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        base = new B4XViewWrapper();
        base.setObject(scroll);
        return "";
    }

    public B4XViewWrapper _asview() {
        return base;
    }

    public String _add(B4XViewWrapper panel, Object value) {
        int index = items.getChildCount();
        View view = panel.getObject();
        view.setOnClickListener(v -> ba.raiseEvent(this, eventName + "_itemclick", index, value));
        view.setOnLongClickListener(v -> {
            ba.raiseEvent(this, eventName + "_itemlongclick", index, value);
            return true;
        });
        items.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, panel.getHeight()));
        return "";
    }

    /** Empties the list; one not yet shown holds nothing to empty. */
    public String _clear() {
        if (items != null) {
            items.removeAllViews();
        }
        return "";
    }
}
