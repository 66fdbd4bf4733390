/*
 * Shows a dialog with no title whose single RecyclerView joins the entries of its modules into one
 * list, IndexModule first and CallModule after it. Each module's index in modules serves as the
 * view type. Positions are mapped back to a module and to a place inside that module, and the
 * module then creates, holds and binds the view. Modules reach the card's params through getParam.
 */
package com.zenvidor.hongyan.android.function.infocard;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;

import com.zenvidor.hongyan.android.function.infocard.module.CallModule;
import com.zenvidor.hongyan.android.function.infocard.module.IndexModule;
import com.zenvidor.hongyan.android.function.infocard.module.InfoCardModule;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A user's info card over activity: the entries of its modules (the user's index, a call), one
 * module after the other in a list. params name the user ("user_id", an Integer).
 */
public class InfoCardDialog extends Dialog {

    private final Map<String, Object> params;
    /**
     * The order of this list is the order on screen, and it also fixes each module's view type.
     */
    private final List<InfoCardModule> modules = new ArrayList<>();

    public InfoCardDialog(final Activity activity, Map<String, Object> params) {
        super(activity);
        this.params = params;
        modules.add(new IndexModule(this));
        modules.add(new CallModule(this));
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        RecyclerView list = new RecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        list.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                // The total is the sum of the module counts; for example, counts of 2 and 1 give 3
                // entries.
                int count = 0;
                for (InfoCardModule module : modules) {
                    count += module.getItemCount();
                }
                return count;
            }

            /** The index of the position's module. */
            @Override
            public int getItemViewType(int position) {
                int type = 0;
                // Takes away each module's count until the position falls inside one; with counts
                // 2 and 1, position 2 passes the first module (2 minus 2 leaves 0) and gets type
                // 1.
                while (position >= modules.get(type).getItemCount()) {
                    position -= modules.get(type++).getItemCount();
                }
                return type;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                InfoCardModule module = modules.get(viewType);
                // viewType is the module's index, so the same module that owns the entry makes
                // both its view and its holder.
                return module.createViewHolder(parent, module.createView(LayoutInflater.from(activity)));
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                int type = holder.getItemViewType();
                // Takes away the counts of the modules before the holder's type to get the place
                // inside the module; position 2 with counts 2 and 1 becomes 0 in CallModule.
                for (int i = 0; i < type; i++) {
                    position -= modules.get(i).getItemCount();
                }
                modules.get(type).bindViewHolder(holder, activity, position);
            }
        });
        setContentView(list);
    }

    public Object getParam(String key) {
        // A key that was never put in params gives null.
        return params.get(key);
    }
}
