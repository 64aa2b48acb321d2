/*
 * Runs a firmware update over BLE using a fixed command/acknowledge protocol. initDfu parses an
 * Intel HEX file into records and computes the payload size and a CRC with the native
 * checkAirI/checkAirII routines. It then enables notifications and resets the state to 0, and
 * startDfuPacket sends command 1. From there, dfuCharacteristicData (peripheral notifications) and
 * dfuCharacteristicCtrl (follow-ups on either characteristic) take turns advancing the static
 * dfuState through 0, 1, 2, 22 and 23, sending size, CRC and then data records in bursts. Progress
 * and errors go to dfuProgress.
 */
package com.drariro.air.ble;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.UUID;

/**
 * @file AirDfuAndroid.java
 * @brief BLE dfu class
 */

public class AirDfuAndroid {

    /**
     * check dfu hex file success
     */
    public static final int DFD_CHECK_SUCCESS = 0;
    /**
     * dfu hex file is not found
     */
    public static final int DFD_HEX_NOT_FOUND = 2;
    /**
     * dfu hex file error
     */
    public static final int DFD_HEX_CHECK_ERROR = 4;
    /**
     * waiting for the notify to be enabled
     */
    public static final int DFD_WAIT_NOTIFY = 3;
    /**
     * dfu error
     */
    public static final int DFD_ERROR = 5;
    /**
     * dfu status
     */
    public static final int DFD_IN_PROGRESS = 6;

    /**
     * native func for hex check
     */
    private native int checkAirI( int CRC_InitValue, byte[] array_p, int address, int size );

    /**
     * native func for hex check
     */
    private native int checkAirII( int CRC_InitValue, byte[] array_p, int address, int size );

    /**
     * The notify characteristic also carries the one-byte commands 1 to 5 and the three-byte start
     * value written back to it. The write characteristic carries the size, the CRC and every data
     * record.
     */
    private UUID notifyUuid;
    private UUID writeUuid;
    private UUID serviceUuid;

    /**
     * dfu cb
     */
    public DfuProgress dfuProgress;

    /**
     * Little-endian CRC over all data bytes, filled by initDfu and sent in state 1; a CRC of
     * 0xABCD is stored as {0xCD, 0xAB}.
     */
    private byte[] crcBytes = new byte[2];

    /**
     * Little-endian total data byte count, filled by initDfu and sent in state 0.
     */
    private byte[] sizeBytes = new byte[4];
    private int totalSize = 0;

    /**
     * Each entry is one decoded HEX record: byte 0 is the data count, byte 3 the record type, and
     * data starts at byte 4. packetIndex is the send cursor and also moves past non-data records.
     */
    private ArrayList<byte[]> hexPackets = new ArrayList<>();
    private int packetIndex = 0;

    private BluetoothGattService service;

    /**
     * Static, so every instance reads and writes the same protocol state.
     */
    private static int dfuState = 0;

    private int bytesSent = 0;

    /**
     * Flow control: after the first record of a burst, up to windowSize - 1 more follow as writes
     * complete, then sending pauses until a 0x11 notification.
     */
    private int windowSize = 8;
    private int windowRemaining = 0;

    static {
        // Runs at class initialization, so the native CRC methods are bound before initDfu can
        // call them.
        System.loadLibrary("parser-air");
    }

    /**
     * Constructor
     *
     * @param dfuProgress     dfucb
     * @param serviceUuidStr  service uuid
     * @param writeUuidStr    write circ uuid
     * @param notifyUuidStr   notify circ uuid
     */
    public AirDfuAndroid(DfuProgress dfuProgress, String serviceUuidStr, String writeUuidStr, String notifyUuidStr) {
        // UUID.fromString throws IllegalArgumentException for a malformed string, so construction
        // fails before any field is usable.
        notifyUuid = UUID.fromString(notifyUuidStr);
        writeUuid = UUID.fromString(writeUuidStr);
        serviceUuid = UUID.fromString(serviceUuidStr);
        this.dfuProgress = dfuProgress;
    }

