package studio.carbonylgroup.textfieldboxes;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatEditText;

/** Stand-in for TextFieldBoxes' ExtendedEditText (not served): a plain edit text. */
public class ExtendedEditText extends AppCompatEditText {
    public ExtendedEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
