package com.bl.locker2019.bean;

import android.bluetooth.BluetoothDevice;

/**
 * A scanned Bluetooth device and its signal strength; beans of the same device are equal.
 */
public class DeviceBean {

    private BluetoothDevice device;
    private int rssi;

    public DeviceBean(BluetoothDevice device, int rssi) {
        this.device = device;
        this.rssi = rssi;
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    public int getRssi() {
        return rssi;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof DeviceBean && device.equals(((DeviceBean) o).device);
    }

    @Override
    public int hashCode() {
        return device.hashCode();
    }
}
