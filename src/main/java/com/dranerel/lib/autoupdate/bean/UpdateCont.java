/*
 * A mutable holder with one plain getter and setter per field and no checks, so any percent, size
 * or state value passes through unchanged.
 */
package com.dranerel.lib.autoupdate.bean;

/** EventBus event: download progress (percent), total size, and state (0 downloading, -1 failed). */
public class UpdateCont {
    private int gress;
    private long totall;
    /**
     * The class comment names only the values 0 and -1.
     */
    private int state;

    public int getGress() {
        return gress;
    }

    public void setGress(int gress) {
        this.gress = gress;
    }

    public long getTotall() {
        return totall;
    }

    public void setTotall(long totall) {
        this.totall = totall;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }
}
