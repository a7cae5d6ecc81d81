/*
 * Shows one row per MenuItem in a RecyclerView, inflating each row and wrapping it in the inner
 * MenuViewHolder, which keeps the row root and its text label. getItemCount follows the size of
 * the list passed to the constructor, and binding reads the item at the same position in that
 * list.
 */
package app.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.Objects;

import menuitems.MenuItem;

import running.workout.weightloss.R;

import s2.p_2;

public final class MenuAdapter extends RecyclerView.Adapter {
    public final List<MenuItem> menuItems;

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MenuViewHolder menuViewHolder = (MenuViewHolder) holder;
        p_2.h(menuViewHolder, "holder");
        View view = menuViewHolder.root;
        // requireNonNull throws NullPointerException when the list holds null at this position, so
        // a null item stops the bind before any view changes.
        Objects.requireNonNull(this.menuItems.get(position));
        // Each bind removes any click listener and empties the label, so a recycled row keeps
        // neither from an earlier position.
        view.setOnClickListener(null);
        TextView textView = menuViewHolder.label;
        Objects.requireNonNull(this.menuItems.get(position));
        textView.setText((CharSequence) null);
        Objects.requireNonNull(this.menuItems.get(position));
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        p_2.h(parent, "parent");
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.ayp_menu_item, parent, false);
        p_2.c(inflate, "view");
        return new MenuViewHolder(inflate);
    }

    public MenuAdapter(Context context, List<MenuItem> menuItems) {
        p_2.h(context, "context");
        p_2.h(menuItems, "menuItems");
        this.menuItems = menuItems;
    }

    @Override
    public final int getItemCount() {
        return this.menuItems.size();
    }

    public final class MenuViewHolder extends RecyclerView.ViewHolder {
        public final View root;
        public final TextView label;

        public MenuViewHolder(View view) {
            super(view);
            this.root = view;
            View findViewById = view.findViewById(R.id.text);
            p_2.c(findViewById, "root.findViewById(R.id.text)");
            this.label = (TextView) findViewById;
        }
    }
}
