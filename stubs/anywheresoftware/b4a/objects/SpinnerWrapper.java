// Stand-in for the B4A runtime's SpinnerWrapper: an android.widget.Spinner over an
// ArrayAdapter<String>; raises <name>_itemclick(position, value) when the user picks an item.
package anywheresoftware.b4a.objects;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import anywheresoftware.b4a.BA;

public class SpinnerWrapper extends ViewWrapper<Spinner> {
    private ArrayAdapter<String> adapter;
    private Integer textColor, dropdownTextColor, dropdownBackgroundColor;
    private float textSize;
    private int lastPosition = AdapterView.INVALID_POSITION;

    @Override
    public void innerInitialize(final BA ba, final String eventName, boolean keepOldObject) {
        if (!keepOldObject) setObject(new Spinner(ba.context));
        super.innerInitialize(ba, eventName, true);
        adapter = new ArrayAdapter<String>(ba.context, android.R.layout.simple_spinner_item) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getView(position, convertView, parent);
                if (textColor != null) t.setTextColor(textColor);
                if (textSize > 0) t.setTextSize(textSize);
                return t;
            }

            @Override
            public View getDropDownView(int position, View convertView, ViewGroup parent) {
                TextView t = (TextView) super.getDropDownView(position, convertView, parent);
                if (dropdownTextColor != null) t.setTextColor(dropdownTextColor);
                if (dropdownBackgroundColor != null) t.setBackgroundColor(dropdownBackgroundColor);
                if (textSize > 0) t.setTextSize(textSize);
                return t;
            }
        };
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        getObject().setAdapter(adapter);
        getObject().setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The spinner selects item 0 by itself when it gets items after having none (or
                // after Clear); a repeated report of the same position is no new selection.
                if (position == lastPosition) return;
                boolean automatic = lastPosition == AdapterView.INVALID_POSITION && position == 0;
                lastPosition = position;
                if (!automatic)
                    ba.raiseEvent(getObject(), eventName + "_itemclick", position, adapter.getItem(position));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                lastPosition = AdapterView.INVALID_POSITION;
            }
        });
    }

    public void Add(String item) { adapter.add(item); }

    public void Clear() {
        adapter.clear();
        lastPosition = AdapterView.INVALID_POSITION;
    }

    public void setTextColor(int color) {
        textColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setTextSize(float size) {
        textSize = size;
        adapter.notifyDataSetChanged();
    }

    public void setDropdownTextColor(int color) {
        dropdownTextColor = color;
        adapter.notifyDataSetChanged();
    }

    public void setDropdownBackgroundColor(int color) {
        dropdownBackgroundColor = color;
        adapter.notifyDataSetChanged();
    }
}
