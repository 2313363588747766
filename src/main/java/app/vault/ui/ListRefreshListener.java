/*
 * Each pull starts a new LoadPasswordsTask. DelayedStepRunnable kind 15 later reloads the rows and
 * clears the refresh indicator.
 */
package app.vault.ui;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import xyz.syvino.pvault.PasswordListActivity;

// Pulling the list down reloads it
public final class ListRefreshListener implements WaveSwipeRefreshLayout.OnRefreshListener {
    public final PasswordListActivity activity;

    public ListRefreshListener(PasswordListActivity activity) {
        this.activity = activity;
    }

    @Override public void onRefresh() {
        new LoadPasswordsTask(activity).execute();
    }
}
