// Stand-in for the China Telecom account SDK (cn.com.chinatelecom.account.lib), not served by
// Maven Central: the answer of a one-tap sign-in.
package cn.com.chinatelecom.account.lib.model;

public class AuthResultModel {
    public int result;
    public String msg;
    public String accessToken;
    public long expiresIn;
}
