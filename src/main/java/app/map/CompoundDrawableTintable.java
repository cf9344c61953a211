package app.map;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;

public interface CompoundDrawableTintable {
    void setSupportCompoundDrawablesTintList(ColorStateList arg1);

    void setSupportCompoundDrawablesTintMode(PorterDuff.Mode arg1);
}
