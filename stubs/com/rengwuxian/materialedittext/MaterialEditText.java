// Stand-in for MaterialEditText (com.rengwuxian.materialedittext). The published AAR 2.1.4 extends
// android.support.v7.widget.AppCompatEditText from the old support library, which cannot load
// beside androidx, so this plain text field takes its place; the app uses only EditText members.
package com.rengwuxian.materialedittext;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

public class MaterialEditText extends AppCompatEditText {
    public MaterialEditText(Context context) {
        super(context);
    }

    public MaterialEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
