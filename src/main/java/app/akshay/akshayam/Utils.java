package app.akshay.akshayam;

import android.content.res.ColorStateList;
import android.support.design.widget.TextInputLayout;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

public class Utils {

    /**
     * Tints the line and the hint of the field inside the layout (an EditText, or a TextView
     * standing in for one) in the colour.
     */
    public static void setInputTextLayoutColor(int colour, TextInputLayout textInputLayout) {
        tintField(textInputLayout, ColorStateList.valueOf(colour));
    }

    private static void tintField(View view, ColorStateList tint) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                tintField(group.getChildAt(i), tint);
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setHintTextColor(tint);
            ViewCompat.setBackgroundTintList(view, tint);
        }
    }

    /**
     * Sizes the list to the total height of its items, so it can sit inside a scrolling parent.
     * A list without an adapter keeps its size.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter adapter = listView.getAdapter();
        if (adapter == null) {
            return;
        }
        int width = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        int height = 0;
        for (int i = 0; i < adapter.getCount(); i++) {
            View item = adapter.getView(i, null, listView);
            item.measure(width, View.MeasureSpec.UNSPECIFIED);
            height += item.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        params.height = height + listView.getDividerHeight() * Math.max(adapter.getCount() - 1, 0);
        listView.setLayoutParams(params);
    }
}
