/*
 * Store-location parameters: company code, double coordinates and an isScan flag; the no-argument
 * constructor leaves the code null and the numbers zero.
 */
package com.norvinex.android.scancodebuy.api.param;

public class ParamLocateStore {

    public String companyCode;

    public double localEw;

    public double localNs;

    ///是否是扫码页(非扫码页都为1)
    public int isScan;

    public ParamLocateStore(String companyCode, double localEw, double localNs, int isScan) {
        this.companyCode = companyCode;
        this.localEw = localEw;
        this.localNs = localNs;
        this.isScan = isScan;
    }

    public ParamLocateStore() {
    }
}
