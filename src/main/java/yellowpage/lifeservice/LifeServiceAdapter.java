/*
 * A list adapter that shows ServiceItem rows, each with an icon and a label, and opens a category
 * screen when a row is tapped. getView inflates or recycles a row, caches its views in a
 * LifeServiceViewHolder and tags the row with its item. onClick reads that tag to build an
 * explicit intent that carries the item's category id.
 */
package yellowpage.lifeservice;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import yellowpage.lifeservice.model.ServiceItem;

public final class LifeServiceAdapter extends BaseAdapter implements View.OnClickListener {

    public final Context context;
    public List items;

    public LifeServiceAdapter(Context context) {
        this.context = context;
    }

    @Override
    public int getCount() {
        // The items list is set from outside the adapter; a null list counts as empty.
        if (items != null) {
            return items.size();
        } else {
            return 0;
        }
    }

    @Override
    public Object getItem(int index) {
        // An index at or past the end returns null instead of throwing.
        if (items != null && index < items.size()) {
            return items.get(index);
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int index) {
        return (long) index;
    }

    @Override
    public View getView(int index, View convertView, ViewGroup parent) {
        LifeServiceViewHolder holder;

        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(2131558663, parent, false);
            holder = new LifeServiceViewHolder();
            holder.icon = (ImageView) convertView.findViewById(2131362058);
            holder.label = (TextView) convertView.findViewById(2131362059);
            convertView.setTag(holder);
        } else {
            // A recycled view already carries its holder, so findViewById runs only when a row is
            // first inflated.
            holder = (LifeServiceViewHolder) convertView.getTag();
        }

        ServiceItem item = (ServiceItem) items.get(index);
        holder.icon.setImageResource(item.iconRes);
        holder.label.setText(item.label);

        // The item is stored under a keyed tag, separate from the holder in the plain tag. It is
        // refreshed on every bind, so a recycled row opens its current item.
        convertView.setTag(2131362059, item);
        convertView.setOnClickListener(this);

        return convertView;
    }

    @Override
    public void onClick(View view) {
        Object tag = view.getTag(2131362059);
        if (tag == null) return;

        if (tag instanceof ServiceItem) {
            ServiceItem item = (ServiceItem) tag;
            Intent intent = new Intent();
            intent.setClassName("com.sec.android.yellowpage",
                    "com.sec.android.yellowpage.YellowPageMainHotListActivity");
            intent.putExtra("hot_categories_id", item.categoryId);

            try {
                // If no activity matches the intent, the exception is caught and the tap does
                // nothing.
                view.getContext().startActivity(intent);
            } catch (ActivityNotFoundException e) {
            }
        }
    }

}
