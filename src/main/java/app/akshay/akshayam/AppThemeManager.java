/*
 * Parses one colour string once and applies that colour to views: text, icon tint, plain
 * backgrounds, the status bar, and rounded outlined backgrounds for buttons and selectable items.
 * Selected and unselected items get the same outline and shape and differ only in fill, so
 * toggling swaps a filled box for a transparent one.
 */
package app.akshay.akshayam;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Applies the session's theme colour to the views of a screen.
 */
public class AppThemeManager {

    private final Context context;
    private final int themeColor;

    public AppThemeManager(Context context, String themeColour) {
        this.context = context;
        // Color.parseColor throws IllegalArgumentException on a string it cannot parse, so a bad
        // colour fails here, at construction.
        this.themeColor = Color.parseColor(themeColour);
    }

    /**
     * The theme colour as "#RRGGBB".
     */
    public String GetColorCode() {
        // Masking drops the alpha byte so exactly six hex digits remain; for example, opaque
        // 0xFF1E88E5 becomes #1E88E5.
        return String.format("#%06X", themeColor & 0xFFFFFF);
    }

    public void setstatusBarColor(Activity activity) {
        activity.getWindow().setStatusBarColor(themeColor);
    }

    public float px2sp(Context context, int px) {
        // Uses the font scale of the context passed in, not the stored one.
        return px / context.getResources().getDisplayMetrics().scaledDensity;
    }

    public void SetLinearMargin(LinearLayout linearLayout, int left, int top, int right, int bottom) {
        // The cast throws ClassCastException if the layout's parameters don't support margins, and
        // setting them again triggers a relayout.
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) linearLayout.getLayoutParams();
        params.setMargins(left, top, right, bottom);
        linearLayout.setLayoutParams(params);
    }

    public void setTextViewColor(TextView textView) {
        textView.setTextColor(themeColor);
    }

    public void setIconColor(ImageView imageView) {
        imageView.setColorFilter(themeColor);
    }

    public void setViewBgColor(View view) {
        view.setBackgroundColor(themeColor);
    }

    public void setButtonColor(Button button) {
        button.setBackgroundColor(themeColor);
        button.setTextColor(Color.WHITE);
    }

    public void setLinearLayoutBackground(LinearLayout linearLayout) {
        linearLayout.setBackgroundColor(themeColor);
    }

    public void setButtonBackground(Button button) {
        button.setBackground(rounded(themeColor));
    }

    public void SetRelativeGrossItemSelected(RelativeLayout relativeLayout) {
        relativeLayout.setBackground(rounded(themeColor));
    }

    public void SetRelativeGrossItemUnSelected(RelativeLayout relativeLayout) {
        relativeLayout.setBackground(rounded(Color.TRANSPARENT));
    }

    /**
     * A rounded rectangle outlined in the theme colour and filled with the given colour.
     */
    private GradientDrawable rounded(int fillColor) {
        float density = context.getResources().getDisplayMetrics().density;
        GradientDrawable drawable = new GradientDrawable();
        drawable.setCornerRadius(4 * density);
        drawable.setColor(fillColor);
        // At density 2.0 the corners get an 8 px radius and the outline is 2 px wide.
        drawable.setStroke(Math.round(density), themeColor);
        return drawable;
    }
}
