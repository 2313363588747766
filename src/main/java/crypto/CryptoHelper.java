/*
 * Only JSON conversion happens here, through one shared Gson instance; AppUtils encrypts the entry
 * passwords.
 */
package crypto;

import com.google.gson.Gson;

import model.AccountRecord;

// Accounts are stored in the preferences as JSON
public final class CryptoHelper {
    public final Gson gson = new Gson();

    public String toJson(Object object) {
        return gson.toJson(object);
    }

    // The stored account, or null when nothing is stored ("")
    public AccountRecord fromJson(String json) {
        if (json == null || json.equals(""))
            return null;

        return gson.fromJson(json, AccountRecord.class);
    }
}
