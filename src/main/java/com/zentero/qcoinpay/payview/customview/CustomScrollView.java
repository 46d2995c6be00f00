/*
 * A ScrollView that adds no behaviour and declares only the Context constructor.
 */
package com.zentero.qcoinpay.payview.customview;

import android.content.Context;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    public CustomScrollView(Context context) {
        super(context);
    }
}
