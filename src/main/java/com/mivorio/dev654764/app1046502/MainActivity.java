package com.mivorio.dev654764.app1046502;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

/**
 * The launcher (activity 000): lists its entries, R.array.activity_000_classes, under their titles.
 */
public class MainActivity extends MivorioActivity implements AdapterView.OnItemClickListener {

    @Override
    protected void setContentView() {
        setContentView(R.layout.launcher_main);
        ListView entries = findViewById(R.id.entries);
        entries.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
                getResources().getStringArray(R.array.activity_000_titles)));
        entries.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String name = getResources().getStringArray(R.array.activity_000_classes)[position];
        // The store entry is no page of its own: it hands the store link to the system.
        if (name.equals(Googleplay_1596192130_567ed91954.class.getSimpleName())) {
            new Googleplay_1596192130_567ed91954().runIntent(this);
            return;
        }
        try {
            ActivityStarter.start(this, new Intent(this, Class.forName(getClass().getPackage().getName() + "." + name)));
        } catch (ClassNotFoundException ex) {
            // no such page
        }
    }

    @Override
    public String[] getParentClassNamesArray() {
        // The launcher is the top page: it has no parent.
        return new String[0];
    }

    @Override
    protected boolean isDetailActivity() {
        return false;
    }

    @Override
    protected boolean isToolbarEnabled() {
        return true;
    }

    @Override
    protected boolean isParentReachable() {
        return false;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return getString(R.string.app_name);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Home";
    }

    @Override
    protected boolean getHandleCustomWindowColor() {
        return false;
    }
}
