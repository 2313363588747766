package androidx.fragment.app;

import app.vault.ui.LoadPasswordsTask;

import jp.co.recruit_lifestyle.android.widget.WaveSwipeRefreshLayout;

import xyz.syvino.pvault.PasswordListActivity;

// Pulling the list down reloads it
public final class o_2 implements WaveSwipeRefreshLayout.OnRefreshListener {
    public final PasswordListActivity activity;

    public o_2(PasswordListActivity activity) {
        this.activity = activity;
    }

    @Override public void onRefresh() {
        new LoadPasswordsTask(activity).execute();
    }
}