    /**
     * dfu notify handle
     *
     * @param gatt  BluetoothGatt
     * @param characteristic notify circ
     */
    public void dfuCharacteristicCtrl(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
        BluetoothGattCharacteristic char_data;
        byte[] value = null;
        // Each state here sends the step that follows the command last written to the notify
        // characteristic in that state.
        if (notifyUuid.equals(characteristic.getUuid())) {
            switch (dfuState) {
                case 0: {
                    // State 0: command 1 went out from startDfuPacket; now send the 4-byte size.
                    char_data = this.service.getCharacteristic(writeUuid);
                    char_data.setValue(sizeBytes);
                    gatt.writeCharacteristic(char_data);
                    if (dfuProgress != null) {
                        dfuProgress.onGetMessage(DFD_IN_PROGRESS, "check hex size", DFD_CHECK_SUCCESS);
                    }
                }
                break;
                case 1: {
                    // State 1: command 2 went out; now send the 2-byte CRC.
                    char_data = this.service.getCharacteristic(writeUuid);
                    char_data.setValue(crcBytes);
                    gatt.writeCharacteristic(char_data);
                    if (dfuProgress != null) {
                        dfuProgress.onGetMessage(DFD_IN_PROGRESS, "check hex value", DFD_CHECK_SUCCESS);
                    }
                }
                break;
                case 2: {
                    // Switching to 22 before the write means the next call for this characteristic
                    // starts data transfer instead of repeating this write; the third byte stays
                    // 0.
                    dfuState = 22;
                    value = new byte[3];
                    value[0] = 8;
                    value[1] = 8;
                    characteristic.setValue(value);
                    gatt.writeCharacteristic(characteristic);
                }
                break;
                case 22: {
                    // Entering 23 here routes all further data through the write-characteristic
                    // branch below and the 0x11 notifications.
                    dfuState = 23;
                    char_data = this.service.getCharacteristic(writeUuid);

                    // send the next data record of the hex file
                    for (; packetIndex < hexPackets.size(); ) {
                        byte[] packet = hexPackets.get(packetIndex);
                        if (packet[3] != 0) {
                            packetIndex++;
                            continue;
                        }
                        packetIndex++;
                        value = new byte[packet[0]];
                        bytesSent = bytesSent + value.length;
                        System.arraycopy(packet, 4, value, 0, value.length);
                        break;
                    }

                    // value stays null once no data record remains, and then nothing is written.
                    if (value != null) {
                        char_data.setValue(value);
                        gatt.writeCharacteristic(char_data);
                    }

                    // With windowSize 8, this record plus 7 chained ones make a burst of 8.
                    windowRemaining = windowSize - 1;
                }
                break;
                case 32: {

                }
                break;
            }
            return;
        }
        if (writeUuid.equals(characteristic.getUuid())) {
            // In state 23, each write on the data characteristic chains the next record until
            // windowRemaining reaches 0.
            if (dfuState == 23) {
                if (windowRemaining > 0) {
                    char_data = this.service.getCharacteristic(writeUuid);

                    for (; packetIndex < hexPackets.size(); ) {
                        byte[] packet = hexPackets.get(packetIndex);
                        if (packet[3] != 0) {
                            packetIndex++;
                            continue;
                        }
                        packetIndex++;
                        value = new byte[packet[0]];
                        bytesSent = bytesSent + value.length;
                        System.arraycopy(packet, 4, value, 0, value.length);
                        break;
                    }

                    if (value != null) {
                        char_data.setValue(value);
                        gatt.writeCharacteristic(char_data);
                    }
                    if (dfuProgress != null) {
                        // bytesSent 1024 of totalSize 4096 reports 25; if both are 0, the float
                        // division gives NaN, which casts to 0.
                        dfuProgress.onGetMessage(DFD_CHECK_SUCCESS, "data trans", (int) ((float) bytesSent / totalSize * 100));
                    }
                    windowRemaining--;
                }
            }
        }
    }

