package com.cyviro.traderunion.activity;

import android.widget.ListView;
import android.widget.TextView;

import com.cyviro.traderunion.AppTestCase;
import com.cyviro.traderunion.MyApplication;
import com.cyviro.traderunion.R;

import org.junit.Test;

import bandsim.Nearby;

import static org.junit.Assert.assertEquals;

/** E1, E6 and E9: binding a band, managing it and the band test screen. */
public class BandJobTest extends AppTestCase {

    /** Binds the band of the given name from the dashboard's bind prompt. */
    protected HomeActivity bind(String user, String bandName) {
        HomeActivity home = home(user);
        tapInDialog("去绑定");
        BleListActivity scan = started(BleListActivity.class);
        ListView bands = (ListView) scan.findViewById(R.id.activity_ble_list_ble_list);
        waitFor("bands", () -> bands.getCount() == 3);
        for (int i = 0; i < bands.getCount(); i++) {
            if (texts(row(bands, i)).contains(bandName)) {
                bands.performItemClick(row(bands, i), i, i);
            }
        }
        waitFor("bound", scan::isFinishing);
        return started(HomeActivity.class);
    }

    @Test
    public void bindPromptBindsTheChosenBandAndStoresItsType() {
        HomeActivity home = bind("zhangsan", "bong3HR");
        assertEquals(Nearby.BONG_MAC, store.device(1));
        assertEquals(2, MyApplication.getInstance().getSp().getInt("watch_type", 1));
        assertEquals(Nearby.BONG_MAC, MyApplication.getInstance().getSp().getString("address", ""));
    }
}
