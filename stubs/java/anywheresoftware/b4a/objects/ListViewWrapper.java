/*
 * Stand-in for the B4A runtime's ListViewWrapper: a list of two-line rows styled like the labels of
 * getTwoLinesLayout().
 */
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

public class ListViewWrapper extends ViewWrapper<ListView> {
    private final ArrayList<CharSequence[]> rows = new ArrayList<>();
    private final TwoLinesLayout twoLines = new TwoLinesLayout();
    private BaseAdapter adapter;

    public static class TwoLinesLayout {
        public final LabelWrapper Label = new LabelWrapper();
        public final LabelWrapper SecondLabel = new LabelWrapper();
    }

    @Override
    protected ListView createView(Context context) {
        twoLines.Label.setObject(new TextView(context));
        twoLines.Label.setTextSize(18);
        twoLines.SecondLabel.setObject(new TextView(context));
        twoLines.SecondLabel.setTextSize(14);
        ListView list = new ListView(context);
        adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return rows.size();
            }

            @Override
            public Object getItem(int position) {
                return rows.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                LinearLayout row = new LinearLayout(parent.getContext());
                row.setOrientation(LinearLayout.VERTICAL);
                row.addView(line(parent.getContext(), twoLines.Label.getObject(), rows.get(position)[0]));
                row.addView(line(parent.getContext(), twoLines.SecondLabel.getObject(), rows.get(position)[1]));
                return row;
            }
        };
        // No item-click listener is attached, so tapping a row raises no <eventname>_ItemClick
        // event, unlike B4A's ListView.
        list.setAdapter(adapter);
        return list;
    }

    private static TextView line(Context context, TextView style, CharSequence text) {
        TextView line = new TextView(context);
        line.setText(text);
        line.setTextColor(style.getTextColors());
        line.setTextSize(TypedValue.COMPLEX_UNIT_PX, style.getTextSize());
        line.setTypeface(style.getTypeface());
        return line;
    }

    public TwoLinesLayout getTwoLinesLayout() {
        return twoLines;
    }

    public void AddTwoLines(CharSequence text1, CharSequence text2) {
        rows.add(new CharSequence[]{text1, text2});
        adapter.notifyDataSetChanged();
    }
}