    /**
     * dfu notify data handle
     *
     * @param gatt  BluetoothGatt
     * @param characteristic notify circ
     */
    public void dfuCharacteristicData(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {

        // Notifications are three-byte acknowledgements of the form 0x10, command number, status;
        // a data-window request starts with 0x11.
        if (notifyUuid.equals(characteristic.getUuid())) {

            byte[] value = characteristic.getValue();
            int i = 0;
            // These three acknowledgements are matched in any state, before the state-specific
            // handling below.
            if (value.length == 3) {
                // With short-circuit evaluation, i only advances while bytes match, so it is reset
                // before each later test.
                if (value[i++] == 0x10 && value[i++] == 0x03 && value[i++] == 0x01) {
                    //resp for command
                    dfuState = 3;
                    value = new byte[1];
                    value[0] = 4;
                    characteristic.setValue(value);
                    gatt.writeCharacteristic(characteristic);
                    return;
                }

                i = 0;
                if (value[i++] == 0x10 && value[i++] == 0x04 && value[i++] == 0x01) {
                    //resp for command
                    dfuState = 32;
                    value = new byte[1];
                    value[0] = 5;
                    characteristic.setValue(value);
                    gatt.writeCharacteristic(characteristic);
                    if (dfuProgress != null) {
                        dfuProgress.onGetMessage(DFD_CHECK_SUCCESS, "data trans over", (int) ((float) bytesSent / totalSize * 100));
                    }
                    return;
                }

                i = 0;
                // Status 5 for command 4 reports a failed check; dfuState is left unchanged.
                if (value[i++] == 0x10 && value[i++] == 0x04 && value[i++] == 0x05) {
                    //resp for command
                    if (dfuProgress != null) {
                        dfuProgress.onGetMessage(DFD_HEX_CHECK_ERROR, "check hex file failed", DFD_CHECK_SUCCESS);
                    }
                    return;
                }
            }

            i = 0;
            // In state 23, any notification other than the three-byte acknowledgements above
            // returns here; only one starting with 0x11 sends more data.
            if (dfuState == 23) {
                if (value[i++] == 0x11) {
                    //resp for pack dfu
                    BluetoothGattCharacteristic char_ctrl = this.service.getCharacteristic(writeUuid);
                    value = null;

                    for (; packetIndex < hexPackets.size(); ) {
                        byte[] packet = hexPackets.get(packetIndex);
                        if (packet[3] != 0) {
                            packetIndex++;
                            continue;
                        }
                        packetIndex++;
                        value = new byte[packet[0]];
                        bytesSent = bytesSent + value.length;
                        System.arraycopy(packet, 4, value, 0, value.length);
                        break;
                    }
                    if (value != null) {
                        char_ctrl.setValue(value);
                        gatt.writeCharacteristic(char_ctrl);
                    }
                    if (dfuProgress != null) {
                        dfuProgress.onGetMessage(DFD_CHECK_SUCCESS, "data trans", (int) ((float) bytesSent / totalSize * 100));
                    }
                    // Reopens the window so 7 more records can follow as writes complete.
                    windowRemaining = windowSize - 1;
                    return;
                }
                return;
            }

            i = 0;
            // States 0 and 1 advance only when the acknowledgement echoes the command just sent (1
            // or 2); the next command goes to the notify characteristic.
            switch (dfuState) {
                case 0:
                    if (value[i++] == 0x10 && value[i++] == 0x01 && value[i++] == 0x01) {
                        //resp for command
                        dfuState = 1;
                        value = new byte[1];
                        value[0] = 2;
                        characteristic.setValue(value);
                        gatt.writeCharacteristic(characteristic);
                    }
                    break;
                case 1:
                    if (value[i++] == 0x10 && value[i++] == 0x02 && value[i++] == 0x01) {
                        //resp for command
                        dfuState = 2;
                        value = new byte[1];
                        value[0] = 3;
                        characteristic.setValue(value);
                        gatt.writeCharacteristic(characteristic);
                    }
                    break;
            }
        }

    }

    /**
     * Prepares an update and must finish before startDfuPacket, which reads the service found
     * here. It leaves dfuState at 0 only after every lookup succeeds; otherwise it reports
     * DFD_ERROR and returns early.
     */
    public void initDfu(String filePath, BluetoothGatt gatt) throws IOException {
        File hexFile;
        FileInputStream hexIn;
        BufferedReader hexReader;
        int CRC16_Init_value_ISO = 0xFFFF;
        hexFile = new File(filePath);

        if (hexFile.exists() == false) {
            dfuProgress.onGetMessage(DFD_HEX_NOT_FOUND, "hex file not found", DFD_CHECK_SUCCESS);
            return;
        }

        hexIn = new FileInputStream(hexFile);
        hexReader = new BufferedReader(new InputStreamReader(hexIn));

        // Clearing records and counters lets a later update on this instance start from its own
        // file.
        totalSize = 0;
        // A second update on this instance starts from its own file.
        hexPackets.clear();
        packetIndex = 0;
        bytesSent = 0;

        while (true) {
            String line = hexReader.readLine();
            if (line == null) {
                break;
            }
            // strip the leading ':' of the Intel HEX record
            hexPackets.add(Converter.hexStringToBytes(line.substring(1, line.length())));
        }

        hexReader.close();

        CRC16_Init_value_ISO = 0xFFFF;
        int crc16_Init_value_CCITT_False = 0xFFFF;
        byte[] hex_element;
        // Both native routines fold a record's data bytes into the running value passed in, so the
        // final value covers all data records in file order.
        for (int i = 0; i < hexPackets.size(); i++) {
            hex_element = hexPackets.get(i);
            // Only type-0 records count toward size and CRC, matching the records that are later
            // sent.
            if (hex_element[3] != 0)
                continue;
            else {
                totalSize += hexPackets.get(i)[0];
                CRC16_Init_value_ISO = checkAirI(CRC16_Init_value_ISO, hex_element, 4, hex_element[0]);
                crc16_Init_value_CCITT_False = checkAirII(crc16_Init_value_CCITT_False, hex_element, 4, hex_element[0]);
            }
        }

        // totalSize 70000 (0x00011170) becomes {0x70, 0x11, 0x01, 0x00}.
        sizeBytes[3] = (byte) (totalSize >>> 24);
        sizeBytes[2] = (byte) (totalSize >>> 16);
        sizeBytes[1] = (byte) (totalSize >>> 8);
        sizeBytes[0] = (byte) (totalSize);

        crcBytes[1] = (byte) (crc16_Init_value_CCITT_False >>> 8);
        crcBytes[0] = (byte) (crc16_Init_value_CCITT_False);

        // Parsing comes first, so size and CRC are already set when gatt or the service is
        // missing.
        if (gatt == null) {
            if (dfuProgress != null) {
                dfuProgress.onGetMessage(DFD_ERROR, "gatt is null", DFD_CHECK_SUCCESS);
            }
            return;
        }
        service = gatt.getService(serviceUuid);
        if (service == null) {
            if (dfuProgress != null) {
                dfuProgress.onGetMessage(DFD_ERROR, "can not find service with " + serviceUuid, DFD_CHECK_SUCCESS);
            }
            return;
        }
        if (dfuProgress != null) {
            dfuProgress.onGetMessage(DFD_CHECK_SUCCESS, "hex file loaded", DFD_CHECK_SUCCESS);
        }
        BluetoothGattCharacteristic char_ctrl = service.getCharacteristic(notifyUuid);
        if (char_ctrl == null) {
            if (dfuProgress != null) {
                dfuProgress.onGetMessage(DFD_ERROR, "can not find characteristic with " + notifyUuid, DFD_CHECK_SUCCESS);
            }
            return;
        }

        // setCharacteristicNotification only enables local delivery; writing the enable value to
        // the first descriptor asks the peripheral to send notifications.
        gatt.setCharacteristicNotification(char_ctrl, true);
        BluetoothGattDescriptor descriptor_data = char_ctrl.getDescriptors().get(0);
        if (descriptor_data != null) {
            descriptor_data.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            gatt.writeDescriptor(descriptor_data);
        }

        // Resetting to 0 is what allows startDfuPacket to send command 1.
        dfuState = 0;
        if (dfuProgress != null) {
            dfuProgress.onGetMessage(DFD_WAIT_NOTIFY, "wait notify", DFD_CHECK_SUCCESS);
        }

    }

    /**
     * wait notify
     *
     * @param gatt  BluetoothGatt
     */
    public void startDfuPacket(BluetoothGatt gatt) {
        // Acts only in state 0 and writes command 1 to the notify characteristic; the reply 0x10
        // 0x01 0x01 then moves the state to 1.
        if (dfuState == 0) {
            BluetoothGattCharacteristic char_ctrl = service.getCharacteristic(notifyUuid);

            char_ctrl.setValue(new byte[]{1});
            gatt.writeCharacteristic(char_ctrl);
            if (dfuProgress != null) {
                dfuProgress.onGetMessage(DFD_IN_PROGRESS, "start check", DFD_CHECK_SUCCESS);
            }
        }
    }
}
