/*
 * Plain mutable holder. SaveAccountEditRunnable edits an entry in place, while PinChangeTask
 * builds new ones.
 */
package model;

// One saved login; password holds the text encrypted with the account's password hash
public final class PasswordEntry {
    public String url;
    public String name;
    public String username;
    public String password;

    public PasswordEntry(String url, String name, String username, String password) {
        this.url = url;
        this.name = name;
        this.username = username;
        this.password = password;
    }
}
