/*
 * Does no background work, since doInBackground returns an empty array. Back on the main thread,
 * it waits two seconds and then runs a DelayedStepRunnable built with 15 and this task.
 */
package app.vault.ui;

import android.os.AsyncTask;
import android.os.Handler;

import xyz.syvino.pvault.PasswordListActivity;

public final class LoadPasswordsTask extends AsyncTask<Void, Void, String[]> {

    public final PasswordListActivity activity;

    public LoadPasswordsTask(PasswordListActivity activity) {
        this.activity = activity;
    }

    @Override
    public String[] doInBackground(Void... voids) {
        return new String[0];
    }

    @Override
    public void onPostExecute(String[] strings) {
        new Handler().postDelayed(
                new DelayedStepRunnable(15, this),
                1000 * 2
        );
        super.onPostExecute(strings);
    }
}
