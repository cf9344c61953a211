/*
 * Shows pricing rows in two plain platform row layouts: HeaderItem rows as one bold line, and
 * every other row as a PriceItem with its title above its price. getItemViewType and
 * getViewTypeCount keep recycled views apart, so a header layout is never handed to a price row.
 */
package app.map;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.List;

/** The pricing details' rows: headers in bold, prices with the default price struck beside them. */
public class PricingAdapter extends BaseAdapter {
    private final Context context;
    private final List<PricingItem> items;

    public PricingAdapter(Context context, List<PricingItem> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position) instanceof HeaderItem ? 0 : 1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        PricingItem item = items.get(position);
        if (item instanceof HeaderItem) {
            View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_1, parent, false);
            TextView title = view.findViewById(android.R.id.text1);
            title.setText(item.title);
            // The bold style is set on every bind, so a recycled header view is bold whatever it
            // showed before.
            title.setTypeface(null, Typeface.BOLD);
            return view;
        }
        // Any row that is not a HeaderItem must be a PriceItem, as this cast assumes.
        PriceItem priceItem = (PriceItem) item;
        View view = convertView != null ? convertView : LayoutInflater.from(context).inflate(android.R.layout.simple_list_item_2, parent, false);
        ((TextView) view.findViewById(android.R.id.text1)).setText(priceItem.title);
        SpannableStringBuilder price = new SpannableStringBuilder(priceItem.price);
        // A default price follows the price after two spaces and is struck through; for "2.00" and
        // "3.00" the text is "2.00  3.00", with the span covering characters 6 to 10.
        if (priceItem.defaultPrice != null) {
            price.append("  ");
            int start = price.length();
            price.append(priceItem.defaultPrice);
            price.setSpan(new StrikethroughSpan(), start, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        ((TextView) view.findViewById(android.R.id.text2)).setText(price);
        return view;
    }
}
