/*
 * Builder collects the context and the listener, showCities stores the list and the current city
 * name, and show turns them into a single-choice AlertDialog. The list has to be set before show
 * is called, and with no cities show does nothing. A tap on a row closes the dialog and passes
 * that row's position, which is also the index into the list given to showCities. isShowing and
 * dismiss act on the most recently built dialog.
 */
package com.norvinex.android.afudaojia.addr.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import com.norvinex.android.afudaojia.bean.AffoBeanCityList;

import java.util.List;

/** Lets the user pick one of the cities that home delivery serves; the listener hears the picked index. */
public class AddressPickerDialog {

    public interface OnCityPickedListener {
        void onCityPicked(int index);
    }

    private final Context context;
    private final OnCityPickedListener listener;
    private List<AffoBeanCityList.DataBean> cities;
    private String currentCity;
    private AlertDialog dialog;

    private AddressPickerDialog(Builder builder) {
        this.context = builder.context;
        this.listener = builder.listener;
    }

    /** Sets the cities to offer; the one named currentCity starts checked. */
    public void showCities(List<AffoBeanCityList.DataBean> cities, String currentCity) {
        this.cities = cities;
        this.currentCity = currentCity;
    }

    public void show() {
        if (cities == null || cities.isEmpty()) {
            return;
        }
        String[] names = new String[cities.size()];
        // -1 leaves no row checked when no name matches currentCity; if two cities share the name,
        // the later one is checked.
        int checked = -1;
        for (int i = 0; i < names.length; i++) {
            names[i] = cities.get(i).cityName;
            // A null city name never matches, and a null currentCity matches no row, since
            // equals(null) is false.
            if (names[i] != null && names[i].equals(currentCity)) {
                checked = i;
            }
        }
        dialog = new AlertDialog.Builder(context)
                .setSingleChoiceItems(names, checked, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface d, int which) {
                        // The dialog closes on the first tap, and the listener gets which, e.g. 2
                        // for the third city of the list.
                        d.dismiss();
                        if (listener != null) {
                            listener.onCityPicked(which);
                        }
                    }
                })
                .create();
        // Each call builds a new dialog and the field keeps only the latest one, which is the one
        // isShowing and dismiss see.
        dialog.show();
    }

    public boolean isShowing() {
        return dialog != null && dialog.isShowing();
    }

    public void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    /**
     * Both setters are optional: without a listener a pick only closes the dialog, but the context
     * must be set before show is called.
     */
    public static class Builder {
        private Context context;
        private OnCityPickedListener listener;

        public Builder setContext(Context context) {
            this.context = context;
            return this;
        }

        public Builder setOnCityPickedListener(OnCityPickedListener listener) {
            this.listener = listener;
            return this;
        }

        public AddressPickerDialog build() {
            return new AddressPickerDialog(this);
        }
    }
}
