package com.MiveNia.RealRageRealisticStickers.baseclass;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;

import com.MiveNia.RealRageRealisticStickers.R;
import com.MiveNia.RealRageRealisticStickers.ui.ProEdit;
import com.MiveNia.RealRageRealisticStickers.ui.SubActivity;

public class BaseActivity extends AppCompatActivity {

    /**
     * Height of the ad banner below the screen. No ad SDK is built in, so it stays 0.
     */
    public static int adViewHeight;
    private boolean menuDone, iconDone;

    public void showMenuDone(boolean show) {
        menuDone = show;
        supportInvalidateOptionsMenu();
    }

    /**
     * Gives the Done item its Done look; until then it reads Save.
     */
    public void setDoneIconDone() {
        iconDone = true;
        supportInvalidateOptionsMenu();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        menu.add(0, R.id.done, 0, iconDone ? R.string.done : R.string.save).setVisible(menuDone)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        ProEdit proEdit = proEdit();
        if (item.getItemId() != R.id.done || proEdit == null) {
            return super.onOptionsItemSelected(item);
        }
        proEdit.onDoneClick();
        return true;
    }

    @Override
    public void onBackPressed() {
        ProEdit proEdit = proEdit();
        if (proEdit != null) {
            proEdit.backoperate(true);
        } else {
            super.onBackPressed();
        }
    }

    private ProEdit proEdit() {
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            if (fragment instanceof ProEdit) return (ProEdit) fragment;
        }
        return null;
    }

    /**
     * Opens SubActivity on a new fragment of that class with args as its arguments.
     */
    public void launchSubActivity(String fragmentClassName, Bundle args) {
        startActivity(new Intent(this, SubActivity.class).putExtra("fragment", fragmentClassName).putExtra("args", args));
    }
}
