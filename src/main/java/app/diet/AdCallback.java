package app.diet;

import app.rpc.q_2;

public class AdCallback extends d4.h_2 {
    public final DietCardClickListener listener;

    public AdCallback(DietCardClickListener dietCardClickListener) {
        this.listener = dietCardClickListener;
    }

    /**
     * Opens the clicked diet from the row the listener captured, using positions to find its index
     * in dietList.
     */
    @Override
    public void b() {
        DietListAdapter dietListAdapter = this.listener.adapter;
        // With adManager cleared, later clicks in this adapter take the direct-open branch until a
        // new one is set.
        dietListAdapter.adManager = null;
        dietListAdapter.openDietDetails(dietListAdapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).dietName, this.listener.adapter.context, this.listener.adapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).appName, this.listener.adapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).dietData);
    }

    /**
     * Same outcome as b(), so the diet details still open when this path runs.
     */
    @Override
    public void c(q_2 adError) {
        DietListAdapter dietListAdapter = this.listener.adapter;
        dietListAdapter.adManager = null;
        dietListAdapter.openDietDetails(dietListAdapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).dietName, this.listener.adapter.context, this.listener.adapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).appName, this.listener.adapter.dietList.get(this.listener.adapter.positions.get(this.listener.position).intValue()).dietData);
    }
}
