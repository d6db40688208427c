// Stand-in for Easemob 2.x's EMChatManager (com.easemob is not served), a cloud chat service:
// chat accounts are kept in memory for the life of the process.
package com.easemob.chat;

import com.easemob.exceptions.EaseMobException;

import java.util.HashMap;
import java.util.Map;

public class EMChatManager {

    /** Error code of a user name that is already taken. */
    private static final int USER_ALREADY_EXISTS = -1015;
    private static final EMChatManager INSTANCE = new EMChatManager();

    private final Map<String, String> accounts = new HashMap<>();

    public static EMChatManager getInstance() {
        return INSTANCE;
    }

    public synchronized void createAccountOnServer(String username, String password) throws EaseMobException {
        if (accounts.containsKey(username)) {
            throw new EaseMobException(USER_ALREADY_EXISTS, "user " + username + " already exists");
        }
        accounts.put(username, password);
    }
}
