/*
 * One user's stored account: the PIN, the username, the password hash and the saved entries. The
 * entries list starts empty for a new record.
 */
package model;

import java.util.ArrayList;
import java.util.List;

public final class AccountRecord {
    public int pin;
    public String username;
    public String passwordHash;
    public List<PasswordEntry> entries = new ArrayList<>();

    public AccountRecord(int pin, String username, String passwordHash) {
        this.pin = pin;
        this.username = username;
        this.passwordHash = passwordHash;
    }
}
