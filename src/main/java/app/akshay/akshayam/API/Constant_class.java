package app.akshay.akshayam.API;

import android.content.Context;
import android.graphics.Typeface;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Constant_class {

    /**
     * The backend's base URL. It points at this machine, where the backend stand-in in stubs/
     * listens by default; a run or a test may point it elsewhere.
     */
    public static String BASE_URL = "http://localhost:8080/";

    public static RetrofitInterface getRetrofitInterface_Header_Common() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(RetrofitInterface.class);
    }

    /**
     * Gives every TextView in the view tree the app's regular typeface.
     */
    public static void overrideFonts(Context context, View view) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                overrideFonts(context, group.getChildAt(i));
            }
        } else if (view instanceof TextView) {
            ((TextView) view).setTypeface(Typeface.create("sans-serif", Typeface.NORMAL));
        }
    }

    public static void setFontFamilyExtraBoldTextView(Context context, TextView textView) {
        textView.setTypeface(Typeface.create("sans-serif-black", Typeface.NORMAL));
    }

    public static void setSnackBar(View view, String message) {
        Snackbar.make(view, message, Snackbar.LENGTH_LONG).show();
    }
}
