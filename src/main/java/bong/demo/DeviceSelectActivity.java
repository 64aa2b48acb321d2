/*
 * Shows the Bluetooth devices found by a scan and hands the chosen one back to the caller. The
 * scan handler adds each newly seen address to the shared devices list, and the adapter displays
 * that list. A tap reads the same list by position and returns its mac as the "ble_mac" extra with
 * RESULT_OK; the back control returns RESULT_CANCELED instead.
 */
package bong.demo;

import android.app.Activity;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyviro.traderunion.R;
import com.cyviro.traderunion.activity.BaseActivity;
import com.cyviro.traderunion.adapter.BleListAdapter;
import com.cyviro.traderunion.module.DeviceVO;
import com.example.android.bluetoothlegatt.BLEListHandler;
import com.example.android.bluetoothlegatt.BLEListProvider;
import com.example.android.bluetoothlegatt.wapper.BLEWapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the bands a scan finds; tapping one returns its address as "ble_mac" with RESULT_OK.
 */
public class DeviceSelectActivity extends BaseActivity {
    /**
     * Backing list shared by the adapter, the scan handler and the click listener. Entries are
     * only appended, one per address, so a row's position keeps pointing at the same device.
     */
    private final List<DeviceVO> devices = new ArrayList<>();
    private BleListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.device_select);
        ((TextView) findViewById(R.id.common_title_tv)).setText("选择设备");
        findViewById(R.id.common_title_ll_return).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setResult(Activity.RESULT_CANCELED);
                finish();
            }
        });
        ListView list = (ListView) findViewById(R.id.device_select_listview);
        // The adapter gets this same list object, so it shows new entries once
        // notifyDataSetChanged is called.
        adapter = new BleListAdapter(this, devices);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes devices directly, which holds because the adapter renders that
                // list in its own order.
                setResult(Activity.RESULT_OK, new Intent().putExtra("ble_mac", devices.get(position).mac));
                finish();
            }
        });
        // The scan starts as soon as the activity is created. Each device passed to handleData is
        // added unless its address is already listed.
        new BLEListProvider(this, BLEWapper.getInstence(), new BLEListHandler(this) {
            @Override
            protected void handleData(BluetoothDevice device) {
                // A device can be reported more than once, so this linear check by address keeps
                // one row per device.
                for (DeviceVO vo : devices) {
                    if (vo.mac.equals(device.getAddress())) {
                        return;
                    }
                }
                DeviceVO vo = new DeviceVO();
                vo.mac = device.getAddress();
                vo.name = device.getName();
                vo.bledevice = device;
                devices.add(vo);
                // The view is refreshed after every addition, so rows appear while the scan is
                // still running.
                adapter.notifyDataSetChanged();
            }
        }).scanDeviceList();
    }
}
