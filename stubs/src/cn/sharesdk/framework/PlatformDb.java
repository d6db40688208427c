// Stand-in for ShareSDK's PlatformDb (cn.sharesdk is not served): the identity a platform signed
// in with.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String token;
    private String userName;

    void set(String userId, String token, String userName) {
        this.userId = userId;
        this.token = token;
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }

    public String getUserName() {
        return userName;
    }
}
