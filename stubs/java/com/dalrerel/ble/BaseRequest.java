package com.dalrerel.ble;

/**
 * Stand-in of the Bong band link (bands are devices and are not rebuilt): a command to the band, with the type it can be cancelled by.
 */
public abstract class BaseRequest {
    private final byte[] command;
    private String type = "";

    protected BaseRequest(byte[] command) {
        this.command = command;
    }

    public byte[] getCommand() {
        return command;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /** Hands the band's reply frames to the request's response. */
    public abstract void deliver(java.util.List<byte[]> frames);

    public abstract void fail(Exception e);
}
