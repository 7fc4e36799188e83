/*
 * Reply bean posted for both essay and product shares; obj holds the reply's coin value, which
 * toString prints.
 */
package com.norvinex.lib.distribution.edit.bean;

import com.norvinex.lib.network.bean.BaseResponse;

public class DistShareEssay extends BaseResponse {

    public DistShareEssayBody obj;

    public static class DistShareEssayBody {
        String coin;

        @Override
        public String toString() {
            return "DistShareEssayBody{" +
                    "coin='" + coin + '\'' +
                    '}';
        }
    }
}
