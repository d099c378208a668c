// Stand-in for the area picker pop-up com.tw.wheel.popwin.AreaPickPopWin: a PopupWindow over the bottom
// of an activity (layout layout_area_picker) with province -> city -> district NumberPicker wheels,
// filled from the area list shipped in assets/area.json ([{name, city:[{name, area:[district...]}]}]);
// turning a wheel refills the ones after it. Confirm reports the three names and "province city
// district" as areaDesc to the listener and closes; cancel or a tap outside just closes.
package com.tw.wheel.popwin;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.NumberPicker;
import android.widget.PopupWindow;

import com.example.datepicker.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AreaPickPopWin extends PopupWindow implements View.OnClickListener {

    public interface OnAreaPickedListener {
        void onAreaPickCompleted(String province, String city, String district, String areaDesc);
    }

    public static class Builder {
        private final Context context;
        private final OnAreaPickedListener listener;
        private String textCancel = "取消";
        private String textConfirm = "确定";
        private int colorCancel = R.color.btn_cancel_color;
        private int colorConfirm = R.color.btn_confirm_color;

        public Builder(Context context, OnAreaPickedListener listener) {
            this.context = context;
            this.listener = listener;
        }

        public Builder textCancel(String textCancel) {
            this.textCancel = textCancel;
            return this;
        }

        public Builder textConfirm(String textConfirm) {
            this.textConfirm = textConfirm;
            return this;
        }

        /** A colour, or the id of a colour resource. */
        public Builder colorCancel(int colorCancel) {
            this.colorCancel = colorCancel;
            return this;
        }

        /** A colour, or the id of a colour resource. */
        public Builder colorConfirm(int colorConfirm) {
            this.colorConfirm = colorConfirm;
            return this;
        }

        public AreaPickPopWin build() {
            return new AreaPickPopWin(this);
        }
    }

    private final OnAreaPickedListener listener;
    private final View confirm;
    private final NumberPicker province, city, district;
    private final JSONArray provinces;

    private AreaPickPopWin(Builder b) {
        super(LayoutInflater.from(b.context).inflate(R.layout.layout_area_picker, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        listener = b.listener;
        View root = getContentView();
        button(root, R.id.btn_area_cancel, b.textCancel, color(b.context, b.colorCancel, R.color.btn_cancel_color));
        confirm = button(root, R.id.btn_area_confirm, b.textConfirm, color(b.context, b.colorConfirm, R.color.btn_confirm_color));
        root.setOnClickListener(this);

        provinces = readAreas(b.context);
        province = (NumberPicker) root.findViewById(R.id.id_area_province);
        city = (NumberPicker) root.findViewById(R.id.id_area_city);
        district = (NumberPicker) root.findViewById(R.id.id_area_district);
        String[] names = new String[provinces.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = provinces.optJSONObject(i).optString("name");
        }
        fill(province, names);
        fillCities();
        province.setOnValueChangedListener((picker, oldVal, newVal) -> fillCities());
        city.setOnValueChangedListener((picker, oldVal, newVal) -> fillDistricts());

        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setAnimationStyle(R.style.FadeInPopWin);
    }

    private static JSONArray readAreas(Context context) {
        try {
            InputStream in = context.getAssets().open("area.json");
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[8192];
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                return new JSONArray(buf.toString("UTF-8"));
            } finally {
                in.close();
            }
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("area list assets/area.json unreadable", e);
        }
    }

    private JSONArray cities() {
        return provinces.optJSONObject(province.getValue()).optJSONArray("city");
    }

    private void fillCities() {
        JSONArray cities = cities();
        String[] names = new String[cities.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.optJSONObject(i).optString("name");
        }
        fill(city, names);
        fillDistricts();
    }

    private void fillDistricts() {
        JSONArray areas = cities().optJSONObject(city.getValue()).optJSONArray("area");
        String[] names = new String[areas.length()];
        for (int i = 0; i < names.length; i++) {
            names[i] = areas.optString(i);
        }
        fill(district, names);
    }

    private static void fill(NumberPicker picker, String[] names) {
        picker.setDisplayedValues(null); // the old names may be fewer than the new range
        picker.setMinValue(0);
        picker.setMaxValue(names.length - 1);
        picker.setDisplayedValues(names);
        picker.setValue(0);
    }

    private Button button(View root, int id, String text, int color) {
        Button button = (Button) root.findViewById(id);
        button.setText(text);
        button.setTextColor(color);
        button.setOnClickListener(this);
        return button;
    }

    /**
     * A caller gives either a colour or the id of a colour resource (an int of the app's package
     * 0x7f......); an id that names no colour gives the default colour fallbackRes.
     */
    private static int color(Context context, int value, int fallbackRes) {
        if ((value >>> 24) != 0x7f) {
            return value;
        }
        try {
            return context.getResources().getColor(value);
        } catch (Resources.NotFoundException e) {
            return context.getResources().getColor(fallbackRes);
        }
    }

    public void showPopWin(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onClick(View v) {
        if (v == confirm) {
            String p = province.getDisplayedValues()[province.getValue()];
            String c = city.getDisplayedValues()[city.getValue()];
            String d = district.getDisplayedValues()[district.getValue()];
            listener.onAreaPickCompleted(p, c, d, p + " " + c + " " + d);
        }
        dismiss();
    }
}
